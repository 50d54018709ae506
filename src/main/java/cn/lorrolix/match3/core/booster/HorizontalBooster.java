/*
 * A grid element driven by the horizontal magic listener, with a HorizontalElement renderer. When
 * it explodes, it plays the horizontal explode sound and a "horizontalExplode" animation at its
 * own centre on the stage.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.actor.element.HorizontalElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import cn.lorrolix.match3.core.factory.MagicFactory;

import com.badlogic.gdx.math.Vector2;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

public class HorizontalBooster extends Element {
    public HorizontalBooster(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
        setListener(MagicFactory.createMagic(MagicType.horizontal));
    }

    @Override
    public void playExplodeAnimation() {
        // Both coordinates of the converted origin are used, unlike the big horizontal booster,
        // which fixes x; so the animation follows this element's column as well as its row.
        Vector2 p = localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
        ActorFactory.addButton("horizontalExplode", "explode", p.x, p.y, board.getStage());
    }

    @Override
    public void playBubbleSound() {
        AudioManager.playSound("sound.horizontal.explode");
    }

    @Override
    public void initRenderer() {
        renderer=new HorizontalElement(this);
    }
}
