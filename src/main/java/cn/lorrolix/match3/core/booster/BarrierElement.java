/*
 * An element for a barrier piece. It plays an "eleBarrier" explosion at its origin, converted to
 * stage coordinates, and uses the barrier sound for both bubble and ground sounds. hasStateHelper
 * returns true only while no frozen helper is attached.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.Vector2;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

public class BarrierElement extends Element {

    public BarrierElement(int indexX, int indexY, ElementType eleType, Board board) {
        super(indexX, indexY, eleType, board);
    }
    @Override
    public void playExplodeAnimation() {
        Vector2 vec = localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
        ActorFactory.addButton("eleBarrier", "explode", vec.x, vec.y, board.getStage());
    }
    @Override
    public void playBubbleSound(){
        AudioManager.playSound("sound.barrier.explode");
    }
    @Override
    public void playBubbleGroundSound(){
        AudioManager.playSound("sound.barrier.explode");
    }
    @Override
    public boolean hasStateHelper() {
        return frozenHelper == null;
    }
}
