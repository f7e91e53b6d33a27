/*
 * Records a pending collision between two balls at a simulated time and orders collisions by that
 * time, so a sorted collection yields the earliest first; init lets one instance be refilled
 * instead of allocated.
 */
package com.minelin.poolshark;

public class Collision implements Comparable<Collision> {
	private double _colTime;
	private long _colTimeReal;
	private Ball _obj1;
	private Ball _obj2;	
	private int _objType;
	
	
	
	public Collision(double colTime, Ball obj1, Ball obj2, int objType)
	{
		_colTime = colTime;
		_obj1 = obj1;
		_obj2 = obj2;
		_objType = objType;
	}
	
	public void init(double colTime, Ball obj1, Ball obj2, int objType)
	{
		_colTime = colTime;
		_obj1 = obj1;
		_obj2 = obj2;
		_objType = objType;
	}
	
	public Collision() {
	}
	
	public double getColTime() {
		return _colTime;
	}
	
	public long getColRealTime() {
		return _colTimeReal;
	}
	
	public void setColTime(double value) {
		_colTime = value;
	}

	public Ball getObj1() {
		return _obj1;
	}

	public Ball getObj2() {
		return _obj2;
	}

	public int getObjType() {
		return _objType;
	}

	@Override
	public int compareTo(Collision coll) {
		// Ascending by _colTime; equal times compare as 0.
		return _colTime < coll.getColTime() ? -1 : (_colTime > coll.getColTime()) ? 1 : 0;
	}
}
