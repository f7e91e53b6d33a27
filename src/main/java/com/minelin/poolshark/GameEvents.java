/*
 * Game events, from touches and answers to animations and demo buttons; NO_EVENT means none.
 */
package com.minelin.poolshark;

public enum GameEvents {
	SCREEN_TOUCHED,
	SEQUENCE_DISPLAY_END,
	SEQUENCE_COMPLETED,
	WRONG_ANSWER,
	OPTIONS_BTN_PRESSED,
	OPTIONS_SET,
	NO_EVENT,
	HINTS_DISPLAY_END,
	BALL_TOUCHED_RAIL,
	ANIMATION_FINISHED,
	DEMO_BTN_TOUCHED,
	STOP_DEMO_BTN_TOUCHED;
	
}
