/*
 * Runs the end-of-level sequence once its phase starts. It stops animating, hides the hint panel,
 * scrolls the board into view and shows cheering effects. After the board's clear animation it
 * either explodes the remaining falling elements or, with none left, checks progress. Each step
 * runs inside the callback of the step before, so the cheer and clear animations start only after
 * the scroll ends.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board3.PhaseListener;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.board.BoardView;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.scene2d.actor.FontActor;
import com.lorrolix.common.scene2d.actor.data.FontData;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 关卡结束处理器
 */
public class LevelEndController implements PhaseListener {
    Board context;
    LevelState2 state;

    public LevelEndController(Board board){
        this.context = board;
        this.state = board.levelState;
    }

    /**
     * Runs the callback after bringing the board down. When the y that stage.getY(2) reports is
     * above 1230 (1280 - 50), the stage moves down by the excess over 0.4 s, and the callback runs
     * once that move ends; otherwise it runs at once. A null runnable is allowed in both paths.
     * Example: a y of 1300 gives sy 70, a downward move of 70.
     */
    private void scrollBoardThen(Runnable runs) {
        BoardView stage = this.context.stage;
        float actorY = stage.getY(2);
        // 判断游戏板位置偏移
        if (actorY > 1280 - 50) {
            float sy = actorY-(1280 - 50);
            stage.addAction(Actions.sequence(Actions.moveBy(0, -sy, 0.4f,Interpolation.pow2Out),Actions.run(new Runnable() {
                @Override
                public void run() {
                    if(runs!=null){
                        runs.run();
                    }
                }
            })));

        }else {
            if(runs!=null){
                runs.run();
            }
        }
    }
    @Override
    public void onPhaseStart() {
        state.setAnimating(false);
        context.levelView.hintPanel.setVisible(false);

        context.levelView.bottomPanel.playHappy();
        context.levelView.progressBar.playHappyAnimation();
        //棋盘滚动到位后播放庆祝动画
        scrollBoardThen(new Runnable() {
            @Override
            public void run() {
                playCheerEffects();
                context.playLevelClearAnimation(new Runnable() {
                    @Override
                    public void run() {
                AudioManager.playMusic("music.levelup");
                // Both branches set cleared. Falling elements that are left get exploded; with
                // none, the sequence goes to onPhaseEnd while progress remains and to judgeResult
                // once it is used up.
                List<Element> bombs = context.boardService.getFallingElements();
                if(bombs!=null && bombs.size()>0){
                    state.cleared=true;
                    explodeRow(bombs);
                }else{
                    state.cleared=true; //清光
                    //继续判断是否还有进度要玩
                    if(state.progress.getRemaining()>0){
                      onPhaseEnd();
                    }else{

                        context.judgeResult();
                    }
                }
                    }
                });
            }
        });

    }

    /**
     * Plays the explosion sound and effect, then copies the non-null elements into a new list
     * without repeats, keeping first-seen order, so [a, null, a, b] becomes [a, b]. Only a
     * non-empty result is stored as state.bombs together with idle = true, so an input of nulls
     * alone leaves the state unchanged.
     */
    public void explodeRow(List<Element> bombs){
        AudioManager.playSound("sound.horizontal.explode");
        ActorFactory.addButton("horizontalExplode", "explode", 360, 1220, context.getStage());
        if(bombs.size()>0){
            List<Element> list=new ArrayList<Element>();
            for(Element er:bombs){
                if(er!=null&&!list.contains(er)) {
                    list.add(er);
                }
            }
            if(list.size()>0){
                state.bombs=list;
                state.idle=true;
            }
        }

    }

    @Override
    public void onPhaseEnd() {
        // Nothing is consumed when the bottom panel's count is zero or less.
        if(context.levelView.bottomPanel.getCount()>0) {
            consumeBonus();
        }
    }

    public void consumeBonus(){
        // The count is read before clearing, so the value moved into pendingShots is the one from
        // before the reset.
        state.pendingShots = context.levelView.bottomPanel.getCount();
        context.levelView.bottomPanel.launchRemaining();
    }

    /**
     * Adds the cheer sound and effect to the board, then five star actors. Each star sits at a
     * fixed base point moved by up to 50 in x and in y, so starA lands in x 250 to 350 and y 450
     * to 550. The top line and the overlay, when present, fade to transparent over 0.2 s.
     */
    public void playCheerEffects(){
        AudioManager.playSound("sound.cheer");
        ActorFactory.addButton("cheer", "explode", 360, 640, context);

        //加上几颗星星
        final Group parent = context;
        final FontActor starA = new FontActor(new FontData("starA"));
        FontActor starB = new FontActor(new FontData("starB"));
        FontActor starC = new FontActor(new FontData("starC"));
        FontActor starD = new FontActor(new FontData("starD"));
        FontActor starE = new FontActor(new FontData("starE"));

        starA.setPosition(300+MathUtils.random(-50f,50f),500+MathUtils.random(-50f,50f));
        starB.setPosition(520+MathUtils.random(-50f,50f),650+MathUtils.random(-50f,50f));
        starC.setPosition(200+MathUtils.random(-50f,50f),800+MathUtils.random(-50f,50f));
        starD.setPosition(550+MathUtils.random(-50f,50f),950+MathUtils.random(-50f,50f));
        starE.setPosition(100+MathUtils.random(-50f,50f),1050+MathUtils.random(-50f,50f));

        parent.addActor(starA);
        parent.addActor(starB);
        parent.addActor(starC);
        parent.addActor(starD);
        parent.addActor(starE);
        if(context.topLine!=null) {
            context.topLine.addAction(Actions.alpha(0,0.2f));
        }
        //淡出遮罩层
        if(context.overlay!=null) {
            context.overlay.addAction(Actions.alpha(0,0.2f));
        }

    }

}
