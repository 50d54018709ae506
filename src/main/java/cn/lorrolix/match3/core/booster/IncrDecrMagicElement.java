/*
 * Board element carrying an IncrDecrMagic: the constructor resolves the configured type and
 * installs the matching magic as its listener. When the board changes while the element is
 * matched, it adds itself once to game.incrDecrElements tagged +1 or -1. It then flies a white or
 * black image to the bottom panel and only afterwards reports its clear to the turn listener. When
 * unmatched, it reports the clear at once.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.TileBehavior;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.actor.element.IncrDecrElement;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import cn.lorrolix.match3.core.factory.MagicFactory;
import cn.lorrolix.match3.core.magic.IncrDecrMagic;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

public class IncrDecrMagicElement extends Element {

    /**
     * Same object as the listener set in the constructor, kept with its concrete type so
     * getMagicType and toggle can be called; its type, not elementType, picks sounds and
     * animations.
     */
    public IncrDecrMagic magicState;

    public IncrDecrMagicElement(int col, int row, ElementType elementType, Board board) {
        super(col, row, elementType, board);
        // resolveMagicType runs before the magic is created and may overwrite elementType, so
        // elementType afterwards holds the resolved incr1 or decr1.
        TileBehavior m = MagicFactory.createMagic(resolveMagicType());
        setListener(m);
        magicState = (IncrDecrMagic) m;
    }

    /**将配置的类型转换为魔法的类型*/
    private MagicType resolveMagicType() {
        Array<ElementType> arr=new Array<ElementType>();
        if(elementType==ElementType.randomIncrDecr) {
            arr.add(ElementType.incr1);
            arr.add(ElementType.decr1);
            elementType=arr.random();
        }
        // Types other than incr1 and decr1 leave rt null, and that null is what the constructor
        // passes to MagicFactory.
        MagicType rt=null;
        switch (elementType) {
            case incr1:
                rt=MagicType.incr1;
                break;
            case decr1:
                rt=MagicType.decr1;
                break;
        }
        return rt;
    }

    @Override
    protected void notifyBoardChanged() {
        if (this.matched) {
            if (magicState.getMagicType() == MagicType.incr1) {
                // The contains check stops repeated notifications from adding the element twice;
                // the user object records the direction, 1 or -1.
                if (!game.incrDecrElements.contains(this)) {
                    this.setUserObject(1);
                    game.incrDecrElements.add(this);
                }
                // The clear is deferred into the animation callback, so the turn listener hears of
                // it about 0.6 s later (0.2 s delay plus 0.4 s flight).
                animateIncrBubble(new Runnable() {
                    @Override
                    public void run() {
                        board.turnListener.onElementClear(IncrDecrMagicElement.this);
                    }
                });
            } else if (magicState.getMagicType() == MagicType.decr1) {
                if (!game.incrDecrElements.contains(this)) {
                    this.setUserObject(-1);
                    game.incrDecrElements.add(this);
                }
                animateDecrBubble(new Runnable() {
                    @Override
                    public void run() {
                        board.turnListener.onElementClear(IncrDecrMagicElement.this);
                    }
                });
            }
        } else {
            board.turnListener.onElementClear(this);
        }
    }

	@Override
	public void playBubbleSound() {
		// The sound follows the magic's current type, so after toggleSign the opposite sound
		// plays; any other type plays nothing.
		if (magicState.getMagicType() == MagicType.incr1) {
			AudioManager.playSound("sound.incr.explode");
		}else if (magicState.getMagicType() == MagicType.decr1) {
			AudioManager.playSound("sound.decr.explode");
		}
	}
    public void animateIncrBubble(Runnable callback){
        Image image=ActorFactory.createImage("elements/eleWhite");
        image.setSize(65, 65);
        // The image starts at this element's grid cell and is added to the stage rather than to
        // this element, so it moves independently of it.
        Vector2 startPos = board.gridToPosition(posX, posY);
        image.setPosition(startPos.x, startPos.y);
        board.getStage().addActor(image);
        Vector2 endPos = board.levelView.bottomPanel.getCountPosition();
        // Wait 0.2 s, then scale and move to the target centre together over 0.4 s with pow2In
        // easing, play the bubble sound, run the callback if it is non-null, and finally remove
        // the image.
        image.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f),
                        Actions.moveToAligned(endPos.x, endPos.y, Align.center, 0.4f, Interpolation.pow2In)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.playSound("sound.incr.bubble");
                        if(callback!=null){
                            callback.run();
                        }
                    }
                }),
                Actions.removeActor()
        ));
    }
    public void animateDecrBubble(Runnable callback){
        Image image=ActorFactory.createImage("elements/eleBlack");
        image.setSize(65, 65);
        Vector2 startPos = board.gridToPosition(posX, posY);
        image.setPosition(startPos.x, startPos.y);
        board.getStage().addActor(image);
        // Unlike the increment path, the target here is numLabel's own origin converted to stage
        // coordinates.
        Vector2 endPos = board.levelView.bottomPanel.numLabel.localToStageCoordinates(new Vector2(0,0));
        image.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.parallel(
                        Actions.scaleTo(1, 1, 0.4f),
                        Actions.moveToAligned(endPos.x, endPos.y, Align.center, 0.4f, Interpolation.pow2In)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.playSound("sound.decr.bubble");
                        if(callback!=null){
                            callback.run();
                        }
                    }
                }),
                Actions.removeActor()
        ));
    }
	/**
	 * Only magicState changes; elementType keeps its resolved value, so sound and animation choice
	 * follow the toggled magic.
	 */
	public void toggleSign() {
		magicState.toggle();
		((IncrDecrElement)renderer).resetElapsedTime();
	}
	
	@Override
	public void initRenderer() {
		this.renderer = new IncrDecrElement(this);
	}
}
