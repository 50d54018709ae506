/*
 * An element drawn by a BroomElement renderer, with no magic listener set. Each explosion adds it
 * once to game.plainElements, after the base explosion has run.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.actor.element.BroomElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

public class PlainElement2 extends Element {
    public PlainElement2(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
    }

    @Override
    protected void triggerExplosion() {
        super.triggerExplosion();
        // The contains check stops repeated explosions from adding a duplicate entry.
        if (!game.plainElements.contains(this)) {
            game.plainElements.add(this);
        }
    }

    @Override
    public void initRenderer() {
        renderer=new BroomElement(this);
    }

    @Override
    public boolean hasStateHelper() {
        // True only while no frozen helper is attached.
        return frozenHelper==null;
    }
}
