/*
 * One long test walks through the menu, a game and settings, toggling window focus in each. It
 * checks that losing focus pauses the current scene's music, that regaining focus resumes only
 * that scene's track, and that nothing resumes once music is switched off.
 */
package com.norvino.game.PoolBall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvino.game.PoolBall.manager.ResourceManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Window focus and music. Alone in its class: SoundHandler keeps the music of the first launch in
 * its JVM, as the app keeps that of its process.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusTest {

	@Test
	public void focusLossPausesMusicAndRegainResumesTheCurrentScenesMusicOnlyWhenOn() {
		GameRobot robot = GameRobot.launchToMenu();
		ResourceManager resources = ResourceManager.getInstance();
		assertTrue(resources.menuMusic.isPlaying());
		robot.controller.windowFocusChanged(false);
		assertFalse(resources.menuMusic.isPlaying());
		robot.controller.windowFocusChanged(true);
		assertTrue(resources.menuMusic.isPlaying());

		// Tap points are in 800x480 scene coordinates, which GameRobot.send scales to the view.
		robot.tap(400, 120); // PLAY
		assertTrue(resources.galleryMusic.isPlaying());
		robot.controller.windowFocusChanged(false);
		assertFalse(resources.galleryMusic.isPlaying());
		robot.controller.windowFocusChanged(true);
		assertTrue(resources.galleryMusic.isPlaying());
		assertFalse(resources.menuMusic.isPlaying());

		// TIME then EASY starts a game; back, then the dialog's positive button, returns to the
		// menu.
		robot.tap(400, 220); // TIME
		robot.tap(400, 170); // EASY
		robot.back();
		robot.tap(GameRobot.<Sprite>field(robot.scene(), "dialogBtnPositive"));
		robot.tap(400, 280); // SETTINGS
		// Index 0 is the music icon, the first TiledSprite that SettingsScene attaches.
		robot.tap(GameRobot.child(robot.scene(), TiledSprite.class, 0)); // music off
		robot.controller.windowFocusChanged(false);
		robot.controller.windowFocusChanged(true);
		assertFalse(resources.menuMusic.isPlaying());
		assertFalse(resources.galleryMusic.isPlaying());
	}
}
