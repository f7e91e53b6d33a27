package com.minelin.poolshark;

/**
 * 3D points, vectors, planes and rays, as Object3D.HitTest3D uses them to find where a touch ray
 * meets the z = 0 plane.
 */
public class Geometry {

	public static class Point {
		public final float x, y, z;

		public Point(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	/**
	 * Mutable, so Object3D can reuse its vectors on every hit test.
	 */
	public static class Vector {
		public float x, y, z;

		public Vector(float x, float y, float z) {
			init(x, y, z);
		}

		public void init(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public float dotProduct(Vector other) {
			return x * other.x + y * other.y + z * other.z;
		}
	}

	public static class Plane {
		public final Point point;
		public final Vector normal;

		public Plane(Point point, Vector normal) {
			this.point = point;
			this.normal = normal;
		}
	}

	public static class Ray {
		public final Point point;
		public final Vector vector;

		public Ray(Point point, Vector vector) {
			this.point = point;
			this.vector = vector;
		}
	}

	/**
	 * The point where the ray's line crosses the plane: ray.point + t * ray.vector, with t chosen
	 * so that the result lies in the plane. A ray parallel to the plane gives t infinite or NaN.
	 */
	public static Point intersectionPoint(Ray ray, Plane plane) {
		Vector rayToPlane = new Vector(plane.point.x - ray.point.x, plane.point.y - ray.point.y,
				plane.point.z - ray.point.z);
		float t = rayToPlane.dotProduct(plane.normal) / ray.vector.dotProduct(plane.normal);
		return new Point(ray.point.x + t * ray.vector.x, ray.point.y + t * ray.vector.y,
				ray.point.z + t * ray.vector.z);
	}
}
