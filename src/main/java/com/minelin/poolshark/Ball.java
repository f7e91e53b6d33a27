/*
 * Holds one ball's position, velocity and accumulated rotation, and advances them one time step at
 * a time. Move saves the position into _prevPos, adds speed times the step, rolls the rotation
 * matrix about the axis perpendicular to the motion, and asks the Pool whether the new position
 * lies in a pocket. Once pocketed, the ball stops, and later Move calls run a fixed shrinking
 * animation until getCanRemove turns true. The no-argument constructor plus initBall let an
 * instance be reused while keeping its buffers.
 */
package com.minelin.poolshark;

import android.opengl.Matrix;

public class Ball {
	/**
	 * Accumulated rotation as a 4x4 matrix, identity at the start; each Move premultiplies that
	 * step's rotation onto it.
	 */
	private float[] m_MRotMatrix2;
	/**
	 * Scratch matrices for updateRotMat, kept as fields so no array is allocated per step.
	 */
	private float[] m_newRot;
	private float[] m_rotProduct = new float[16];
	private Vector2D deltaVector;
	private int _ballId;
	private Point2D _pos;
	private Point2D _prevPos;
	private double _radius;
	private Vector2D _speed;
	private double _posTime; // time elapsed to go to current _pos from _prevPos
	private Boolean _inPocket;
	/**
	 * Animation step counter: 0 before pocketing, 1 on the step the ball drops, then raised by
	 * animateInPocket up to 50.
	 */
	private int _inPocketPositionNumber = 0;
	private int _inPocketNumber = 0; // 0 when not in pocket
	private float _rotAngle = 0.0f;
	/**
	 * Axis perpendicular to the last nonzero movement; it keeps its value while the ball stands
	 * still.
	 */
	private Vector2D _rotAxis;
	private Pool _pool; // each ball references the pool because it needs to calculate
				// whether or not it's in a pocket
	private boolean _canRemove = false;
	private boolean _targetBall; // if ball is a target or a surrounding ball
	private boolean _lost = false;
	private boolean _checkedOut = false;
	private boolean _isTouched = false;
	private long _timeToHighlight = 0;
	
	
	// because we want to avoid allocation at runtime, I have a default constructor that does nothing 
	// (and hopfully does not allocate heap memory)
	// and a separate method to initializethe ball
	public Ball(Pool pool, boolean targetBall, int id, double radius, Point2D pos, Vector2D speed, int red, int green, int blue) {
		_pool = pool;
		_radius = radius;
		_pos = pos;
		_ballId = id;
		_speed = speed;
		_prevPos = null;
		_posTime = 0;
		_inPocket = false;
		_targetBall = targetBall;
		_rotAxis = new Vector2D(1, 1);
		
		m_MRotMatrix2 = new float[16];		
		Matrix.setIdentityM(m_MRotMatrix2, 0);
		
		m_newRot = new float[16];
		deltaVector = new Vector2D(1, 1);
		
	}
	
	public Ball()
	{		
	}		
	
	/**
	 * Resets the ball for reuse, overwriting existing arrays and vectors in place instead of
	 * allocating; _checkedOut and _timeToHighlight keep their current values.
	 */
	public void initBall(Pool pool, boolean targetBall, int id, double radius, Point2D pos, Vector2D speed, int red, int green, int blue) {
		_pool = pool;
		_radius = radius;
		_pos = pos;
		_ballId = id;
		_speed = speed;
		_prevPos = null;
		_posTime = 0;
		_inPocket = false;
		_targetBall = targetBall;
		if(_rotAxis == null)
			_rotAxis = new Vector2D(1, 1);
		else
		{
			_rotAxis.SetX(1);
			_rotAxis.SetY(1);
		}
			
		
		
		if(m_MRotMatrix2 == null)
			m_MRotMatrix2 = new float[16];
		
		Matrix.setIdentityM(m_MRotMatrix2, 0);
		
		if(m_newRot == null)
			m_newRot = new float[16];
		
		if(deltaVector == null)
			deltaVector = new Vector2D(1, 1);
		else
		{
			deltaVector.SetX(1);
			deltaVector.SetY(1);
		}
			
		
		_inPocketPositionNumber = 0;
		_inPocketNumber = 0; 
		_rotAngle = 0.0f;
		_canRemove = false;
		_lost = false;
		_isTouched =false;
	}
	
	
	/**
	 * Displacement of the last Move step, 0 until the first Move sets _prevPos; during the pocket
	 * animation _pos changes but _prevPos does not.
	 */
	public float getDeltaX()
	{
		return _prevPos == null ? 0.0f : (float)(_pos.GetX() - _prevPos.GetX());
	}
	
