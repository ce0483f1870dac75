/*
 * Four tests, each launching the app to the menu and driving it only through GameRobot's taps,
 * back presses and reflection. They cover menu navigation and the kept menu instance, the quit
 * dialog, settings that persist across a relaunch, and the result scene after a lost and after a
 * won timed game.
 */
package com.norvino.game.PoolBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvino.game.PoolBall.extra.SoundHandler;
import com.norvino.game.PoolBall.manager.ResourceManager;
import com.norvino.game.PoolBall.manager.SceneManager.SceneType;
import com.norvino.game.PoolBall.scene.GameScene;
import com.norvino.game.PoolBall.scene.HelpScene;
import com.norvino.game.PoolBall.scene.MenuScene;
import com.norvino.game.PoolBall.scene.SettingsScene;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu and the scenes it leads to, driven by touches and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MenuScenesTest {

	private final ResourceManager resources = ResourceManager.getInstance();

	/**
	 * Each launch of the app is a new process; here launches share SoundHandler, so the next
	 * launch must not find this one's music marked as playing.
	 */
	@After
	public void endProcess() {
		// Also called mid-test, before the relaunch in the settings test, so the second launch
		// starts from fresh music states.
		SoundHandler.getInstance().setMenuMusicState(-1);
		SoundHandler.getInstance().setGalleryMusicState(-1);
	}

	@Test
	public void menuButtonsOpenTheirScenesAndBackReturnsToMenu() {
		GameRobot robot = GameRobot.launchToMenu();
		MenuScene menu = (MenuScene) robot.scene();

		// Stopping the click first means that isPlaying afterwards can only come from the HELP
		// tap.
		resources.btnClickSound.stop();
		robot.tap(400, 200); // HELP
		assertTrue(resources.btnClickSound.isPlaying());
		assertTrue(robot.scene() instanceof HelpScene);
		assertEquals(SceneType.SCENE_HELP, robot.sceneType());
		robot.back();
		// assertSame proves that back shows the kept menu instance, not a rebuilt one.
		assertSame(menu, robot.scene());
		assertEquals(SceneType.SCENE_MENU, robot.sceneType());

		robot.tap(400, 280); // SETTINGS
		assertTrue(robot.scene() instanceof SettingsScene);
		assertEquals(SceneType.SCENE_SETTING, robot.sceneType());
		robot.back();
		assertSame(menu, robot.scene());

		assertTrue(resources.menuMusic.isPlaying());
		robot.tap(400, 120); // PLAY
		assertTrue(robot.scene() instanceof GameScene);
		assertEquals(SceneType.SCENE_GAME, robot.sceneType());
		// PLAY must pause the menu track, because SceneManager pauses it before building the game.
		assertFalse(resources.menuMusic.isPlaying());
		// Once a game is chosen, back opens the game's exit dialog, whose YES leads to the menu.
		robot.tap(400, 220); // TIME
		robot.tap(400, 170); // EASY
		robot.back();
		robot.tap(GameRobot.<Sprite>field(robot.scene(), "dialogBtnPositive"));
		assertSame(menu, robot.scene());
		assertEquals(SceneType.SCENE_MENU, robot.sceneType());
		assertTrue(resources.menuMusic.isPlaying());
	}

	@Test
	public void quitDialogNoKeepsMenuBackReopensItYesFinishes() {
		GameRobot robot = GameRobot.launchToMenu();
		MenuScene menu = (MenuScene) robot.scene();

		robot.tap(400, 360); // QUIT
		Scene dialog = menu.getChildScene();
		// Called only for its check: it throws if the dialog has no background sprite.
		sprite(dialog, resources.menu_confirmDialogBGRegion);
		robot.tap(sprite(dialog, resources.menu_dialogNegativeBtnRegion));
		assertFalse(menu.hasChildScene());
		assertSame(menu, robot.scene());
		assertFalse(robot.activity.isFinishing());

		robot.back();
		// Back reopens the very same dialog instance that createScene built once.
		assertSame(dialog, menu.getChildScene());
		robot.tap(sprite(dialog, resources.menu_dialogPositiveBtnRegion));
		assertTrue(robot.activity.isFinishing());
	}

	@Test
	public void settingsMusicOffSurvivesRelaunchAndSoundOffSilencesButtons() {
		GameRobot robot = GameRobot.launchToMenu();
		assertTrue(resources.menuMusic.isPlaying());
		robot.tap(400, 280); // SETTINGS
		TiledSprite music = GameRobot.child(robot.scene(), TiledSprite.class, 0);
		TiledSprite sound = GameRobot.child(robot.scene(), TiledSprite.class, 1);
		assertEquals(0, music.getCurrentTileIndex());
		assertEquals(0, sound.getCurrentTileIndex());

		robot.tap(music);
		assertEquals(1, music.getCurrentTileIndex());
		// Turning music off pauses the menu track immediately, not on leaving settings.
		assertFalse(resources.menuMusic.isPlaying());
		robot.tap(sound);
		assertEquals(1, sound.getCurrentTileIndex());
		robot.back();
		assertFalse(resources.menuMusic.isPlaying());
		resources.btnClickSound.stop();
		robot.tap(400, 200); // HELP
		assertTrue(robot.scene() instanceof HelpScene);
		// With sound off, playClickSound skips the click, so this tap stays silent.
		assertFalse(resources.btnClickSound.isPlaying());

		endProcess();
		// The relaunch rereads SharedPreferences, so the music stays off and both icons show tile
		// 1.
		robot = GameRobot.launchToMenu();
		assertFalse(resources.menuMusic.isPlaying());
		robot.tap(400, 280); // SETTINGS
		assertEquals(1, GameRobot.child(robot.scene(), TiledSprite.class, 0).getCurrentTileIndex());
		assertEquals(1, GameRobot.child(robot.scene(), TiledSprite.class, 1).getCurrentTileIndex());
	}

	@Test
	public void resultShowsLossOrWinRetryStartsNewGameBackGoesToMenu() throws Exception {
		GameRobot robot = GameRobot.launchToMenu();
		robot.tap(400, 120); // PLAY
		GameScene game = startTimedGame(robot);
		// Both clock fields are zeroed through reflection; the assertions then expect the result
		// scene within 2.5 s.
		GameRobot.setField(game, "minute", 0);
		GameRobot.setField(game, "second", 0);
		robot.advance(2.5f);
		assertEquals(SceneType.SCENE_RESULT, robot.sceneType());
		// A lost game shows backgroundResultSceneRegion2; sprite throws if it is missing.
		sprite(robot.scene(), resources.backgroundResultSceneRegion2);

		robot.tap(sprite(robot.scene(), resources.retryRegion));
		assertEquals(SceneType.SCENE_GAME, robot.sceneType());
		// RETRY builds a new GameScene rather than showing the old one again.
		assertNotSame(game, robot.scene());

		// Every object ball pocketed: the game's own end-of-shot check declares the win.
		game = startTimedGame(robot);
		// fill's end index is exclusive, so entries 1 through 15 are set and entry 0 is left as it
		// was.
		Arrays.fill(GameRobot.<boolean[]>field(game, "isBallRemoved"), 1, 16, true);
		Method check = GameScene.class.getDeclaredMethod("allBallsStopped");
		check.setAccessible(true);
		// allBallsStopped is private, so it is invoked by reflection, as if a shot had just ended.
		check.invoke(game);
		robot.advance(2.5f);
		assertEquals(SceneType.SCENE_RESULT, robot.sceneType());
		sprite(robot.scene(), resources.backgroundResultSceneRegion);

		robot.back();
		assertTrue(robot.scene() instanceof MenuScene);
		assertEquals(SceneType.SCENE_MENU, robot.sceneType());
	}

	/**
	 * Returns the GameScene shown before TIME and EASY are tapped; that same instance then runs
	 * the chosen game.
	 */
	private static GameScene startTimedGame(GameRobot robot) {
		GameScene game = (GameScene) robot.scene();
		robot.tap(400, 220); // TIME
		robot.tap(400, 170); // EASY
		return game;
	}

	/** The sprite of the scene that shows the region. */
	private static Sprite sprite(Entity scene, ITextureRegion region) {
		for (int i = 0; i < scene.getChildCount(); i++) {
			// Texture regions are compared by identity, so only a sprite built from that exact
			// ResourceManager region matches.
			if (scene.getChildByIndex(i) instanceof Sprite
					&& ((Sprite) scene.getChildByIndex(i)).getTextureRegion() == region) {
				return (Sprite) scene.getChildByIndex(i);
			}
		}
		throw new AssertionError("no sprite shows " + region);
	}
}
