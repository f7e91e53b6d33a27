/*
 * Plain holder pairing a ball id with two flags set by the constructor.
 */
package com.minelin.poolshark;

public class PocketedBall
{
	public int _ballId;
	public boolean _left;
	public boolean _toThrow;
	
	public PocketedBall(int ballId, boolean left, boolean toThrow)
	{
		_ballId = ballId;
		_left = left;
		_toThrow = toThrow;
	}


}
