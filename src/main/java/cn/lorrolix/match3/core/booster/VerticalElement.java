/*
 * An element for a vertical piece. At construction it sets its listener to the vertical magic from
 * MagicFactory, and it uses its own renderer. When it explodes it plays a "verticalExplode" effect
 * at its origin in stage coordinates along with the vertical explode sound.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import cn.lorrolix.match3.core.factory.MagicFactory;

import com.badlogic.gdx.math.Vector2;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

public class VerticalElement extends Element {

    public VerticalElement(int indexX, int indexY, ElementType eleType, Board board) {
        super(indexX, indexY, eleType, board);
        setListener(MagicFactory.createMagic(MagicType.vertical));
    }

    @Override
    public void playExplodeAnimation() {
        Vector2 vec = localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
        ActorFactory.addButton("verticalExplode", "explode", vec.x, vec.y, board.getStage());
    }
    @Override
    public void playBubbleSound(){
        AudioManager.playSound("sound.vertical.explode");
    }
    @Override
    public void initRenderer(){
        renderer = new cn.lorrolix.match3.core.actor.element.VerticalElement(this);
    }
}
