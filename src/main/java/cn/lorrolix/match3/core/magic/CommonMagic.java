/*
 * Effect whose getPoints returns null, so it supplies no target cells.
 */
package cn.lorrolix.match3.core.magic;

import cn.lorrolix.match3.core.TileBehavior;

import com.badlogic.gdx.math.GridPoint2;

import java.util.List;

/**
 * 特效
 */
public class CommonMagic extends TileBehavior {

	@Override
	public List<GridPoint2> getPoints() {
		return null;
	}
	
}
