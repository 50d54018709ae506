/*
 * An element tied to the incr5 magic that carries a counter starting at 5. On a board change after
 * being matched, it flies that many bubbles into the bottom panel's shooter and notifies the turn
 * listener only once the last one has landed. When not matched, it notifies at once. countDown
 * lowers the counter with an animation; once the counter can go no lower, it replaces this
 * element, after a short delay, with one built from the "@" config.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.actor.element.IncrElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.board2.ElementShooter;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import cn.lorrolix.match3.core.factory.ElementFactory;
import cn.lorrolix.match3.core.factory.MagicFactory;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * When matched, it flies increment bubbles into the shooter count, raising it by one each, and is
 * collected afterwards. Each countDown lowers it, and at 1 it turns into a "@" element.
 */
public class IncrementBooster extends Element {
    /**
     * The number of bubbles flown when matched; countDown never takes it below 1.
     */
    public int increment;

    public IncrementBooster(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
        setListener(MagicFactory.createMagic(MagicType.incr5));
        increment = 5;
    }

    @Override
    protected void notifyBoardChanged() {
        // Both branches end in onElementClear for this element. When matched, that call is
        // deferred until the last bubble arrives.
        if(matched){
            flyBubbles(increment, new Runnable() {
                @Override
                public void run() {
                    board.turnListener.onElementClear(IncrementBooster.this);
                }
            });
        }else {
            board.turnListener.onElementClear(this);
        }
    }

    @Override
    public void playExplodeAnimation() {
        ((IncrElement)renderer).playSuccess();
    }

    @Override
    public void playBubbleSound() {
        AudioManager.playSound("sound.incr5.explode");
    }

    /**
     * Bubbles are staggered by 0.2 s and each takes 0.4 s to reach the count position, so with
     * count 5 they land at 0.4, 0.6, 0.8, 1.0 and 1.2 s. The last to start is also the last to
     * land, which is why the finish work hangs off index count - 1.
     */
    public void flyBubbles(int count, final Runnable onFinish) {
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                Image bubble = ActorFactory.createImage("elements/eleWhite");
                bubble.setSize(65,65);
                // The start point comes from the board's grid mapping of this cell, not from the
                // actor's own stage position.
                Vector2 pos = board.gridToPosition(posX, posY);
                bubble.setPosition(pos.x, pos.y);
                board.getStage().addActor(bubble);
                final ElementShooter shooter = board.levelView.bottomPanel;
                Vector2 countPosition = shooter.getCountPosition();
                final int index=i;
                bubble.addAction(Actions.sequence(Actions.delay(i*0.2f),Actions.parallel(Actions.scaleTo(1f,1f,0.4f),
                        Actions.moveToAligned(countPosition.x, countPosition.y, Align.center, 0.4f, Interpolation.pow2In)),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.playSound("sound.incr.bubble");
                        shooter.changeCount(1);
                        // Only the final bubble refills an empty next slot and runs onFinish.
                        // Those steps therefore happen once per call, after every count increment
                        // has been applied.
                        if (index == count - 1) {
                            if (shooter.getNextElement() == null) {
                                shooter.fillNextElement();
                            }
                            if(onFinish!=null){
                                onFinish.run();
                            }
                        }
                    }
                }),Actions.removeActor()));
            }
        }else{
            // With a count of zero or less, no bubble flies and onFinish runs immediately.
            if(onFinish!=null){
                onFinish.run();
            }
        }
    }

    public void countDown() {
        // Example: starting from 5, four calls bring increment down to 1, each with a decrement
        // animation, and the fifth call starts the replacement.
        if (increment > 1) {
            increment--;
            ((IncrElement)renderer).playDecrement();
        } else {
            RunnableAction r = Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The replacement is built through the factory on the same cell, placed with
                    // addCell and set as the tile. Only the flying, switch and lock helpers are
                    // rebound to it, each from both sides.
                    Map<String,String> config = new HashMap<String, String>();
                    config.put("elements","@");
                    Element ele = ElementFactory.createFromConfig(posX, posY,config,board);
                    board.stage.addCell(ele);
                    game.setTile(posX, posY, ele);
                    if(flyingHelper!=null){
                        ele.setFlyingHelper(flyingHelper);
                        flyingHelper.setElement(ele);
                    }
                    if(switchHelper!=null){
                        ele.setSwitchHelper(switchHelper);
                        switchHelper.attach(ele);
                    }
                    if(lockHelper!=null){
                        ele.setLockHelper(lockHelper);
                        lockHelper.attach(ele);
                    }
                    // The physics body is handed over with its user data repointed to the new
                    // element. Without a body, the new element drops its own.
                    if (body != null) {
                        ele.body = body;
                        ele.body.setUserData(ele);
                        ele.setDynamic(false);
                    }else{
                        ele.dropBody();
                    }
                }
            });
            ((IncrElement)renderer).playExplode();
            // The explode animation starts now. The swap runs after 0.3 s, and this actor is
            // removed straight after it in the same sequence, so the tile already points at the
            // replacement by then.
            addAction(Actions.sequence(Actions.delay(0.3f), r, Actions.removeActor()));
        }
    }

    @Override
    public void initRenderer() {
        renderer=new IncrElement(this);
    }
}
