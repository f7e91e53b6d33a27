/*
 * Holds the player's game settings and tells the shared PoolGameData when some of them change.
 * Setters that affect sizes or sequences call OnSizeChanged, some also call setSomethingChanged,
 * and several notify only when the new value differs, while display, sound and light settings are
 * stored without notice. Colors are chosen by index into a table of "R G B" strings filled in the
 * constructor.
 */
package com.minelin.poolshark;

public class GameOptions {
	private PoolGameData _data;
    private String[] _colorArray;
    
	private boolean _autoDeselectButtons = false;
	private int _maxNumberSimultaneousSelectedButtons = 2;
	private boolean _incrementSameSequence = false;
	private boolean _repeatReverse = false;
	/**
	 * Background channels stay 0 until setBackGroundColor is called.
	 */
	private int _backRed, _backGreen, _backBlue;
	/**
	 * The default square color equals table entry 79, since 51 181 229 is 0x33 0xB5 0xE5.
	 */
	private int _squareRed = 0x33, _squareGreen = 0xB5, _squareBlue = 0xE5;
	private boolean _showHint;
	private boolean _scrambleHint;
	private int _numButtons;
	
	private int _displayCorrectAnswerMode = 0;
	private int _displaySpeed = 1;
	/**
	 * Kept within 0 to 99 by setStartLevel.
	 */
	private int _startLevel = 0;
	private int _sequenceConstraint = 0;
	private int _displayType = 0;
	private int _soundTheme = 0;
	private boolean _enableSound;
	private boolean _lockLightPosition;
	
	public GameOptions(PoolGameData gameData) {
		_data = gameData;
		InitColorArray();
	}
	
	public int getSequenceConstraint() {
		return _sequenceConstraint;
	}
	
	/**
	 * Notifies only on a real change, so setting the current constraint again triggers no
	 * OnSizeChanged.
	 */
	public void setSequenceConstraint(int constraint) {
		if(_sequenceConstraint != constraint)
		{
			_sequenceConstraint = constraint;
			this._data.OnSizeChanged();
		}
	}
	
	public int getSquareRed() {
		return _squareRed;
	}
	
	public int getSquareGreen() {
		return _squareGreen;
	}
	
	public int getSquareBlue() {
		return _squareBlue;
	}
	
	public boolean getAutoDeselectBtn() {
		return _autoDeselectButtons;
	}

	public int getMaxNumberSimultaneousSelectedButtons() {
		return _maxNumberSimultaneousSelectedButtons;
	}
	
	public boolean getIncrementSameSequence() {
		return _incrementSameSequence;
	}
	
	public boolean getRepeatReverse() {
		return _repeatReverse;
	}
	
	public boolean getShowHint()
	{
		return _showHint;
	}
	
	public boolean getScrambleHint()
	{
		return _scrambleHint;
	}
	
	public int getNumButtons()
	{
		return _numButtons;
	}

	/**
	 * Same change check as setSequenceConstraint: passing 2 on a fresh object does nothing,
	 * because 2 is the default.
	 */
	public void setMaxNumberSimultaneousSelectedButtons(int _maxNumberSimultaneousSelectedButtons) {
		if(_maxNumberSimultaneousSelectedButtons != this._maxNumberSimultaneousSelectedButtons) 
		{
			this._maxNumberSimultaneousSelectedButtons = _maxNumberSimultaneousSelectedButtons;
			this._data.OnSizeChanged();
		}
	}
	
	/**
	 * Unlike the count setters, this and setRepeatReverse call OnSizeChanged on every call, even
	 * with an unchanged value.
	 */
	public void setIncrementSameSequence(boolean _incrementSequence) {
		_incrementSameSequence = _incrementSequence;
		this._data.OnSizeChanged();
	}
	
	public void setRepeatReverse(boolean _repeatReverse) {
		this._repeatReverse = _repeatReverse;
		this._data.OnSizeChanged();
	}
	
