package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Stand-in for AndEngine's TiledTextureRegion: an image cut into columns x rows tiles. */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	private final int mTileColumns, mTileRows;

	public TiledTextureRegion(final ITexture pTexture, final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pWidth, pHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	@Override public float getWidth() { return this.mWidth / this.mTileColumns; }
	@Override public float getHeight() { return this.mHeight / this.mTileRows; }
	@Override public int getTileCount() { return this.mTileColumns * this.mTileRows; }

	@Override
	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(this.mTexture, this.mWidth, this.mHeight, this.mTileColumns, this.mTileRows);
	}
}
