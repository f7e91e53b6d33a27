/*
 * Builds two fixed, hand-written scenario states and returns each as a TestScenario. Each state
 * holds a starting score, two ordered lists of integer codes for lost balls, an ordered list of
 * Ball objects and an ordered list of ThrownWhiteBall entries. Each static setup method creates a
 * fresh instance through the package-private constructor, fills every list with a fixed sequence
 * of add calls and returns it, so repeated calls never share lists. The two scenarios differ only
 * in their score, their lost-ball lists, the second target ball and the second through tenth
 * white-ball throws; every other entry is identical.
 */
package com.minelin.poolshark;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder with public, mutable fields and no logic beyond the two factories. Nothing
 * checks the values or compares the lists with each other, so a list may be empty and the lists
 * may differ in length, as the right list and the two ball lists here do.
 */
public class TestScenario {

	/**
	 * Starting score held by the scenario; it stays 0 unless a setup method assigns it, and the
	 * two setup methods assign 10 and 20.
	 */
	public int _currentScore;
	
	/**
	 * Ordered Integer codes for the left list, added through autoboxing. The list is created at
	 * declaration, so every new instance starts with its own empty list; scenario 1 adds ten
	 * entries here and scenario 2 adds two.
	 */
	public List<Integer> _leftLostBalls = new ArrayList<Integer>();
	/**
	 * Counterpart list for the right. Scenario 1 never adds to it, so code reading that scenario
	 * gets a list of size zero. Scenario 2 adds the single entry 3.
	 */
	public List<Integer> _rightLostBalls = new ArrayList<Integer>();
	
	/**
	 * Ball objects kept in insertion order; ArrayList preserves that order, so the order of the
	 * add calls below is the order seen when the list is iterated. Each scenario adds 49 balls.
	 */
	public List<Ball> _toBeThrownTargetBalls = new ArrayList<Ball>();
	/**
	 * ThrownWhiteBall entries, also kept in insertion order. Each scenario adds 66 of them, 17
	 * more than the 49 target balls, so the two lists do not have equal lengths.
	 */
	public List<ThrownWhiteBall> _toBeThrownWhiteBalls = new ArrayList<ThrownWhiteBall>();
	

	/**
	 * Package-private and empty, because the field initializers already set a score of 0 and four
	 * empty lists. Only code in this package can call new directly, so other callers get instances
	 * through the static setup methods.
	 */
	TestScenario()
	{
	}
	
