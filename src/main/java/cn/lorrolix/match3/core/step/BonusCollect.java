/*
 * Applies the net counter change carried by the elements queued in board.incrDecrElements to the
 * bottom-panel shooter. It then reloads the shooter's next element, empties the queue and resumes
 * the chain after 0.2s. With an empty queue the chain proceeds at once and board.phase is left
 * unchanged.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.board2.ElementShooter;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.Map;

/** 收集积分奖励元素 */
public class BonusCollect extends BaseStep {

    public BonusCollect(Board board) {
        this(board,ORDER_18);
    }

    public BonusCollect(Board board, int order) {
        super(board);
        this.order=order;
    }

    @Override
    public void execute(Map<String,Object> params, final HandlerChainContext chain) {
        ElementShooter shooter = context.levelView.bottomPanel;

        if (board.incrDecrElements.size() > 0) {
            // Elements with no user object count as zero. For example +3, −5 and null sum to −2,
            // so decreaseCount(2) is called; a net of 0 calls neither method.
            int sumCount = 0;
            for (Element e : board.incrDecrElements) {
                Integer cnt = (Integer) e.getUserObject();
                if (cnt != null) {
                    sumCount += cnt;
                }
            }

            if (sumCount > 0) {
                shooter.changeCount(sumCount);
            } else if (sumCount < 0) {
                shooter.decreaseCount(-sumCount);
            }

            shooter.pushNextBack();
            shooter.fillNextElement();

            // Cleared so the same changes are not applied again on a later pass.
            board.incrDecrElements.clear();

            context.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    board.phase = order;
                    chain.proceed(params);
                }
            })));
        } else {
            chain.proceed(params);
        }
    }

}
