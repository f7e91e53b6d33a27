package com.minelin.poolshark;

import java.io.Serializable;

/**
 * A ball put on a table: a target ball thrown from _origin at _speed, or, when _isPocketedBall,
 * one that goes to the lost column on the _pocketedLeft side. It is also the message two phones
 * exchange, where ids -1 and -3 start a game and -2 ends it.
 */
public class ThrownBall implements Serializable {
	public int _ballId;
	public Point2D _origin;
	public Vector2D _speed;
	public boolean _isPocketedBall;
	public boolean _pocketedLeft;

	public ThrownBall(int ballId, Point2D origin, Vector2D speed, boolean isPocketedBall, boolean pocketedLeft) {
		_ballId = ballId;
		_origin = origin;
		_speed = speed;
		_isPocketedBall = isPocketedBall;
		_pocketedLeft = pocketedLeft;
	}
}
