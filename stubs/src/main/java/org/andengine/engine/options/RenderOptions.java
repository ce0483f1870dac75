package org.andengine.engine.options;

/** Stand-in for AndEngine's RenderOptions; there is no renderer to apply them to. */
public class RenderOptions {
	public RenderOptions setDithering(final boolean pDithering) {
		return this;
	}
}
