/*
 * Checks Geometry's singleton helpers on the line from (0,0) to (3,4), of length 5 and unit
 * direction (0.6, 0.8), so each answer is exact.
 */
package com.norvino.game.PoolBall.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The aiming geometry, on a 3-4-5 line and on points around it. */
@RunWith(RobolectricTestRunner.class)
public class GeometryTest {

	private final Geometry geometry = Geometry.getInstance();
	private final GeometryLine line = new GeometryLine(new PointF(0, 0), new PointF(3, 4));

	private static void assertPoint(float x, float y, PointF p) {
		assertEquals(x, p.x, 1e-4);
		assertEquals(y, p.y, 1e-4);
	}

	@Test
	public void pointsAlongAndAcrossTheLine() {
		// Extended by 5 is one more length, (6,8); reduced to 4 from the end leaves one unit,
		// (0.6,0.8). (7,1) projects at (21 + 4)/25 = 1, the end point.
		assertPoint(6, 8, geometry.getExtendedEndOfLine(line, 5));
		assertPoint(0.6f, 0.8f, geometry.getReducedEndOfLine(line, 4));
		assertPoint(3, 4, geometry.getClosestPointOnLine(new PointF(7, 1), line));
		// A positive distance lies to the right of the direction of travel on screen (y down).
		assertPoint(-4, 3, geometry.getPerpendicularPointAtDistance(5, line));
		assertPoint(4, -3, geometry.getPerpendicularPointAtDistance(-5, line));
	}

	@Test
	public void anglesAndSidesOfThreePoints() {
		PointF a = new PointF(0, 0), b = new PointF(10, 0);
		// The angle is taken at b: ends straight through give 180, a right turn 90, and (0,10) 45.
		assertEquals(180, geometry.getAngleOfThreePoints(a, b, new PointF(20, 0)), 1e-3);
		assertEquals(90, geometry.getAngleOfThreePoints(a, b, new PointF(10, 7)), 1e-3);
		assertEquals(45, geometry.getAngleOfThreePoints(a, b, new PointF(0, 10)), 1e-3);
		// Straight lines whose rounding would put the cosine past -1 still give 180, not NaN.
		assertEquals(180, geometry.getAngleOfThreePoints(new PointF(523, 431), new PointF(504, 434), new PointF(428, 446)), 0);
		// The sign follows the side c lies on; a collinear c has zero area and is not positive.
		assertTrue(geometry.isTriangleAreaPositive(a, b, new PointF(5, 1)));
		assertFalse(geometry.isTriangleAreaPositive(a, b, new PointF(5, -1)));
		assertFalse(geometry.isTriangleAreaPositive(a, b, new PointF(20, 0)));
	}
}
