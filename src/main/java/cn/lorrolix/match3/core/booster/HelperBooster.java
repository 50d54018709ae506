/*
 * A grid element with the common magic listener and a Helper3Element renderer, which plays the
 * helper-create sound. Each explosion also adds it to game.helperElements after the base explosion
 * has run.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.actor.element.Helper3Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import cn.lorrolix.match3.core.factory.MagicFactory;

import com.lorrolix.common.utils.AudioManager;

public class HelperBooster extends Element {
    public HelperBooster(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
        setListener(MagicFactory.createMagic(MagicType.common));
    }

    @Override
    protected void triggerExplosion() {
        super.triggerExplosion();
        // The contains check prevents a second entry when the element explodes again.
        if (!game.helperElements.contains(this)) {
            game.helperElements.add(this);
        }
    }

    @Override
    public void playExplodeAnimation() {
        ((Helper3Element) renderer).playExplode();
    }

    @Override
    public void playBubbleSound() {
        AudioManager.playSound("sound.helper.create");
    }

    @Override
    public void initRenderer() {
        renderer=new Helper3Element(this);
    }
}
