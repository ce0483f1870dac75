/*
 * A single shared holder loads and releases the AndEngine textures, font, music and sounds for
 * each screen of the pool game, and exposes them as public fields. prepareManager must run first,
 * because every loader reads gameActivity and loadAudios reads engine. Most scene loaders follow
 * one order: create 1024x1024 buildable atlases, set the factory's asset base path, create regions
 * from asset files, then pack the atlases with a Black Pawn builder and load them. The splash
 * loader instead places its image at fixed coordinates and loads without a build step. The unload
 * methods release those atlases, and some also null region fields.
 */
package com.norvino.game.PoolBall.manager;

import android.graphics.Color;

import com.norvino.game.PoolBall.GameActivity;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * One eagerly created instance holds every field. The fields are public and mutable, and each
 * region, font or sound stays null until its loader has run.
 */
public class ResourceManager {

	/***********************************************
	 * Variables
	 ***********************************************/

	public static final float fontSize = 50f;

	/***********************************************
	 * Engine
	 ***********************************************/
	public Engine engine;
	/**
	 * Supplies the texture manager, font manager, asset manager and Context that each factory call
	 * needs. It must be set by prepareManager before any loader runs.
	 */
	public GameActivity gameActivity;
	public BoundCamera camera;
	public VertexBufferObjectManager vertexBufferObjectManager;

	/***********************************************
	 * Audios
	 ***********************************************/
	public Sound cueHitSound;
	public Sound ballHitSound;
	public Sound btnClickSound;
	public Sound pocketHitSound;
	public Music menuMusic;
	public Music galleryMusic;

	/***********************************************
	 * Global Variable
	 ***********************************************/
	public Font font;
	/**
	 * Bitmap texture that the font's glyphs are drawn into. It is declared as ITexture, though
	 * loadFontResources assigns a BitmapTextureAtlas.
	 */
	public ITexture fontTexture;

	public ITextureRegion backgroundMenuSceneRegion;
	public ITextureRegion backgroundHelpSceneRegion;
	public ITextureRegion backgroundSettingsSceneRegion;
	public ITextureRegion playMenuRegion;
	public ITextureRegion helpMenuRegion;
	public ITextureRegion settingsMenuRegion;
	public ITextureRegion quitMenuRegion;
	public ITextureRegion gameSelectionBGRegion;
	public ITextureRegion fixedTimePlayBtnRegion;
	public ITextureRegion fixedStrokePlayBtnRegion;
	public ITextureRegion vsComputerBtnRegion;

	/**
	 * The menu loader and the game loader both read dialog_positive_btn.png and
	 * dialog_negative_btn.png. Each reads them under its own base path onto its own atlas, so each
	 * set is valid only while its own atlas is loaded.
	 */
	public ITextureRegion menu_confirmDialogBGRegion;
	public ITextureRegion menu_dialogPositiveBtnRegion;
	public ITextureRegion menu_dialogNegativeBtnRegion;

	/* Splash Scene */
	public ITextureRegion splashRegion;
	/**
	 * A plain, non-buildable atlas, so its region is placed at explicit coordinates rather than
	 * packed.
	 */
	private BitmapTextureAtlas splashSceneTextureAtlas;

	/* Result Scene */
	private BuildableBitmapTextureAtlas resultSceneTextureAtlas;
	public ITextureRegion backgroundResultSceneRegion;
	public ITextureRegion backgroundResultSceneRegion2;
	public ITextureRegion retryRegion;

	/* Menu Scene */
	private BuildableBitmapTextureAtlas menuSceneTextureAtlas;

	/* Settings Scene */
	private BuildableBitmapTextureAtlas settingsSceneTextureAtlas;
	/**
	 * Tiled regions of two tiles each, as created from a 2-column, 1-row grid.
	 */
	public ITiledTextureRegion musicIconRegion;
	public ITiledTextureRegion soundIconRegion;

	/* Help Scene */
	private BuildableBitmapTextureAtlas helpSceneTextureAtlas;

