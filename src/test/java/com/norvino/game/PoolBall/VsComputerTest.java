/*
 * Plays whole games against the computer through taps and simulated time, reading and writing the
 * game scene's private fields by name to check turns, fouls, group assignment, the end of the game
 * and the radar. Every test calls startVsCpu first, which caches robot, game and body for all the
 * helpers. A shot always runs in the same order: shoot touches the meter and GO, its layout moves
 * bodies before any time passes, then awaitShotEnd polls shotFinished. computerShoots and
 * awaitPlayersTurn then step through the computer's turn, while the ComputerShot singleton's plan
 * is checked beside the scene.
 */
package com.norvino.game.PoolBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.norvino.game.PoolBall.extra.ComputerShot;
import com.norvino.game.PoolBall.extra.TempStore;
import com.norvino.game.PoolBall.manager.ResourceManager;
import com.norvino.game.PoolBall.manager.SceneManager.SceneType;
import com.norvino.game.PoolBall.scene.GameScene;

import java.util.List;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Playing against the computer: PLAY, VS CPU, then shots by touch on GO. To reach a position
 * quickly, the balls are laid out through the scene's own bodies just after GO is touched.
 */
@RunWith(RobolectricTestRunner.class)
public class VsComputerTest {

	/**
	 * Kept across startVsCpu calls in one test, so assertEnd can start game after game from the
	 * result scene.
	 */
	private GameRobot robot;
	private GameScene game;
	private Body[] body;

	/**
	 * Null robot means a fresh launch and PLAY at (400, 120); otherwise the result scene must be
	 * showing, and its second Sprite child is tapped. (400, 380) then picks VS CPU on the mode
	 * panel.
	 */
	private void startVsCpu() {
		if (robot == null) {
			robot = GameRobot.launchToMenu();
			robot.tap(400, 120);
		} else {
			robot.tap(GameRobot.child(robot.scene(), Sprite.class, 1)); // RETRY on the result
		}
		robot.tap(400, 380);
		game = (GameScene) robot.scene();
		// Read again on every start, because each new GameScene has its own bodies.
		body = get("BALLS_BODY");
	}

	/**
	 * Reads a private field of the current scene by its name; the type is inferred at the call
	 * site.
	 */
	private <T> T get(String name) {
		return GameRobot.field(game, name);
	}

	private boolean is(String name) {
		return GameRobot.<Boolean>field(game, name);
	}

	private String toast() {
		return ((Text) get("toastMsg")).getText().toString();
	}

	/**
	 * Index 16 is the cue ball and 1 to 15 the object balls, matching the body array.
	 */
	private boolean removed(int ball) {
		return ((boolean[]) get("isBallRemoved"))[ball];
	}

	/**
	 * Positions are given in screen pixels and divided by 32 into body units, but velocities go in
	 * unchanged; the rotation is always reset to 0.
	 */
	private void place(int ball, float x, float y, float vx, float vy) {
		body[ball].setTransform(x / 32, y / 32, 0);
		body[ball].setLinearVelocity(vx, vy);
	}

	/** Touches the meter at its foot (no power) and GO, lays out the shot and waits for its end. */
	private void shoot(Runnable layout) {
		// Tapping at the meter's lower edge, 10 px in from its left, sets the lowest power, so the
		// layout alone decides where the balls roll.
		Sprite meter = get("meterSprite");
		robot.tap(meter.getX() + 10, meter.getY() + meter.getHeight());
		robot.tap((Sprite) get("goBtnSprite"));
		// Runs after GO but before any advance, so the bodies start the stroke from these
		// positions.
		layout.run();
		awaitShotEnd();
	}

	private void awaitShotEnd() {
		// At most 100 steps of 0.1 s, ten seconds of game time.
		for (int i = 0; i < 100 && !is("shotFinished"); i++) {
			robot.advance(0.1f);
		}
		assertTrue("the shot ends", is("shotFinished"));
	}

	/**
	 * The cue ball rolls down the diagonal of the upper (1) or lower (-1) left pocket into
	 * {@code first}, which drives {@code potted} (or is itself) into the pocket.
	 */
	private void pot(int corner, int first, int potted) {
		// Both layouts lie on one diagonal: for corner 1 the points (190,190), (160,160) and
		// (140,140) lie on y = x, and the cue ball moves (-3, -3). For corner -1 they are
		// (190,290), (160,320) and (140,340), all with x + y = 480, and the cue ball moves (-3,
		// 3). When first equals potted, the second place call wins and that ball waits at the spot
		// nearer the pocket.
		shoot(() -> {
			place(first, 160, corner > 0 ? 160 : 320, 0, 0);
			place(potted, 140, corner > 0 ? 140 : 340, 0, 0);
			place(16, 190, corner > 0 ? 190 : 290, -3, 3 * -corner);
		});
	}

