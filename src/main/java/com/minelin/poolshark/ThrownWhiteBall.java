/*
 * Pairs a horizontal position with a time in milliseconds.
 */
package com.minelin.poolshark;

class ThrownWhiteBall {
	int _horizPos;
	int _timeMilli;
	
	ThrownWhiteBall(int pos, int t){
		_horizPos = pos;
		_timeMilli = t;
	}

}
