package com.norvino.game.PoolBall.extra;

import android.graphics.PointF;
import android.util.Log;

import com.norvino.game.PoolBall.manager.ResourceManager;

import java.util.LinkedList;

import org.andengine.entity.primitive.Line;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.util.color.Color;

/**
 * Singleton shot planner. Balls 1..15 sit at ballsXY[1..15], the cue ball at ballsXY[16], and
 * holes at h[1..6]; index 0 is unused. Pocketed balls carry negative coordinates.
 */
public class ComputerShot {

	private static final ComputerShot INSTANCE = new ComputerShot();

	private LinkedList<Line> lineLL;
	private LinkedList targetPointsLL;

	private float RADIUS_BALL;

	private float shotAngle;
	private float shotForce;
	private boolean isComputerSolid;

	private float CUE_BALL_X;
	private float CUE_BALL_Y;
	private int startBall;
	private int endBall;
	private boolean[] isDirectShot;
	private boolean[][] isDirectHoles;
	private float[] shootRankofBall;
	private int[] bestHole; // corresponding hole with max rank shot
	private boolean isBallAssigned;
	private PointF TARGET_POINT;

	/**
	 * Arrays are sized 17 (and 7 hole columns) so balls 1..16 and holes 1..6 index directly. The
	 * range stays 1..15 until setComputerBallType narrows it.
	 */
	public ComputerShot() {
		lineLL = new LinkedList<Line>();
		targetPointsLL = new LinkedList();

		RADIUS_BALL = 9.4f;
		startBall = 1;
		endBall = 15;
		isDirectShot = new boolean[17];
		int rows = 17, cols = 7;
		isDirectHoles = new boolean[rows][cols];
		shootRankofBall = new float[17];
		bestHole = new int[17];
		isBallAssigned = false;
		TARGET_POINT = new PointF(0, 0);
	}

	/**
	 * Resets per-turn state; a rank of -1 marks a ball that has not been ranked. This must run
	 * first, or findBestHit reads the previous turn's ranks.
	 */
	private void initAIPreConfig(PointF[] ballsXY, PointF[] h) {
		CUE_BALL_X = ballsXY[16].x;
		CUE_BALL_Y = ballsXY[16].y;

		for (int i = 1; i <= 16; i++) {
			isDirectShot[i] = true;
			shootRankofBall[i] = -1;
			bestHole[i] = 1;
			for (int j = 1; j <= 6; j++)
				isDirectHoles[i][j] = true;
		}
	}

	private void findDirectShots(PointF[] ballsXY) {
		for (int i = startBall; i <= endBall; i++) {
			// Until ball types are assigned, ball 8 is never a target.
			if (isBallAssigned == false && i == 8) {
				isDirectShot[i] = false;
				continue;
			}

			if (ballsXY[i].x <= 0 && ballsXY[i].y <= 0) // ball pocketed
			{
				isDirectShot[i] = false;
				continue;
			}

			// check no balls between cue and i
			isDirectShot[i] = noBallsBetweenAB(CUE_BALL_X, CUE_BALL_Y,
					ballsXY[i].x, ballsXY[i].y, i, ballsXY);

		}
	}

	/**
	 * Hole j counts as open for ball i if nothing lies on the ball-to-hole path, or, failing that,
	 * only tolerated same-group balls do.
	 */
	private void findDirectHoles(PointF[] ballsXY, PointF[] h) {

		// find direct holes
		for (int i = startBall; i <= endBall; i++) {
			for (int j = 1; j <= 6; j++) {
				if (ballsXY[i].x < 0 && ballsXY[i].y < 0) {
					isDirectHoles[i][j] = false;
					continue;
				}

				isDirectHoles[i][j] = noBallsBetweenAB(ballsXY[i].x,
						ballsXY[i].y, h[j].x, h[j].y, i, ballsXY);
				// if any obstruction is of same type ball we can still consider
				// that position
				if (isDirectHoles[i][j] == false)
					isDirectHoles[i][j] = onlyFriendlyBallsBetweenAB(
							ballsXY[i].x, ballsXY[i].y, h[j].x, h[j].y, i,
							ballsXY);
			}
		}
	}