	/**
	 * Builds scenario 1 from scratch on every call: score 10, ten left entries, no right entries,
	 * 49 target balls and 66 white-ball throws. Nothing is cached, so a caller that edits or
	 * empties the returned lists does not affect the next call.
	 */
	public static TestScenario setupScenario1()
	{
		TestScenario scenar = new TestScenario();
		
		// Score for this scenario; scenario 2 uses 20 instead.
		scenar._currentScore = 10;
		// Nine entries of 1 are followed by a single 3, ten entries in all, with the 3 last.
		scenar._leftLostBalls.add(1);
		scenar._leftLostBalls.add(1);
		scenar._leftLostBalls.add(1);
		scenar._leftLostBalls.add(1);
		scenar._leftLostBalls.add(1);
		scenar._leftLostBalls.add(1);
		scenar._leftLostBalls.add(1);
		scenar._leftLostBalls.add(1);
		scenar._leftLostBalls.add(1);
		scenar._leftLostBalls.add(3);
		
		// One variable is reused for every ball. Each add stores a reference to the object just
		// built, and the next new creates a separate object, so reassigning b never changes a ball
		// already in the list.
		Ball b;
		// Every ball gets the same arguments except the third. Each call builds its own new
		// Point2D(50,186) and new Vector2D(), so no two balls share those objects.
		b = new Ball(null, true, 1, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		// The second ball uses 3. This is the only target ball that scenario 2 builds differently,
		// with 4.
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 // From here, triples of 6, 6, 3 repeat fifteen times and two more 6s close the list.
		 // Traced by count: 2 + 15 × 3 + 2 = 49 balls, made up of one 1, sixteen 3s and thirty-two
		 // 6s.
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		 // Last ball is a 6, because the 47 balls after the first two are fifteen full triples (45
		 // balls) plus two 6s.
		 b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);

		// Reused the same way as b: each ThrownWhiteBall is a new object, so reassigning w leaves
		// earlier entries untouched.
		ThrownWhiteBall w;
		// Opening throw (54, 1800) is the only one with 1800 as its second argument. The next nine
		// use 1000 and all later ones use 800, so 1 + 9 + 56 = 66 throws.
		w = new ThrownWhiteBall(54, 1800);
		scenar._toBeThrownWhiteBalls.add(w);
		 // Nine throws at 1000 whose first arguments run 55, 45, 55, 55, 45, 55, 55, 45, 55.
		 w = new ThrownWhiteBall(55, 1000);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(45, 1000);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(55, 1000);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(55, 1000);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(45, 1000);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(55, 1000);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(55, 1000);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(45, 1000);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(55, 1000);
		scenar._toBeThrownWhiteBalls.add(w);
		 // Second argument drops to 800 here and stays there to the end. First arguments now range
		 // from 42 to 58, and this 56-entry tail appears unchanged in scenario 2.
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(42, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(43, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(57, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(42, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(42, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(57, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(43, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(42, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(43, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 // First arguments narrow to runs of 56, 56, 44. Two short 58, 58, 43 runs break them
		 // further down.
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(43, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 // Second and last 58, 58, 43 run; after it, only 56, 56, 44 runs remain, and the list
		 // ends on a 56.
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(43, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		 w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);

		// Returns the populated instance; this method keeps no reference to it, so the caller owns
		// it and its mutable public lists.
		return scenar;
	}

	
	/**
	 * Builds scenario 2, again as a new instance on every call: score 20, left list [1, 2], right
	 * list [3], 49 target balls and 66 throws. Compared with scenario 1, only the second target
	 * ball and throws two to ten change.
	 */
	public static TestScenario setupScenario2()
	{
		TestScenario scenar = new TestScenario();
		
		// Score 20 here, against 10 in scenario 1.
		scenar._currentScore = 20;
		// Both lost-ball lists are filled here, unlike scenario 1. The left list receives 1 then
		// 2, and the right list receives only 3.
		scenar._leftLostBalls.add(1);
		scenar._leftLostBalls.add(2);
		scenar._rightLostBalls.add(3);
		
		// Reused for each new Ball, as in scenario 1, so earlier list entries are unaffected by
		// reassignment.
		Ball b;
		// Target sequence starts with 1, 4 and then follows the same fifteen 6, 6, 3 triples plus
		// two closing 6s as scenario 1. That gives one 1, one 4, fifteen 3s and thirty-two 6s, 49
		// balls in all.
		b = new Ball(null, true, 1, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		// Only target ball whose third argument differs from scenario 1, where this position holds
		// 3.
		b = new Ball(null, true, 4, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		// Same shared Point2D(50,186) values and fresh Vector2D as every other ball; only the
		// third argument changes across the list.
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 3, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);
		// Final ball is a 6, matching the end of scenario 1's list.
		b = new Ball(null, true, 6, 0, new Point2D(50,186), new Vector2D(),0,0,0);
		scenar._toBeThrownTargetBalls.add(b);

		ThrownWhiteBall w;
		// Same opening throw (54, 1800) as scenario 1.
		w = new ThrownWhiteBall(54, 1800);
		scenar._toBeThrownWhiteBalls.add(w);
		// Replaces scenario 1's second throw (55, 1000). The eight throws after it keep scenario
		// 1's first arguments but use 800 instead of 1000, so from this entry on every second
		// argument is 800.
		w = new ThrownWhiteBall(48, 700);
		scenar._toBeThrownWhiteBalls.add(w);
		// First arguments 45, 55, 55, 45, 55, 55, 45, 55 match scenario 1's third to tenth throws;
		// only the second argument differs.
		w = new ThrownWhiteBall(45, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(55, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(55, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(45, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(55, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(55, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(45, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(55, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		// From this throw to the end, all 56 entries match scenario 1's tail in both arguments, so
		// an edit made in only one of the two methods makes the scenarios differ beyond their
		// first ten throws.
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(42, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(43, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(57, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(42, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(42, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(57, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(43, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(42, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(43, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(43, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(58, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(43, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(44, 800);
		scenar._toBeThrownWhiteBalls.add(w);
		w = new ThrownWhiteBall(56, 800);
		scenar._toBeThrownWhiteBalls.add(w);

		// Returns the populated instance; as in scenario 1, this method keeps no reference to it
		// or to its lists.
		return scenar;

	}

	
}
