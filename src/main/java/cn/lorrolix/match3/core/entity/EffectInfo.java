package cn.lorrolix.match3.core.entity;

/**
 * A free slot next to a bubble: its grid position and its centre on the board view.
 */
public class EffectInfo {

	public int gridX;
	public int gridY;
	public float x;
	public float y;

	public EffectInfo(int gridX, int gridY, float x, float y) {
		this.gridX = gridX;
		this.gridY = gridY;
		this.x = x;
		this.y = y;
	}
}
