/*
 * Sets up and runs the pool game as an AndEngine activity whose layout holds both the render
 * surface and a banner ad. The engine calls the lifecycle steps in order: engine options,
 * resources, splash scene, then populate. While the splash scene shows, all fonts, menu, game and
 * audio resources load, and a 7-second timer then switches to the menu scene. The isGamePaused
 * flag and the sound pausing are kept in step across pause, resume and window focus changes.
 */
package com.norvino.game.PoolBall;

import android.graphics.Color;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvino.game.PoolBall.extra.GameOptions;
import com.norvino.game.PoolBall.extra.SoundHandler;
import com.norvino.game.PoolBall.manager.ResourceManager;
import com.norvino.game.PoolBall.manager.SceneManager;
import com.norvino.mr.game.RealSnookerGame.R;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.LayoutGameActivity;

public class GameActivity extends LayoutGameActivity {

	/**
	 * Logical camera size in world units, stretched to the whole screen by the fill policy below.
	 */
	private float CAMERA_WIDTH = 800;
	private float CAMERA_HEIGHT = 480;

	public DisplayMetrics displayMetrics;
	private BoundCamera camera;

	public Vibrator v;

	public boolean isGamePaused = false;

	@Override
	public EngineOptions onCreateEngineOptions() {

		// Runs first, so the options are loaded before any resource or scene code reads them.
		GameOptions.getInstance().initGameData(this);

		// create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Shows the interstitial as soon as it finishes loading, over whatever scene is
				// current.
				interstitial.show();
			}
		});

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// This camera keeps its own chase entity, so following the entity uses only the override
		// below.
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT) {

			private IEntity mChaseEntity;

			@Override
			public void setChaseEntity(final IEntity pChaseEntity) {
				this.mChaseEntity = pChaseEntity;
			}

			@Override
			public void updateChaseEntity() {
				if (this.mChaseEntity != null) {
					float[] centerCoordinates = this.mChaseEntity
							.getSceneCenterCoordinates();
					float cx = centerCoordinates[0];
					float cy = centerCoordinates[1];
					cx += 0;
					// Puts the camera centre 230 units above the entity's centre in negative y; an
					// entity at (400, 500) gives a camera centre of (400, 270).
					cy += -230;
					this.setCenter(cx, cy);
				}

			}

		};

		// Fullscreen and locked to landscape, with music and sound both turned on so the audio
		// loads can succeed.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED,
				new FillResolutionPolicy(), camera);

		engineOptions.getAudioOptions().setNeedsMusic(true)
		.setNeedsSound(true);
		engineOptions.getRenderOptions().setDithering(true);
		return engineOptions;

	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
					throws Exception {
		// The manager gets the engine, activity, camera and buffer manager before anything loads,
		// since the later load calls rely on it.
		ResourceManager.prepareManager(mEngine, this, camera,
				getVertexBufferObjectManager());

		v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		// SceneManager receives the callback and finishes scene creation with the splash scene.
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);

	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		ResourceManager.getInstance().loadFontResources();
		ResourceManager.getInstance().loadMenuSceneResources();
		ResourceManager.getInstance().loadGameSceneResources();
		ResourceManager.getInstance().loadAudios();
		// Fires once after 7 seconds; the handler removes itself before building the menu so it
		// does not fire again.
		mEngine.registerUpdateHandler(new TimerHandler(7f,
				new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				SceneManager.getInstance().createMenuScene(mEngine);
			}
		}));

		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	@Override
	protected int getLayoutID() {
		return R.layout.game_layout;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.SurfaceViewId;
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Caps updates and rendering at 60 frames per second.
		return new LimitedFPSEngine(pEngineOptions, 60);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses go to the current scene only while the engine runs; returning true consumes
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mEngine.isRunning()) {
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after the activity is destroyed, so static singletons start fresh
		// on the next launch.
		System.exit(0);
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		isGamePaused = false;
	}

	@Override
	protected void onPause() {
		isGamePaused = true;
		SoundHandler.getInstance().pauseAllSound();
		SoundHandler.getInstance().pauseAllMusic();
		super.onPause();
	}

	private InterstitialAd interstitial;

	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		// The banner is looked up only after the layout is set, because before that findViewById
		// cannot find it.
		AdView mAdView = this.findViewById(R.id.adView);
		mAdView.setBackgroundColor(Color.TRANSPARENT);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	@Override
	public synchronized void onWindowFocusChanged(boolean pHasWindowFocus) {

		super.onWindowFocusChanged(pHasWindowFocus);
		if (pHasWindowFocus) {
			isGamePaused = false;
			// Regaining focus resumes music only when the music preference is on; sound effects
			// stay paused.
			if (GameOptions.getInstance().getMusicPrefs()) {
				SoundHandler.getInstance().resumeMusic();
			}

		} else {
			isGamePaused = true;
			SoundHandler.getInstance().pauseAllSound();
			SoundHandler.getInstance().pauseAllMusic();
		}

	}

}
