package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** Stand-in for AndEngine's LimitedFPSEngine: at most the given number of updates per second. */
public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		// Whole milliseconds in this stub, so 60 gives 16 ms; AndEngine counts the frame length in
		// nanoseconds.
		this.mFrameMillis = 1000 / pFramesPerSecond;
	}
}
