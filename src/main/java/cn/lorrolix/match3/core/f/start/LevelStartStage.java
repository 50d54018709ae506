/*
 * Turn handler for the level-start board that runs the base TurnHandler steps and then appends one
 * DelayStep to the chain.
 */
package cn.lorrolix.match3.core.f.start;

import cn.lorrolix.match3.core.board3.TurnListener;
import cn.lorrolix.match3.core.board.impl.TurnHandler;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.step.DelayStep;

public class LevelStartStage extends TurnHandler implements TurnListener {

	public LevelStartStage(Board board) {
		super(board);
	}

	@Override
	protected void addSteps() {
		super.addSteps();
		chain.addHandler(new DelayStep(board));
	}

}
