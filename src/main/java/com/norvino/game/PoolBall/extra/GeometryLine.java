/*
 * Holds a start and an end point. The constructor keeps the PointF objects it is given, so
 * changing one of them later also moves the line.
 */
package com.norvino.game.PoolBall.extra;

import android.graphics.PointF;

/**
 * A line from start to end, as Geometry reads it.
 */
public class GeometryLine {

	private final PointF start;
	private final PointF end;

	public GeometryLine(PointF start, PointF end) {
		this.start = start;
		this.end = end;
	}

	public PointF getStart() {
		return start;
	}

	public PointF getEnd() {
		return end;
	}
}
