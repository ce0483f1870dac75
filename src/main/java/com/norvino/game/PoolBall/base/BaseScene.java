/*
 * Abstract base for every scene. Its constructor reads the engine, activity, camera, vertex buffer
 * manager and resource manager from the ResourceManager singleton, so a subclass can build sprites
 * in createScene without passing them around. SceneManager constructs a scene, calls createScene,
 * and later calls disposeScene when the scene is left. It uses onBackKeyPressed to route the back
 * key and getSceneType to decide which resources to unload.
 */
package com.norvino.game.PoolBall.base;

import com.norvino.game.PoolBall.GameActivity;
import com.norvino.game.PoolBall.extra.GameOptions;
import com.norvino.game.PoolBall.extra.SoundHandler;
import com.norvino.game.PoolBall.manager.ResourceManager;
import com.norvino.game.PoolBall.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The scene every scene extends, with the shared engine objects at hand.
 */
public abstract class BaseScene extends Scene {

	protected final Engine engine;
	protected final GameActivity gameActivity;
	protected final BoundCamera camera;
	protected final VertexBufferObjectManager vertexBufferObjectManager;
	protected final ResourceManager resourceManager;

	/**
	 * Only copies the references; SceneManager calls createScene() once the scene is built, so
	 * GameScene's static INSTANCE stays an empty scene.
	 */
	public BaseScene() {
		// Each reference is read once and stored in a final field, so ResourceManager must already
		// hold it when any scene is constructed.
		resourceManager = ResourceManager.getInstance();
		engine = resourceManager.engine;
		gameActivity = resourceManager.gameActivity;
		camera = resourceManager.camera;
		vertexBufferObjectManager = resourceManager.vertexBufferObjectManager;
	}

	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract SceneManager.SceneType getSceneType();

	/**
	 * The button click, when sound is on.
	 */
	protected static void playClickSound() {
		if (GameOptions.getInstance().getSoundPrefs()) {
			SoundHandler.getInstance().playBtnClickSound();
		}
	}

	/**
	 * Detaches the scene on the update thread and disposes it.
	 */
	public void disposeScene() {
		// Detaching is posted to the update thread, so the scene is not removed while the engine
		// is walking it; dispose itself runs at once on the calling thread.
		engine.runOnUpdateThread(this::detachSelf);
		dispose();
	}
}
