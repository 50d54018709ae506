/*
 * An element for a baby piece. On creation it turns randomBaby into one of babyA to babyE, limited
 * to the colours that have entries in the level's element chances, and stores the matching plain
 * colour in eleType. getType returns that colour, so matching treats the baby as an ordinary piece
 * of that colour. When matched, the baby arcs off the nearer screen side and is removed. When
 * destroyed, it drifts, triggers any attached helpers and clears its tile. It deals no damage of
 * its own.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.scene2d.actions.ArcMoveAction;
import com.lorrolix.common.utils.AudioManager;

import java.util.Map;

public class BabyElement extends Element {
    /**
     * The plain colour the baby counts as; it stays null if elementType is none of babyA to babyE.
     */
    public ElementType eleType;

    public BabyElement(int indexX, int indexY, ElementType eleType, Board board) {
        super(indexX, indexY, eleType, board);
        resolveBabyType();
    }

    private void resolveBabyType() {
        if (elementType == ElementType.randomBaby) {
            //随机决定小孩的类型
            elementType = randomBabyType();
        }
        mapBabyToColor();
    }

    private void mapBabyToColor() {
        //小孩对应的普通元素类型
        if (elementType == ElementType.babyA) {
            eleType = ElementType.eleA;
        } else if (elementType == ElementType.babyB) {
            eleType = ElementType.eleB;
        } else if (elementType == ElementType.babyC) {
            eleType = ElementType.eleC;
        } else if (elementType == ElementType.babyD) {
            eleType = ElementType.eleD;
        } else if (elementType == ElementType.babyE) {
            eleType = ElementType.eleE;
        }
    }

    private ElementType randomBabyType() {
        // Only letters whose entry is non-null are candidates; with entries for A and C the result
        // is babyA or babyC. With no entries, libGDX Array.random returns null, and mapBabyToColor
        // then leaves eleType unchanged.
        Map<String, Integer> chance = game.levelData.getElementChance();
        Array<ElementType> types = new Array<>();
        if (chance.get("A") != null) types.add(ElementType.babyA);
        if (chance.get("B") != null) types.add(ElementType.babyB);
        if (chance.get("C") != null) types.add(ElementType.babyC);
        if (chance.get("D") != null) types.add(ElementType.babyD);
        if (chance.get("E") != null) types.add(ElementType.babyE);
        return types.random();
    }

    private Vector2 getFlyOutTarget() {
        Vector2 target = new Vector2();
        boolean left = true;
        // The default side is left. Columns 0 to 4 go left and columns 6 and up go right; column 5
        // goes right on odd rows, and on even rows goes right only when randomBoolean is false, a
        // half chance.
        if (posY % 2 == 0) {
            if (posX > 4) {
                if (posX > 5) left = false;
                else if (posX != 5 || !MathUtils.randomBoolean()) left = false;
            }
        } else {
            if (posX > 4) {
                if (posX >= 5) left = false;
                else left = false;
            }
        }
        // The target is 100 units past the left edge or past the right edge of a 720-wide screen,
        // and 150 to 300 units below the baby's current y.
        if (left) target.set(-100, getY() - MathUtils.random(150, 300));
        else {
            target.set(720 + 100, getY() - MathUtils.random(150, 300));
        }
        return target;
    }

    @Override
    protected void flyAway() {
        AudioManager.playSound("sound.baby.fly");
        // The baby is added to game.switches, its renderer plays the fly animation, and it drifts
        // up to 50 units on each axis over one second.
        game.switches.add(this);
        ((cn.lorrolix.match3.core.actor.element.BabyElement)renderer).playFly();
        addAction(Actions.sequence(Actions.moveBy(MathUtils.random(-50, 50), MathUtils.random(-50, 50), 1)));
    }
    @Override
    public int getBaseDamage(){
        // Base damage is 0 while the baby is not exploding and is frozen, covered, behind an
        // active switch or under an active mask; otherwise it is 1. getDamage always returns 0.
        return !exploding && (frozenHelper!=null || coveringHelper!=null || isSwitchActive() || isMaskActive()) ? 0 : 1;
    }
    @Override
    public int getDamage(){
        return 0;
    }
    @Override
    public void playExplodeAnimation() {
        ((cn.lorrolix.match3.core.actor.element.BabyElement)renderer).playExplode();
    }
    @Override
    public void playBubbleSound(){
        AudioManager.playSound("sound.baby.explode");
    }
    public void playIdle() {
        ((cn.lorrolix.match3.core.actor.element.BabyElement)renderer).playIdle();
    }
    protected void flyOut() {
        moveToStage();
        Vector2 to = getFlyOutTarget();
        ArcMoveAction move = new ArcMoveAction(to, 1.5f, 0.4f, false);
        // Waits half a second, then over 1.5 seconds arcs to the target while growing to 1.5 times
        // its size, and is removed from its parent at the end.
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.parallel(move,Actions.scaleTo(1.5f,1.5f,1.5f)), Actions.removeActor()));
    }
    @Override
    public void initRenderer() {
        renderer = new cn.lorrolix.match3.core.actor.element.BabyElement(this);
    }
    @Override
    public boolean canMerge(){
        return frozenHelper==null && !isSwitchActive() && !isMaskActive() ? true : false;
    }
    @Override
    public void destroy(boolean forSuperPower) {
        // Effects and the physics body are handled before the baby leaves the board, attached
        // helpers are triggered, and the tile is cleared. Only a super-power destroy schedules
        // notifyBoardChecked, after getFinalDelay on the board actor.
        applyEffectIfAny();
        if (body != null) destroyBody2();
        super.moveToStage();
        flyAway();
        if (coveringHelper != null) coveringHelper.play();
        if (lockHelper != null) lockHelper.start();
        if (switchHelper != null && switchHelper.isOn()) switchHelper.detach();
        if (frozenProducerHelper != null) frozenProducerHelper.start();
        if (coveringProducerHelper != null) coveringProducerHelper.play();
        game.setTile(posX, posY, null);
        if (forSuperPower) {
            board.addAction(Actions.delay(getFinalDelay(), Actions.run(new Runnable() {
                @Override
                public void run() {
                    notifyBoardChecked();
                }
            })));
        }
    }
    @Override
    public ElementType getType(){
        return eleType;
    }

    @Override
    public void onRelease(){
        if(chameleonHelper!=null) chameleonHelper.restart();
        // After 0.2 seconds the baby rolls a new type from the level's chances, updates its colour
        // and replays its renderer's start animation.
        addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                elementType = randomBabyType();
                mapBabyToColor();
                ((cn.lorrolix.match3.core.actor.element.BabyElement)renderer).playInitCode();
            }
        })));
    }

    @Override
    protected void removeIfMatched() {
        // Does not call the parent version: a matched baby drops its body and flies out instead.
        if (matched) {
            destroyBody2();
            flyOut();
        }
    }
}
