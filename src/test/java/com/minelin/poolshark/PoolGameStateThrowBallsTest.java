/*
 * Plays real games through GameDriver.startGame and checks throwing, shooting the white ball,
 * pocketing, the lost-ball columns on each side, game over, pause and the saved best score. roll
 * hands a ThrownBall straight to the throw-balls state, so a test can place a ball at a known spot
 * and speed instead of waiting for a random throw. lostBalls counts the balls the pool holds that
 * are no longer on the table, which is the number sitting in the two columns. Points (20, 20) and
 * a course toward lower x and y reach a pocket, while straight down from x 30 or x 80 leaves the
 * table on the left or right.
 */
package com.minelin.poolshark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolGameStateThrowBallsTest {

	private final GameDriver game = new GameDriver();

	private PoolGameStateThrowBalls state() {
		return game.activity._stateMachine.getThrowBallsState();
	}

	/** A target ball rolling from the table's (x, y) at the given speed, as the game throws one. */
	private void roll(int id, double x, double y, double speedX, double speedY) {
		state().throwBall(new ThrownBall(id, new Point2D(x, y), new Vector2D(speedX, speedY), false, false));
	}

	private int lostBalls() {
		return game.pool().getNumBalls() - game.pool().getBalls().size();
	}

	@Test
	public void aTouchStartsAGameWhereBallsAreThrownAndTheWhiteBallIsShotUnderTheFinger() {
		// A new game hides the ad, starts at score 0 and has a single ball waiting, not yet
		// moving.
		game.startGame();
		assertEquals(View.GONE, game.activity._adView.getVisibility());
		assertEquals(0, game.data().getScore());
		List<Ball> balls = game.pool().getBalls();
		assertEquals(1, balls.size());
		assertFalse(balls.get(0).isMoving());

		// By frame 55 that ball has been thrown toward lower y and a new one waits at index 1.
		game.frames(55);
		assertEquals(2, balls.size());
		Ball thrown = balls.get(0);
		assertTrue(thrown.getSpeed().GetY() < 0);
		assertTrue(thrown.getPos().GetY() < 175);
		assertFalse(balls.get(1).isMoving());

		// A tap at x 0.2 puts the white ball at x 60 and shoots it, so one frame lowers its y.
		game.tap(0.2f, 0.0f);
		Ball white = balls.get(balls.size() - 1);
		assertEquals(16, white.getBallId());
		assertEquals(60.0, white.getPos().GetX(), 1e-3);
		game.frames(1);
		assertTrue(white.getPos().GetY() < 180);
	}

	@Test
	public void aPocketedBallScoresAndBallsLeavingTheTableFillTheColumnOnTheirSide() {
		game.startGame();
		// Heading down-left from (20, 20) the ball is pocketed within 10 frames, for one point.
		roll(3, 20, 20, -0.1, -0.1);
		game.frames(10);
		assertEquals(1, game.data().getScore());

		roll(4, 30, 20, 0, -0.3);
		roll(5, 80, 20, 0, -0.3);
		game.frames(10);
		// Lost balls are kept after the table's balls in the order they left, so index size holds
		// ball 4 from the left and size + 1 ball 5 from the right.
		assertEquals(2, lostBalls());
		assertEquals(4, game.pool().getBallAt(game.pool().getBalls().size()).getBallId());
		assertEquals(5, game.pool().getBallAt(game.pool().getBalls().size() + 1).getBallId());

		// the white ball is no target ball: it leaves no lost ball behind
		game.pool().Shoot(30, -0.3f);
		game.frames(50);
		assertEquals(2, lostBalls());
		assertEquals(1, game.data().getScore());
	}

	@Test
	public void aPocketedBallTakesItsTwinsOutOfItsColumnForAPointEach() {
		game.startGame();
		// Ball 3 goes to a column first, then a second ball 3 is pocketed: both leave, for one
		// point each.
		roll(3, 30, 20, 0, -0.3);
		game.frames(10);
		assertEquals(1, lostBalls());

		roll(3, 20, 20, -0.1, -0.1);
		game.frames(80);
		assertEquals(0, lostBalls());
		assertEquals(2, game.data().getScore());
	}

	@Test
	public void facingLostBallsOfOneNumberGoForAPointEach() {
		game.startGame();
		// Two balls of number 5 leaving on opposite sides both go, scoring 2 and emptying the
		// columns.
		roll(5, 30, 20, 0, -0.3);
		roll(5, 80, 20, 0, -0.3);
		game.frames(80);
		assertEquals(0, lostBalls());
		assertEquals(2, game.data().getScore());
	}

	@Test
	public void aBallThrownWhileAnotherRollsMeetsTheRailsAndTheBallsInItsWay() {
		game.startGame();
		Pool pool = game.pool();
		// a slow ball, far from any rail, puts the next collision far off
		roll(4, 20, 150, 0.001, 0);
		game.frames(1);
		// Ball 5 heading right at 0.3 from x 50 comes back within 20 frames, speed x now negative,
		// without being lost.
		roll(5, 50, 100, 0.3, 0);
		Ball thrown = pool.getBalls().get(pool.getBalls().size() - 1);
		game.frames(20);
		assertEquals(0, lostBalls());
		assertTrue(thrown.getSpeed().GetX() < 0);

		// the ball waiting at the top, thrown straight down, meets a still ball below it
		pool.resetPool();
		pool.PositionNextBall();
		double x = pool.getBalls().get(0).getPos().GetX();
		roll(4, 20, 30, 0.001, 0);
		roll(3, x, 100, 0, 0);
		// Index 0 is the waiting ball placed at x, index 1 ball 4 and index 2 ball 3, still and
		// below it.
		Ball still = pool.getBalls().get(2);
		pool.MoveBalls(16);
		pool.ThrowRandomBall();
		for (int i = 0; i < 60; i++) {
			pool.MoveBalls(16);
		}
		// Within 60 steps the waiting ball, thrown by ThrowRandomBall, has struck ball 3 and set
		// it moving.
		assertTrue(still.isMoving());
	}

	@Test
	public void aBallLostToAFullColumnEndsTheGameWithTheBannerThenTheMenuComesBack() {
		game.startGame();
		for (int i = 1; i <= 10; i++) {
			// Ten lost balls fill the left column, yet the game goes on until another is lost
			// there.
			game.pool().addLostBall(i, true);
		}
		game.frames(1);
		assertFalse(state().getDisplayGameOver());

		roll(11, 30, 20, 0, -0.3);
		game.frames(10);
		// The eleventh shows the banner as a loss, while the state stays THROWING_BALLS until the
		// menu returns within 200 frames with the ad shown.
		assertTrue(state().getDisplayGameOver());
		assertFalse(state().isYouTheWinner());
		assertEquals(GameStates.THROWING_BALLS, game.state());

		game.framesUntil(GameStates.GAME_NOT_STARTED, 200);
		assertEquals(View.VISIBLE, game.activity._adView.getVisibility());
	}

	@Test
	public void thePauseButtonStopsEveryBallAndThePlayButtonLetsThemGoOn() {
		game.startGame();
		game.frames(60);
		roll(3, 50, 100, 0.05, -0.1);
		// (-0.8, -0.8) is the pause button; while paused neither frames nor a shooting tap move or
		// add a ball.
		game.tap(-0.8f, -0.8f);
		assertTrue(game.data().isPaused());
		List<Double> before = positions();
		game.frames(30);
		assertEquals(before, positions());
		game.tap(0.2f, 0.0f);
		assertEquals(before, positions());

		game.tap(-0.8f, -0.8f);
		assertFalse(game.data().isPaused());
		game.frames(1);
		// After the second press one frame is enough to move the balls again.
		assertFalse(before.equals(positions()));
	}

	@Test
	public void aBestScoreMadeInOneLaunchIsTheBestScoreOfTheNext() {
		game.startGame();
		roll(3, 20, 20, -0.1, -0.1);
		game.frames(10);
		roll(4, 80, 20, 0.1, -0.1);
		game.frames(10);
		// Two pockets make the best score 2, which the next launch reads before and after reaching
		// the menu.
		assertEquals(2, game.data().getBestScore());
		game.controller.pause().stop().destroy();

		GameDriver nextLaunch = new GameDriver();
		assertEquals(2, nextLaunch.data().getBestScore());
		nextLaunch.toMenu();
		assertEquals(2, nextLaunch.data().getBestScore());
	}

	/**
	 * Flattens x then y of each ball in table order, so equal lists mean no ball moved, appeared
	 * or left.
	 */
	private List<Double> positions() {
		List<Double> positions = new ArrayList<Double>();
		for (Ball b : game.pool().getBalls()) {
			positions.add(b.getPos().GetX());
			positions.add(b.getPos().GetY());
		}
		return positions;
	}
}
