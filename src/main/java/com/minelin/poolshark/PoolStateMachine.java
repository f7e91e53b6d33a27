package com.minelin.poolshark;

/**
 * Holds one instance of each state, created once and reused. _enumState mirrors the active state
 * for code outside the states.
 */
public class PoolStateMachine {

	private IPoolGameState _gameState;
	private IPoolGameState _stateNotStarted;
	private IPoolGameState _stateThrowBalls;
	private IPoolGameState _stateSplashScreen;
	private IPoolGameState _stateDemo;
	
	private IHitTester _theHitTester;
	//in order to know which one to apply when handling touch up
	private GameStates _enumState = GameStates.NO_STATE;
	
	//reference to the activity
	public PoolActivity _acti = null;
	
	//reference to all the game data
	private PoolGameData _gameData;
	
	
	/**
	 * No state is active until startMachine runs, so Update and the touch handlers need it called
	 * first.
	 */
	public PoolStateMachine(PoolGameData gameData, PoolActivity activity){
		_gameData = gameData;
		_stateNotStarted = new PoolGameStateNotStarted(this);
		_stateThrowBalls = new PoolGameStateThrowBalls(this);
		_stateSplashScreen = new PoolGameStateSplashScreen(this);
		_stateDemo = new PoolGameStateDemo(this);
		_acti = activity;

	}
	
	public PoolGameStateThrowBalls getThrowBallsState(){
		return (PoolGameStateThrowBalls)_stateThrowBalls;
	}
	
	public PoolGameStateDemo getDemoState(){
		return (PoolGameStateDemo)_stateDemo;
	}
	

	public IPoolGameState getState(){
		return _gameState;
	}
	public void startMachine(){
		_gameState = _stateSplashScreen;
		_enumState = GameStates.SPLASH_SCREEN;
		_gameState.AfterNewTransition(GameStates.NO_STATE);

	}
	
	public void setHitTester(IHitTester aHitTester){
		_theHitTester = aHitTester;
	}
	
	public IHitTester getHitTester(){
		return _theHitTester;
	}
	public void Update(long delta){
		_gameState.Update(delta);
	}
	
	
	public void HandleTouchDown(float x, float y){
		_gameState.HandleTouchDown(x, y);
	}
	
	public void HandleTouchUp(float x, float y){
		_gameState.HandleTouchUp(x, y);
	}
	
	public void HandleMultipleTouchDown(int pointerIndex, float x, float y){
		_gameState.HandleMultipleTouchDown(pointerIndex,x,y);
	}
	
	public void HandleMultipleTouchUp(int pointerIndex, float x, float y){
		_gameState.HandleMultipleTouchUp(pointerIndex,x,y);
	}
	
	
	/**
	 * The old state's BeforeNewTransition runs before the swap, and the new state's
	 * AfterNewTransition runs after it.
	 */
	public void DoStateTransition(GameStates startState, GameEvents evt){
		
		switch (startState){
		case GAME_NOT_STARTED:
			if(evt == GameEvents.SCREEN_TOUCHED){
				//the Demo must be launched first
				if(_gameData.getNumGames() == 0) {
					//this is the first run ever
					//the demo starts now
				
					_gameState.BeforeNewTransition(GameStates.DEMO);
					_gameState = _stateDemo;
					_enumState = GameStates.DEMO;
				} else {
					//MAIN GAME STARTS NOW
					_gameState.BeforeNewTransition(GameStates.THROWING_BALLS);
					_gameState = _stateThrowBalls;
					_enumState = GameStates.THROWING_BALLS;
				}
			}
			
			if(evt == GameEvents.DEMO_BTN_TOUCHED){
				_gameState.BeforeNewTransition(GameStates.DEMO);
				_gameState = _stateDemo;
				_enumState = GameStates.DEMO;
			}
			break;
		case SET_OPTIONS:
			if(evt == GameEvents.OPTIONS_SET){
				//switch back to GameNotStarted
				_gameState.BeforeNewTransition(GameStates.GAME_NOT_STARTED);
				_gameState = _stateNotStarted;
				_enumState = GameStates.GAME_NOT_STARTED;
			}
			break;
			
		case THROWING_BALLS:
			if(evt == GameEvents.BALL_TOUCHED_RAIL){
				_gameState.BeforeNewTransition(GameStates.GAME_NOT_STARTED);
				_gameState = _stateNotStarted;
				_enumState = GameStates.GAME_NOT_STARTED;
			}
			break;
		
		case SPLASH_SCREEN:
			if(evt == GameEvents.ANIMATION_FINISHED){
				_gameState.BeforeNewTransition(GameStates.GAME_NOT_STARTED);
				_gameState = _stateNotStarted;
				_enumState = GameStates.GAME_NOT_STARTED;
			}
			break;
			
		case DEMO:
			if(evt == GameEvents.BALL_TOUCHED_RAIL){
				_gameState.BeforeNewTransition(GameStates.GAME_NOT_STARTED);
				_gameState = _stateNotStarted;
				_enumState = GameStates.GAME_NOT_STARTED;
			}
			
			if(evt == GameEvents.STOP_DEMO_BTN_TOUCHED){
				_gameState.BeforeNewTransition(GameStates.GAME_NOT_STARTED);
				_gameState = _stateNotStarted;
				_enumState = GameStates.GAME_NOT_STARTED;
			}
			break;
		default: 
			break;
		
		}
		
		
		
		//and after the transition
	 
		_gameState.AfterNewTransition(startState);
		

	}
	
	public GameStates getEnumState(){
		return _enumState;
	}
	
	public PoolGameData GetGameData(){
		return _gameData;
	}
	
	//this method will be called when a message is received from Bluetooth
	//ball id -2 means game over, -1 and -3 are start game messages
	public void handleBluetoothMessage(ThrownBall tb){
		// Start messages (-1, -3) are ignored while playing. Every message is ignored outside
		// playing and not-started.
		if(_enumState == GameStates.THROWING_BALLS){
			if(tb._ballId == -2){
				((PoolGameStateThrowBalls)_stateThrowBalls).gameOver();
			} else if(tb._ballId != -1 && tb._ballId != -3){
				((PoolGameStateThrowBalls)_stateThrowBalls).throwBall(tb);
			}
		} else if(_enumState == GameStates.GAME_NOT_STARTED){
			if(tb._ballId == -1 || tb._ballId == -3){
				((PoolGameStateNotStarted)_stateNotStarted).Start(true);
			}
		}
		 
	}
	
	/**
	 * Start(false) sends a start to the peer when two players are set.
	 */
	public void HandleBluetoothConnected(){
		if(_enumState == GameStates.GAME_NOT_STARTED){
			((PoolGameStateNotStarted)_stateNotStarted).Start(false);
		}
	}
	
	/**
	 * Losing the link only matters while balls are being thrown.
	 */
	public void HandleConnectionLost(){
		//if we were playing, the game is over
		if(_enumState == GameStates.THROWING_BALLS){
			((PoolGameStateThrowBalls)_stateThrowBalls).gameOver();
		}
	}

	
	
}
