/*
 * Splash state: each frame marks the data dirty and keeps the balls moving. Once loadingDone has
 * been called and at least one second has accumulated, it resets the pool and moves to the
 * not-started state.
 */
package com.minelin.poolshark;

public class PoolGameStateSplashScreen implements IPoolGameState {

	PoolStateMachine _stateMachine;
	private long splashAnimElapsedTime =0;
	private long splashAnimDisplayTime = 1000;
	private boolean _loadingDone = false;
	
	public PoolGameStateSplashScreen(PoolStateMachine stateMachine){
		_stateMachine = stateMachine;
		
	}
	
	
	@Override
	public void Update(long delta) {
		_stateMachine.GetGameData().setSomethingChanged();
		splashAnimElapsedTime+= delta;
		//waits for the loading and the animation to finish
		if(_loadingDone && splashAnimElapsedTime >= splashAnimDisplayTime)
		{
				_stateMachine.GetGameData().getPool().resetPool();
				splashAnimElapsedTime = 0;
				_stateMachine.DoStateTransition(GameStates.SPLASH_SCREEN, GameEvents.ANIMATION_FINISHED);
			
		}
		
		//the balls keep moving
		_stateMachine.GetGameData().getPool().MoveBalls(delta);
		
		
	}

	@Override
	public void HandleTouchDown(float x, float y) {
		// nothing happens: the transition out of the splash screen is automatic
		
	}
	
	@Override
	public void BeforeNewTransition(GameStates toState){
		
	}
	
	@Override
	public void AfterNewTransition(GameStates fromState) {
		// Reset on entry, so the second is counted from startMachine.
		splashAnimElapsedTime = 0;
		
	}


	@Override
	public void HandleMultipleTouchDown(int pointerIndex, float x, float y) {
		
	}


	@Override
	public void HandleTouchUp(float x, float y) {
		
	}


	@Override
	public void HandleMultipleTouchUp(int pointerIndex, float x, float y) {
		
	}


	public void loadingDone() {
		_loadingDone = true;
		
	}
	

}
