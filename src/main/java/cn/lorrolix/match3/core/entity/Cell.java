/*
 * Pairs an arrive and an assist collision point for one collision; toString prints both.
 */
package cn.lorrolix.match3.core.entity;

/**
 * 碰撞的左右于两个格子内的元素
 *
 */
public class Cell {

	public CollisionPoint arrivePoint;
	public CollisionPoint assistPoint;

	@Override
	public String toString() {
		return "CollisionPoints{" +
				"arrivePoint=" + arrivePoint +
				", assistPoint=" + assistPoint +
				'}';
	}
}
