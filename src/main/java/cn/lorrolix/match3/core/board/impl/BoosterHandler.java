/*
 * Bridges booster events to the level view. Activation queues the booster's element type in the
 * bottom panel. Applying reports the used type to the bottom panel. Consuming takes one unit from
 * the hint panel's stock. Both applying and consuming then clear the hint panel's selection and
 * refresh its booster display.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board3.BoosterListener;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.core.enums.ElementType;

public class BoosterHandler implements BoosterListener {

	public Board board;
	public LevelState2 state;

	public BoosterHandler(Board board) {
		this.board = board;
		this.state = board.levelState;
	}

	@Override
	public void activateBooster(BoosterType boosterType) {
		// With no current element in the bottom panel, activation has no effect.
		if(board.levelView.bottomPanel.getCurrElement() != null){
			//当前有元素被选中时，激活该道具对应的类型
			ElementType type = ElementType.getElementType(boosterType.code);
			board.levelView.bottomPanel.enqueueElement(type);
		}
	}

	@Override
	public void applyBooster(BoosterType boosterType) {
		ElementType type = ElementType.getElementType(boosterType.code);
		board.levelView.bottomPanel.onBoosterUsed(type);
		board.levelView.hintPanel.setSelectedBooster(null);
		board.levelView.hintPanel.refreshBoosters();
	}

	@Override
	public void consumeBooster(BoosterType boosterType) {
		// Takes exactly one from the booster's stock and clears the panel selection before
		// refreshing.
		board.levelView.hintPanel.consumeBooster(boosterType, 1);
		board.levelView.hintPanel.setSelectedBooster(null);
		board.levelView.hintPanel.refreshBoosters();
	}

}