	public void findHitAtLevelOne(PointF[] ballsXY, PointF[] h) {
		for (int i = startBall; i <= endBall; i++) {
			if (ballsXY[i].x < 0 && ballsXY[i].y < 0)
				continue;
			if (isDirectShot[i] == false)
				continue; 
			float maxRank2Ball = 0;
			float currRank = 0;
			int mx2Hole = 1;
			for (int j = 1; j <= 6; j++) {
				if (isDirectHoles[i][j]) {

					// For holes 2 and 5, an angle under 30 or over 150 degrees at the hole,
					// measured against neighbouring hole 1 or 6, means the ball lies almost along
					// the line between the two holes.
					if (j == 2) { //  eliminate stuck cases
						float angle = angleABC(ballsXY[i].x, ballsXY[i].y,
								h[2].x, h[2].y, h[1].x, h[1].y);
						if (angle < 30 || angle > 150) {

							continue; // this hole along this ball is stuck
						}
					} else if (j == 5) {
						float angle = angleABC(ballsXY[i].x, ballsXY[i].y,
								h[5].x, h[5].y, h[6].x, h[6].y);
						if (angle < 30 || angle > 150) {

							continue; // this hole along this ball is stuck
						}
					}

					// Rank is 180 when cue ball, ball and hole are in a straight line, and smaller
					// for sharper cuts.
					float angle = angleABC(CUE_BALL_X, CUE_BALL_Y,
							ballsXY[i].x, ballsXY[i].y, h[j].x, h[j].y);

					// Calculate center position of cue ball
					PointF targetPoint = extndedPointofABatBwithDistD(h[j].x,
							h[j].y, ballsXY[i].x, ballsXY[i].y,
							2 * RADIUS_BALL);

					// is any problem any ball in path from cue to target point
					boolean isSimpleShot = noBallsBetweenAB(CUE_BALL_X,
							CUE_BALL_Y, targetPoint.x, targetPoint.y, i,
							ballsXY);
					if (isSimpleShot) {
						currRank = angle;

						// Because of >=, a later hole wins a tie.
						if (currRank >= maxRank2Ball) {
							maxRank2Ball = currRank;
							mx2Hole = j;
						}
					}
				}
			}

			// A ball with no clear pocket path keeps rank 0, which is still above -1, so
			// findBestHit can still pick it.
			shootRankofBall[i] = maxRank2Ball;
			bestHole[i] = mx2Hole;
		}
	}

