package com.minelin.poolshark;

/**
 * Plain data holder with public fields that callers set directly.
 */
class LostBallInfo
{
	// number of the ball
	public int ballId;
	// denotes whether the ball was hit ever or not
	public boolean touched;
	    
}
