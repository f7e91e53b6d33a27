package com.minelin.poolshark;

/**
 * Maps a touch coordinate to an int identifying what was hit.
 */
public interface IHitTester {
	// hit test for the region received as parameter
	int HitTest(float xEvent, float yEvent);

}