	/**
	 * Calls OnSizeChanged and then setSomethingChanged() on every call, even if the value is unchanged.
	 */
	public void setShowHint(boolean showHint)
	{
		_showHint = showHint;
		this._data.OnSizeChanged();
		this._data.setSomethingChanged();
	}
	
	/**
	 * Stored without notifying PoolGameData.
	 */
	public void setScrambleHint(boolean scrambleHint)
	{
		_scrambleHint = scrambleHint;
	}
	
	/**
	 * Notifies only on change, so setting 0 on a new object does nothing, because 0 is the
	 * default.
	 */
	public void setNumButtons(int _numButtons)
	{
		if(_numButtons != this._numButtons) 
		{
			this._numButtons = _numButtons;
			this._data.OnSizeChanged();
			this._data.setSomethingChanged();
		}
		
	}
	
	/**
	 * Looks up an "R G B" entry and parses its three channels; slot 0 holds no string and throws
	 * NullPointerException, and indices outside 0 to 79 throw ArrayIndexOutOfBoundsException. Only
	 * setSomethingChanged is called, not OnSizeChanged.
	 */
	public void setBackGroundColor(int colorIdx)
	{
		// Splits on single spaces, so an entry needs exactly one space between channels.
		String[] channels = _colorArray[colorIdx].split(" ");
		_backRed = Integer.parseInt(channels[0]);
		_backGreen = Integer.parseInt(channels[1]);
		_backBlue = Integer.parseInt(channels[2]);
		
		this._data.setSomethingChanged();
	}

	/**
	 * Same parsing as setBackGroundColor; index 79 restores the default square color.
	 */
	public void setSquareColor(int colorIdx)
	{
		String[] channels = _colorArray[colorIdx].split(" ");
		_squareRed = Integer.parseInt(channels[0]);
		_squareGreen = Integer.parseInt(channels[1]);
		_squareBlue = Integer.parseInt(channels[2]);
		
		this._data.setSomethingChanged();
	}
	
	public int getBackRed()
	{
		return _backRed;
	}
	
	public int getBackGreen()
	{
		return _backGreen;
	}
	
	public int getBackBlue()
	{
		return _backBlue;
	}

	public int getDisplayCorrectAnswerMode() {
		return _displayCorrectAnswerMode;
	}

	/**
	 * Stored without notifying PoolGameData, like the remaining display, sound and light setters.
	 */
	public void setDisplayCorrectAnswerMode(int displayCorrectAnswerMode) {
		this._displayCorrectAnswerMode = displayCorrectAnswerMode;
	}
	
	public void setDisplaySpeed(int speed)
	{
		_displaySpeed = speed;
	}
	
	public int getDisplaySpeed()
	{
		return _displaySpeed;
	}

	public void setDisplayType(int type) {
		_displayType = type;
	}

	public int getDisplayType() {
		return _displayType;
	}
	
	public void setSoundTheme(int theme)
	{
		_soundTheme = theme;
	}
	
	public int getSoundTheme()
	{
		return _soundTheme;
	}
	
	public int getStartLevel() {
		return _startLevel;
	}

	/**
	 * Out-of-range values are ignored, not clamped: 120 or -1 leaves the previous level.
	 */
	public void setStartLevel(int startLevel) {
		if(startLevel >= 0 && startLevel <= 99)
				_startLevel = startLevel;
	}
	
	public void setEnableSound(boolean enableSound) {
		_enableSound = enableSound;
	}
	
	public boolean getEnableSound() {
		return _enableSound;
	}
	
	public void setLockLightPosition(boolean lockLight) {
		_lockLightPosition = lockLight;
	}
	
