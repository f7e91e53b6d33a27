/*
 * Holds the game's shared mutable state: the Pool simulation, the options, the current and best
 * score, bonus flags, the game count and a list of best scores kept per rule setting. States reach
 * all of it through PoolStateMachine.GetGameData. Setters such as setScore raise a dirty flag that
 * the renderer reads and DataRendered clears. Best scores are keyed by four option values: max
 * simultaneous selected buttons, sequence constraint, increment-same-sequence and repeat-reverse.
 * loadBestScore copies the matching entry into _bestScore, and setScore writes new highs back
 * through saveBestScore.
 */
package com.minelin.poolshark;

import java.util.ArrayList;
import java.util.List;

public class PoolGameData {
	/**
	 * Starts true so the first frame is drawn before anything has reported a change.
	 */
	private boolean _somethingChangedSinceLastRender = true;
	private boolean _twoPlayers = false;
	private boolean _isMaster = false;
	private boolean _isPaused = false;
	//the number of bonus points
	private int _numBonusPoints = 3;
	//is the pocket bonus ?
	private boolean _leftPocketIsBonus = false;
	private boolean _rightPocketIsBonus = false;
	
	//the possible bonus for the player for this game
	private boolean _leftBonus = false;
	private boolean _rightBonus = false;
	/**
	 * Zero means no game has started yet, and PoolStateMachine then sends the first screen touch
	 * to the demo instead of the main game.
	 */
	private int _numGames = 0;
	
	private Pool  _pool = new Pool(100.0f,200.0f,1.52f,2.95f,3.1f,6.2f, 16);
	/**
	 * The options object gets a back reference to this data object.
	 */
	private GameOptions _theOptions = new GameOptions(this);
	private int _score = 0; //the current player score
	private int _bestScore = 0;
	/**
	 * Holds one entry per option combination that has ever set a new high. It stays empty until a
	 * score beats the current best.
	 */
	private List<BestScore> _bestScores = new ArrayList<BestScore>();
	
	
	
	public boolean somethingChanged(){
		return _somethingChangedSinceLastRender;
	}
	
	public GameOptions getOptions(){
		return _theOptions;
	}
	 
	public List<BestScore> getBestScoreList(){
		return _bestScores;
	}
	
	public boolean getSomethingChanged(){
		return _somethingChangedSinceLastRender;
	}
	
	public void OnSizeChanged(){
		//the score is re-initialized
		_score = 0;
		
		//we are loading the best score for this particular rule setting
		_bestScore = 0; //initialize the best score and then retrieve it
		// loadBestScore zeroes _bestScore again itself, so after a reset a setting with no saved
		// entry shows 0.
		loadBestScore();
	}
	
	public int getScore(){
		return _score;
	}
	
	public void setScore(int score){
		setSomethingChanged();
		_score = score;
		// With a best of 12, setScore(15) raises the best to 15 and stores it, while setScore(10)
		// leaves it alone. A score of 0 is never saved because 0 > 0 is false.
		if(_score > _bestScore){
			_bestScore = _score;
			saveBestScore(_bestScore);
		}
	}
	
	public void loadBestScore(){
		// If several list entries match the current options, the last one in the list wins.
		_bestScore = 0; //initialize the best score and then retrieve it
		
		//identifies, if any, the best score for the specific rule parameters
		for(BestScore b:_bestScores){
			if(b.get_numMaxButtonsSelected() == _theOptions.getMaxNumberSimultaneousSelectedButtons() &&
					b.get_constraintType() == _theOptions.getSequenceConstraint() &&
					b.is_incrementSequence() == _theOptions.getIncrementSameSequence() &&
					b.is_repeatReverse() == _theOptions.getRepeatReverse())
			{
				//b is the found best Score
				_bestScore = b.get_score();
			}
		}	
	}
	
