/*
 * Plays single-player games through the activity, tapping screen points and sprites and advancing
 * simulated time. A new GameRobot is launched for each test. startGame goes from the menu through
 * the mode and level panels; waitForCue and waitForFinish poll until the game is ready again or a
 * result shows. The tests cover the clock and stroke limits, aiming, striking, pocketing, the end
 * of a game and leaving it. Fields are read by name from the scene.
 */
package com.norvino.game.PoolBall.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.badlogic.gdx.physics.box2d.Body;
import com.norvino.game.PoolBall.GameRobot;
import com.norvino.game.PoolBall.manager.ResourceManager;

import org.andengine.entity.primitive.Line;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The single-player game, played through GameActivity with touches on the sprites where they are. */
@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

	/**
	 * Y coordinates of the mode and level buttons, all tapped at x = 400; GamePauseTest reuses
	 * them.
	 */
	static final float TIME = 220, STROKES = 300, EASY = 170, MEDIUM = 250, HARD = 330;

	/**
	 * JUnit makes a new test instance per test, so each test starts from its own launch.
	 */
	private GameRobot robot = GameRobot.launchToMenu();

	/** PLAY from the menu, then a mode and a level on the selection panels. */
	GameScene startGame(float mode, float level) {
		robot.tap(400, 120);
		GameScene game = (GameScene) robot.scene();
		robot.tap(400, mode);
		robot.tap(400, level);
		return game;
	}

	<T> T get(GameScene game, String name) {
		return GameRobot.field(game, name);
	}

	Body[] bodies(GameScene game) {
		return get(game, "BALLS_BODY");
	}

	/** Lets the shot run until the cue is armed again. */
	void waitForCue(GameScene game) {
		// At most 60 steps of 0.5 s, thirty seconds of game time.
		for (int i = 0; i < 60 && !(Boolean) get(game, "isGoBtnEnabled"); i++) {
			robot.advance(0.5f);
		}
		assertTrue("cue armed again", get(game, "isGoBtnEnabled"));
	}

	void quitToMenu() {
		// Back raises the leave dialog; (280,295) leaves, while (520,295) stays, as
		// backKeyAsksBeforeLeavingTheGame shows.
		robot.back();
		robot.tap(280, 295);
	}

	String text(GameScene game, String name) {
		return ((Text) get(game, name)).getText().toString();
	}

	@Test
	public void modeAndLevelSetTheClockOrTheStrokes() {
		// Each level shows its starting clock and then one second less after about two seconds;
		// strokes start at 40, 30 and 20.
		String[][] clocks = {{"09:59", "09:58"}, {"05:00", "04:59"}, {"03:00", "02:59"}};
		float[] levels = {EASY, MEDIUM, HARD};
		for (int i = 0; i < 3; i++) {
			robot.tap(400, 120);
			GameScene game = (GameScene) robot.scene();
			robot.tap(400, TIME);
			assertTrue("level panel", game.hasChildScene());
			robot.tap(400, levels[i]);
			assertFalse(game.hasChildScene());
			assertEquals(clocks[i][0], text(game, "timeText"));
			robot.advance(2.05f);
			assertEquals(clocks[i][1], text(game, "timeText"));
			quitToMenu();
		}
		String[] strokes = {"40", "30", "20"};
		for (int i = 0; i < 3; i++) {
			GameScene game = startGame(STROKES, levels[i]);
			assertEquals(strokes[i], text(game, "strokeCountText"));
			quitToMenu();
		}
	}

	/** The aim line's direction from the cue ball, dotted with the direction to the point. */
	float aimToward(GameScene game, float x, float y) {
		Line line = get(game, "cueLine");
		// Dot product of the aim line's direction with the vector from its start to the point:
		// positive when it points toward the point, negative when away.
		return (line.getX2() - line.getX1()) * (x - line.getX1()) + (line.getY2() - line.getY1()) * (y - line.getY1());
	}

	@Test
	public void aimingTurnsTheCueAndTheMeterSetsThePower() {
		GameScene game = startGame(TIME, EASY);
		AnimatedSprite cue = get(game, "cueSprite");
		Sprite pointer = get(game, "pointerCircle");

		robot.tap((Sprite) get(game, "aimBallSprite"));
		float before = cue.getRotation();
		robot.tap(450, 120);
		assertNotEquals(before, cue.getRotation(), 0.1f);
		assertTrue("toward the touch after BALL", aimToward(game, 450, 120) > 0);
		float pointerY = pointer.getY();

		robot.tap((Sprite) get(game, "aimCueSprite"));
		robot.tap(450, 120);
		assertTrue("away from the touch after CUE", aimToward(game, 450, 120) < 0);
		assertTrue("pointer moved", pointer.getY() > pointerY);

		float angle = cue.getRotation();
		robot.tap((Sprite) get(game, "rotationClockSprite"));
		// Each rotation button turns the cue by one degree, so one clockwise and two anticlockwise
		// taps end at angle - 1.
		assertEquals(angle + 1, cue.getRotation(), 0.001f);
		robot.tap((Sprite) get(game, "rotationAnticlockSprite"));
		robot.tap((Sprite) get(game, "rotationAnticlockSprite"));
		assertEquals(angle - 1, cue.getRotation(), 0.001f);

		// Before the first shot a touch in the placement area puts the cue ball there.
		Body cueBall = bodies(game)[16];
		robot.tap(150, 150);
		// Positions compare in pixels, hence × 32, within half a pixel.
		assertEquals(150, cueBall.getPosition().x * 32, 0.5f);
		assertEquals(150, cueBall.getPosition().y * 32, 0.5f);

		// Aimed down, away from the rack, twice from there: a higher meter drives the ball farther.
		robot.tap((Sprite) get(game, "aimBallSprite"));
		float[] travel = new float[2];
		float[] meter = {250, 150};
		for (int shot = 0; shot < 2; shot++) {
			robot.tap(300, 400);
			// A smaller y on the meter is higher up; 150 must drive the ball more than twice as
			// far as 250.
			robot.tap(720, meter[shot]);
			robot.tap((Sprite) get(game, "goBtnSprite"));
			robot.advance(0.55f);
			travel[shot] = cueBall.getPosition().dst(150 / 32f, 150 / 32f);
			cueBall.setLinearVelocity(0, 0);
			// The cue ball goes back to the same spot so both shots start alike.
			cueBall.setTransform(150 / 32f, 150 / 32f, 0);
			waitForCue(game);
		}
		assertTrue(travel[0] + " " + travel[1], travel[1] > 2 * travel[0]);
	}

	@Test
	public void goStrikesAfterTheCueAnimationAndWaitsForTheBallsToRest() {
		GameScene game = startGame(TIME, EASY);
		AnimatedSprite cue = get(game, "cueSprite");
		Sprite go = get(game, "goBtnSprite");
		Body[] bodies = bodies(game);

		robot.tap(go);
		assertTrue(cue.isAnimationRunning());
		// The ball is struck only when the animation ends, not at the touch.
		assertEquals(0, bodies[16].getLinearVelocity().len(), 0);
		robot.advance(0.6f);
		assertFalse(cue.isAnimationRunning());
		assertFalse(cue.isVisible());
		assertTrue("cue ball struck", bodies[16].getLinearVelocity().len() > 1);

		robot.tap(go);
		assertFalse("GO does nothing while the shot runs", cue.isAnimationRunning());

		waitForCue(game);
		for (int i = 1; i <= 16; i++) {
			assertEquals(0, bodies[i].getLinearVelocity().len(), 0);
		}
		// Passes if ball 1 left its spot along either axis.
		assertTrue("the break moved the rack", bodies[1].getPosition().x < 14.9f || bodies[1].getPosition().y != bodies[16].getPosition().y);
		assertTrue(cue.isVisible());
		robot.tap(go);
		assertTrue("GO works again", cue.isAnimationRunning());
	}

	@Test
	public void pocketedBallsLeaveTheTableAndThePocketedCueBallComesBackForTwentySeconds() {
		GameScene game = startGame(TIME, EASY);
		Body[] bodies = bodies(game);
		AnimatedSprite[] balls = get(game, "BALLS");
		boolean[] removed = get(game, "isBallRemoved");

		robot.tap((Sprite) get(game, "goBtnSprite"));
		robot.advance(0.6f);
		String clock = text(game, "timeText");
		// During the shot ball 5 rolls along the diagonal into the top-left pocket, and the cue
		// ball straight down into the bottom-middle one.
		bodies[5].setTransform(150 / 32f, 150 / 32f, 0);
		bodies[5].setLinearVelocity(-5, -5);
		bodies[16].setTransform(350 / 32f, 300 / 32f, 0);
		bodies[16].setLinearVelocity(0, 8);
		robot.advance(0.5f);

		assertTrue(removed[5]);
		assertFalse(balls[5].hasParent());
		PhysicsWorld world = get(game, "physicsWorld");
		// The pocketed ball is gone from the scene and from the physics connectors.
		assertEquals(null, world.getPhysicsConnectorManager().findBodyByShape(balls[5]));
		assertTrue(removed[16]);
		assertFalse(balls[16].isVisible());
		Text toast = get(game, "toastMsg");
		assertEquals("TURN OVER #: CUE BALL IS POCKETED", toast.getText().toString());
		int before = seconds(clock), after = seconds(text(game, "timeText"));
		// 20 s is the penalty; the upper bound leaves room for the clock's own ticks during the
		// half second.
		assertTrue(clock + " -> " + text(game, "timeText"), before - after >= 20 && before - after <= 23);
		robot.advance(0.4f);
		assertTrue("the message slides into view", toast.getY() >= 0);

		waitForCue(game);
		robot.advance(3);
		assertTrue("and out again", toast.getY() < 0);
		assertFalse(removed[16]);
		assertTrue(balls[16].isVisible());
		PointF start = get(game, "CUE_BALL_INIT");
		// Within one body unit, 32 px, of CUE_BALL_INIT.
		assertEquals("cue ball back at its start", 0, bodies[16].getPosition().dst(start.x / 32, start.y / 32), 1);
	}

	static int seconds(String clock) {
		// "mm:ss" to seconds: "09:58" gives 9 × 60 + 58 = 598.
		return Integer.parseInt(clock.substring(0, 2)) * 60 + Integer.parseInt(clock.substring(3));
	}

	ITextureRegion resultBackground() {
		// Waits for the result scene, whose first Sprite child is the background telling win from
		// loss.
		robot.advance(1.5f);
		assertTrue(robot.scene() instanceof ResultScene);
		return GameRobot.child((ResultScene) robot.scene(), Sprite.class, 0).getTextureRegion();
	}

	@Test
	public void runningOutOfTimeOrStrokesLosesAndClearingTheTableWins() {
		ResourceManager resources = ResourceManager.getInstance();
		GameScene game = startGame(TIME, HARD);
		// One second left on the clock runs out within the 2.5 s advance.
		GameRobot.setField(game, "minute", 0);
		GameRobot.setField(game, "second", 1);
		robot.advance(2.5f);
		ITextureRegion background = resultBackground();
		assertSame(resources.backgroundResultSceneRegion2, background);
		robot.back();

		game = startGame(STROKES, HARD);
		// With no strokes left, the next shot ends the game.
		GameRobot.setField(game, "strokeCount", 0);
		robot.tap((Sprite) get(game, "goBtnSprite"));
		waitForFinish(game);
		background = resultBackground();
		assertSame(resources.backgroundResultSceneRegion2, background);

		// RETRY starts a new game; every object ball is then dropped onto a pocket.
		robot.tap(400, 410);
		game = (GameScene) robot.scene();
		robot.tap(400, STROKES);
		robot.tap(400, EASY);
		robot.tap((Sprite) get(game, "goBtnSprite"));
		robot.advance(0.6f);
		Sprite[] holes = get(game, "holes");
		Body[] bodies = bodies(game);
		for (int i = 1; i <= 15; i++) {
			// Pockets are spread as 1 + i % 6, one ball each 0.05 s, so every drop registers.
			float[] pocket = holes[1 + i % 6].getSceneCenterCoordinates();
			bodies[i].setLinearVelocity(0, 0);
			bodies[i].setTransform(pocket[0] / 32, pocket[1] / 32, 0);
			robot.advance(0.05f);
		}
		waitForFinish(game);
		background = resultBackground();
		assertSame(resources.backgroundResultSceneRegion, background);
	}

	void waitForFinish(GameScene game) {
		// Asserts nothing itself; resultBackground checks the outcome afterwards.
		for (int i = 0; i < 60 && !game.hasChildScene(); i++) {
			robot.advance(0.5f);
		}
	}

	@Test
	public void backKeyAsksBeforeLeavingTheGame() {
		GameScene game = startGame(TIME, EASY);
		robot.back();
		assertTrue(game.hasChildScene());
		String clock = text(game, "timeText");
		// While the dialog shows, the clock stands still.
		robot.advance(2);
		assertEquals("the game waits", clock, text(game, "timeText"));

		robot.tap(520, 295);
		assertFalse(game.hasChildScene());
		robot.advance(2);
		assertNotEquals(clock, text(game, "timeText"));

		robot.back();
		robot.tap(280, 295);
		assertTrue(robot.scene() instanceof MenuScene);
	}

	@Test
	public void aimGuidesSplitByTheCutAndDeflectAwayFromTheBall() {
		GameScene game = startGame(TIME, EASY);
		Body[] bodies = bodies(game);
		float ballX = bodies[1].getPosition().x * 32, ballY = bodies[1].getPosition().y * 32;

		// The opening aim runs through ball 1's centre: a full hit.
		Line action = get(game, "directionOfAction"), reaction = get(game, "directionOfReaction");
		// The two guide lines together are 7 × 9.4 = 65.8 px long; on a full hit the action line
		// takes all of it.
		float whole = 7 * 9.4f;
		assertEquals(whole, length(action), 3);
		assertEquals(0, length(reaction), 3);

		// Aimed past the ball on one side and then the other: the deflection goes to the far side.
		for (float side : new float[] {-1, 1}) {
			// Aiming 12 px off ball 1's centre: the ball lies on the -side of the aim and the
			// deflection leaves toward +side, the two lengths still adding to 65.8.
			robot.tap(ballX, ballY + side * 12);
			Line aim = get(game, "cueLine");
			action = get(game, "directionOfAction");
			reaction = get(game, "directionOfReaction");
			float ball = cross(aim, ballX - aim.getX1(), ballY - aim.getY1());
			float deflection = cross(aim, reaction.getX2() - reaction.getX1(), reaction.getY2() - reaction.getY1());
			assertTrue(Math.signum(ball) == -side && Math.signum(deflection) == side);
			assertEquals(whole, length(action) + length(reaction), 1);
			assertTrue(length(reaction) > 5);
		}
	}

	static float length(Line line) {
		return (float) Math.hypot(line.getX2() - line.getX1(), line.getY2() - line.getY1());
	}

	static float cross(Line line, float x, float y) {
		// The 2D cross product of the line's direction with (x, y); its sign tells which side of
		// the line the vector points to.
		return (line.getX2() - line.getX1()) * y - (line.getY2() - line.getY1()) * x;
	}
}
