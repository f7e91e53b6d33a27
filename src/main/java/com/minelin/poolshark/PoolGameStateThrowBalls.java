package com.minelin.poolshark;

/**
 * The game: target balls are thrown down the table and the player shoots the white ball at them.
 * The rules are Pool's; this state drives them every frame, keeps the score and ends the game
 * when a lost-ball column overflows. With two players only the master throws, and both phones
 * send each other the balls they pocket.
 */
public class PoolGameStateThrowBalls implements IPoolGameState {

	// Pool.Shoot's white ball, which is not a target ball
	private static final int WHITE_BALL_ID = 16;
	// the white ball goes up the table, toward the thrown balls
	protected static final float SHOOTING_SPEED = -0.3f;
	private static final int MAX_DIFFICULTY = 9;
	private static final int POINTS_PER_DIFFICULTY_LEVEL = 10;

	PoolStateMachine _stateMachine;
	private long _throwElapsedTime = 0;
	// the pace the recorded demo games were played at: their white balls meet the balls thrown
	private long _throwInterval = 800;
	private long _gameOverElapsedTime = 0;
	private long _gameOverDisplayTime = 3000;
	private boolean _displayGameOver = false;
	private boolean _youTheWinner = false;
	private float _eyePosY = -9.0f;
	private float _eyePosZ = -6.0f;

	public PoolGameStateThrowBalls(PoolStateMachine stateMachine){
		_stateMachine = stateMachine;
	}

	/**
	 * A fresh table with one ball waiting at the top, score 0 and difficulty 1.
	 */
	@Override
	public void AfterNewTransition(GameStates fromState) {
		PoolGameData data = _stateMachine.GetGameData();
		Pool pool = data.getPool();
		pool.resetPool();
		pool.setBallTouchedRail(false);
		pool.initNewlyPocketed();
		pool.setSameRemovedNum(0);
		pool.setStoreLostBalls(true);
		setScore(data, 0);
		data.setIsPaused(false);
		_displayGameOver = false;
		_youTheWinner = false;
		_throwElapsedTime = 0;
		_gameOverElapsedTime = 0;
		_stateMachine._acti.ShowHideAdView(false);
		setUpTable(data);
		if(throwsBalls()){
			pool.PositionNextBall();
		}
	}

	@Override
	public void BeforeNewTransition(GameStates toState) {
	}

	@Override
	public void Update(long delta) {
		PoolGameData data = _stateMachine.GetGameData();
		Pool pool = data.getPool();
		data.setSomethingChanged();
		if(data.isPaused()){
			return;
		}
		pool.MoveBalls(delta);

		if(_displayGameOver){
			//the banner shows for a while, then the menu comes back
			_gameOverElapsedTime += delta;
			if(_gameOverElapsedTime >= _gameOverDisplayTime){
				_stateMachine.DoStateTransition(_stateMachine.getEnumState(), GameEvents.BALL_TOUCHED_RAIL);
			}
			return;
		}

		countPocketedBalls(data, pool);
		storeBallsOutside(pool);
		if(pool.isBallTouchedRail()){
			//a lost ball found its column full: this player has lost
			if(linked()){
				send(new ThrownBall(-2, new Point2D(), new Vector2D(), false, false));
			}
			endGame(false);
			return;
		}

		_throwElapsedTime += delta;
		if(throwsBalls() && _throwElapsedTime >= _throwInterval){
			_throwElapsedTime = 0;
			ThrownBall tb = pool.ThrowRandomBall();
			// Level 6 throws two balls of its own and returns null; the waiting ball then stays
			// where it is until a later level throws it.
			if(tb != null){
				if(linked()){
					send(tb);
				}
				pool.PositionNextBall();
			}
		}
		pool.setDifficultyLevel(Math.min(MAX_DIFFICULTY, 1 + data.getScore() / POINTS_PER_DIFFICULTY_LEVEL));
	}

