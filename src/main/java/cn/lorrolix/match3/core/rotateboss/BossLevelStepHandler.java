package cn.lorrolix.match3.core.rotateboss;

import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.board3.TurnListener;
import cn.lorrolix.match3.core.board.impl.TurnHandler;
import cn.lorrolix.match3.core.step.BaseStep;
import cn.lorrolix.match3.core.step.SpawnBadElementPhase;

public class BossLevelStepHandler extends TurnHandler implements TurnListener {
	
	public BossLevelStepHandler(Board board) {
		super(board);
	}

	@Override
	protected void addSteps() {
		super.addSteps();
		// Bad elements are queued after the base steps, and only while phase is below
		// BaseStep.ORDER_50.
		if(state.phase<BaseStep.ORDER_50) {//掉落邪恶元素
			chain.addHandler(new SpawnBadElementPhase(board)); 
		}
	}
	
}