	public float getDeltaY()
	{
		return _prevPos == null ? 0.0f : (float)(_pos.GetY() - _prevPos.GetY());
	}
	
	public float[] getRotMat() {
		return m_MRotMatrix2;		
	}
	
	/**
	 * Stores the caller's array itself, so later Move calls rotate that array in place.
	 */
	public void setRotMat(float[] m)
	{
		m_MRotMatrix2 = m;
	}

	
	public void setIdentRotMat()
	{
		Matrix.setIdentityM(m_MRotMatrix2, 0);
	}
	
	/**
	 * Builds a rotation of angle degrees about (x, y, 0) and premultiplies it onto the accumulated
	 * matrix; the product goes to m_rotProduct first because the destination is also an input,
	 * then is copied back.
	 */
	private void updateRotMat(float angle, float x, float y)
	{
		Matrix.setIdentityM(m_newRot, 0);
			
		Matrix.rotateM(m_newRot, 0, angle, x, y, 0.0f);		
		Matrix.multiplyMM(m_rotProduct, 0, m_newRot, 0, m_MRotMatrix2, 0);
		System.arraycopy(m_rotProduct, 0, m_MRotMatrix2, 0, 16);
	}
			
	public void Move(double timeLaps) {
		if (_inPocket)
			animateInPocket();
		else
		{
			if(_prevPos == null)
				_prevPos = new Point2D();
			
			_prevPos.SetX(_pos.GetX());
			_prevPos.SetY(_pos.GetY());
			
			// Fills deltaVector with speed times timeLaps, the displacement for this step.
			Vector2D.multiply(deltaVector, _speed, timeLaps);
			
			float dist = (float)deltaVector.norm();
			// The angle grows with distance over circumference: radius 2 and distance 1 give
			// 300*1/(2*pi*2), about 23.9 degrees.
			_rotAngle = (300.0f * dist)/(2.0f * (float) Math.PI * (float) _radius); // rotAngle is in degree not
																// radian
			if (dist > 0) {
				// (-dy, dx) is the step turned by 90 degrees, the axis a rolling ball turns about;
				// a zero step leaves the previous axis.
				_rotAxis.SetX(-deltaVector.GetY());
				_rotAxis.SetY(deltaVector.GetX());
				_rotAxis.Norm();
			}
						
			updateRotMat(_rotAngle, (float)_rotAxis.GetX(), (float)_rotAxis.GetY());
			
			_pos = Point2D.addVector(_pos, deltaVector);

			// The pool returns a pocket number, 0 when the ball is outside every pocket.
			_inPocketNumber = _pool.InPocket(_pos, (float)_radius, _ballId);
			
			// Non-target balls are never reported; the flag passed says whether the pocket number
			// was 1.
			if(!_inPocket && _inPocketNumber > 0 && _targetBall)
				// if in pocket and target ball, increment pool's pocketedBalls
				_pool.incrementNewlyPocketed(_ballId, _inPocketNumber == 1);
			
			_inPocket = _inPocketNumber > 0;

			// A pocketed ball stops at once and starts the animation at step 1; from the next Move
			// on, only animateInPocket runs.
			if (_inPocket) {
				_inPocketPositionNumber = 1;
				_speed.SetX(0);
				_speed.SetY(0);
			}			
			
			_posTime += timeLaps;			
		}		
	}

