package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor's position to a target along a quadratic curve, in one of two shapes:
 * <ul>
 * <li>a curved move: the curve bulges to one side of the straight line, its control point lying
 * curve times the line's length off the middle (to the left of the direction of travel, or to the
 * right when flip is set);</li>
 * <li>a jump: x moves evenly while y rises by height above the straight line at the middle and
 * comes down on the target, as a thrown object does.</li>
 * </ul>
 * The other move actions of this package are names of this one.
 */
public class CurveMoveToAction extends TemporalAction {
	public static float defaultCurve = 0.3f;

	private float startX, startY, endX, endY, controlX, controlY;
	private float curve, height;
	private boolean flip, jump;

	/** A curved move to (x, y). */
	public CurveMoveToAction(float x, float y, float duration, float curve, boolean flip) {
		super(duration);
		this.endX = x;
		this.endY = y;
		this.curve = curve;
		this.flip = flip;
	}

	public CurveMoveToAction(Vector2 target, float duration, float curve, boolean flip) {
		this(target.x, target.y, duration, curve, flip);
	}

	/** A jump of the given height down to (x, y). */
	public CurveMoveToAction(float x, float y, float height, float duration) {
		super(duration);
		this.endX = x;
		this.endY = y;
		this.height = height;
		this.jump = true;
	}

	@Override
	protected void begin() {
		startX = target.getX();
		startY = target.getY();
		float midX = (startX + endX) / 2;
		float midY = (startY + endY) / 2;
		if (jump) {
			// A control point 2h above the middle puts the curve's middle h above it.
			controlX = midX;
			controlY = midY + 2 * height;
		} else {
			float side = flip ? -1 : 1;
			controlX = midX - (endY - startY) * curve * side;
			controlY = midY + (endX - startX) * curve * side;
		}
	}

	@Override
	protected void update(float percent) {
		float a = (1 - percent) * (1 - percent);
		float b = 2 * percent * (1 - percent);
		float c = percent * percent;
		target.setPosition(a * startX + b * controlX + c * endX, a * startY + b * controlY + c * endY);
	}
}
