/*
 * Builds the menu layout once: a background, four buttons and a confirm dialog that stays hidden
 * until needed. All of them are wired through addButton, so each reacts on touch up with a click
 * and then its action. The dialog's NO removes it and restarts the menu music; YES finishes the
 * activity.
 */
package com.norvino.game.PoolBall.scene;

import com.norvino.game.PoolBall.base.BaseScene;
import com.norvino.game.PoolBall.manager.SceneManager;

import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * The main menu: PLAY, HELP, SETTINGS and QUIT, plus the confirm dialog that QUIT and the back
 * key open. SceneManager builds it once and shows it again on every return.
 */
public class MenuScene extends BaseScene {

	/**
	 * Created once in createScene and reused, so every opening shows the same dialog instance.
	 */
	private CameraScene exitDialog;

	@Override
	public void createScene() {
		attachChild(new Sprite(0, 0, resourceManager.backgroundMenuSceneRegion, vertexBufferObjectManager));

		// The four buttons are stacked in the middle of the screen, 20 px apart.
		final float x = (camera.getWidth() - resourceManager.playMenuRegion.getWidth()) / 2;
		final float step = resourceManager.playMenuRegion.getHeight() + 20;
		// The four buttons span 4*step-20 px (four heights and three 20 px gaps), centred on the
		// screen. Example: a 480 px camera and 60 px buttons give step 80 and y 90, so the buttons
		// start at 90, 170, 250 and 330.
		final float y = (camera.getHeight() - 4 * step + 20) / 2;
		addButton(this, resourceManager.playMenuRegion, x, y,
				() -> SceneManager.getInstance().loadGameScene(engine));
		addButton(this, resourceManager.helpMenuRegion, x, y + step,
				() -> SceneManager.getInstance().loadHelpScene(engine));
		addButton(this, resourceManager.settingsMenuRegion, x, y + 2 * step,
				() -> SceneManager.getInstance().loadSettingsScene(engine));
		addButton(this, resourceManager.quitMenuRegion, x, y + 3 * step, this::showExitDialog);

		createExitDialog();
	}

	/**
	 * The dialog background is centred, with the positive button at its bottom left and the
	 * negative one at its bottom right.
	 */
	private void createExitDialog() {
		exitDialog = new CameraScene(camera);
		// With its background disabled, the dialog lets the menu show around it.
		exitDialog.setBackgroundEnabled(false);

		final ITextureRegion bgRegion = resourceManager.menu_confirmDialogBGRegion;
		final float bgX = (camera.getWidth() - bgRegion.getWidth()) / 2;
		final float bgY = (camera.getHeight() - bgRegion.getHeight()) / 2;
		exitDialog.attachChild(new Sprite(bgX, bgY, bgRegion, vertexBufferObjectManager));

		final ITextureRegion positiveRegion = resourceManager.menu_dialogPositiveBtnRegion;
		final ITextureRegion negativeRegion = resourceManager.menu_dialogNegativeBtnRegion;
		// Both buttons share one row whose bottom is 30 px above the dialog background's bottom
		// edge, measured with the positive button's height.
		final float btnY = bgY + bgRegion.getHeight() - positiveRegion.getHeight() - 30;
		addButton(exitDialog, positiveRegion, bgX + 20, btnY, () -> gameActivity.finish());
		addButton(exitDialog, negativeRegion, bgX + bgRegion.getWidth() - negativeRegion.getWidth() - 20, btnY, () -> {
			clearChildScene();
			// SoundHandler.resumeMusic skips the menu music while the dialog shows, so music
			// paused by a focus loss during the dialog starts again here.
			SceneManager.getInstance().playMenuMusic();
		});
	}

	private void showExitDialog() {
		// Drawing is not modal, so the menu stays visible. Updates and touches are modal, so only
		// the dialog's buttons respond while it is open.
		setChildScene(exitDialog, false, true, true);
	}

	/**
	 * Adds a button to the scene that clicks (when sound is on) and runs the action on touch up.
	 */
	private void addButton(Scene scene, ITextureRegion region, float x, float y, final Runnable action) {
		final Sprite button = new Sprite(x, y, region, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					playClickSound();
					action.run();
				}
				// Returning true for every action, down and move included, consumes the touch, so
				// nothing beneath the button handles it too.
				return true;
			}
		};
		scene.attachChild(button);
		scene.registerTouchArea(button);
	}

	@Override
	public void onBackKeyPressed() {
		// While the dialog is open the back key does nothing, so the dialog cannot be stacked
		// twice.
		if (!hasChildScene()) {
			showExitDialog();
		}
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}
}