	/** Puts balls straight into pockets, one frame apart, while a shot runs. */
	private void sink(int... balls) {
		Sprite[] holes = get("holes");
		for (int ball : balls) {
			// The pocket is chosen as 1 + ball % 6, spreading balls over holes 1 to 6; ball 2 and
			// the 8 both go to hole 3, the cue ball to hole 5.
			float[] centre = holes[1 + ball % 6].getSceneCenterCoordinates();
			place(ball, centre[0], centre[1], 0, 0);
			// One step between drops keeps their order, so the game sees them in the order given.
			robot.advance(0.02f);
		}
	}

	/** Waits for the computer's stroke and stops the cue ball at once; returns its velocity. */
	private Vector2 computerShoots() {
		// Loops until the turn is the computer's and the cue ball moves, at most 1000 steps of
		// 0.005 s. The short step catches the velocity right after the stroke, before collisions
		// change it.
		for (int i = 0; i < 1000 && (is("isPlayerTurn") || body[16].getLinearVelocity().isZero()); i++) {
			robot.advance(0.005f);
		}
		Vector2 velocity = body[16].getLinearVelocity().cpy();
		assertFalse("the computer shoots", is("isPlayerTurn") || velocity.isZero());
		// Stopping the cue ball leaves the table as it was, so the test decides what drops next,
		// for instance with sink.
		body[16].setLinearVelocity(0, 0);
		return velocity;
	}

	private void awaitPlayersTurn() {
		// At most 300 steps of 0.02 s, six seconds; GO must also be enabled again.
		for (int i = 0; i < 300 && !is("isPlayerTurn"); i++) {
			robot.advance(0.02f);
		}
		assertTrue("the turn comes back", is("isPlayerTurn") && is("isGoBtnEnabled"));
	}

	/**
	 * VS CPU skips the level panel: no child scene, no clock, no stroke counter, and the player
	 * shoots first.
	 */
	@Test
	public void vsCpuStartsPlayAtOnceWithoutClockOrStrokes() {
		startVsCpu();

		assertFalse(game.hasChildScene());
		assertFalse(game.isIgnoreUpdate());
		assertTrue(TempStore.getInstance().isMultiPlayerMode());
		assertNull(get("timeText"));
		assertNull(get("strokeCountText"));
		assertTrue(is("isPlayerTurn") && is("isGoBtnEnabled"));
		assertSame(game, ((Sprite) get("radarIcon")).getParent());
	}

	@Test
	public void aShotPottingNothingPassesTheTurnToTheComputerAndBack() {
		startVsCpu();
		Sprite robotIcon = get("robot"), meter = get("meterSprite"), go = get("goBtnSprite");
		Text countdown = get("countdownTxt");
		// Ball 3 lies straight between the cue ball and the upper left pocket.
		shoot(() -> {
			place(3, 200, 200, 0, 0);
			place(16, 300, 300, 0, 0);
		});
		assertFalse(is("isPlayerTurn") || is("isGoBtnEnabled"));
		// After one second the player's controls have slid away: meter to x = 800, GO to y = 480,
		// and the robot icon in at x = 700.
		robot.advance(1);
		assertEquals(700, robotIcon.getX(), 0.1);
		assertEquals(800, meter.getX(), 0.1);
		assertEquals(480, go.getY(), 0.1);

		ComputerShot plan = ComputerShot.getInstance();
		PointF contact = plan.getTargetPoint();
		// The contact point is 18.8 px back from ball 3's centre, away from the pocket, so x = y =
		// 200 + 18.8/√2 ≈ 213.3. From (300,300) toward it is up and left, -135° by atan2 on a
		// y-down screen, held as 225.
		assertEquals(225, plan.getShotAngle(), 0.1);
		assertEquals(200 + 18.8 / Math.sqrt(2), contact.x, 0.1);
		assertEquals(contact.x, contact.y, 0.1);
		assertEquals(225, ((Sprite) get("cueSprite")).getRotation(), 0.1);
		// Guide lines in order: green from the contact point to the cue ball, white from ball 3,
		// cyan to the pocket.
		List<Line> lines = GameRobot.field(plan, "lineLL");
		assertEquals(3, lines.size());
		for (Line line : lines) {
			assertSame(game, line.getParent());
		}
		assertSame(Color.GREEN, lines.get(0).getColor());
		assertEquals(300, lines.get(0).getX2(), 0.1);
		assertSame(Color.WHITE, lines.get(1).getColor());
		assertSame(Color.CYAN, lines.get(2).getColor());
		assertEquals(contact.x, lines.get(2).getX1(), 0.1);

		Vector2 stroke = computerShoots();
		assertEquals(225, stroke.angleDeg(), 0.1);
		// The impulse, speed times mass, is getShotForce()/100 times the pixel distance from cue
		// ball to contact point: (300 - 213.3)·√2 ≈ 122.6 px, so about 1.226 × force.
		assertEquals(plan.getShotForce() / 100 * (300 - contact.x) * Math.sqrt(2),
				stroke.len() * body[16].getMass(), 0.01);
		awaitPlayersTurn();
		// The controls slide back and a 20 s countdown starts; 19 s later it shows "00" and the
		// turn is still the player's.
		robot.advance(1.1f);
		assertEquals(800, robotIcon.getX(), 0.1);
		assertEquals(770, meter.getX(), 0.1);
		assertEquals(425, go.getY(), 0.1);
		assertEquals(0, ((Sprite) get("countdownBG")).getY(), 0.1);
		assertEquals("19", countdown.getText().toString());
		robot.advance(19);
		assertEquals("00", countdown.getText().toString());
		assertTrue(is("isPlayerTurn"));
		// One more second runs the countdown out: the turn, GO and the timer all stop with a
		// timeout message, and a second later the robot icon is back.
		robot.advance(1);
		assertFalse(is("isPlayerTurn") || is("isGoBtnEnabled") || is("isCountDownTimerON"));
		assertEquals("TURN OVER #: TIMEOUT", toast());
		robot.advance(1);
		assertEquals(700, robotIcon.getX(), 0.1);
	}

