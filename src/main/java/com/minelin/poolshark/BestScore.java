/*
 * Best score tied to the game settings it was reached with, convertible to and from a string key
 * of the form bestScore_numButtons_max_constraint_increment_reverse, for example
 * bestScore_4_2_0_true_false.
 */
package com.minelin.poolshark;

public class BestScore
{
	private int _score;
	private int _numButtons;
	private int _numMaxButtonsSelected;
	private int _constraintType;
	private boolean _incrementSequence;
	private boolean _repeatReverse;
	
	
	public BestScore(int score, int numButtons, int numMaxButtonsSelected, int constraintType, boolean incrementSequence, boolean repeatReverse)
	{
		set_score(score);
		set_numButtons(numButtons);
		set_numMaxButtonsSelected(numMaxButtonsSelected);
		set_constraintType(constraintType);
		set_incrementSequence(incrementSequence);
		set_repeatReverse(repeatReverse);
	}
	
	/**
	 * Takes the score as given and reads the settings from a key as produced by getScoreStringKey.
	 */
	public BestScore(int score, String key)
	{
		set_score(score);
		parseStringKey(key);
	}
	
	
	public int get_score() {
		return _score;
	}
	public void set_score(int _score) {
		this._score = _score;
	}
	public int get_numButtons() {
		return _numButtons;
	}
	public void set_numButtons(int _numButtons) {
		this._numButtons = _numButtons;
	}
	public int get_numMaxButtonsSelected() {
		return _numMaxButtonsSelected;
	}
	public void set_numMaxButtonsSelected(int _numMaxButtonsSelected) {
		this._numMaxButtonsSelected = _numMaxButtonsSelected;
	}
	public int get_constraintType() {
		return _constraintType;
	}
	public void set_constraintType(int _constraintType) {
		this._constraintType = _constraintType;
	}
	public boolean is_incrementSequence() {
		return _incrementSequence;
	}
	public void set_incrementSequence(boolean _incrementSequence) {
		this._incrementSequence = _incrementSequence;
	}
	public boolean is_repeatReverse() {
		return _repeatReverse;
	}
	public void set_repeatReverse(boolean _repeatReverse) {
		this._repeatReverse = _repeatReverse;
	}
	/**
	 * Fields are joined by underscores after the prefix, so parseStringKey can split them back by
	 * position.
	 */
	public String getScoreStringKey() {
		return "bestScore_" + Integer.toString(_numButtons) + "_" + Integer.toString(_numMaxButtonsSelected) + "_" +
				Integer.toString(_constraintType) + "_" + Boolean.toString(_incrementSequence) + "_" + Boolean.toString(_repeatReverse);
	}	
	
	
	/**
	 * Skips the prefix at index 0 and reads fields by position; a five-part key such as
	 * bestScore_4_2_0_true gets repeatReverse false. Fewer parts throw
	 * ArrayIndexOutOfBoundsException and a non-numeric count throws NumberFormatException; a
	 * boolean field reads false unless its text is true in any case.
	 */
	private void parseStringKey(String scoreString)
	{
		String[] data = scoreString.split("_");
		
		_numButtons = Integer.parseInt(data[1]);
		_numMaxButtonsSelected = Integer.parseInt(data[2]);
		_constraintType = Integer.parseInt(data[3]);
		_incrementSequence = Boolean.parseBoolean(data[4]);
		
		if(data.length > 5)
			_repeatReverse = Boolean.parseBoolean(data[5]);
		else
			_repeatReverse = false;
		
		
	}
}
