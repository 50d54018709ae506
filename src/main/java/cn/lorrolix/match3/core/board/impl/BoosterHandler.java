package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.core.LevelState;
import cn.lorrolix.match3.core.board3.BoosterListener;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.core.enums.ElementType;

public class BoosterHandler implements BoosterListener {

	public Board board;
	public LevelState state;

	public BoosterHandler(Board board) {
		this.board = board;
		this.state = board.state;
	}

	@Override
	public void activateBooster(BoosterType boosterType) {
		// Works only while the element tool has a selection. Without one the call does nothing.
		if(board.hud.elementTool.getSelected() != null){
			//当前有元素被选中时，激活该道具对应的类型
			ElementType type = ElementType.getElementType(boosterType.code);
			board.hud.elementTool.activate(type);
		}
	}

	@Override
	public void applyBooster(BoosterType boosterType) {
		// The booster code is reused as an element type code.
		ElementType type = ElementType.getElementType(boosterType.code);
		board.hud.elementTool.removeType(type);
		board.hud.boosterPanel.setSelected(null);
		board.hud.boosterPanel.refresh();
	}

	@Override
	public void grantBooster(BoosterType boosterType) {
		// Adds exactly one to the booster's count and clears the panel selection before
		// refreshing.
		board.hud.boosterPanel.addCount(boosterType, 1);
		board.hud.boosterPanel.setSelected(null);
		board.hud.boosterPanel.refresh();
	}

}
