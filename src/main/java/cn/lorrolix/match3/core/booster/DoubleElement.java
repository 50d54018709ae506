/*
 * A two-colour element that needs two hits. The first explosion removes whichever of its colours
 * equals the exploding type, and only after that can it be matched, by its remaining colour. Once
 * it has been hit with one hit left, it marks itself activated. If the level's partner map lists
 * the remaining colour, it then flies a copy of that colour to the progress bar, adding one to the
 * count; this is tried both after falling and on removal. The colours come from the element's
 * type, or, for the random type, from a pair of colours the level can spawn.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.actor.element.DoubleElementActor;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.utils.AssetPaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.scene2d.actions.FlyToAction;

import java.util.Map;

public class DoubleElement extends Element {
    /**
     * These are the remaining colours; a colour set to null has already been cleared by a hit.
     */
    public ElementType elementA, elementB;
    boolean activated;            //第二次被消除后为true
    ElementType pendingType;      //剩余的元素类型，飞向目标栏
    public int hitsLeft;          //剩余可被消除的次数

    public DoubleElement(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
        // assignColours sets both colours, and hitsLeft starts at 2 once they are set.
        assignColours();
        hitsLeft = 2;
    }

    /**
     * Builds every colour pair whose two letters both have an entry in the level's element chance
     * map, then picks one at random. For example, with entries for A, B and D, the candidates are
     * doubleAB, doubleAD and doubleBD, each equally likely.
     */
    private ElementType randomDoubleType(){
        Map<String, Integer> map = game.levelData.getElementChance();
        ElementType magicType = null;
        Array<ElementType> targets=new Array<ElementType>();

        if (map.get("A") != null && map.get("B") != null) {
            targets.add(ElementType.doubleAB);
        }
        if (map.get("A") != null && map.get("C") != null) {
            targets.add(ElementType.doubleAC);
        }
        if (map.get("A") != null && map.get("D") != null) {
            targets.add(ElementType.doubleAD);
        }
        if (map.get("A") != null && map.get("E") != null) {
            targets.add(ElementType.doubleAE);
        }
        if (map.get("B") != null && map.get("C") != null) {
            targets.add(ElementType.doubleBC);
        }
        if (map.get("B") != null && map.get("D") != null) {
            targets.add(ElementType.doubleBD);
        }
        if (map.get("B") != null && map.get("E") != null) {
            targets.add(ElementType.doubleBE);
        }
        if (map.get("C") != null && map.get("D") != null) {
            targets.add(ElementType.doubleCD);
        }
        if (map.get("C") != null && map.get("E") != null) {
            targets.add(ElementType.doubleCE);
        }
        if (map.get("D") != null && map.get("E") != null) {
            targets.add(ElementType.doubleDE);
        }
        magicType=targets.random();
        return magicType;
    }

    private void assignColours() {
        // The random type is replaced first so that the switch below sees a concrete pair. In
        // every listed pair, elementA takes the earlier letter.
        if (elementType == ElementType.randomDouble) {
            elementType = randomDoubleType();
        }
        switch (elementType) {
            case doubleAB:
                elementA = ElementType.eleA;
                elementB = ElementType.eleB;
                break;
            case doubleAC:
                elementA = ElementType.eleA;
                elementB = ElementType.eleC;
                break;
            case doubleAD:
                elementA = ElementType.eleA;
                elementB = ElementType.eleD;
                break;
            case doubleAE:
                elementA = ElementType.eleA;
                elementB = ElementType.eleE;
                break;
            case doubleBC:
                elementA = ElementType.eleB;
                elementB = ElementType.eleC;
                break;
            case doubleBD:
                elementA = ElementType.eleB;
                elementB = ElementType.eleD;
                break;
            case doubleBE:
                elementA = ElementType.eleB;
                elementB = ElementType.eleE;
                break;
            case doubleCD:
                elementA = ElementType.eleC;
                elementB = ElementType.eleD;
                break;
            case doubleCE:
                elementA = ElementType.eleC;
                elementB = ElementType.eleE;
                break;
            case doubleDE:
                elementA = ElementType.eleD;
                elementB = ElementType.eleE;
                break;
        }
    }

    /**
     * Requires activation, a remaining colour and a partner-map entry for that colour's code; if
     * any of these is missing, nothing flies.
     */
    private boolean shouldFlyToPartnerItem() {
        return activated && pendingType != null && game.levelData.getPartnerMap() != null
                && game.levelData.getPartnerMap().get(pendingType.code) != null;
    }

    @Override
    protected void finishFalling() {
        // With one hit left, landing also activates the element and fixes pendingType to the
        // remaining colour, so the flight check just below can pass right after a fall.
        if (hitsLeft ==1){
            activated = true;
            pendingType = elementA !=null?elementA :elementB;
        }
        flyToPartnerItem();
        super.finishFalling();
    }

    @Override
    public boolean isMatchable() {
        // The element is matchable only after the first hit has brought hitsLeft down from 2.
        return hitsLeft <=1;
    }

    @Override
    protected void triggerExplosion() {
        super.triggerExplosion();
        // On the first hit, the colour equal to the exploding type is cleared. Example: doubleAC
        // hit while game.elementType is eleC leaves elementA as eleA, elementB as null and
        // hitsLeft at 1. If neither colour equals the exploding type, hitsLeft still drops but
        // both colours stay.
        if (hitsLeft ==2){
            hitsLeft =1;
            ElementType currentType = game.elementType;
            if(elementA==currentType){
                elementA=null;
            }else if(elementB==currentType){
                elementB=null;
            }
        }else if (hitsLeft ==1){
            activated = true;
            pendingType = elementA !=null?elementA :elementB;
        }
    }

    @Override
    public boolean isType(ElementType type) {
        // Matches either remaining colour; cleared colours match nothing.
        return elementA !=null&& elementA ==type||
                elementB !=null&& elementB ==type;
    }

    @Override
    public boolean isSameType(Element dst2) {
        boolean result;
        // Against another double, the result is true when any of its remaining colours is one of
        // ours. Example: doubleAB and doubleBC share eleB, so the result is true. After B has been
        // cleared from both, it is false.
        if(dst2 instanceof DoubleElement){
            DoubleElement dest=(DoubleElement)dst2;
            result=dest.elementA !=null&& isType(dest.elementA) ||
                    dest.elementB !=null&& isType(dest.elementB);
        }else{
            // Any other element is compared by its single type.
            result=isType(dst2.getType());
        }
        return result;
    }

    protected void flyToPartnerItem() {
        if(shouldFlyToPartnerItem()&& pendingType!= null) {
            // new Vector2() is the actor's local (0,0), so the flying copy starts at this
            // element's lower-left corner in stage coordinates.
            Vector2 pos = localToStageCoordinates(new Vector2());
            Actor ele = AssetPaths.createElementActor(pendingType);
            if (ele != null) {
                ele.setPosition(pos.x, pos.y);
                board.getStage().addActor(ele);
                // The copy waits 0.2 s, then moves toward the progress bar item for this colour
                // while scaling to 0.6 over 0.7 s. After that it adds one progress for pendingType
                // and removes itself.
                Vector2 pov = board.levelView.progressBar.getItemStagePosition(pendingType);
                FlyToAction moveToPovB = new FlyToAction(pov, 0.7f, 0.15f, false);
                moveToPovB.setInterpolation(Interpolation.pow2In);

                RunnableAction r = Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        board.levelView.progressBar.addProgress(pendingType, 1);
                    }
                });
                ele.addAction(Actions.sequence(Actions.delay(0.2f),Actions.parallel(moveToPovB, Actions.scaleTo(0.6f, 0.6f, 0.7f))
                         , r,Actions.removeActor()));
            }
        }
    }

    @Override
    public void initRenderer() {
        renderer=new DoubleElementActor(this);
    }

    @Override
    public boolean canMerge() {
        // Merging is allowed only when there is no frozen helper and neither switch nor mask is
        // active.
        return frozenHelper==null && !isSwitchActive() && !isMaskActive();
    }

    @Override
    protected void removeIfMatched() {
        // Removal also tries to fly the remaining colour before the base removal runs.
        flyToPartnerItem();
        super.removeIfMatched();
    }
}