	private void findBestHit(PointF[] ballsXY, PointF[] h) {
		int bestAIBall = 1;
		float max_rank = -1;
		int mx_hole = 1;
		// Scans down from endBall with a strict >, so on a tie the higher-numbered ball wins.
		for (int i = endBall; i >= startBall; i--) {

			if (ballsXY[i].x < 0 || ballsXY[i].y < 0)
				continue; // ball pocketed

			if (isDirectShot[i] == false)
				continue;

			if (shootRankofBall[i] > max_rank) {

				max_rank = shootRankofBall[i];
				bestAIBall = i;
				mx_hole = bestHole[i];

			}
		}

		// check of can make direct shot
		boolean isDirectShotNeeded = false;
		if (max_rank != -1) {
			PointF targetPoint = extndedPointofABatBwithDistD(
					h[mx_hole].x, h[mx_hole].y,
					ballsXY[bestAIBall].x, ballsXY[bestAIBall].y,
					2 * RADIUS_BALL);

			// shot type = 1 step
			float angle1 = angleABC(CUE_BALL_X, CUE_BALL_Y, targetPoint.x,
					targetPoint.y, h[mx_hole].x, h[mx_hole].y);

			// A cue-to-hole angle at the contact point under 100 degrees is treated as too thin a
			// cut, and a plain direct hit is used instead.
			if (angle1 < 100) {
				isDirectShotNeeded = true;
			} else {

				drawLine(targetPoint.x, targetPoint.y, CUE_BALL_X, CUE_BALL_Y,
						Color.GREEN);
				drawLine(ballsXY[bestAIBall].x, ballsXY[bestAIBall].y,
						targetPoint.x, targetPoint.y, Color.WHITE);
				drawLine(targetPoint.x, targetPoint.y, h[mx_hole].x,
						h[mx_hole].y, Color.CYAN);

				// hit the ball to specific direction with some force
				float mangle = getAngle(CUE_BALL_X, CUE_BALL_Y, targetPoint.x,
						targetPoint.y);
				setShotAngle(mangle);
				setTargetPoint(targetPoint);

				float d1 = point2pointDist(CUE_BALL_X, CUE_BALL_Y,
						targetPoint.x, targetPoint.y);
				float d2 = point2pointDist(targetPoint.x, targetPoint.y,
						h[mx_hole].x, h[mx_hole].y);
				// Example: d1 = 200, d2 = 300 gives ds = 0.5 + 3 = 3.5; with angle1 = 180 the
				// force is 3.5, and with 120 it is about 2.33.
				float ds = 100f / d1 + (d2) / 100f;
				float MAX_FORCE = (angle1 / 180f) * ds;
				setShotForce(MAX_FORCE);
			}
		} else {
			isDirectShotNeeded = true;
		}

		// if required do direct shot
		if (isDirectShotNeeded) {

			boolean isFoundDirecShot = false;
			// Takes the first unobstructed ball, counting down from endBall.
			for (int i = endBall; i >= startBall; i--) {
				if (ballsXY[i].x < 0 || ballsXY[i].y < 0)
					continue; // ball pocketed

				if (isDirectShot[i] == false)
					continue;

				// hit the ball to specific direction to specific direction with
				// some force
				float mangle = getAngle(CUE_BALL_X, CUE_BALL_Y, ballsXY[i].x,
						ballsXY[i].y);

				setShotAngle(mangle);

				setTargetPoint(ballsXY[i]);

				float d = point2pointDist(CUE_BALL_X, CUE_BALL_Y, ballsXY[i].x,
						ballsXY[i].y);
				// Example: a ball 250 units away gets force 2.
				float mforce = 500f / d;
				setShotForce(mforce);

				isFoundDirecShot = true;

				break;
			}

			// did not find any ally direct hit, find random
			if (isFoundDirecShot == false) {
				// Falls back to any ball still on the table, whether or not it is obstructed.
				boolean isFoundShot = false;
				for (int i = endBall; i >= startBall; i--) {
					if (ballsXY[i].x < 0 || ballsXY[i].y < 0)
						continue; // ball pocketed

					float mangle = getAngle(CUE_BALL_X, CUE_BALL_Y,
							ballsXY[i].x, ballsXY[i].y);
					setShotAngle(mangle);
					setTargetPoint(ballsXY[i]);
					float d = point2pointDist(CUE_BALL_X, CUE_BALL_Y,
							ballsXY[i].x, ballsXY[i].y);
					float mforce = (500f / d);
					setShotForce(mforce);

					isFoundShot = true;
					break;
				}

				if (isFoundShot)
					return;

				// finally look anywhere else...
				for (int i = 1; i <= 15; i++) {
					if (ballsXY[i].x < 0 || ballsXY[i].y < 0)
						continue; // ball pocketed

					float mangle = getAngle(CUE_BALL_X, CUE_BALL_Y,
							ballsXY[i].x, ballsXY[i].y);
					setShotAngle(mangle);
					setTargetPoint(ballsXY[i]);
					float d = point2pointDist(CUE_BALL_X, CUE_BALL_Y,
							ballsXY[i].x, ballsXY[i].y);
					float mforce = (500f / d);
					setShotForce(mforce);

					return;
				}

			}
			return;
		}
	}

	public void runAI_forBestShot(PointF[] ballsXY, PointF[] h) {

		clearAllLines();
		// --1--Initialize variables---
		initAIPreConfig(ballsXY, h);

		// --2-----Find Direct Shots for each ball to cue ball---
		findDirectShots(ballsXY);

		// ------------3--find direct holes for each ball-----------

		findDirectHoles(ballsXY, h);

		// --------------4--find 1st level hits-----------------
		findHitAtLevelOne(ballsXY, h);

		// -----------------5--find best hit----------------------
		findBestHit(ballsXY, h);
	}

	/**
	 * Direction from A to B in degrees, in the range (-90, 270). Example: A(0,0), B(-1,-1) gives
	 * atan 45, then 225 because ax > bx. A vertical line is nudged by 0.001 to avoid dividing by
	 * zero.
	 */
	private float getAngle(float ax, float ay, float bx, float by) {
		// slope of ball and target point
		if (bx == ax)
			bx += 0.001;
		float m1 = (by - ay) / (bx - ax);

		// calculate angle
		float angle = (float) Math.toDegrees(Math.atan(m1));

		// adjust 360 or get ob initial 0 to 360 instead of 0 to 180 ;
		if (ax > bx) {
			angle = 180 + angle;
		}

		return angle;
	}

