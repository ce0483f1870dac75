package org.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureOptions; there is no renderer to apply them to. */
public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
