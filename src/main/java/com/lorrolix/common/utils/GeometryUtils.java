/*
 * Plane geometry helpers built around LineEquation, a line of the form y = slope*x + intercept.
 * They cover distances, points on a line, quadratic roots, where a line meets a circle, and a line
 * reflected at a vertical wall.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.math.Vector2;
import com.lorrolix.common.entity.LineEquation;

public class GeometryUtils {

	/**
	 * Euclidean distance: (0,0) to (3,4) gives 5.
	 */
	public static float distance(float x0, float y0, float x1, float y1) {
		return (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
	}

	/**
	 * 
	 * @param scale
	 *            使用一个缩放因子来缩小距离值.
	 */
	public static float scaledDistance(float x0, float y0, float x1, float y1, float scale) {
		// (0,0) to (3,4) with scale 2 gives 2.5. A scale of 0 gives infinity, or NaN when the two
		// points coincide.
		return distance(x0, y0, x1, y1) / scale;
	}

	public static Vector2 pointOnLine(LineEquation line, float xInput) {
		return new Vector2(xInput, (float) (line.slope * xInput + line.intercept));
	}

	/**
	 * Returns null when the discriminant is negative, one root when it is exactly 0, and two
	 * otherwise, with the +sqrt root first. a=1, b=-3, c=2 gives discriminant 1 and roots 2 and 1.
	 */
	public static double[] solveQuadratic(double a, double b, double c) {
		double discriminant = b * b - 4 * a * c;
		double[] roots = null;

		if (discriminant == 0) {
			roots = new double[1];
			roots[0] = -b / (2 * a);
		} else if (discriminant > 0) {
			double absSqrt = discriminant > 0 ? Math.sqrt(Math.abs(discriminant)) : Math.sqrt(Math.abs(discriminant));

			absSqrt /= (2 * a);

			roots = new double[2];
			roots[0] = (-b / (2 * a)) + absSqrt;
			roots[1] = (-b / (2 * a)) - absSqrt;
		}

		return roots;
	}

	public static Vector2[] lineCircleIntersections(float x, float y, float radius, LineEquation line) {
		// Substitutes y = m*X + c into the circle of radius r centred at (x, y), which gives
		// (1+m²)X² + (2cm - 2my - 2x)X + (c-y)² + x² - r² = 0. A line that misses gives null, a
		// tangent line gives one point, and any other gives two. Centre (0,0), radius 1 and the
		// line y = 0 give (1,0) and (-1,0).
		double[] roots = solveQuadratic(1 + (line.slope * line.slope), (2 * line.intercept * line.slope) - (2 * line.slope * y) - (2 * x),
				(line.intercept - y) * (line.intercept - y) + x * x - radius * radius);

		Vector2[] intersections = null;

		if (roots != null && roots.length == 2) {
			intersections = new Vector2[2];
			double xInput = roots[0];
			double yInput = line.slope * xInput + line.intercept;
			intersections[0] = new Vector2((float) xInput, (float) yInput);
			xInput = roots[1];
			yInput = line.slope * xInput + line.intercept;
			intersections[1] = new Vector2((float) xInput, (float) yInput);
		} else if (roots != null && roots.length == 1) {
			intersections = new Vector2[1];
			double xInput = roots[0];
			double yInput = line.slope * xInput + line.intercept;
			intersections[0] = new Vector2((float) xInput, (float) yInput);
		}

		return intersections;
	}

	public static LineEquation mirroredLineAt(LineEquation line, float x) {
		Vector2 center = pointOnLine(line, x);
		// The line as it bounces off a wall at x. Example: slope 2, intercept 0 and x=1 give the
		// point (1,2), and the result is y = -2x + 4.
		LineEquation mirrored = new LineEquation(-line.slope, center.y + line.slope * center.x);
		mirrored.setPoint(center);

		return mirrored;
	}
}
