/*
 * Idle state between games. Each Update keeps the table animating at difficulty 6 and throws a
 * random ball once per second of accumulated time. A touch, or a touch-up outside the button
 * zones, starts a game through PoolStateMachine and then increments the game count. Other touch-up
 * zones trigger share, demo and Bluetooth actions.
 */
package com.minelin.poolshark;

public class PoolGameStateNotStarted implements IPoolGameState {
	
	PoolStateMachine _stateMachine;
	private long thrownBallElapsedTime =0;
	private long thrownBallDisplayTime = 1000;
	
	public PoolGameStateNotStarted(PoolStateMachine stateMachine){
		_stateMachine = stateMachine;
	}
	
	
	@Override
	public void Update(long delta) {
		
		
		_stateMachine.GetGameData().getPool().setDifficultyLevel(6);
		_stateMachine.GetGameData().getPool().MoveBalls(delta);
		
		//random ball is thrown every thrownBallDisplayTime milliseconds
		_stateMachine.GetGameData().setSomethingChanged();
		thrownBallElapsedTime+= delta;
		// With 16 ms frames the 63rd frame reaches 1008 ms and throws a ball. The 8 ms excess is
		// dropped because the counter resets to zero.
		if(thrownBallElapsedTime >= thrownBallDisplayTime)
		{
			thrownBallElapsedTime = 0;
			_stateMachine.GetGameData().getPool().ThrowRandomBall();
			
		}
		
		
	}

	@Override
	public void HandleTouchDown(float x, float y) {
		//starts the game, if two players are connected then the master notifies the other one
		if(_stateMachine.GetGameData().getNumGames() >0 && _stateMachine.GetGameData().getTwoPlayers() && _stateMachine.GetGameData().isMaster())
		{
			_stateMachine._acti.sendStartGame();
		}
		
		_stateMachine.DoStateTransition(GameStates.GAME_NOT_STARTED, GameEvents.SCREEN_TOUCHED);
		// Incremented after the transition, so DoStateTransition still sees the old count when it
		// chooses between demo and main game.
		_stateMachine.GetGameData().setNumGames(_stateMachine.GetGameData().getNumGames() + 1);
	
	}

	private boolean OptionsButtonPressed(float x, float y) {
		return (x > 0.7f && y > 0.7f);
	}
	
	@Override
	public void BeforeNewTransition(GameStates toState){
		
		
	}
	
	
	@Override
	public void AfterNewTransition(GameStates fromState) {
		this._stateMachine._acti.ShowHideAdView(true);
		// Lost balls are not stored while idle.
		_stateMachine.GetGameData().getPool().setStoreLostBalls(false);
	}


	@Override
	public void HandleMultipleTouchDown(int pointerIndex, float x, float y) {
		
	}


	@Override
	public void HandleTouchUp(float x, float y) {
		
	}


	@Override
	public void HandleMultipleTouchUp(int pointerIndex, float x, float y) {
		//dispatch according to the touched screen zone
		if(x < -0.5 && y > 0.8){
			//shares the game if the lowest button is pressed
			_stateMachine._acti.shareIt();
		}else if(x > -0.2 && x < 0.2 && y > 0.5 && y < 0.8 ){
			_stateMachine.DoStateTransition(GameStates.GAME_NOT_STARTED, GameEvents.DEMO_BTN_TOUCHED);
		}else if (x <= 0.75 && x >= 0.25 && y <= 0.55 && y >= 0.25){
			_stateMachine._acti.onBluetoothBtnPressed();
		}else{
			
			if(_stateMachine.GetGameData().getTwoPlayers())
			{
				_stateMachine._acti.sendStartGame();
				
			}
			_stateMachine.DoStateTransition(GameStates.GAME_NOT_STARTED, GameEvents.SCREEN_TOUCHED);
			_stateMachine.GetGameData().setNumGames(_stateMachine.GetGameData().getNumGames() + 1);
			
		}
		
	}


/*
 * It is public to allow Bluetooth class to start the game on its way
 */
public void Start(boolean remote) {
	// remote is true when handleBluetoothMessage calls this for a received start message, so no
	// start message is sent back. Unlike the touch paths, this does not increment the game count.
	if (!remote && _stateMachine.GetGameData().getTwoPlayers()) {
		_stateMachine._acti.sendStartGame();

	}

		_stateMachine.DoStateTransition(GameStates.GAME_NOT_STARTED, GameEvents.SCREEN_TOUCHED);
		
}

}
