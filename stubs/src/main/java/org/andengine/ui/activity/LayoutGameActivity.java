package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * Stand-in for AndEngine's LayoutGameActivity. onCreate builds the engine and sets the content
 * view; the first onResume creates the game (resources, scene, population) and every onResume
 * starts the engine; onPause stops it.
 */
public abstract class LayoutGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameCreated;

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		this.onSetContentView();
	}

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	protected void onSetContentView() {
		this.setContentView(this.getLayoutID());
		this.mRenderSurfaceView = (RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID());
		// No renderer is attached here, unlike AndEngine, which also calls setRenderer on the view
		// at this point.
		this.mRenderSurfaceView.setOnTouchListener(this.mEngine);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!this.mGameCreated) {
			this.mGameCreated = true;
			this.onCreateGame();
		}
		this.mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
	}

	/** Each step's callback is answered synchronously here, so the steps simply run in order. */
	private void onCreateGame() {
		try {
			this.onCreateResources(() -> { });
			final Scene[] scene = new Scene[1];
			this.onCreateScene(pScene -> scene[0] = pScene);
			this.mEngine.setScene(scene[0]);
			this.onPopulateScene(scene[0], () -> { });
		} catch (final Exception e) {
			// A failing step is rethrown unchecked, so the activity crashes; AndEngine's activity
			// logs it through Debug instead.
			throw new RuntimeException(e);
		}
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
