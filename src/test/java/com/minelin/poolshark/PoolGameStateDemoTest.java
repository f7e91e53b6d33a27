/*
 * Checks the recorded demo that a touch on the menu plays when no game has been counted yet, and
 * the ways it ends. Each test gets a fresh GameDriver from the field initializer, reaches the menu
 * and taps (0, -0.2), the spot that starts a game or the demo. The asserts read the demo state
 * from the state machine and find the white ball by its id of 16, which is absent whenever
 * whiteBall returns null.
 */
package com.minelin.poolshark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolGameStateDemoTest {

	/**
	 * JUnit makes a new instance for each test method, so each test launches its own activity.
	 */
	private final GameDriver game = new GameDriver();

	private PoolGameStateDemo demo() {
		return game.activity._stateMachine.getDemoState();
	}

	private Ball whiteBall() {
		List<Ball> balls = game.pool().getBalls();
		for (Ball b : balls) {
			// Id 16 is the white ball the player shoots, as the throw-balls tests confirm.
			if (b.getBallId() == 16) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void theFirstTouchOnAFreshInstallPlaysTheRecordedDemoAndKeepsTheBestScore() {
		game.toMenu();
		game.data().setBestScore(5);
		game.tap(0.0f, -0.2f);
		assertEquals(GameStates.DEMO, game.state());
		// The demo starts from a recorded game with a score of 10 and the left column already
		// full.
		assertEquals(10, game.data().getScore());
		assertTrue(game.pool().isLeftLostBallsListFull());
		assertTrue(demo().getDisplayDemo());

		// the first recorded white ball goes 1800 ms in, at 54
		game.frames(112);
		assertEquals(null, whiteBall());
		game.frames(1);
		// The white ball appears on the 113th frame, not the 112th, at x 54.
		assertEquals(54.0, whiteBall().getPos().GetX(), 1e-3);
		float angle = demo().getAngle();
		game.frames(1);
		// From then on the demo changes its angle between frames.
		assertNotEquals(angle, demo().getAngle(), 1e-3);

		int lost = game.pool().getNumBalls() - game.pool().getBalls().size();
		// In 100 more frames the demo scores and the number of lost balls changes, yet the best
		// score of 5 set before it is kept.
		game.frames(100);
		assertTrue(game.data().getScore() > 10);
		assertNotEquals(lost, game.pool().getNumBalls() - game.pool().getBalls().size());
		assertEquals(5, game.data().getBestScore());
	}

	@Test
	public void onlyTheStopDemoButtonBringsTheMenuBackAtOnce() {
		game.toMenu();
		game.tap(0.0f, -0.2f);
		// A tap at (0.3, 0) shoots no white ball, and the pause button's spot at (-0.8, -0.8) does
		// not pause the demo.
		game.tap(0.3f, 0.0f);
		game.tap(-0.8f, -0.8f);
		assertEquals(GameStates.DEMO, game.state());
		assertEquals(null, whiteBall());
		assertFalse(game.data().isPaused());

		// The top-left spot, which shares on the menu, stops the demo here.
		game.tap(-0.8f, 0.9f);
		assertEquals(GameStates.GAME_NOT_STARTED, game.state());
	}

	@Test
	public void aDemoLeftAloneBringsTheMenuBackByItself() {
		game.toMenu();
		game.tap(0.0f, -0.2f);
		game.framesUntil(GameStates.GAME_NOT_STARTED, 1500);
		// A demo left to run returns to the menu within 1500 frames and leaves the best score at
		// 0.
		assertEquals(0, game.data().getBestScore());
	}

	@Test
	public void onceItsWhiteBallsAreSpentAndNoBallRollsTheDemoEnds() {
		game.toMenu();
		game.tap(0.0f, -0.2f);
		// with no column to fill, nothing ends the demo but its white balls running out
		game.pool().setStoreLostBalls(false);
		game.framesUntil(GameStates.GAME_NOT_STARTED, 5000);
		// Ended this way there is no game over banner and no more balls are thrown.
		assertFalse(demo().getDisplayGameOver());
		assertFalse(demo().throwsBalls());
	}

	@Test
	public void theDemoButtonPlaysTheOtherRecordedGameNext() {
		game.toMenu();
		game.tap(0.0f, -0.2f);
		game.tap(-0.8f, 0.9f);
		// After stopping, (0, 0.65) starts the other recording: score 20, left column not full and
		// 3 lost balls.
		game.tap(0.0f, 0.65f);
		assertEquals(GameStates.DEMO, game.state());
		assertEquals(20, game.data().getScore());
		assertFalse(game.pool().isLeftLostBallsListFull());
		assertEquals(3, game.pool().getNumBalls() - game.pool().getBalls().size());

		game.tap(-0.8f, 0.9f);
		// Pressing it again goes back to the first recording, so the two alternate.
		game.tap(0.0f, 0.65f);
		assertEquals(10, game.data().getScore());
		assertTrue(game.pool().isLeftLostBallsListFull());
	}
}
