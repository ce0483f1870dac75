/*
 * Draws two tiled icons whose tiles mirror GameOptions, and each tap flips the stored setting. The
 * music icon also starts or pauses the menu music at once. The sound setting only changes what
 * later clicks do.
 */
package com.norvino.game.PoolBall.scene;

import com.norvino.game.PoolBall.base.BaseScene;
import com.norvino.game.PoolBall.extra.GameOptions;
import com.norvino.game.PoolBall.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;

/**
 * The music and sound switches. Each icon has two tiles, ON and OFF, and shows the stored setting.
 */
public class SettingsScene extends BaseScene {

	private static final int TILE_ON = 0;
	private static final int TILE_OFF = 1;

	@Override
	public void createScene() {
		attachChild(new Sprite(0, 0, resourceManager.backgroundSettingsSceneRegion, vertexBufferObjectManager));

		// The two icons are stacked in the middle of the screen, 40 px apart.
		final float x = (camera.getWidth() - resourceManager.musicIconRegion.getWidth()) / 2;
		final float iconHeight = resourceManager.musicIconRegion.getHeight();
		// Two icons with a 40 px gap, centred on the screen. Example: a 480 px camera and 100 px
		// icons give y 120, so the icons sit at 120 and 260.
		final float y = (camera.getHeight() - 2 * iconHeight - 40) / 2;

		final TiledSprite musicIcon = new TiledSprite(x, y, resourceManager.musicIconRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					playClickSound();
					final boolean musicOn = !GameOptions.getInstance().getMusicPrefs();
					GameOptions.getInstance().setMusicPrefs(musicOn);
					setCurrentTileIndex(tileFor(musicOn));
					if (musicOn) {
						SceneManager.getInstance().playMenuMusic();
					} else {
						SceneManager.getInstance().pauseMenuMusic();
					}
				}
				return true;
			}
		};
		// The starting tile comes from the stored setting, so the icon matches what GameOptions
		// loaded.
		musicIcon.setCurrentTileIndex(tileFor(GameOptions.getInstance().getMusicPrefs()));

		final TiledSprite soundIcon = new TiledSprite(x, y + iconHeight + 40,
				resourceManager.soundIconRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					// The click is checked before the setting flips. Turning sound off therefore
					// still clicks once, and turning it back on is silent.
					playClickSound();
					final boolean soundOn = !GameOptions.getInstance().getSoundPrefs();
					GameOptions.getInstance().setSoundPrefs(soundOn);
					setCurrentTileIndex(tileFor(soundOn));
				}
				return true;
			}
		};
		soundIcon.setCurrentTileIndex(tileFor(GameOptions.getInstance().getSoundPrefs()));

		// The music icon is attached first; lookups that find the icons by their order among
		// TiledSprites depend on this.
		attachChild(musicIcon);
		attachChild(soundIcon);
		registerTouchArea(musicIcon);
		registerTouchArea(soundIcon);
	}

	private static int tileFor(boolean on) {
		return on ? TILE_ON : TILE_OFF;
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().loadMenuScne(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SETTING;
	}
}
