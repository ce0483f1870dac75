/*
 * Sprite subclass that adds nothing: its constructor passes the position, texture region and
 * vertex buffer manager straight to Sprite.
 */
package com.norvino.game.PoolBall.extra;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sprite for the ball shadows.
 */
public class CustomSprite extends Sprite {

	public CustomSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
}
