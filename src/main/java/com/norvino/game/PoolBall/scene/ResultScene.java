/*
 * Picks the win or loss background from the flag TempStore holds for the finished game, then adds
 * a RETRY button near the bottom. Both ways out go through SceneManager, which disposes this scene
 * and unloads its textures.
 */
package com.norvino.game.PoolBall.scene;

import com.norvino.game.PoolBall.base.BaseScene;
import com.norvino.game.PoolBall.extra.TempStore;
import com.norvino.game.PoolBall.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Shown after a game: the win or loss background and a RETRY button that starts a new game.
 */
public class ResultScene extends BaseScene {

	@Override
	public void createScene() {
		final ITextureRegion background = TempStore.getInstance().getGameWinStatus()
				? resourceManager.backgroundResultSceneRegion
				: resourceManager.backgroundResultSceneRegion2;
		attachChild(new Sprite(0, 0, background, vertexBufferObjectManager));

		// RETRY sits centred near the bottom of the screen.
		final ITextureRegion retryRegion = resourceManager.retryRegion;
		// Centred horizontally, with its bottom edge 40 px above the bottom of the screen.
		final Sprite retryButton = new Sprite((camera.getWidth() - retryRegion.getWidth()) / 2,
				camera.getHeight() - retryRegion.getHeight() - 40, retryRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					playClickSound();
					// loadGameScene builds a fresh GameScene; the finished one is not reused.
					SceneManager.getInstance().loadGameScene(engine);
				}
				return true;
			}
		};
		attachChild(retryButton);
		registerTouchArea(retryButton);
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().loadMenuScne(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_RESULT;
	}
}