	/* Game Scene */
	private BuildableBitmapTextureAtlas gameSceneAtlas1;
	private BuildableBitmapTextureAtlas gameSceneAtlas2;
	private BuildableBitmapTextureAtlas gameSceneAtlas3;
	private BuildableBitmapTextureAtlas ballAtlas1;
	private BuildableBitmapTextureAtlas ballAtlas2;
	private BuildableBitmapTextureAtlas ballAtlas3;
	public ITextureRegion aimBallRegion;
	public ITextureRegion aimCueRegion;
	public ITiledTextureRegion cueRegion;
	public ITextureRegion boardRegion;
	public ITextureRegion downLeftBorderRegion;
	public ITextureRegion downRightBorderRegion;
	public ITextureRegion upperLeftBorderRegion;
	public ITextureRegion upperRightBorderRegion;
	public ITextureRegion leftBorderRegion;
	public ITextureRegion rightBorderRegion;
	public ITextureRegion rotationAnticlockRegion;
	public ITextureRegion rotationClockRegion;
	public ITextureRegion gameBackRegion;
	public ITextureRegion goBtnRegion;

	public ITextureRegion holeRegion;
	public ITextureRegion meterRegion;
	public ITextureRegion meterIndicatorRegion;
	/**
	 * Indexed by ball number, matching ball_1.png through ball_16.png. Slot 0 is never filled and
	 * stays null, so loops over this array must start at 1.
	 */
	public ITiledTextureRegion[] BALLS_REGION;
	public ITextureRegion ball_region_shadow;
	public ITextureRegion backShadowRegion;
	public ITextureRegion pauseRegion;
	public ITextureRegion resumeRegion;
	public ITextureRegion levelBGRegion;

	public ITextureRegion easyBtnRegion;
	public ITextureRegion mediumBtnRegion;
	public ITextureRegion hardBtnRegion;
	public ITextureRegion game_confirmDialogBGRegion;
	public ITextureRegion game_dialogPositiveBtnRegion;
	public ITextureRegion game_dialogNegativeBtnRegion;
	public ITextureRegion computerTurnRegion;
	public ITextureRegion playerTurnRegion;
	public ITextureRegion pointerRegion;
	public ITextureRegion scoreBarPlayerRegion;
	public ITextureRegion scoreBarComputerRegion;
	public ITextureRegion robotRegion;
	public ITextureRegion countdownBGRegion;

	public ITextureRegion radarIconRegion;
	public ITextureRegion radarLocRegion;

	/**
	 * Stores the engine objects on the shared instance. It must be called before any load method,
	 * since those dereference gameActivity and engine. Calling it again replaces the references
	 * but does not reload textures already built.
	 */
	public static void prepareManager(Engine engine, GameActivity activity,
			BoundCamera camera, VertexBufferObjectManager vertexBufferObjectManager) {
		getInstance().engine = engine;
		getInstance().camera = camera;
		getInstance().gameActivity = activity;
		getInstance().vertexBufferObjectManager = vertexBufferObjectManager;
	}

	/**
	 * Created when the class initialises, so getInstance never returns null and needs no locking.
	 */
	private static final ResourceManager INSTANCE = new ResourceManager();

	public static ResourceManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Puts splash.jpg at the top-left corner of a 1024x1024 atlas and loads it. The image must fit
	 * inside 1024x1024 from the origin, because no packing step runs here.
	 */
	public void loadSplashSceneResources() {
		// The base path is static and shared by every createFromAsset call, so each loader sets
		// its own before creating regions. After this line, "splash.jpg" resolves to
		// gfx/splash/splash.jpg in the assets.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/splash/");
		splashSceneTextureAtlas = new BitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		splashRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(splashSceneTextureAtlas, gameActivity,
						"splash.jpg", 0, 0);
		// Hands the atlas to the texture manager for upload. Until this runs, splashRegion has no
		// GPU texture behind it.
		splashSceneTextureAtlas.load();
	}

