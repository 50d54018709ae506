package cn.lorrolix.match3.core.board3;

import cn.lorrolix.match3.core.entity.Cell;

import com.badlogic.gdx.math.Vector2;

/**
 * 创建元素工厂
 *
 */
public interface ElementFactory {
	/**
	 * Returns the Cell that a shot from pos at that angle and slope reaches, not an Element.
	 */
	Cell findTarget(Vector2 pos, double angle, double slope);
}
