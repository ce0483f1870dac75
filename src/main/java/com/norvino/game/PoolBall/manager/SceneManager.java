/*
 * Owns the current scene and the kept menu, and is the only path by which scenes change. Each load
 * method first prepares what the new scene needs (resources or music), then builds the scene.
 * setScene then hands it to the engine and disposes the scene left behind, along with its
 * resources. Menu and gallery music states live in SoundHandler and are read and written here, so
 * a track is paused or resumed rather than restarted as the player moves between scenes.
 */
package com.norvino.game.PoolBall.manager;

import com.norvino.game.PoolBall.base.BaseScene;
import com.norvino.game.PoolBall.extra.GameOptions;
import com.norvino.game.PoolBall.extra.SoundHandler;
import com.norvino.game.PoolBall.scene.GameScene;
import com.norvino.game.PoolBall.scene.HelpScene;
import com.norvino.game.PoolBall.scene.MenuScene;
import com.norvino.game.PoolBall.scene.ResultScene;
import com.norvino.game.PoolBall.scene.SettingsScene;
import com.norvino.game.PoolBall.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.ui.IGameInterface.OnCreateSceneCallback;

/**
 * Singleton that builds the scenes and switches the engine between them. The menu scene is built
 * once and shown again whenever the player returns to it; every other scene is disposed when it
 * is left.
 */
public class SceneManager {

	private static final SceneManager INSTANCE = new SceneManager();

	public enum SceneType {
		SCENE_SPLASH, SCENE_MENU, SCENE_SETTING, SCENE_HELP, SCENE_GAME, SCENE_RESULT
	}

	/**
	 * Built once by createMenuScene and never disposed; setScene compares against it to skip
	 * disposal.
	 */
	private BaseScene menuScene;
	/**
	 * Null until createSplashScene runs.
	 */
	private BaseScene currentScene;

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	/**
	 * SCENE_SPLASH until the first scene exists.
	 */
	public SceneType getCurrentSceneType() {
		return currentScene == null ? SceneType.SCENE_SPLASH : currentScene.getSceneType();
	}

	public void createSplashScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		// The splash resources must be loaded before the SplashScene is built, because its
		// createScene reads the splash region. The callback then hands the finished scene to the
		// engine.
		ResourceManager.getInstance().loadSplashSceneResources();
		currentScene = new SplashScene();
		currentScene.createScene();
		pOnCreateSceneCallback.onCreateSceneFinished(currentScene);
	}

	/**
	 * Replaces the splash with the menu, which is kept from now on.
	 */
	public void createMenuScene(Engine engine) {
		menuScene = new MenuScene();
		menuScene.createScene();
		// The splash is currentScene at this point, so this switch disposes it and unloads its
		// resources.
		loadMenuScne(engine);
	}

	/**
	 * Back to the menu from any other scene, which is disposed.
	 */
	public void loadMenuScne(Engine engine) {
		// The game's gallery music must not follow the player into the menu.
		pauseGalleryMusic();
		setScene(engine, menuScene);
		playMenuMusic();
	}

	/**
	 * Starts a new game. The menu music pauses first, because the game plays its own music.
	 */
	public void loadGameScene(Engine engine) {
		pauseMenuMusic();
		showNewScene(engine, new GameScene());
	}

	public void loadSettingsScene(Engine engine) {
		// Settings and result resources are loaded on every visit, because setScene unloads them
		// each time those scenes are left.
		ResourceManager.getInstance().loadSettingsSceneResources();
		showNewScene(engine, new SettingsScene());
	}

	public void loadHelpScene(Engine engine) {
		// Help has no unload method, so its texture is loaded on the first visit and then kept.
		if (ResourceManager.getInstance().backgroundHelpSceneRegion == null) {
			ResourceManager.getInstance().loadHelpSceneResources();
		}
		showNewScene(engine, new HelpScene());
	}

	public void loadResultScene(Engine engine) {
		ResourceManager.getInstance().loadResultSceneResources();
		showNewScene(engine, new ResultScene());
	}

	/**
	 * Plays the menu music, or resumes it where it was paused, when music is on and it is not
	 * already playing.
	 */
	public void playMenuMusic() {
		final SoundHandler soundHandler = SoundHandler.getInstance();
		// Nothing happens when music is off or the track is already marked resumed. A paused track
		// resumes where it stopped, any other state starts it from the beginning, and the state is
		// then marked resumed.
		if (!GameOptions.getInstance().getMusicPrefs()
				|| soundHandler.getMenuMusicState() == soundHandler.STATE_RESUMED) {
			return;
		}
		if (soundHandler.getMenuMusicState() == soundHandler.STATE_PAUSED) {
			ResourceManager.getInstance().menuMusic.resume();
		} else {
			ResourceManager.getInstance().menuMusic.play();
		}
		soundHandler.setMenuMusicState(soundHandler.STATE_RESUMED);
	}

	/**
	 * Pauses the menu music if it is playing. The music is paused directly rather than through
	 * SoundHandler.pauseAllMusic, whose track list stays empty if SoundHandler was first used
	 * before the audio was loaded.
	 */
	public void pauseMenuMusic() {
		final SoundHandler soundHandler = SoundHandler.getInstance();
		// Only a resumed track is paused, so a second call, or a call when the music never
		// started, leaves the state unchanged.
		if (soundHandler.getMenuMusicState() == soundHandler.STATE_RESUMED) {
			ResourceManager.getInstance().menuMusic.pause();
			soundHandler.setMenuMusicState(soundHandler.STATE_PAUSED);
		}
	}

	private void pauseGalleryMusic() {
		final SoundHandler soundHandler = SoundHandler.getInstance();
		if (soundHandler.getGalleryMusicState() == soundHandler.STATE_RESUMED) {
			ResourceManager.getInstance().galleryMusic.pause();
			soundHandler.setGalleryMusicState(soundHandler.STATE_PAUSED);
		}
	}

	private void showNewScene(Engine engine, BaseScene scene) {
		scene.createScene();
		setScene(engine, scene);
	}

	/**
	 * Makes the scene the engine's scene, then disposes the scene it replaces (never the kept
	 * menu) and unloads the textures only that scene used. Menu, game and help textures stay.
	 */
	private void setScene(Engine engine, BaseScene scene) {
		// previous is captured before currentScene is overwritten, so the old scene can still be
		// disposed after the engine has moved on to the new one.
		final BaseScene previous = currentScene;
		currentScene = scene;
		engine.setScene(scene);
		// Nothing is disposed on the first switch or when leaving the menu, which has to survive
		// for the next return.
		if (previous == null || previous == menuScene) {
			return;
		}
		previous.disposeScene();
		// Game and help scenes fall to default, so their resources stay loaded. When RETRY leaves
		// a result scene, the result is disposed and its textures are unloaded before the new game
		// shows.
		switch (previous.getSceneType()) {
		case SCENE_SPLASH:
			ResourceManager.getInstance().unloadSplashSceneResources();
			break;
		case SCENE_SETTING:
			ResourceManager.getInstance().unloadSettingsSceneResources();
			break;
		case SCENE_RESULT:
			ResourceManager.getInstance().unloadResultSceneResources();
			break;
		default:
			break;
		}
	}
}
