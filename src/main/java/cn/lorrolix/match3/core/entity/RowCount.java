/*
 * Pairs a row number with a count; toString shows both values.
 */
package cn.lorrolix.match3.core.entity;

/**
 * 第x行N列的数量
 *
 */
public class RowCount {
	public int rows;
	public int count;
	@Override
	public String toString() {
		return "RowCount{" +
				"rows=" + rows +
				", count=" + count +
				'}';
	}
}
