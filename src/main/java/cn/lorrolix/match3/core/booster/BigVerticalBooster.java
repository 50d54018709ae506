/*
 * A grid element driven by the bigVertical magic listener. On explosion it plays the
 * "eleBoosterVertical" animation at its own centre, along with the horizontal explode sound.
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

public class BigVerticalBooster extends Element {
    public BigVerticalBooster(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
        setListener(MagicFactory.createMagic(MagicType.bigVertical));
    }

    @Override
    public void playExplodeAnimation() {
        // Unlike the big horizontal booster, this uses both coordinates of the converted origin,
        // so the animation is anchored on this element's own column and row.
        Vector2 p = localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
        ActorFactory.addButton("eleBoosterVertical", "explode", p.x, p.y, board.getStage());
    }

    @Override
    public void playBubbleSound() {
        AudioManager.playSound("sound.horizontal.explode");
    }
}
