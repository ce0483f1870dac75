package org.andengine.engine.options;

/** Stand-in for AndEngine's RenderOptions; there is no renderer to apply them to. */
public class RenderOptions {
	private boolean mDithering;

	public RenderOptions setDithering(final boolean pDithering) {
		this.mDithering = pDithering;
		return this;
	}
}
