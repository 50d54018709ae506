/*
 * A grid element driven by the bigHorizontal magic listener. When it explodes, it plays the
 * horizontal explode sound and an "eleBoosterHorizontal" animation. It does not override
 * initRenderer, so the base Element's renderer setup applies.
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

public class BigHorizontalBooster extends Element {
    public BigHorizontalBooster(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
        setListener(MagicFactory.createMagic(MagicType.bigHorizontal));
    }

    @Override
    public void playExplodeAnimation() {
        Vector2 p = localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
        // Only the y of the converted origin is used. The x is fixed at 360 on the stage, so the
        // animation sits at the same horizontal spot whichever column the booster is in.
        ActorFactory.addButton("eleBoosterHorizontal", "explode", 360, p.y, board.getStage());
    }

    @Override
    public void playBubbleSound() {
        AudioManager.playSound("sound.horizontal.explode");
    }
}
