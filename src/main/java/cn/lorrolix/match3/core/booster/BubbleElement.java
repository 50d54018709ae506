/*
 * Element that adds only a bubble explosion sound; its protected default constructor passes
 * position 0,0 and null type and board.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;

import com.lorrolix.common.utils.AudioManager;

/**泡泡元素*/
public class BubbleElement extends Element {

	@Override
	public void playBubbleSound() {
		AudioManager.playSound("sound.bubble.explode");
	}

	/**默认*/
	protected BubbleElement(){
		super(0,0,null,null);
	}
}