	/**
	 * Perpendicular distance from C to the infinite line through A and B. Example: A(0,0),
	 * B(10,0), C(5,3) gives 3.
	 */
	private float point2LineShortDist(float Ax, float Ay, float Bx, float By,
			float Cx, float Cy) {
		// Length of line AB    
		float dx = Bx - Ax;
		float dy = By - Ay;
		float mag = (float) Math.sqrt(dx * dx + dy * dy);

		// unit vector of line AB 
		dx = dx / mag;
		dy = dy / mag;

		// Vector AC
		float Cx_ = Cx - Ax;
		float Cy_ = Cy - Ay;

		// projection of vector AC onto line AB
		float dy_x = dx * Cx_ + dy * Cy_; // "dot" product

		// find point D 
		float Dx = dy_x * dx + Ax;
		float Dy = dy_x * dy + Ay;

		return point2pointDist(Cx, Cy, Dx, Dy);
	}

	public float point2pointDist(float ax, float ay, float bx, float by) {
		return (float) Math.sqrt((bx - ax) * (bx - ax) + (by - ay) * (by - ay));
	}

	/**
	 * True when C is closer than |AB| to both ends, so points beyond either end are excluded.
	 * Example: with A(0,0) and B(10,0), C(5,3) is over the line and C(12,0) is not.
	 */
	public boolean isPointOverLine(float ax, float ay, float bx, float by,
			float cx, float cy) {
		float ac = point2pointDist(ax, ay, cx, cy);
		float bc = point2pointDist(bx, by, cx, cy);
		float ab = point2pointDist(ax, ay, bx, by);
		if (ac < ab && bc < ab)
			return true;
		else
			return false;
	}

	/**
	 * Returns 180 when A-B-C runs straight on, 90 for a right angle and 0 when the path doubles
	 * back.
	 */
	private float angleABC(float ax, float ay, float bx, float by, float cx,
			float cy) {
		// angle ABC
		float AB_X = bx - ax;
		float AB_Y = by - ay;
		float BC_X = cx - bx;
		float BC_Y = cy - by;

		float AB_Mag = (float) Math.sqrt(AB_X * AB_X + AB_Y * AB_Y);
		float BC_Mag = (float) Math.sqrt(BC_X * BC_X + BC_Y * BC_Y);

		float abDOTbc = AB_X * BC_X + AB_Y * BC_Y;
		float theta = (float) Math.toDegrees(Math.acos(abDOTbc
				/ (AB_Mag * BC_Mag)));
		theta = 180 - theta;
		return Math.abs(theta);
	}

	/**
	 * Ball m blocks the path if its centre is within two radii (18.8) of the line and over the
	 * segment. Ball i, balls with negative x and the cue ball at index 16 are never checked.
	 */
	private boolean noBallsBetweenAB(float Ax, float Ay, float Bx, float By,
			int i, PointF[] ballsXY) {

		// check no balls between cue and i
		for (int m = 1; m <= 15; m++) {
			// Only check other  balls
			if (m == i) // current ball no need to check
				continue;

			if (ballsXY[m].x < 0) // ball pocketed
				continue;

			// check shortest distance of ball to FROM-TO line
			// if distance is less than radius of the ball
			// then ball is lying on direct FROM-TO line; not in a good shape
			// to be hit
			float d = point2LineShortDist(Ax, Ay, Bx, By, ballsXY[m].x,
					ballsXY[m].y);

			// if ball at shortest distance from FROM-TO line is lying its
			// extension line
			if (d < RADIUS_BALL * 2) {
				if (isPointOverLine(Ax, Ay, Bx, By, ballsXY[m].x,
						ballsXY[m].y)) {
					return false;
				}
			}
		}

		return true;
	}

