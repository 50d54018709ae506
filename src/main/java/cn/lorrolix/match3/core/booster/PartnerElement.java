/*
 * An element that feeds a partner item on the progress bar. When it lands or is matched, and the
 * level's partner map has an entry for its type code, a copy actor is placed on the bottom panel
 * at its position. The copy arcs to the matching item on the progress bar, adds one to that item's
 * progress on arrival, and then removes itself. After release, the element rolls a new type from
 * the level's element chances.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.factory.ElementFactory;
import cn.lorrolix.match3.core.utils.AssetPaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.lorrolix.common.scene2d.actions.ArcMoveAction;

import java.util.Map;

public class PartnerElement extends Element {
    public PartnerElement(int indexX, int indexY, ElementType eleType, Board board) {
        super(indexX, indexY, eleType, board);
    }

    private boolean hasPartnerItem(){
        return game.levelData.getPartnerMap() != null && game.levelData.getPartnerMap().get(elementType.code) != null;
    }
    @Override
    protected void finishFalling() {
        flyToPartnerItem();
        super.finishFalling();
    }

    protected void flyToPartnerItem() {
        if (hasPartnerItem()) {
            //从局部坐标系换算到舞台坐标系，再从舞台坐标系换算到底盘的局部坐标系
            Vector2 vector2 = localToStageCoordinates(new Vector2());
            vector2 = board.levelView.bottomPanel.stageToLocalCoordinates(vector2);
            Actor effectActor = AssetPaths.createElementActor(elementType);
            effectActor.setPosition(vector2.x, vector2.y);
            board.levelView.bottomPanel.addActor(effectActor);
            Vector2 targetPosition = board.levelView.progressBar.getItemBoardPosition(elementType);
            // After a 0.2-second wait the copy arcs for 0.7 seconds with a slow start while
            // shrinking to 0.6 of its size; progress is added only after the move ends.
            ArcMoveAction moveAction = new ArcMoveAction(targetPosition, 0.7f, 0.15f, false);
            moveAction.setInterpolation(Interpolation.pow2In);
            RunnableAction addProgressAction = Actions.run(new Runnable() {
                @Override
                public void run() {
                    board.levelView.progressBar.addProgress(elementType, 1);
                }
            });
            effectActor.addAction(Actions.sequence(
                Actions.delay(0.2f), Actions.parallel(moveAction, Actions.scaleTo(0.6f, 0.6f, 0.7f)), addProgressAction, Actions.removeActor()));
        }
    }
    @Override
    public void initRenderer(){
        renderer = new cn.lorrolix.match3.core.actor.element.ColorRegionActor(this);
    }
    @Override
    public boolean canMerge(){
        return frozenHelper==null && !isSwitchActive() && !isMaskActive() ? true : false;
    }
    @Override
    public void onRelease(){
        if(chameleonHelper!=null) chameleonHelper.restart();
        addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                Map<String, Integer> elementChance = game.levelData.getElementChance();
                elementType = ElementFactory.randomType(elementChance);
            }
        })));
    }
    @Override
    protected void removeIfMatched() {
        if (matched) {
            flyToPartnerItem();
        }
        // The parent's removal still runs after the flight is started, so the copy flies while the
        // element itself is handled as usual.
        super.removeIfMatched();
    }
}
