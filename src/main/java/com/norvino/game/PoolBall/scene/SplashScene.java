/*
 * Shows one full-screen image from the splash texture. SceneManager loads that texture before
 * building this scene and unloads it when the scene is replaced.
 */
package com.norvino.game.PoolBall.scene;

import com.norvino.game.PoolBall.base.BaseScene;
import com.norvino.game.PoolBall.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;

/**
 * The splash image over the screen, shown until GameActivity's timer brings up the menu.
 */
public class SplashScene extends BaseScene {

	@Override
	public void createScene() {
		attachChild(new Sprite(0, 0, resourceManager.splashRegion, vertexBufferObjectManager));
	}

	@Override
	public void onBackKeyPressed() {
		// The splash ignores the back key.
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		// setScene matches this type to unload the splash resources.
		return SceneManager.SceneType.SCENE_SPLASH;
	}
}
