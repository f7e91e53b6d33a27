package com.minelin.poolshark;

import java.util.List;

/**
 * Restricts which ball id may be hit next, using a list of candidates.
 */
public interface ISequenceConstraint {
	// candidates is used to hold a list of possible ids to be hit next
	List<Integer> getCandidates();
	// holds the next selected id
	void setSelectedCandidate(int selected);
	// checks if the received ball id is in the list of candidates
	boolean accepts(int ballId);
	// checks if it has a list of candidates 
	boolean canGenerateCandidates();
	// clears the list of candidates
	void reset();
}
