package org.andengine.opengl.texture.atlas.bitmap.source;

/** Stand-in for AndEngine's IBitmapTextureAtlasSource (used only as a type argument). */
public interface IBitmapTextureAtlasSource {
}
