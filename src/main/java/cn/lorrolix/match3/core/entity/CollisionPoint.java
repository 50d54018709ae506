/*
 * Records one collision hit: the element struck, where it was hit, how far away, and the grid cell
 * holding it.
 */
package cn.lorrolix.match3.core.entity;

import cn.lorrolix.match3.core.Element;

import com.badlogic.gdx.math.Vector2;

/**
 * 碰撞到的元素的对象
 *
 */
public class CollisionPoint {
	//碰撞的元素
	public Element element;
	
	//坐标
	public Vector2 point;
	
	//距离
	public float distance;
	
	//格子
	public EffectInfo cell;

	/**
	 * True only when both points carry a cell with equal x and y; a null other or a missing cell
	 * gives false.
	 */
	public boolean isSameCell(CollisionPoint other) {
		return cell != null && other != null && other.cell != null && cell.x == other.cell.x && cell.y == other.cell.y;
	}
	
	@Override
	public String toString() {
		return "CollisionPoint{" +
				"element=" + element +
				", point=" + point +
				", distance=" + distance +
				'}';
	}
}