	@Test
	public void theFirstGroupPottedAfterTheBreakIsTheShootersAndOwnPotsKeepTheTurn() {
		startVsCpu();
		ComputerShot plan = ComputerShot.getInstance();
		// A pot on the break keeps the turn but decides no group.
		pot(1, 9, 9);
		assertTrue(removed(9) && is("isPlayerTurn") && is("isGoBtnEnabled"));
		assertFalse(is("isBallAssigned") || GameRobot.<Boolean>field(plan, "isBallAssigned"));

		// The computer pots a solid: it plays solids, the player stripes, and it shoots again.
		shoot(() -> { });
		computerShoots();
		sink(2);
		awaitShotEnd();
		assertTrue(is("isBallAssigned"));
		assertFalse(is("isPlayerSolid"));
		assertEquals("YOU STRIPE #: POCKET ALL STRIPE BALLS", toast());
		// The plan's target range becomes solids 1 to 7.
		assertEquals(1, (int) GameRobot.<Integer>field(plan, "startBall"));
		assertEquals(7, (int) GameRobot.<Integer>field(plan, "endBall"));
		// Potting its own ball keeps the computer at the table for one more stroke.
		computerShoots();

		awaitPlayersTurn();
		pot(-1, 10, 10);
		assertTrue(removed(10) && is("isPlayerTurn") && is("isGoBtnEnabled"));
	}

	@Test
	public void foulsPassTheTurnEvenWhenABallDrops() {
		startVsCpu();
		// The cue ball's start in pixels, compared below after it is pocketed.
		Vector2 start = body[16].getPosition().cpy().scl(32);
		pot(1, 9, 9);
		// 9 on the break decides nothing; 10 on the next shot gives the player stripes.
		pot(1, 10, 10);
		assertFalse(is("isPlayerSolid"));

		// Solid 3 first drives the player's stripe 11 in.
		pot(1, 3, 11);
		assertTrue(removed(11));
		assertFalse(is("isPlayerTurn"));
		assertEquals("TURN OVER #: DON'T HIT OPPONENT BALL FIRST", toast());
		computerShoots();
		awaitPlayersTurn();

		// The 8 first, while stripes are left.
		pot(-1, 8, 12);
		assertTrue(removed(12));
		assertFalse(is("isPlayerTurn"));
		computerShoots();
		awaitPlayersTurn();

		// The cue ball alone into the lower right pocket.
		shoot(() -> place(16, 580, 340, 3, 3));
		assertFalse(is("isPlayerTurn"));
		assertEquals("TURN OVER #: CUE BALL IS POCKETED", toast());
		assertFalse(removed(16));
		assertTrue(((Sprite[]) get("BALLS"))[16].isVisible());
		// The pocketed cue ball comes back, visible, within 5 px of where it started.
		assertEquals(0, start.dst(body[16].getPosition().cpy().scl(32)), 5);
	}