	/**
	 * A pocketed target ball scores one, and so does each lost ball that Pool took away for it.
	 * With two players, a pocketed ball with no twin in its column goes to the other player's
	 * column on the same side.
	 */
	private void countPocketedBalls(PoolGameData data, Pool pool) {
		int points = pool.getSameRemovedNum();
		pool.setSameRemovedNum(0);
		PocketedBall pocketed = pool.getNewlyPocketedTargetBalls();
		if(pocketed._ballId != -1){
			points++;
			if(linked() && pocketed._toThrow){
				send(new ThrownBall(pocketed._ballId, new Point2D(), new Vector2D(), true, pocketed._left));
			}
		}
		if(points > 0){
			setScore(data, data.getScore() + points);
		}
	}

	/**
	 * Target balls that left the table go to the lost column on their side.
	 */
	private void storeBallsOutside(Pool pool) {
		for(LostBallInfo lost : pool.getBallsOutsideLeft()){
			storeLostBall(pool, lost.ballId, true);
		}
		for(LostBallInfo lost : pool.getBallsOutsideRight()){
			storeLostBall(pool, lost.ballId, false);
		}
		pool.resetBallsOutside();
	}

	private void storeLostBall(Pool pool, int ballId, boolean left) {
		if(ballId != WHITE_BALL_ID){
			pool.throwBall(new ThrownBall(ballId, new Point2D(), new Vector2D(), true, left));
		}
	}

	private void endGame(boolean youTheWinner) {
		_displayGameOver = true;
		_youTheWinner = youTheWinner;
		_gameOverElapsedTime = 0;
	}

	private void send(ThrownBall tb) {
		_stateMachine._acti.sendBall(tb);
	}

	/**
	 * Whether another phone plays against this one.
	 */
	protected boolean linked() {
		return _stateMachine.GetGameData().getTwoPlayers();
	}

	/**
	 * Whether this phone throws the target balls: alone always, with two players only the master.
	 */
	protected boolean throwsBalls() {
		return !linked() || _stateMachine.GetGameData().isMaster();
	}

	/**
	 * Called on entering, after the table is cleared and before the first ball is placed.
	 */
	protected void setUpTable(PoolGameData data) {
	}

	protected void setScore(PoolGameData data, int score) {
		data.setScore(score);
	}

	/**
	 * The other player lost, or the link to them did: the game ends with this player the winner.
	 */
	public void gameOver() {
		if(!_displayGameOver){
			endGame(true);
		}
	}

	/**
	 * A ball the other player sent: a thrown ball rolls down this table, a pocketed one lands in
	 * this player's column.
	 */
	public void throwBall(ThrownBall tb) {
		_stateMachine.GetGameData().getPool().throwBall(tb);
	}

	public boolean getDisplayGameOver() {
		return _displayGameOver;
	}

	public boolean isYouTheWinner() {
		return _youTheWinner;
	}

	public float getEyePosY() {
		return _eyePosY;
	}

	public float getEyePosZ() {
		return _eyePosZ;
	}

	/**
	 * The pause/play button is bottom-left; any other touch shoots the white ball from the table
	 * x under the finger, the screen's width spanning the table's 0..100.
	 */
	@Override
	public void HandleMultipleTouchDown(int pointerIndex, float x, float y) {
		PoolGameData data = _stateMachine.GetGameData();
		if(x < -0.5f && y < -0.5f){
			data.setIsPaused(!data.isPaused());
		}else if(!data.isPaused() && !_displayGameOver){
			data.getPool().Shoot(50.0f * (x + 1.0f), SHOOTING_SPEED);
		}
		data.setSomethingChanged();
	}

	@Override
	public void HandleMultipleTouchUp(int pointerIndex, float x, float y) {
	}

	@Override
	public void HandleTouchDown(float x, float y) {
	}

	@Override
	public void HandleTouchUp(float x, float y) {
	}
}
