package cn.lorrolix.match3.core.board3;

import cn.lorrolix.match3.core.entity.Cell;

import com.badlogic.gdx.math.Vector2;

/**
 * 创建元素工厂
 *
 */
public interface ElementFactory {
	/**
	 * Returns a Cell built at the given position, not an Element.
	 */
	Cell createElement(Vector2 pos, double f, double f2);
}
