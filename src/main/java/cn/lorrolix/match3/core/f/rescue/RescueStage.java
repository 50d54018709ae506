/*
 * Builds the rescue level's turn chain. After the base TurnHandler steps it appends, in order,
 * CursorMoveStep, DropElementsPhase at BaseStep.ORDER_46, ShuffleStep at BaseStep.ORDER_48 and a
 * DelayStep. RescueScreen installs it as its turn listener.
 */
package cn.lorrolix.match3.core.f.rescue;

import cn.lorrolix.match3.core.board3.TurnListener;
import cn.lorrolix.match3.core.board.impl.TurnHandler;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.step.BaseStep;
import cn.lorrolix.match3.core.step.CursorMoveStep;
import cn.lorrolix.match3.core.step.DelayStep;
import cn.lorrolix.match3.core.step.DropElementsPhase;
import cn.lorrolix.match3.core.step.ShuffleStep;

public class RescueStage extends TurnHandler implements TurnListener {

    public RescueStage(Board board) {
        super(board);
    }

    @Override
    protected void addSteps() {
        super.addSteps();
        chain.addHandler(new CursorMoveStep(board));
        chain.addHandler(new DropElementsPhase(board, BaseStep.ORDER_46));
        chain.addHandler(new ShuffleStep(board, BaseStep.ORDER_48));
        chain.addHandler(new DelayStep(board));
    }

}
