/*
 * Launches the real activity through GameRobot and checks three stages in order. First, the splash
 * shows with the font, textures, looping music, click sound and banner ad loaded. Next, the
 * interstitial appears before the splash ends. Finally, the menu follows with its music playing.
 */
package com.norvino.game.PoolBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvino.game.PoolBall.manager.ResourceManager;
import com.norvino.game.PoolBall.manager.SceneManager.SceneType;
import com.norvino.game.PoolBall.scene.MenuScene;
import com.norvino.game.PoolBall.scene.SplashScene;
import com.norvino.mr.game.RealSnookerGame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: GameActivity launched as Android would, run from the splash to the menu. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void launchShowsSplashThenMenuWithResourcesAndAds() {
		GameRobot robot = new GameRobot();
		ResourceManager resources = ResourceManager.getInstance();

		assertTrue(robot.scene() instanceof SplashScene);
		assertNotNull(resources.font);
		assertNotNull(resources.playMenuRegion);
		// The exact sizes check that the board and ball textures were loaded with their expected
		// dimensions.
		assertEquals(600, resources.boardRegion.getWidth(), 0);
		assertEquals(33, resources.BALLS_REGION[16].getWidth(), 0);
		assertTrue(resources.menuMusic.isLooping() && resources.galleryMusic.isLooping());
		assertNotNull(resources.btnClickSound);
		assertTrue(((AdView) robot.activity.findViewById(R.id.adView)).isLoading());

		// 6.8 s is still within the splash, yet the interstitial is already shown.
		robot.advance(6.8f);
		assertTrue(robot.scene() instanceof SplashScene);
		InterstitialAd interstitial = GameRobot.field(robot.activity, "interstitial");
		assertTrue(interstitial.isShown());

		// A further 0.4 s brings the total to 7.2 s, past the switch to the menu.
		robot.advance(0.4f);
		assertTrue(robot.scene() instanceof MenuScene);
		assertEquals(SceneType.SCENE_MENU, robot.sceneType());
		assertTrue(resources.menuMusic.isPlaying());
		assertFalse(resources.galleryMusic.isPlaying());
	}
}