	public boolean getLockLightPosition() {
		return _lockLightPosition;
	}
	
	
	/**
	 * Each entry is a decimal triple from 0 to 255; slot 0 is left null, so the valid indices run
	 * from 1 to 79.
	 */
	private void InitColorArray()
	{
		_colorArray = new String[80]; 
		_colorArray[1] = "255 255 255"; 
		_colorArray[2] = "255 250 250"; 
		_colorArray[3] = "240 255 240"; 
		_colorArray[4] = "245 255 250"; 
		_colorArray[5] = "240 255 255"; 
		_colorArray[6] = "240 248 255"; 
		_colorArray[7] = "248 248 255"; 
		_colorArray[8] = "245 245 245"; 
		_colorArray[9] = "255 245 238"; 
		_colorArray[10] = "245 245 220"; 
		_colorArray[11] = "253 245 230"; 
		_colorArray[12] = "255 250 240"; 
		_colorArray[13] = "255 255 240"; 
		_colorArray[14] = "250 235 215"; 
		_colorArray[15] = "250 240 230"; 
		_colorArray[16] = "255 240 245"; 
		_colorArray[17] = "220 220 220"; 
		_colorArray[18] = "211 211 211"; 
		_colorArray[19] = "255 228 225"; 
		_colorArray[20] = "192 192 192"; 
		_colorArray[21] = "169 169 169"; 
		_colorArray[22] = "128 128 128"; 
		_colorArray[23] = "105 105 105"; 
		_colorArray[24] = "119 136 153"; 
		_colorArray[25] = "112 128 144"; 
		_colorArray[26] = "47 79 79"; 
		_colorArray[27] = "0 0 0"; 
		_colorArray[28] = "255 248 220"; 
		_colorArray[29] = "255 235 205"; 
		_colorArray[30] = "255 228 196"; 
		_colorArray[31] = "255 222 173"; 
		_colorArray[32] = "245 222 179"; 
		_colorArray[33] = "222 184 135"; 
		_colorArray[34] = "210 180 140"; 
		_colorArray[35] = "188 143 143"; 
		_colorArray[36] = "244 164 96"; 
		_colorArray[37] = "218 165 32"; 
		_colorArray[38] = "184 134 11"; 
		_colorArray[39] = "205 133 63"; 
		_colorArray[40] = "210 105 30"; 
		_colorArray[41] = "139 69 19"; 
		_colorArray[42] = "160 82 45"; 
		_colorArray[43] = "165 42 42"; 
		_colorArray[44] = "128 0 0"; 
		_colorArray[45] = "176 196 222"; 
		_colorArray[46] = "176 224 230"; 
		_colorArray[47] = "173 216 230"; 
		_colorArray[48] = "135 206 235"; 
		_colorArray[49] = "135 206 250"; 
		_colorArray[50] = "0 191 255"; 
		_colorArray[51] = "30 144 255"; 
		_colorArray[52] = "100 149 237"; 
		_colorArray[53] = "70 130 180"; 
		_colorArray[54] = "65 105 225"; 
		_colorArray[55] = "0 0 255"; 
		_colorArray[56] = "0 0 205"; 
		_colorArray[57] = "0 0 139"; 
		_colorArray[58] = "0 0 128"; 
		_colorArray[59] = "25 25 112"; 
		_colorArray[60] = "85 107 47"; 
		_colorArray[61] = "128 128 0"; 
		_colorArray[62] = "107 142 35"; 
		_colorArray[63] = "154 205 50"; 
		_colorArray[64] = "50 205 50"; 
		_colorArray[65] = "0 255 0"; 
		_colorArray[66] = "124 252 0"; 
		_colorArray[67] = "127 255 0"; 
		_colorArray[68] = "173 255 47"; 
		_colorArray[69] = "0 255 127"; 
		_colorArray[70] = "0 250 154"; 
		_colorArray[71] = "144 238 144"; 
		_colorArray[72] = "152 251 152"; 
		_colorArray[73] = "143 188 143"; 
		_colorArray[74] = "60 179 113"; 
		_colorArray[75] = "46 139 87"; 
		_colorArray[76] = "34 139 34"; 
		_colorArray[77] = "0 128 0"; 
		_colorArray[78] = "0 100 0"; 
		_colorArray[79] = "51 181 229";	
	}
}
