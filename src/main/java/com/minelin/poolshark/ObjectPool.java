package com.minelin.poolshark;

import java.util.ArrayList;
import java.util.List;

/**
 * A free list of reusable objects, so the game loop allocates none: Pool fills it once and then
 * checks balls out and back in.
 */
public class ObjectPool<T> {
	private List<T> _free = new ArrayList<T>();

	public void addObject(T object) {
		_free.add(object);
	}

	/**
	 * Takes the most recently returned object; null once every object is checked out.
	 */
	public T checkOut() {
		return _free.isEmpty() ? null : _free.remove(_free.size() - 1);
	}

	public void checkIn(T object) {
		_free.add(object);
	}
}
