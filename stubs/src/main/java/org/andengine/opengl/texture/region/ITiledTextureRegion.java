package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine's ITiledTextureRegion: width and height are those of one tile. */
public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
