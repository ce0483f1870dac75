/*
 * Vector helpers for aiming lines. Each works on a GeometryLine's two points and returns a new
 * PointF or a number without changing its input. Most first turn the line into its unit direction
 * through unit, so distances are in scene pixels whatever the line's length.
 */
package com.norvino.game.PoolBall.extra;

import android.graphics.PointF;

/**
 * Singleton of the point and line calculations used for aiming, in scene pixels (y grows
 * downwards).
 */
public class Geometry {

	private static final Geometry INSTANCE = new Geometry();

	/**
	 * The point d beyond the line's end, continuing from start through end.
	 */
	public PointF getExtendedEndOfLine(GeometryLine line, float d) {
		// Example: a line from (0,0) to (3,4) with d 5 has unit (0.6,0.8), giving (6,8). A
		// negative d moves back toward the start, which is how getReducedEndOfLine uses it.
		float[] u = unit(line);
		return new PointF(line.getEnd().x + u[0] * d, line.getEnd().y + u[1] * d);
	}

	/**
	 * The point d back from the line's end, toward its start.
	 */
	public PointF getReducedEndOfLine(GeometryLine line, float d) {
		return getExtendedEndOfLine(line, -d);
	}

	/**
	 * The foot of the perpendicular from p on the line through start and end.
	 */
	public PointF getClosestPointOnLine(PointF p, GeometryLine line) {
		float[] u = unit(line);
		PointF s = line.getStart();
		// t is p's projection onto the direction and is not clamped, so the point can fall outside
		// the segment. For the line (0,0) to (10,0), p (2,5) gives t 2 and the point (2,0); p
		// (-3,1) gives (-3,0).
		float t = (p.x - s.x) * u[0] + (p.y - s.y) * u[1];
		return new PointF(s.x + u[0] * t, s.y + u[1] * t);
	}

	/**
	 * The angle at b between b-a and b-c, in degrees from 0 to 180.
	 */
	public float getAngleOfThreePoints(PointF a, PointF b, PointF c) {
		float bax = a.x - b.x, bay = a.y - b.y;
		float bcx = c.x - b.x, bcy = c.y - b.y;
		double cos = (bax * bcx + bay * bcy)
				/ (Math.sqrt(bax * bax + bay * bay) * Math.sqrt(bcx * bcx + bcy * bcy));
		// Rounding can push a straight line's cosine just past -1 or 1.
		return (float) Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
	}

	/**
	 * Whether the signed area of the triangle a, b, c is positive.
	 */
	public boolean isTriangleAreaPositive(PointF a, PointF b, PointF c) {
		return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x) > 0;
	}

	/**
	 * The point at signed distance d from the line's start, square to the line. A positive d
	 * lies on the side the line turns to when rotated by +90 degrees: for a line along +x, at +y.
	 */
	public PointF getPerpendicularPointAtDistance(float d, GeometryLine line) {
		float[] u = unit(line);
		return new PointF(line.getStart().x - u[1] * d, line.getStart().y + u[0] * d);
	}

	private float[] unit(GeometryLine line) {
		float dx = line.getEnd().x - line.getStart().x;
		float dy = line.getEnd().y - line.getStart().y;
		// A line whose start equals its end has mag 0, so both components are NaN, and so is every
		// result built on them.
		float mag = (float) Math.sqrt(dx * dx + dy * dy);
		return new float[] { dx / mag, dy / mag };
	}

	public static Geometry getInstance() {
		return INSTANCE;
	}
}
