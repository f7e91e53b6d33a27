/*
 * Plain holder of four public int values set by the constructor.
 */
package com.minelin.poolshark;

class Quartet{
public int _a;
public int _b;
public int _c;
public int _d;

Quartet(int a, int b, int c, int d){
	_a = a;
	_b = b;
	_c = c;
	_d = d;
}



}
