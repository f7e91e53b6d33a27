package com.minelin.poolshark;

/*
 * Interface for PoolGameStates
 * */

public interface IPoolGameState {
	
	/**
	 * Each state handles its own update and touch input; the pointer id tells the fingers of a
	 * multi-touch gesture apart.
	 */
	public void Update(long elapsedTime);
	
	// called when state was exited
	public void AfterNewTransition(GameStates oldState);
	
	// called when state was entered
	public void BeforeNewTransition(GameStates newState);
	
	public void HandleTouchDown(float x, float y);
	
	public void HandleTouchUp(float x, float y);

	public void HandleMultipleTouchDown(int event_pointer_id, float xEvent, float yEvent);

	public void HandleMultipleTouchUp(int event_pointer_id, float xEvent, float yEvent);


}
