/*
 * Runs ComputerShot's planner directly on positions laid out in pixels, with no game rules in
 * between. lay fills a 17-slot array: index 0 unused, 16 the cue ball, (-1,-1) for a pocketed
 * ball. runAI_forBestShot then sets the target point, angle and force, and draws guide lines into
 * the running scene. assertPots works out the expected contact point and angle on its own and
 * compares them.
 */
package com.norvino.game.PoolBall.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.norvino.game.PoolBall.GameRobot;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.util.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The computer's choice of shot, on ball and hole positions laid out here (pixels). */
@RunWith(RobolectricTestRunner.class)
public class ComputerShotTest {

	/** The game's aiming points of the pockets: UL, UM, UR, DR, DM, DL. */
	private static final PointF[] HOLES = {null, new PointF(109, 109), new PointF(350, 96),
			new PointF(614, 110), new PointF(613, 371), new PointF(350, 384), new PointF(107, 373)};

	/**
	 * A fresh instance per test, apart from the game's singleton.
	 */
	private final ComputerShot shot = new ComputerShot();
	private final PointF[] balls = new PointF[17];

	/** Every ball pocketed but those given as ball, x, y. */
	private void lay(float... ballXY) {
		for (int i = 1; i <= 16; i++) {
			balls[i] = new PointF(-1, -1);
		}
		for (int i = 0; i < ballXY.length; i += 3) {
			balls[(int) ballXY[i]] = new PointF(ballXY[i + 1], ballXY[i + 2]);
		}
	}

	/** The cue ball is sent to where it touches the ball on its line into the hole. */
	private PointF assertPots(int ball, int hole) {
		shot.runAI_forBestShot(balls, HOLES);
		PointF b = balls[ball], h = HOLES[hole], cue = balls[16];
		double d = Math.hypot(b.x - h.x, b.y - h.y);
		// 18.8 px back from the ball, away from the hole. Ball 3 (200,205) to hole 1 (109,109): d
		// ≈ 132.3, giving about (212.9, 218.6).
		float x = (float) (b.x + (b.x - h.x) * 18.8 / d), y = (float) (b.y + (b.y - h.y) * 18.8 / d);
		assertEquals("x of the contact point", x, shot.getTargetPoint().x, 0.01);
		assertEquals("y of the contact point", y, shot.getTargetPoint().y, 0.01);
		double angle = Math.toDegrees(Math.atan2(y - cue.y, x - cue.x));
		// atan2 gives (-180, 180]; values below -90 are shifted by 360, so the expected angle lies
		// in (-90, 270].
		assertEquals(angle < -90 ? angle + 360 : angle, shot.getShotAngle(), 0.01);
		return shot.getTargetPoint();
	}

	@Test
	public void plansTheStraightestOpenPotOfItsGroupAndDrawsIt() {
		// A launched game supplies the scene the lines are attached to.
		GameRobot robot = GameRobot.launchToMenu();
		Scene scene = robot.scene();
		List<Line> lines = GameRobot.field(shot, "lineLL");
		// Ball 3 is nearly straight on to the upper left pocket, 12 a cut into the upper middle
		// one; the 8, no target while the groups are open, is dead straight on to the lower right.
		lay(16, 300, 300, 3, 200, 205, 12, 300, 180, 8, 456.5f, 335.5f);
		PointF contact = assertPots(3, 1);
		assertEquals(3, lines.size());
		float[][] ends = {{contact.x, contact.y, 300, 300}, {200, 205, contact.x, contact.y},
				{contact.x, contact.y, 109, 109}};
		Color[] colours = {Color.GREEN, Color.WHITE, Color.CYAN};
		for (int i = 0; i < 3; i++) {
			Line line = lines.get(i);
			assertSame(scene, line.getParent());
			assertSame(colours[i], line.getColor());
			assertEquals(ends[i][0], line.getX1(), 0.01);
			assertEquals(ends[i][1], line.getY1(), 0.01);
			assertEquals(ends[i][2], line.getX2(), 0.01);
			assertEquals(ends[i][3], line.getY2(), 0.01);
		}
		List<Line> firstPlan = new ArrayList<>(lines);

		// The 8 stands in ball 3's way.
		PointF eight = balls[8];
		// (250,250) lies on the path from the cue ball to ball 3's contact point, so the plan
		// moves on to 12.
		balls[8] = new PointF(250, 250);
		assertPots(12, 2);
		// The old lines are detached and disposed only once the engine updates, hence the advance.
		robot.advance(0.05f);
		for (Line line : firstPlan) {
			assertNull(line.getParent());
			assertTrue(line.isDisposed());
		}
		assertEquals(3, lines.size());

		// On stripes, ball 3 is not its to take; with its stripes cleared, only the 8 is.
		balls[8] = eight;
		shot.setComputerBallType(false);
		assertPots(12, 2);
		shot.setTargetBlackBall();
		// Cue ball, 8 (456.5,335.5) and hole 4 (613,371) differ by the same step twice, (156.5,
		// 35.5): a dead straight pot.
		assertPots(8, 4);
	}

	@Test
	public void withEveryPathBlockedItStillAimsAtABallOnTheTable() {
		// Its solids 1 and 2 lie behind stripe 9; the other solids are pocketed.
		lay(16, 200, 240, 9, 250, 240, 1, 320, 240, 2, 400, 240);
		shot.setComputerBallType(true);
		shot.runAI_forBestShot(balls, HOLES);

		// Still aims at ball 2's centre, 200 px away; the expected force is 500 over that
		// distance, 2.5.
		assertEquals(400, shot.getTargetPoint().x, 0.01);
		assertEquals(240, shot.getTargetPoint().y, 0.01);
		assertEquals(0, shot.getShotAngle(), 0.01);
		assertEquals(500f / 200, shot.getShotForce(), 0.01);
	}
}