	/**
	 * Rasterises font/mistral.ttf at fontSize 50 into a 256x256 texture and loads it. The glyphs
	 * are drawn red, with antialiasing on.
	 */
	public void loadFontResources() {
		// FontFactory keeps its own static base path, separate from the bitmap factory's, so it is
		// set here too.
		FontFactory.setAssetBasePath("font/");
		fontTexture = new BitmapTextureAtlas(gameActivity.getTextureManager(),
				256, 256, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// true turns on antialiasing. Color.RED is an Android int colour that is baked into the
		// glyph bitmaps, not applied when drawing.
		font = FontFactory.createFromAsset(gameActivity.getFontManager(),
				fontTexture, gameActivity.getAssets(), "mistral.ttf", fontSize,
				true, Color.RED);
		// Registers the font and its texture so the glyphs can be drawn. Text built from this font
		// before this call has no glyph texture.
		font.load();
	}

	/**
	 * Entry point for the menu screen; it loads graphics only.
	 */
	public void loadMenuSceneResources() {
		loadMenuSceneGraphics();
	}

	/**
	 * Loads graphics first, then calls the audio hook for the game screen.
	 */
	public void loadGameSceneResources() {
		loadGameSceneGraphics();
		loadGameSceneAudio();
	}

	/**
	 * Packs three result-screen images onto one 1024x1024 atlas and loads it.
	 */
	public void loadResultSceneResources() {
		resultSceneTextureAtlas = new BuildableBitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Set after the atlas is created but before any createFromAsset, since only the region
		// creation reads the base path.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/result_scene/");

		// createFromAsset without coordinates only records the source. Its position on the atlas
		// is decided by build.
		backgroundResultSceneRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(resultSceneTextureAtlas, gameActivity,
						"back.jpg");
		backgroundResultSceneRegion2 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(resultSceneTextureAtlas, gameActivity,
						"back2.jpg");
		retryRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(resultSceneTextureAtlas, gameActivity,
						"retry_button.png");

		// build and load share one try, so load runs only if packing succeeds. On a
		// TextureAtlasBuilderException the error is logged, the atlas is never loaded, and the
		// regions have no texture.
		try {
			// The builder arguments give no border around the atlas, no spacing between sources,
			// and one pixel of padding around each source. The padding helps keep bilinear
			// filtering from blending in neighbouring images.
			this.resultSceneTextureAtlas
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));
			this.resultSceneTextureAtlas.load();
		} catch (final TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	/**
	 * Packs the menu background, four buttons and three dialog images onto one 1024x1024 atlas.
	 * All eight must fit together, with padding, or build throws.
	 */
	private void loadMenuSceneGraphics() {

		menuSceneTextureAtlas = new BuildableBitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu_scene/");

		backgroundMenuSceneRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuSceneTextureAtlas, gameActivity,
						"menu_back.jpg");
		playMenuRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuSceneTextureAtlas, gameActivity,
						"play_button.png");
		helpMenuRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuSceneTextureAtlas, gameActivity,
						"help_button.png");
		settingsMenuRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuSceneTextureAtlas, gameActivity,
						"settings_button.png");
		quitMenuRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuSceneTextureAtlas, gameActivity,
						"quit_button.png");
		menu_confirmDialogBGRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuSceneTextureAtlas, gameActivity,
						"confirm_dialog_BG.png");
		menu_dialogPositiveBtnRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuSceneTextureAtlas, gameActivity,
						"dialog_positive_btn.png");
		menu_dialogNegativeBtnRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuSceneTextureAtlas, gameActivity,
						"dialog_negative_btn.png");

		// Same build-then-load pattern as the result screen. A packing failure leaves every menu
		// region without a loaded texture.
		try {
			this.menuSceneTextureAtlas
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));
			this.menuSceneTextureAtlas.load();
		} catch (final TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	/**
	 * Loads the settings background and two tiled icons onto one 1024x1024 atlas.
	 */
	public void loadSettingsSceneResources() {

		settingsSceneTextureAtlas = new BuildableBitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/settings_scene/");

		backgroundSettingsSceneRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(settingsSceneTextureAtlas, gameActivity,
						"settings_back.jpg");

		// 2 columns by 1 row splits the image into two side-by-side tiles, each half its width.
		// For example, a 128x64 music.png gives two 64x64 tiles.
		musicIconRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(settingsSceneTextureAtlas, gameActivity,
						"music.png", 2, 1);
		soundIconRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(settingsSceneTextureAtlas, gameActivity,
						"sound.png", 2, 1);

		// Same build-then-load pattern; on failure the settings regions have no texture.
		try {
			this.settingsSceneTextureAtlas
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));
			this.settingsSceneTextureAtlas.load();
		} catch (final TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	/**
	 * Loads only the help background, packed onto its own 1024x1024 atlas.
	 */
	public void loadHelpSceneResources() {

		helpSceneTextureAtlas = new BuildableBitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/help_scene/");

		backgroundHelpSceneRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(helpSceneTextureAtlas, gameActivity,
						"help_back.jpg");

		// Same build-then-load pattern; on failure backgroundHelpSceneRegion has no texture.
		try {
			this.helpSceneTextureAtlas
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));
			this.helpSceneTextureAtlas.load();
		} catch (final TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	/**
	 * Creates six 1024x1024 atlases and spreads the game-screen images over gameSceneAtlas1,
	 * gameSceneAtlas2, gameSceneAtlas3 and ballAtlas1. It then builds all six and loads all six.
	 */
	private void loadGameSceneGraphics() {
		// Set before any region is created, so every file name below resolves under
		// gfx/game_scene/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game_scene/");

		// The images assigned to each atlas must fit together, with one pixel of padding per
		// source, within 1024x1024, or that atlas's build throws.
		gameSceneAtlas1 = new BuildableBitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameSceneAtlas2 = new BuildableBitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		ballAtlas1 = new BuildableBitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ballAtlas2 = new BuildableBitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ballAtlas3 = new BuildableBitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		gameSceneAtlas3 = new BuildableBitmapTextureAtlas(
				gameActivity.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		aimBallRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas1, gameActivity, "aim_ball.png");
		aimCueRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas1, gameActivity, "aim_cue.png");

		boardRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas1, gameActivity, "board.png");
		// 1 column by 4 rows gives four tiles stacked vertically, each a quarter of cue.png's
		// height.
		cueRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				gameSceneAtlas1, gameActivity, "cue.png", 1, 4);

		downLeftBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "DL_border.png");
		downRightBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "DR_border.png");

		gameBackRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas1, gameActivity, "game_back.jpg");
		goBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas1, gameActivity, "go_btn.png");
		holeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "hole.png");
		leftBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "L_border.png");
		meterRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas1, gameActivity, "meter.png");
		meterIndicatorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas1, gameActivity, "meter_indicator.png");
		rightBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "R_border.png");
		rotationAnticlockRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas1, gameActivity, "rotation_anticlock.png");
		rotationClockRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas1, gameActivity, "rotation_clock.png");
		upperLeftBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "UL_border.png");
		upperRightBorderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "UR_border.png");

		ball_region_shadow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "ball_shadow.png");

		backShadowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas3, gameActivity, "back_shadow.png");

		// Length 17, so ball numbers 1 to 16 can be used directly as indices.
		BALLS_REGION = new ITiledTextureRegion[17];
		// Runs from 1 to 16 inclusive, filling slots 1 through 16 and leaving slot 0 empty.
		for (int i = 1; i <= 16; i++) {
			// For example, i = 9 gives "ball_9.png", read from gfx/game_scene/.
			final String filePath = "ball_" + i + ".png";
			// Each ball image is cut into 6 columns by 3 rows, which is 18 tiles. All sixteen go
			// onto ballAtlas1, so their combined packed size must fit within 1024x1024.
			BALLS_REGION[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(ballAtlas1, gameActivity, filePath,
							6, 3);
		}

		gameSelectionBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "game_selection_bg.png");
		fixedTimePlayBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "fixed_time_btn.png");
		fixedStrokePlayBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "fixed_stroke_btn.png");
		vsComputerBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "vs_computer_btn.png");

		levelBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "level_BG.png");
		easyBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "level_easy_btn.png");
		mediumBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "level_medium_btn.png");
		hardBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "level_hard_btn.png");

		/* Dialog Region */
		game_confirmDialogBGRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(gameSceneAtlas2, gameActivity,
						"confirm_dialog_BG_game.png");
		game_dialogPositiveBtnRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(gameSceneAtlas2, gameActivity,
						"dialog_positive_btn.png");
		game_dialogNegativeBtnRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(gameSceneAtlas2, gameActivity,
						"dialog_negative_btn.png");

		pauseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "pause.png");
		resumeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "continue_button.png");

		computerTurnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "computer_turn.png");
		playerTurnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "player_turn.png");
		pointerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "pointer.png");

		scoreBarPlayerRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(gameSceneAtlas2, gameActivity,
						"score_bar_player.png");
		scoreBarComputerRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(gameSceneAtlas2, gameActivity,
						"score_bar_computer.png");

		robotRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "robot.png");
		countdownBGRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(gameSceneAtlas2, gameActivity, "countdownBG.png");

		radarIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "radar_icon.png");
		radarLocRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameSceneAtlas2, gameActivity, "radar_loc.png");

		// All six builds run before any load, inside one try. A builder exception on any atlas
		// skips the builds after it and every load, which leaves all game-screen regions without
		// textures.
		try {
			this.gameSceneAtlas1
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));
			this.gameSceneAtlas2
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));
			this.gameSceneAtlas3
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));
			this.ballAtlas1
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));
			this.ballAtlas2
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));
			this.ballAtlas3
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 0, 1));

			// Loaded in the same order they were built. Only reached when all six builds
			// succeeded.
			this.gameSceneAtlas1.load();
			this.gameSceneAtlas2.load();
			this.gameSceneAtlas3.load();
			this.ballAtlas1.load();
			this.ballAtlas2.load();
			this.ballAtlas3.load();

		} catch (TextureAtlasBuilderException e) {
			// This loader prints the stack trace, while the other loaders use Debug.e. Either way
			// the method returns normally.
			e.printStackTrace();
		}
	}

	private void loadGameSceneAudio() {
	}

	/**
	 * Creates the two looping music tracks and four sound effects from mfx/. It reads engine, so
	 * prepareManager must have run first.
	 */
	public void loadAudios() {
		// SoundFactory and MusicFactory each keep their own static base path, so both are set.
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");

		// Music and sounds sit in separate try blocks, so a music failure does not stop the sounds
		// from loading. If background_music.ogg fails, menuMusic is never created, and neither
		// track gets its volume or looping set.
		try {
			this.galleryMusic = MusicFactory.createMusicFromAsset(
					this.engine.getMusicManager(), gameActivity,
					"background_music.ogg");
			this.menuMusic = MusicFactory.createMusicFromAsset(
					this.engine.getMusicManager(), gameActivity,
					"menu_music.ogg");
			// Volumes are set after both tracks are created. Looping makes each track restart when
			// it reaches its end.
			galleryMusic.setVolume(0.8f);
			galleryMusic.setLooping(true);
			menuMusic.setVolume(0.5f);
			menuMusic.setLooping(true);
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// Sounds are created in order. An IOException leaves the failing sound and every later one
		// null. For example, a failure on ball_hit.ogg leaves ballHitSound, pocketHitSound and
		// btnClickSound null.
		try {
			cueHitSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "cue_hit.ogg");
			ballHitSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "ball_hit.ogg");
			pocketHitSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "pocket_hit.ogg");
			// Only the pocket sound is turned down, on the 0 to 1 volume scale. The other sounds
			// keep the default volume.
			pocketHitSound.setVolume(0.12f);
			btnClickSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), gameActivity, "btn_click.ogg");
		} 
		catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Requires loadSplashSceneResources to have run first, or the null atlas throws. splashRegion
	 * is set to null so callers see null rather than a region on an unloaded texture.
	 */
	public void unloadSplashSceneResources() {
		splashSceneTextureAtlas.unload();
		splashRegion = null;
	}

	/**
	 * Requires a prior loadMenuSceneResources. Only the background and play regions are nulled;
	 * the other menu regions still refer to the unloaded atlas until the menu is loaded again.
	 */
	public void unloadMenuSceneResources() {
		menuSceneTextureAtlas.unload();
		backgroundMenuSceneRegion = null;
		playMenuRegion = null;
	}

	public void unloadScoreSceneResources() {
	}

	/**
	 * Requires a prior loadSettingsSceneResources. The settings regions still refer to this atlas,
	 * so call loadSettingsSceneResources before showing them again.
	 */
	public void unloadSettingsSceneResources() {
		settingsSceneTextureAtlas.unload();
	}

	public void unloadModeSceneResources() {
	}

	/**
	 * Releases the textures of the game scene and ball atlases. Regions that live on them must
	 * not be drawn until loadGameSceneResources runs again.
	 */
	public void unloadGameSceneResources() {
		// Requires a prior loadGameSceneResources; otherwise these atlas fields are null and the
		// first call throws NullPointerException.
		gameSceneAtlas1.unload();
		gameSceneAtlas2.unload();
		gameSceneAtlas3.unload();
		ballAtlas1.unload();
		ballAtlas2.unload();
		ballAtlas3.unload();
	}

	/**
	 * Requires a prior loadResultSceneResources. The result regions keep their references to this
	 * atlas, so reload it before they are drawn again.
	 */
	public void unloadResultSceneResources() {
		resultSceneTextureAtlas.unload();
	}
}