	private boolean onlyFriendlyBallsBetweenAB(float Ax, float Ay, float Bx,
			float By, int i, PointF[] ballsXY) {

		// check no balls between cue and i
		for (int m = 1; m <= 15; m++) {
			// Only check other  balls
			if (m == i) // current ball no need to check
				continue;

			if (ballsXY[m].x < 0) // ball pocketed
				continue;

			// check shortest distance of ball to FROM-TO line
			// if distance is less than radius of the ball
			// then ball is lying on direct FROM-TO line; not in a good shape
			// to be hit
			float d = point2LineShortDist(Ax, Ay, Bx, By, ballsXY[m].x,
					ballsXY[m].y);

			// if ball at shortest distance from FROM-TO line is lying its
			// extension line
			if (d < RADIUS_BALL * 2) {
				if (isPointOverLine(Ax, Ay, Bx, By, ballsXY[m].x,
						ballsXY[m].y)) {

					// Balls from the other group always block, and for ball 8 every ball does. A
					// same-group ball is tolerated only when its distance is in [16.8, 18.8),
					// barely touching the path.
					if (i <= 8 && m > 8)
						return false;
					else if (i >= 8 && m < 8)
						return false;
					else {
						if (Math.abs(d - (RADIUS_BALL * 2)) > 2)
							return false;
					}
				}
			}
		}

		// not any obstruction
		return true;
	}

	public PointF extndedPointofABatBwithDistD(float Ax, float Ay, float Bx,
			float By, float distOfCueToBall) {
		PointF startPoint = new PointF(Ax, Ay);
		PointF endPoint = new PointF(Bx, By);
		GeometryLine l = new GeometryLine(startPoint, endPoint);
		return Geometry.getInstance().getExtendedEndOfLine(l,
				distOfCueToBall);
	}

	/**
	 * Draws one planned line on the scene being played; clearAllLines removes it.
	 */
	private void drawLine(float startX, float startY, float endX, float endY,
			Color color) {
		Line line = new Line(startX, startY, endX, endY, 1,
				ResourceManager.getInstance().vertexBufferObjectManager, DrawType.DYNAMIC);
		line.setColor(color);
		ResourceManager.getInstance().engine.getScene().attachChild(line);
		lineLL.add(line);
	}

	private void printDirectShotsList() {
		for (int i = 1; i <= 15; i++) {
			if (isDirectShot[i])
				Log.e("Ball ", i + "    direct shot target");
			else
				Log.e("Ball ", i + "    not in direct target");
		}

	}

	private void printDirectHolesList() {
		for (int i = 1; i <= 15; i++) {
			Log.e("Count Ball ", i + "    direct hole list  ");
			for (int j = 1; j <= 6; j++)
				Log.e("hole ", j + "  " + isDirectHoles[i][j]);
		}
	}

	// GETTERS AND SETTERS
	public float getShotAngle() {
		return this.shotAngle;
	}

	public float getShotForce() {
		return this.shotForce;
	}

	public PointF getTargetPoint() {
		return this.TARGET_POINT;
	}

	public void setShotAngle(float shotAngle) {
		this.shotAngle = shotAngle;
	}

	public void setShotForce(float shotForce) {
		this.shotForce = shotForce;
	}

	/**
	 * Stores the caller's PointF itself, so later changes to ballsXY show through getTargetPoint.
	 */
	public void setTargetPoint(PointF p) {

		TARGET_POINT = p;
	}

	// Set ball type
	public void setComputerBallType(boolean isSolid) {
		// Solids are balls 1..7 and stripes are 9..15. From now on ball 8 is no longer excluded in
		// findDirectShots.
		isComputerSolid = isSolid;
		if (isComputerSolid) {
			startBall = 1;
			endBall = 7;
		} else {
			startBall = 9;
			endBall = 15;
		}
		isBallAssigned = true;
	}

	// Set target ball
	public void setTargetBlackBall() {
		// Only ball 8 is considered after this call.
		startBall = 8;
		endBall = 8;
	}

	// Clear ball type
	public void clearComputerBallType() {
		// A new game: the whole table again, with ball 8 excluded until setComputerBallType.
		startBall = 1;
		endBall = 15;
		isBallAssigned = false;
	}

	public void clearAllLines() {
		for (int i = 0; i < lineLL.size(); i++) {
			final Line dline = lineLL.get(i);

			// Detaching is posted to the engine's update thread; the list is emptied at once.
			ResourceManager.getInstance().engine.runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					dline.detachSelf();
				}
			});
			dline.dispose();
		}
		lineLL.clear();
	}

	public float getBallRadius() {
		return RADIUS_BALL;
	}

	public static ComputerShot getInstance() {
		return INSTANCE;
	}

}
