package com.minelin.poolshark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs PoolActivity under Robolectric and stands in for its GL thread, which Robolectric never
 * drives: it calls the renderer's onSurfaceCreated, onSurfaceChanged and onDrawFrame itself, and
 * touches the GL view as a finger would.
 */
class GameDriver {
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

	final ActivityController<PoolActivity> controller;
	final PoolActivity activity;
	final PoolRenderer3D renderer;

	GameDriver() {
		controller = Robolectric.buildActivity(PoolActivity.class).setup();
		activity = controller.get();
		renderer = activity._glView.mRenderer;
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, 1080, 1920);
	}

	PoolGameData data() {
		return activity._gameData;
	}

	Pool pool() {
		return activity._gameData.getPool();
	}

	GameStates state() {
		return activity._stateMachine.getEnumState();
	}

	/** Draws n frames, then lets the main thread handle what they posted. */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(GL);
		}
		idle();
	}

	/** Draws frames until the state is reached, at most max of them. */
	void framesUntil(GameStates wanted, int max) {
		for (int i = 0; i < max && state() != wanted; i++) {
			frames(1);
		}
		assertTrue("still " + state() + ", not " + wanted, state() == wanted);
	}

	void toMenu() {
		framesUntil(GameStates.GAME_NOT_STARTED, 200);
	}

	/** From the menu, with a game already played so that a touch starts a game, not the demo. */
	void startGame() {
		toMenu();
		data().setNumGames(1);
		tap(0.0f, -0.2f);
		assertTrue(state() == GameStates.THROWING_BALLS);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up at x, y in -1..1, x to the right and y upward, then handled. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		drainGlThread();
	}

	private void touch(int action, float x, float y) {
		float px = (x + 1.0f) / 2.0f * activity._glView.getWidth();
		float py = (1.0f - y) / 2.0f * activity._glView.getHeight();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
		activity._glView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Waits until the GL thread has run every event queued so far, then idles the main thread. */
	void drainGlThread() {
		CountDownLatch done = new CountDownLatch(1);
		activity._glView.queueEvent(done::countDown);
		try {
			assertTrue(done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}
}
