package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

/** Stand-in for AndEngine's Font: its line height is its size. */
public class Font {
	private final ITexture mTexture;
	private final float mSize;

	Font(final ITexture pTexture, final float pSize) {
		this.mTexture = pTexture;
		this.mSize = pSize;
	}

	/**
	 * AndEngine derives this from font metrics, not size.
	 */
	public float getLineHeight() {
		return this.mSize;
	}

	public void load() {
		this.mTexture.load();
	}
}