	@Test
	public void hittingTheEightFirstBeforeGroupsAreAssignedIsAFoul() {
		startVsCpu();
		// Neither the break nor the computer's reply pots a ball; from then on the 8 waits.
		shoot(() -> { });
		computerShoots();
		awaitPlayersTurn();

		// The cue ball reaches the 8 first, so 2 dropping still counts as a foul.
		pot(1, 8, 2);
		assertTrue(removed(2));
		assertFalse("the turn passes", is("isPlayerTurn"));
	}

	private static final int[] SOLIDS = {1, 2, 3, 4, 5, 6, 7}, STRIPES = {9, 10, 11, 12, 13, 14, 15};
	private static final int[] ALL = {1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15};

	/** A new game with the player on solids, where the 8 drops with the given balls. */
	private void assertEnd(boolean playerWins, boolean byComputer, boolean cueSunk, int... cleared) {
		// The player is forced onto solids while the computer's plan keeps its own state; the
		// result background tells who won.
		startVsCpu();
		// The game before assigned the computer a group; the new one starts without.
		assertFalse(GameRobot.<Boolean>field(ComputerShot.getInstance(), "isBallAssigned"));
		assertEquals(15, (int) GameRobot.<Integer>field(ComputerShot.getInstance(), "endBall"));
		GameRobot.setField(game, "isPlayerSolid", true);
		// Cleared balls drop first, then the 8, then the cue ball if asked.
		Runnable end = () -> {
			sink(cleared);
			sink(8);
			if (cueSunk) {
				sink(16);
			}
		};
		// byComputer sinks everything during the computer's stopped stroke; otherwise during the
		// player's own shot.
		if (byComputer) {
			shoot(() -> { });
			computerShoots();
			end.run();
			awaitShotEnd();
		} else {
			shoot(end);
		}
		// 1.1 s lets the game switch to the result scene.
		robot.advance(1.1f);
		assertEquals(SceneType.SCENE_RESULT, robot.sceneType());
		ResourceManager resources = ResourceManager.getInstance();
		assertSame(playerWins ? resources.backgroundResultSceneRegion : resources.backgroundResultSceneRegion2,
				GameRobot.child(robot.scene(), Sprite.class, 0).getTextureRegion());
	}

	@Test
	public void theEightEndsTheGameByTheRules() {
		// Neither group cleared: the shooter loses. Both cleared: the shooter wins.
		assertEnd(true, true, false);
		assertEnd(false, true, false, ALL);
		assertEnd(false, false, false);
		assertEnd(true, false, false, ALL);
		// One cleared: the player wins on their own group with the cue ball up.
		assertEnd(true, false, false, SOLIDS);
		assertEnd(false, false, true, SOLIDS);
		assertEnd(false, false, false, STRIPES);
	}

	/**
	 * Each listed ball's marker must centre within 9.4 px of its body, and the visible markers 1
	 * to 15 must be exactly the list. The strings are built in ascending order, so balls must be
	 * passed ascending; an empty list means no marker shows.
	 */
	private void assertMarked(Sprite[] markers, int... balls) {
		StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
		for (int ball : balls) {
			expected.append(ball).append(' ');
			float[] centre = markers[ball].getSceneCenterCoordinates();
			assertEquals(0, body[ball].getPosition().cpy().scl(32).dst(centre[0], centre[1]), 9.4);
		}
		for (int i = 1; i <= 15; i++) {
			shown.append(markers[i].isVisible() ? i + " " : "");
		}
		assertEquals(expected.toString(), shown.toString());
	}

	@Test
	public void radarMarksThePlayersBallsOnTheTableOnceGroupsAreAssigned() {
		startVsCpu();
		Sprite radar = get("radarIcon");
		Sprite[] markers = get("radarsLoc");
		robot.tap(radar);
		// Before groups are assigned the radar only shows a message.
		assertEquals("OOPS #: YOUR TARGET BALL NOT ASSIGNED YET", toast());
		assertMarked(markers);

		pot(1, 9, 9);
		pot(1, 10, 10); // the player's stripes
		robot.tap(radar);
		// 9 and 10 are pocketed, so only stripes 11 to 15 are marked; a second tap hides them.
		assertMarked(markers, 11, 12, 13, 14, 15);
		robot.tap(radar);
		assertMarked(markers);

		// With every stripe down, the radar marks the 8 instead.
		shoot(() -> sink(11, 12, 13, 14, 15));
		robot.tap(radar);
		assertMarked(markers, 8);
	}
}
