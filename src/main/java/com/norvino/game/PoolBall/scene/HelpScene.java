/*
 * Shows the help image full screen from its top-left corner. Back returns to the menu;
 * SceneManager then disposes this scene but keeps its texture.
 */
package com.norvino.game.PoolBall.scene;

import com.norvino.game.PoolBall.base.BaseScene;
import com.norvino.game.PoolBall.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;

public class HelpScene extends BaseScene {

	@Override
	public void createScene() {
		attachChild(new Sprite(0, 0, resourceManager.backgroundHelpSceneRegion, vertexBufferObjectManager));
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().loadMenuScne(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_HELP;
	}
}
