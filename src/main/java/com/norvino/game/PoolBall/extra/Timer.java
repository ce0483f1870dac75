/*
 * Adds up update time and fires the callback each time the running total reaches the interval. It
 * keeps the leftover time, so the ticks don't drift.
 */
package com.norvino.game.PoolBall.extra;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Update handler that calls onTick once each time the given number of seconds of update time has
 * passed, for as long as it is registered.
 */
public class Timer implements IUpdateHandler {

	private final float interval;
	private final ITimerCallback callback;
	private float elapsed;

	public Timer(float seconds, ITimerCallback callback) {
		this.interval = seconds;
		this.callback = callback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		elapsed += pSecondsElapsed;
		// At most one tick per update. With a 1 s interval, a 2.5 s frame ticks once and leaves
		// 1.5, which ticks again on the next update.
		if (elapsed >= interval) {
			elapsed -= interval;
			callback.onTick();
		}
	}

	@Override
	public void reset() {
		elapsed = 0;
	}

	public interface ITimerCallback {
		void onTick();
	}
}
