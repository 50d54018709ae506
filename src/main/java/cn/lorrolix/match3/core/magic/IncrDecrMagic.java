/*
 * Effect that carries a magic type and supplies no target cells, since getPoints returns null.
 */
package cn.lorrolix.match3.core.magic;

import cn.lorrolix.match3.core.TileBehavior;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.GridPoint2;

import java.util.List;

/**
 * 附加步数增减特效（+1或-1步）
 */
public class IncrDecrMagic extends TileBehavior {

	//magicType
	MagicType magicType;
	
	public IncrDecrMagic(MagicType magicType) {
		this.magicType = magicType;
	}
	
	@Override
	public List<GridPoint2> getPoints() {
		return null;
	}

	public MagicType getMagicType() {
		return magicType;
	}
	
	/**
	 * Swaps incr1 and decr1, so toggling twice restores the start. Any other type is left
	 * unchanged.
	 */
	public void toggle() {
		if(magicType == MagicType.incr1) {
			magicType = MagicType.decr1;
		}else if(magicType == MagicType.decr1) {
			magicType = MagicType.incr1;
		}
	}
	
}
