/*
 * Starts a timed easy game, strikes, then pauses with a touch at (40,20). While the overlay is a
 * child scene, the clock, the cue ball and the gallery music must all hold. A touch at (400,240)
 * resumes all three, and losing window focus brings the overlay back.
 */
package com.norvino.game.PoolBall.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.norvino.game.PoolBall.GameRobot;
import com.norvino.game.PoolBall.manager.ResourceManager;

import org.andengine.audio.music.Music;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pausing a game; alone in its class, so that the game music is this launch's own. */
@RunWith(RobolectricTestRunner.class)
public class GamePauseTest {

	@Test
	public void pauseFreezesTheGameAndItsMusicUntilResume() {
		GameRobot robot = GameRobot.launchToMenu();
		robot.tap(400, 120);
		GameScene game = (GameScene) robot.scene();
		robot.tap(400, GameSceneTest.TIME);
		robot.tap(400, GameSceneTest.EASY);
		Music music = ResourceManager.getInstance().galleryMusic;
		assertTrue(music.isPlaying());
		Text clock = GameRobot.field(game, "timeText");
		Body cueBall = ((Body[]) GameRobot.field(game, "BALLS_BODY"))[16];

		robot.tap((Sprite) GameRobot.field(game, "goBtnSprite"));
		// 0.6 s lets the cue animation end so the cue ball is already moving when paused.
		robot.advance(0.6f);
		robot.tap(40, 20);
		assertTrue(game.hasChildScene());
		String time = clock.getText().toString();
		float x = cueBall.getPosition().x;
		// Two seconds would move the clock on if it were running.
		robot.advance(2);
		assertEquals(time, clock.getText().toString());
		assertEquals(x, cueBall.getPosition().x, 0);
		assertFalse(music.isPlaying());

		robot.tap(400, 240);
		assertFalse(game.hasChildScene());
		robot.advance(2);
		assertNotEquals(time, clock.getText().toString());
		assertNotEquals(x, cueBall.getPosition().x, 0.01f);
		assertTrue(music.isPlaying());

		// The activity losing its window reports the game paused: the overlay comes up.
		robot.controller.windowFocusChanged(false);
		// The focus change takes effect on the next update.
		robot.advance(0.1f);
		assertTrue(game.hasChildScene());
		assertFalse(music.isPlaying());
	}
}