	private void saveBestScore(int score){
		boolean foundScoreObject = false;
		
		//either an existing BestScore object will be modified, or a new one will be appended in the list
		for(BestScore b:_bestScores){
			if(b.get_numMaxButtonsSelected() == _theOptions.getMaxNumberSimultaneousSelectedButtons() &&
					b.get_constraintType() == _theOptions.getSequenceConstraint() &&
					b.is_incrementSequence() == _theOptions.getIncrementSameSequence() &&
					b.is_repeatReverse() == _theOptions.getRepeatReverse())
			{
				foundScoreObject = true;
				// A matching entry is only ever raised, never lowered.
				if(score > b.get_score()){
					b.set_score(score);
				}
			}
		}
		
		if(!foundScoreObject){
			BestScore newBestScore = new BestScore(score, 0, _theOptions.getMaxNumberSimultaneousSelectedButtons(), 
					_theOptions.getSequenceConstraint(), _theOptions.getIncrementSameSequence(), _theOptions.getRepeatReverse());
			_bestScores.add(newBestScore);
		}
		
		
	}
	
	public int getBestScore(){
		return _bestScore;
	}
	
	/**
	 * Changes only the cached value; the list and the dirty flag are untouched.
	 */
	public void setBestScore(int bs){
		_bestScore = bs;
	}
	
	/**
	 * Only the current score is cleared; the best score and the saved list are kept.
	 */
	public void ResetAfterGameOver(){
		//the score is reinitialized to zero
		_score = 0;
	}
	
	public void setSomethingChanged(){
		_somethingChangedSinceLastRender = true;
	}
	
	public void DataRendered(){
		_somethingChangedSinceLastRender = false;
	}
	
	public Pool getPool(){
		return _pool;
	}
	
	public boolean getTwoPlayers(){
		return _twoPlayers;
	}
	
	public void setTwoPlayers(boolean twoPlayers){
		_twoPlayers = twoPlayers;
	}
	
	public boolean isMaster(){
		return _isMaster;
	}
	
	
	public void setIsMaster(boolean isMaster){
		_isMaster = isMaster;
	}
	
	 public boolean isPaused() {
	        return _isPaused;
	 }

	    public void setIsPaused(boolean isPaused) {
	        this._isPaused = isPaused;
	    }
	
	/**
	 * Copies a scenario straight into the state. It assigns _score directly, so the best score and
	 * the dirty flag are not updated. The second addLostBall argument is true for the left list
	 * and false for the right one.
	 */
	public void setTestScenarState(TestScenario scenar){
		_score = scenar._currentScore;
		for (int b: scenar._leftLostBalls){
			_pool.addLostBall(b, true);
		}
		
		for (int b: scenar._rightLostBalls){
			_pool.addLostBall(b, false);
		}
		
		_pool.setBallsToBeThrown(scenar._toBeThrownTargetBalls);
		
		
		
	}


	public int getNumBonusPoints() {
		return _numBonusPoints;
	}


	public void setNumBonusPoints(int numPoint) {
		this._numBonusPoints = numPoint;
	}


	public boolean isLeftPocketIsBonus() {
		return _leftPocketIsBonus;
	}


	public void setLeftPocketIsBonus(boolean _leftPocketIsBonus) {
		this._leftPocketIsBonus = _leftPocketIsBonus;
	}


	public boolean isRightPocketIsBonus() {
		return _rightPocketIsBonus;
	}


	public void setRightPocketIsBonus(boolean _rightPocketIsBonus) {
		this._rightPocketIsBonus = _rightPocketIsBonus;
	}


	public boolean isLeftBonus() {
		return _leftBonus;
	}


	public void setLeftBonus(boolean _leftBonus) {
		this._leftBonus = _leftBonus;
	}


	public boolean isRightBonus() {
		return _rightBonus;
	}


	public void setRightBonus(boolean _rightBonus) {
		this._rightBonus = _rightBonus;
	}


	public int getNumGames() {
		return _numGames;
	}


	public void setNumGames(int num) {
		this._numGames = num;
	}
}
