/*
 * A grid element using the common magic listener and a BeehiveElement renderer. Each time it
 * explodes, it also adds itself to game.commonBoosters, where game code reading that list can
 * reach it.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.actor.element.BeehiveElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import cn.lorrolix.match3.core.factory.MagicFactory;

public class CommonBooster extends Element {
    public CommonBooster(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
        setListener(MagicFactory.createMagic(MagicType.common));
    }

    @Override
    protected void triggerExplosion() {
        super.triggerExplosion();
        // The contains check keeps the element in the list at most once, even if triggerExplosion
        // runs again.
        if (!game.commonBoosters.contains(this)) {
            game.commonBoosters.add(this);
        }
    }

    @Override
    public void playExplodeAnimation() {
        ((BeehiveElement) renderer).playExplode();
    }

    @Override
    public void initRenderer() {
        renderer=new BeehiveElement(this);
    }
}
