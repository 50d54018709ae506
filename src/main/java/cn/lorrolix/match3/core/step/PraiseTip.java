/*
 * Closes a turn's scoring. It resets board.phase to 0 and marks the board as animating. When the
 * turn's score reached the combo threshold, it shows a cheer and a random praise banner. It then
 * zeroes turnScore and resumes the chain at once, without waiting for the animations.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

import java.util.Map;

/** 表扬提示 */
public class PraiseTip extends BaseStep{

    public PraiseTip(Board board) {
        this(board,ORDER_100);
    }

    public PraiseTip(Board board, int order) {
        super(board);
        this.order=order;
    }
    
    private int bonusPoints() {
        // The threshold is 200 per match, with a floor of one match: matchCount 3 gives 600, and 0
        // gives 200.
        int combo=board.matchCount>=1?board.matchCount:1;
        return 200*combo;
    }

    //显示文字提示
    private void showTip(final Runnable onFinish) {
        // random(0, 2) includes both bounds, so good, cool and excellent can each appear. "good"
        // is the default image and sound, replaced when n is 1 or 2.
        int n = MathUtils.random(0, 2);

        Actor tip;
        String tipSound="sound.tip.good";
        tip = ActorFactory.createImage("game/tipGood");
        if (n == 1) {
            tip = ActorFactory.createImage("game/tipCool");
            tipSound="sound.tip.cool";
        } else if (n == 2) {
            tip = ActorFactory.createImage("game/tipExcellent");
            tipSound="sound.tip.excellent";
        }
        
        AudioManager.playSound(tipSound);

        // The banner is centred horizontally on 360 and vertically on 740, which is 100 above 640.
        tip.setPosition(360f - tip.getWidth() / 2,
                640f - tip.getHeight() / 2 + 100);
        tip.setOrigin(tip.getWidth() / 2, tip.getHeight() / 2);
        tip.setScale(0);
        tip.setTouchable(Touchable.disabled);
        final Actor atip = tip;
        // The banner pops to a flat, wide shape, settles at 1.5× scale, holds for 0.6s, then
        // shrinks and fades over 0.3s, about 1.25s in all. It then removes itself and calls
        // onFinish. Touch is disabled so it does not catch input meanwhile.
        tip.addAction(Actions.sequence(
                Actions.scaleTo(0, 0.2f, 0.05f),
                Actions.scaleTo(2, 0.2f, 0.15f),
                Actions.scaleTo(1.5f, 1.5f, 0.15f),
                Actions.delay(0.6f),
                Actions.parallel(Actions.scaleTo(0, 0, 0.3f),
                        Actions.alpha(0, 0.3f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        atip.remove();
                        if (onFinish != null) {
                            onFinish.run();
                        }
                    }
                })));
        context.getStage().addActor(tip);
        
    }
    
    //显示欢呼
    private void showCheer(){
        // When called from execute this check always passes, because the threshold there is at
        // least 200.
        if (board.turnScore >= 100) {
            AudioManager.playSound("sound.cheer");
            ActorFactory.addButton("cheer", "explode", 360f,
                    640f, context);
            showTip(null);
        } 
    }

    @Override
    public void execute(final Map<String,Object> params, final HandlerChainContext chain) {
        board.phase = 0;
        board.setAnimating(true);

        int bonus = bonusPoints();
        if (board.turnScore >= bonus) {
            // 达到“优秀”
            showCheer();
        }
        // Reset after the check so the next turn's score starts from zero.
        board.turnScore = 0;        
        
        chain.proceed(params);

    }        
}
