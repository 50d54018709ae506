/*
 * A grid element with a BubbleProducerElement renderer and no magic listener set here. It plays
 * the barrier explode sound for both bubble and ground events and uses a longer 0.8 second action
 * delay. A random producer type is resolved once, in the constructor, to a left or right producer.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.actor.element.BubbleProducerElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.MathUtils;
import com.lorrolix.common.utils.AudioManager;

public class BubbleProducer extends Element {
    public BubbleProducer(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
        // The randomBubbleProducer type is replaced here with bubbleProducerL or bubbleProducerR,
        // each with equal chance. The element's type is therefore already concrete when
        // construction returns.
        if(elementType==ElementType.randomBubbleProducer){
            boolean random=MathUtils.randomBoolean();
            if(random){
                setElementType(ElementType.bubbleProducerL);
            }else{
                setElementType(ElementType.bubbleProducerR);
            }
        }
    }

    @Override
    public void playExplodeAnimation() {
        ((BubbleProducerElement)renderer).playExplode();
    }

    @Override
    public void playBubbleSound() {
        AudioManager.playSound("sound.barrier.explode");
    }

    @Override
    public void playBubbleGroundSound() {
        AudioManager.playSound("sound.barrier.explode");
    }

    @Override
    protected float getActionDelay() {
        return 0.8f;
    }

    @Override
    public void initRenderer() {
        renderer=new BubbleProducerElement(this);
    }

    @Override
    public boolean hasStateHelper() {
        // Returns true only while no frozen helper is attached.
        return frozenHelper==null;
    }
}
