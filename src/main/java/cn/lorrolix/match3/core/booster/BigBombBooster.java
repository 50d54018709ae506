/*
 * A grid element whose clearing behaviour comes from the bigBomb magic, which is set as its
 * listener at construction. It is drawn by a BombElement renderer. When it explodes, it plays the
 * bomb sound and spawns a "bombExplode" animation centred on the element's origin in stage
 * coordinates.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.actor.element.BombElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import cn.lorrolix.match3.core.factory.MagicFactory;

import com.badlogic.gdx.math.Vector2;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

public class BigBombBooster extends Element {
    public BigBombBooster(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
        setListener(MagicFactory.createMagic(MagicType.bigBomb));
    }

    @Override
    public void playExplodeAnimation() {
        // The origin is local to the actor, so it is converted to stage coordinates before the
        // stage-level animation is placed there.
        Vector2 pos = localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
        ActorFactory.addButton("bombExplode", "explode", pos.x, pos.y, board.getStage());
    }

    @Override
    public void playBubbleSound() {
        AudioManager.playSound("sound.bomb.explode");
    }

    @Override
    public void initRenderer() {
        renderer=new BombElement(this);
    }
}
