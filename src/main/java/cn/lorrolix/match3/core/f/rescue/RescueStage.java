package cn.lorrolix.match3.core.f.rescue;

import cn.lorrolix.match3.core.board3.TurnListener;
import cn.lorrolix.match3.core.board.impl.TurnHandler;
import cn.lorrolix.match3.core.Board;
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
        steps.addStep(new CursorMoveStep(board));
        steps.addStep(new DropElementsPhase(board, BaseStep.ORDER_46));
        steps.addStep(new ShuffleStep(board, BaseStep.ORDER_48));
        steps.addStep(new DelayStep(board));
    }

}
