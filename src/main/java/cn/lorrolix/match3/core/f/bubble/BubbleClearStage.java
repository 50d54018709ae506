/*
 * Handles turns for the bubble-clearing board. Before each fall or clear event is passed to
 * TurnHandler, it recounts the non-null tiles. It then makes that count the current target, resets
 * progress to 0 and refreshes the top panel. Its step chain ends with a DelayStep.
 */
package cn.lorrolix.match3.core.f.bubble;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board3.TurnListener;
import cn.lorrolix.match3.core.board.impl.TurnHandler;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.step.DelayStep;

import com.badlogic.gdx.math.GridPoint2;

public class BubbleClearStage extends TurnHandler implements TurnListener {

	public BubbleClearStage(Board board) {
		super(board);
	}

	private void clearPending() {
		int count = countBubbles();
		TargetPair targetPair = state.progress.getCurrentTarget();
		targetPair.progress = 0;
		targetPair.targetCount = count;
		board.levelView.topPanel.updateTargetLabel();
	}

	/**
	 * Counts keys whose tile value is non-null, so empty cells in the map are skipped.
	 */
	private int countBubbles() {
		int count = 0;
		for (GridPoint2 pnt : state.tiles.keySet()) {
			Element e = state.tiles.get(pnt);
			count = e == null ? count : count + 1;
		}
		return count;
	}

	@Override
	public void onElementFall(Element e){
		// The recount runs before the superclass handler, so it reflects the board as it was when
		// the event arrived.
		clearPending();
		super.onElementFall(e);
	}

	@Override
	public void onElementClear(Element e){
		clearPending();
		super.onElementClear(e);
	}

	@Override
	protected void addSteps() {
		super.addSteps();
		chain.addHandler(new DelayStep(board));
	}

}