	/**
	 * Plays a fixed 50-step drop: for pocket 1 or 2, _pos jumps to preset points chosen by ranges
	 * of the step counter and the radius shrinks on each matched step; at step 50 the ball becomes
	 * removable.
	 */
	void animateInPocket() {
		if (_inPocketPositionNumber >= 50) {
			_canRemove = true;
		} else {
			if (_inPocketNumber == 1) {
				// At 0.99 per step, five steps leave about 0.951 of the radius.
				final float radMult = 0.99f;
				if (_inPocketPositionNumber < 5) {
					_pos.SetX(3); 
					_pos.SetY(3);
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 5 && _inPocketPositionNumber < 10) {
					_pos.SetX(4); 
					_pos.SetY(2);					
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 10 && _inPocketPositionNumber < 15) {
					_pos.SetX(5); 
					_pos.SetY(2);					
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 15 && _inPocketPositionNumber < 20) {
					_pos.SetX(6); 
					_pos.SetY(3);
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 25 && _inPocketPositionNumber < 30) {
					_pos.SetX(7); 
					_pos.SetY(4);
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 35 && _inPocketPositionNumber < 40) {
					_pos.SetX(6); 
					_pos.SetY(6);					
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 40 && _inPocketPositionNumber < 50) {
					_pos.SetX(5);
					_pos.SetY(5);
					_radius *= radMult;
				}
			} if (_inPocketNumber == 2) {
				final float radMult = 0.99f;
				if (_inPocketPositionNumber < 5) {
					_pos.SetX(97); 
					_pos.SetY(3);
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 5 && _inPocketPositionNumber < 10) {
					_pos.SetX(96); 
					_pos.SetY(2);					
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 10 && _inPocketPositionNumber < 15) {
					_pos.SetX(95); 
					_pos.SetY(2);					
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 15 && _inPocketPositionNumber < 20) {
					_pos.SetX(94); 
					_pos.SetY(3);
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 25 && _inPocketPositionNumber < 30) {					
					_pos.SetX(93);
					_pos.SetY(4);
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 35 && _inPocketPositionNumber < 40) {
					_pos.SetX(94); 
					_pos.SetY(6);										
					_radius *= radMult;
				} if (_inPocketPositionNumber >= 40 && _inPocketPositionNumber < 50) {
					_pos.SetX(95); 
					_pos.SetY(5);					
					_radius *= radMult;
				}
			}
			_inPocketPositionNumber++;
		}
	}

	public Vector2D getSpeed() {
		return _speed;
	}

	public void setSpeed(Vector2D value) {
		_speed = value;
	}

	public Point2D getPos() {
		return _pos;
	}

	public void setPos(Point2D value) {
		_pos = value;
	}
	
	public Point2D getPrevPos() {
		return _prevPos;
	}
	
	public void setPrevPos(Point2D value) {
		_prevPos = value;
	}

	public double getRadius() {
		return _radius;
	}
	
	public float getRotAngle() {
		return _rotAngle;
	}

	public void setRadius(double value) {
		_radius = value;
	}

	public Boolean isInPocket() {
		return _inPocket;
	}
	
	public void setInPocket(Boolean value) {
		_inPocket = value;
	}

	public Vector2D getRotAxis() {
		return _rotAxis;
	}

	/**
	 * True on every fourth animation step (0, 4, 8, ...), so a highlight blinks; the counter is 0
	 * before pocketing, so it is true then too.
	 */
	public boolean getHighlightCorrespondingLostBalls()
	{
		return _inPocketPositionNumber % 4 == 0;
	}

	public int getBallId() {
		return _ballId;
	}

	public boolean getCanRemove() {
		return _canRemove;
	}
	
	public boolean isTargetBall()
	{
		return _targetBall;
	}

	public int getInPocketNumber()
	{
		return _inPocketNumber;
	}
	
	public void setLost(boolean lost)
	{
		_lost = lost;
	}
	
	
	public boolean isLost()
	{
		return _lost;
	}

	public boolean isCheckedOut()
	{
		return _checkedOut;
	}

	public void setCheckedOut(boolean checkedOut)
	{
		_checkedOut = checkedOut;
	}

	public long getTimeToHighlight() {
		return _timeToHighlight;
	}

	/**
	 * Negative values are clamped, so -5 is stored as 0.
	 */
	public void setTimeToHighlight(long _timeToHighlight) {
		this._timeToHighlight = Math.max(_timeToHighlight, 0);
	}	
	
	/**
	 * Any nonzero speed component counts as moving; pocketing zeroes both.
	 */
	public boolean isMoving() 
	{
		return _speed.GetX() != 0 || getSpeed().GetY() != 0;
	}
	public void setTouched() 
	{
		_isTouched = true;
	}
	
	public boolean isTouched()
	{
		return _isTouched;
	}

}
