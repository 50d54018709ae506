package com.lorrolix.common.entity;

import com.badlogic.gdx.math.Vector2;

/**
 * A line y = slope * x + intercept, with the point the ray starts from.
 */
public class LineEquation {
	public double slope;
	public double intercept;
	private Vector2 point;

	public LineEquation(double slope, double intercept) {
		this.slope = slope;
		this.intercept = intercept;
	}

	public Vector2 getPoint() {
		return point;
	}

	public void setPoint(Vector2 point) {
		this.point = point;
	}
}
