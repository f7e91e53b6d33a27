package com.minelin.poolshark;

import java.io.Serializable;

/**
 * Equality compares coordinates exactly and requires the same runtime class. The no-argument
 * constructor yields (0, 0).
 */
public class Point2D implements Serializable {
	
	private double m_x;
	private double m_y;
	
	public Point2D(double x, double y){
		m_x= x;
		m_y = y;
	}
	
	/* default constructor */
	public Point2D(){		
	}
	
	public Point2D(Point2D pt){
		m_x = pt.m_x;
		m_y = pt.m_y;
	}
	/**
	 * get the x value of the point 
	 * @return
	 */
	public double GetX(){
		return m_x;
	}
	
	/**
	 * get the y value of the point
	 * @return
	 */
	public double GetY(){
		return m_y;
	}
	
	public void SetX(double newX){
		m_x = newX;
	}
	
	public void SetY(double newY){
		m_y = newY;
	}
	
	/**
	 * Example: (0, 0) and (2, 4) give (1, 2).
	 */
	public Point2D GetMiddle(Point2D scndPt){
		return new Point2D((this.m_x+scndPt.m_x)/2,(this.m_y+scndPt.m_y)/2);
	}
	
	public double norm(){
		return Math.sqrt(m_x*m_x+m_y*m_y);
	}
	
	@Override
	public boolean equals(Object ob){
		boolean retVal = false;
		
		if(ob != null &&
				ob.getClass() == this.getClass()){
			Point2D pt2 = (Point2D)ob;
			retVal = pt2.m_x == this.m_x && pt2.m_y == this.m_y;
		}
		
		return retVal;
	}
	
	@Override
	public int hashCode(){
		// Adding 0.0 turns -0.0 into 0.0, which equals counts as the same coordinate.
		return 31 * Double.hashCode(m_x + 0.0) + Double.hashCode(m_y + 0.0);
	}
	
	public static Point2D addVector(Point2D pt, Vector2D vect){
		return new Point2D(pt.GetX()+vect.GetX(), pt.GetY()+vect.GetY());
	}
}
