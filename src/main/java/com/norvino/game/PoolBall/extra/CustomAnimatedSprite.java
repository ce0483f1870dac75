/*
 * A randomly numbered, randomly rotated ball sprite drawn at 57% of its tile size.
 */
package com.norvino.game.PoolBall.extra;

import com.norvino.game.PoolBall.manager.ResourceManager;

import java.util.Random;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CustomAnimatedSprite extends AnimatedSprite {

	Random rand = new Random();

	public CustomAnimatedSprite(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pTiledSpriteVertexBufferObject) {
		super(pX, pY, pTiledTextureRegion, pTiledSpriteVertexBufferObject);

		// Scaling about the sprite's middle keeps its centre fixed as it shrinks.
		setScaleCenter(this.getWidth() / 2, this.getHeight() / 2);
		this.setScale(0.57f);
		// nextInt(15) gives 0 to 14, so the tile index is 1 to 15 and tile 0 is never chosen.
		int ballNumber = 1 + new Random().nextInt(15); // 1 to 15
		this.setCurrentTileIndex(ballNumber);

		// set shadow
		Sprite shadow = new Sprite(pX, pY,
				ResourceManager.getInstance().ball_region_shadow,
				pTiledSpriteVertexBufferObject);
		float[] scm = this.convertSceneToLocalCoordinates(pX - 10, pY - 10);
		shadow.setPosition(scm[0], scm[1]);

		// random angle
		float angle = rand.nextInt(360);
		// Any whole-degree rotation from 0 to 359.
		setRotation(angle);
	}

}
