/*
 * Holds a mutable 2D vector of doubles, built from components, from a Point2D, or as the
 * displacement between two points. Static add, subtract, multiply and divide return new vectors,
 * while init, Norm, the setters and three-argument multiply change an existing one.
 */
package com.minelin.poolshark;

import java.io.Serializable;

public class Vector2D  implements Serializable {

    private double m_x;
    private double m_y;

    public Vector2D(double x, double y) {
        this.m_x = x;
        this.m_y = y;
    }

    public Vector2D(Point2D p) {
        this.m_x = p.GetX();
        this.m_y = p.GetY();
    }

    public Vector2D(Vector2D v) {
        this.m_x = v.GetX();
        this.m_y = v.GetY();
    }

    /**
     * Displacement from start to end, e.g. start (1,2) and end (4,6) give (3,4).
     */
    public Vector2D(Point2D start, Point2D end) {
        this.m_x = end.GetX() - start.GetX();
        this.m_y = end.GetY() - start.GetY();
    }

    public Vector2D() { this.m_x = 0.0; this.m_y = 0.0;}

    /**
     * Overwrites this vector with the start-to-end displacement, so an existing object can be
     * reused.
     */
    public void init(Point2D start, Point2D end) {

        this.m_x = end.GetX() - start.GetX();
        this.m_y = end.GetY() - start.GetY();
    }

    // Reflects this vector about the given normal: v - 2 * (n . v) * n
    public Vector2D Reflection(Vector2D normal) {
        double aux = (-2.0 * Vector2D.Dot(normal, this));
        Vector2D v_aux = Vector2D.multiply(normal, aux);
        return Vector2D.add(v_aux,this);
    }

    public static Vector2D add(Vector2D v1, Vector2D v2) {
        return new Vector2D(v1.m_x + v2.m_x, v1.m_y + v2.m_y);
    }

    public static Vector2D subtract(Vector2D v1, Vector2D v2) {
        return new Vector2D(v1.m_x - v2.m_x, v1.m_y - v2.m_y);
    }

    public static Vector2D multiply(Vector2D v1, double s) {
        return new Vector2D(v1.m_x * s, v1.m_y * s);
    }

    /**
     * Writes into res without allocating; res may be v1 itself, since each component is read
     * before it is written.
     */
    public static void multiply(Vector2D res, Vector2D v1, double s) {
        res.SetX(v1.m_x * s);
        res.SetY(v1.m_y * s);
    }

    public static Vector2D divide(Vector2D v1, double s) {
        return new Vector2D(v1.m_x/ s, v1.m_y / s);
    }

    /**
     * A zero vector is left unchanged instead of dividing by zero.
     */
    public void Norm() {
        double len = this.norm();
        if (len != 0) {
            m_x = m_x / len; m_y = m_y / len;
        }

    }

    public static double Dot(Vector2D v1, Vector2D v2) {
        return (v1.m_x * v2.m_x + v1.m_y * v2.m_y);
    }

    /**
     * Result is in radians from 0 to pi; a zero-length vector makes the division, and so the
     * result, NaN.
     */
    public double Angle(Vector2D v) {
        return Math.acos(Vector2D.Dot(this, v) / (this.norm() * v.norm()));
    }

    public double GetX() {
        return this.m_x;
    }

    public double GetY() {
        return this.m_y;
    }

    public void SetX(double x) {
        this.m_x = x;
    }

    public void SetY(double y) {
        this.m_y = y;
    }

    public double norm() {
        return Math.sqrt(this.m_x * this.m_x + this.m_y * this.m_y);
    }


}
