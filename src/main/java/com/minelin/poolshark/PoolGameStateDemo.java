package com.minelin.poolshark;

import java.util.List;

/**
 * The demo: the one-player game replaying a recorded game from TestScenario, the first scenario
 * one time and the second the next. The record sets the table and the target balls; the demo
 * shoots its white balls at the recorded places and times. It changes no best score.
 */
public class PoolGameStateDemo extends PoolGameStateThrowBalls {

	private static final float BANNER_DEGREES_PER_MILLI = 0.09f;

	private int _numDemosPlayed = 0;
	private List<ThrownWhiteBall> _whiteBalls;
	private int _nextWhiteBall = 0;
	private long _whiteBallElapsedTime = 0;
	private float _angle = 0.0f;

	public PoolGameStateDemo(PoolStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	protected void setUpTable(PoolGameData data) {
		TestScenario scenario = _numDemosPlayed % 2 == 0 ? TestScenario.setupScenario1() : TestScenario.setupScenario2();
		_numDemosPlayed++;
		data.setTestScenarState(scenario);
		_whiteBalls = scenario._toBeThrownWhiteBalls;
		_nextWhiteBall = 0;
		_whiteBallElapsedTime = 0;
		_angle = 0.0f;
	}

	/**
	 * Once the white balls are spent and no ball rolls any more, the menu comes back.
	 */
	@Override
	public void Update(long delta) {
		Pool pool = _stateMachine.GetGameData().getPool();
		_angle = (_angle + delta * BANNER_DEGREES_PER_MILLI) % 360.0f;
		if(!getDisplayGameOver()){
			if(_nextWhiteBall < _whiteBalls.size()){
				_whiteBallElapsedTime += delta;
				ThrownWhiteBall white = _whiteBalls.get(_nextWhiteBall);
				if(_whiteBallElapsedTime >= white._timeMilli){
					_whiteBallElapsedTime -= white._timeMilli;
					_nextWhiteBall++;
					pool.Shoot(white._horizPos, SHOOTING_SPEED);
				}
			}else if(tableIsQuiet(pool)){
				_stateMachine.DoStateTransition(GameStates.DEMO, GameEvents.BALL_TOUCHED_RAIL);
				return;
			}
		}
		super.Update(delta);
	}

	/**
	 * True when no ball moves or drops into a pocket; a ball waiting to be thrown may stay.
	 */
	private boolean tableIsQuiet(Pool pool) {
		for(Ball b : pool.getBalls()){
			if(b.isMoving() || b.isInPocket()){
				return false;
			}
		}
		return true;
	}

	/**
	 * The demo plays alone and stops throwing once its white balls are spent.
	 */
	@Override
	protected boolean linked() {
		return false;
	}

	@Override
	protected boolean throwsBalls() {
		return _nextWhiteBall < _whiteBalls.size();
	}

	/**
	 * PoolGameData.setScore keeps a score above the best as the new best; the demo's must not
	 * count, so the best is out of reach for that call.
	 */
	@Override
	protected void setScore(PoolGameData data, int score) {
		int bestScore = data.getBestScore();
		data.setBestScore(Integer.MAX_VALUE);
		data.setScore(score);
		data.setBestScore(bestScore);
	}

	/**
	 * Only the stop-demo button, top-left, answers.
	 */
	@Override
	public void HandleMultipleTouchDown(int pointerIndex, float x, float y) {
		if(x < -0.4f && y > 0.7f){
			_stateMachine.DoStateTransition(GameStates.DEMO, GameEvents.STOP_DEMO_BTN_TOUCHED);
		}
	}

	public boolean getDisplayDemo() {
		return !getDisplayGameOver();
	}

	public float getAngle() {
		return _angle;
	}
}
