/*
 * Enumerates the game phases passed between IPoolGameState transitions.
 */
package com.minelin.poolshark;

public enum GameStates
{NO_STATE,GAME_NOT_STARTED,DISPLAY_SEQUENCE,TYPE_SEQUENCE,FINISH_LOST_SEQUENCE,SET_OPTIONS,THROWING_BALLS,SPLASH_SCREEN, DEMO}
