/*
 * Test driver around a Robolectric ActivityController. The constructor creates, starts and resumes
 * GameActivity, and advance lets the main looper run posted engine work for a span of time. tap,
 * send and back inject input the way a player would. child, field and setField give tests access
 * to scene contents and private state that have no accessors.
 */
package com.norvino.game.PoolBall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.norvino.game.PoolBall.manager.ResourceManager;
import com.norvino.game.PoolBall.manager.SceneManager;
import com.norvino.mr.game.RealSnookerGame.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives GameActivity under Robolectric as a player would: launches it, lets engine time pass on
 * the main looper, touches the render view at scene coordinates and presses back.
 */
public class GameRobot {

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;

	public GameRobot() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	/** Launches the game and waits past the 7 second splash. */
	public static GameRobot launchToMenu() {
		GameRobot robot = new GameRobot();
		robot.advance(7.5f);
		return robot;
	}

	public void advance(float seconds) {
		// The long cast drops fractional milliseconds, so 0.05 s becomes 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public Scene scene() {
		return ResourceManager.getInstance().engine.getScene();
	}

	public SceneManager.SceneType sceneType() {
		return SceneManager.getInstance().getCurrentSceneType();
	}

	/** A touch down and up at the scene point, then one engine frame. */
	public void tap(float x, float y) {
		send(MotionEvent.ACTION_DOWN, x, y);
		send(MotionEvent.ACTION_UP, x, y);
		// The short advance gives the engine a frame to handle the queued touch before the caller
		// checks the result.
		advance(0.05f);
	}

	/** Taps the middle of the shape, wherever it is in the scene. */
	public void tap(RectangularShape shape) {
		float[] center = shape.getSceneCenterCoordinates();
		tap(center[0], center[1]);
	}

	public void send(int action, float x, float y) {
		View view = activity.findViewById(R.id.SurfaceViewId);
		// Fails early when the view has no size, since scaling by zero would send every touch to
		// the origin.
		assertTrue("the render view is laid out", view.getWidth() > 0 && view.getHeight() > 0);
		long now = SystemClock.uptimeMillis();
		// Scales an 800x480 scene to the view's pixels. Example: on a 1600x960 view, (400,120)
		// becomes (800,240).
		MotionEvent event = MotionEvent.obtain(now, now, action, x / 800f * view.getWidth(),
				y / 480f * view.getHeight(), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		// Only a key-down event is dispatched; then 50 ms pass so the engine can react.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		advance(0.05f);
	}

	/** The child of the scene that was attached at the given place, among those of that class. */
	@SuppressWarnings("unchecked")
	public static <T> T child(Entity parent, Class<T> type, int index) {
		int found = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			// found is compared before it increments, so index 0 returns the first child of the
			// type and index 1 the second. Children of other classes are skipped without counting.
			if (type.isInstance(parent.getChildByIndex(i)) && found++ == index) {
				return (T) parent.getChildByIndex(i);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " #" + index);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the owner's own class, not its superclasses. A
			// missing field becomes an AssertionError that fails the test.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void setField(Object owner, String name, Object value) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
