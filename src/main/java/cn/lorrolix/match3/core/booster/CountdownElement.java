/*
 * An element that counts down from 3. Each triggerExplosion lowers the count by one before the
 * normal explode-and-score path. playExplodeAnimation then restarts a looping spin that runs
 * faster and fades further as the count drops. The element can only be matched once the count is 1
 * or less.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class CountdownElement extends Element {
    /** 倒计时*/
    public int countdown=3;

    public CountdownElement(int indexX, int indexY, ElementType eleType, Board board) {
        super(indexX, indexY, eleType, board);
        refreshSpinAnimation();
    }

    private void refreshSpinAnimation() {
        float scaleDuration = 0;
        float alpha=0;

        // Count 3 spins over 4 seconds at full alpha, 2 over 2.5 seconds at 0.8, and 1 over 1.5
        // seconds at 0.4; any other count keeps a zero duration and alpha 0.
        if (countdown == 3) {
            scaleDuration=4;
            alpha=1;
        } else if (countdown == 2) {
            scaleDuration=2.5f;
            alpha=0.8f;
        }else if (countdown == 1) {
            scaleDuration=1.5f;
            alpha=0.4f;
        }

        SequenceAction action = Actions.sequence(Actions.alpha(alpha,0.1f),
            Actions.forever(
                Actions.parallel(
                    Actions.rotateBy(-360, scaleDuration),
                    Actions.sequence(Actions.scaleTo(1f, 1f, scaleDuration/2), Actions.scaleTo(1.2f, 1.2f, scaleDuration/2))
                )
            ));
        // The previous loop is kept in the user object; removing it before adding the new one
        // leaves only one forever action running.
        Action tempAction = (Action) getUserObject();
        if(tempAction != null){
            removeAction(tempAction);
        }
        setUserObject(action);
        addAction(action);
    }

    @Override
    public boolean isMatchable() {
        return countdown <= 1 ? true : false;
    }

    @Override
    protected void triggerExplosion() {
        countdown--;
        super.explodeAndScore();
    }

    @Override
    public void playExplodeAnimation() {
        refreshSpinAnimation();
    }
}
