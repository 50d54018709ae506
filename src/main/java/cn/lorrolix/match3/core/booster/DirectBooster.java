/*
 * A grid element whose clearing behaviour comes from a DirectMagic chosen by its type: directL,
 * directLT, directRT or directR. The randomDirect variant is resolved to one of these four at
 * construction. The magic is kept in a field so that rotateDirection can turn it while the
 * DirectElement renderer plays the change animation.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.TileBehavior;
import cn.lorrolix.match3.core.actor.element.DirectElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.magic.DirectMagic;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import cn.lorrolix.match3.core.factory.MagicFactory;

import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.utils.AudioManager;

public class DirectBooster extends Element{
	/**
	 * The same object as the listener, held with its concrete type so it can be rotated.
	 */
	public DirectMagic magic;

	public DirectBooster(int posX, int posY, ElementType elementType, Board board) {
		super(posX, posY, elementType, board);
		// resolveMagicType may overwrite elementType, so it runs first, and the listener is
		// created from its result.
		TileBehavior listener0=MagicFactory.createMagic(resolveMagicType());
		setListener(listener0);
		magic = (DirectMagic) listener0;
	}

	private MagicType resolveMagicType(){
		MagicType magicType = null;
		Array<ElementType> targets=new Array<ElementType>();
		// For randomDirect, each of the four types has an equal chance, and the chosen one
		// replaces elementType so the element keeps that direction.
		if (elementType == ElementType.randomDirect) {
			targets.add(ElementType.directL);
			targets.add(ElementType.directLT);
			targets.add(ElementType.directRT);
			targets.add(ElementType.directR);
			elementType=targets.random();
		}
		// Any type other than the four directions falls to default and yields a null magic type.
		switch(elementType){
			case directL:magicType=MagicType.directL;break;
			case directLT:magicType=MagicType.directLT;break;
			case directRT:magicType=MagicType.directRT;break;
			case directR:magicType=MagicType.directR;break;
			default:break;
		}
		return magicType;
	}



	@Override
	public void playExplodeAnimation() {
		((DirectElement)renderer).playExplode();
	}

	@Override
	public void playBubbleSound() {
		AudioManager.playSound("sound.direct.explode");
	}

	@Override
	protected float getActionDelay() {
		return 0.8f;
	}

	public void rotateDirection() {
		((DirectElement)renderer).playChange();
		// The renderer's change animation is started first, then the magic held in the field is
		// rotated.
		magic.rotate();
	}

	@Override
	public void initRenderer() {
		renderer=new DirectElement(this);
	}
}
