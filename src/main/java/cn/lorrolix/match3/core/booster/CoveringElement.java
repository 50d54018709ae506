/*
 * A grid element that cannot be matched itself. Instead it copies the type of the current
 * explosion and, on the next board change in which it was not matched, replaces itself with a new
 * element of that type. triggerExplosion records game.elementType in coveredType.
 * notifyBoardChanged then builds the replacement through ElementFactory, hands over the physics
 * body and any attached helpers, and swaps the tile. If coveredType was never set, the element
 * stays as it is.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.actor.element.CloneElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.factory.ElementFactory;

import com.badlogic.gdx.math.Vector2;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

public class CoveringElement extends Element {
    /**
     * Null until the first triggerExplosion; a non-null value is what makes notifyBoardChanged
     * perform the swap.
     */
    public ElementType coveredType;
    public CoveringElement(int posX, int posY,ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
    }

    @Override
    protected void notifyBoardChanged() {
        if(!matched){
            // 用复制出的元素替换自己，并转移物理体和辅助对象
            if (coveredType != null) {
                // The factory is driven by a config map: the recorded type's code under the
                // "elements" key selects what gets built at the same grid cell.
                Map<String,String> config = new HashMap<String, String>();
                config.put("elements",coveredType.code);
                Element ele = ElementFactory.createFromConfig(posX, posY,config,board);
                getParent().addActor(ele);
                // Reusing the existing body keeps the replacement where this element sat in the
                // physics world, and its user data is repointed to the new element. When there is
                // no body, the new element creates its own through dropBody.
                if (body!= null) {
                    ele.setDynamic(false);
                    ele.body= body;
                    ele.body.setUserData(ele);
                }else{
                    ele.dropBody();
                }
                // The tile is pointed at the replacement before this actor is removed, and the new
                // element is then recorded in spawnedElements.
                game.setTile(posX, posY, ele);
                remove();
                game.spawnedElements.add(ele);
                // Each helper is moved over from both sides: the new element is given the helper,
                // and the helper is rebound to the new element, so it now acts on the replacement.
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
                if(chameleonHelper!=null){
                    ele.setChameleonHelper(chameleonHelper);
                    chameleonHelper.attach(ele);
                }
                if(wingHelper!=null){
                    ele.setWingHelper(wingHelper);
                    wingHelper.bind(ele);
                }
            }

        }
        // The base notification runs in both cases, after any swap has happened.
        super.notifyBoardChanged();
    }

    @Override
    public boolean isMatchable() {
        return false;
    }

    @Override
    protected void triggerExplosion() {
        // The type is captured before the base explosion runs; the game.elementType value at this
        // moment is what the later swap builds.
        coveredType = game.elementType;
        super.triggerExplosion();
    }

    @Override
    public void playExplodeAnimation() {
        Vector2 p = localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
        ActorFactory.addPositionedActor("cloneExplode", p.x, p.y, board.getStage());
    }

    @Override
    public void playBubbleSound() {
        AudioManager.playSound("sound.covering.explode");
    }

    @Override
    protected float getActionDelay() {
        return 0.2f;
    }

    @Override
    public void initRenderer() {
        renderer=new CloneElement(this);
    }

    @Override
    public boolean hasAnyHelper() {
        // True only when there is no frozen helper and neither switch nor mask is active.
        return frozenHelper==null && !isSwitchActive() && !isMaskActive();
    }
}
