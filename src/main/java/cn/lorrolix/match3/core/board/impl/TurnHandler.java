/*
 * Drives the end of each move from the shared level state that the match handler fills.
 * processQueue destroys queued physics bodies and spawners. It then either plays destroy
 * animations for matched elements, destroys bombs, or just drops the pending tiles and ends the
 * turn. Cleared elements report through onElementClear, which adds their score and ends the turn
 * once the specials list is empty; onElementSettled ends it when the pending shot counter runs
 * out. Ending a turn rebuilds and starts a fresh chain of steps filtered by the current phase.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.autoplay.AutoPlayState;
import cn.lorrolix.match3.autoplay.AutoPlayMoveHandler;
import cn.lorrolix.match3.autoplay.AutoPlayLevelHandler;
import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board3.TurnListener;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.step.ActivateElementsPhase;
import cn.lorrolix.match3.core.step.ActorHelperFlyPhase;
import cn.lorrolix.match3.core.step.BaseStep;
import cn.lorrolix.match3.core.step.BonusCollect;
import cn.lorrolix.match3.core.step.BubbleProduce;
import cn.lorrolix.match3.core.step.ChainHighlight;
import cn.lorrolix.match3.core.step.CommitPendingPhase;
import cn.lorrolix.match3.core.step.CoveringProducerStep;
import cn.lorrolix.match3.core.step.DropElementsPhase;
import cn.lorrolix.match3.core.step.ElementActivateStep;
import cn.lorrolix.match3.core.step.ElementReleaseStep;
import cn.lorrolix.match3.core.step.FrozenProducerPhase;
import cn.lorrolix.match3.core.step.GatherStep;
import cn.lorrolix.match3.core.step.HelperFly;
import cn.lorrolix.match3.core.step.HelperFlyPhase;
import cn.lorrolix.match3.core.step.HelperFlyStep;
import cn.lorrolix.match3.core.step.HelperFlyStep2;
import cn.lorrolix.match3.core.step.MatchCollectStep;
import cn.lorrolix.match3.core.step.PraiseTip;
import cn.lorrolix.match3.core.step.RefreshStep;
import cn.lorrolix.match3.core.step.ShuffleStep;
import cn.lorrolix.match3.core.step.SpecialActivateStep;
import cn.lorrolix.match3.core.step.TintExplodeStep;
import cn.lorrolix.match3.core.step.TintExplodeStep2;
import cn.lorrolix.match3.core.step.ThreeEyeSpawnStep;
import cn.lorrolix.match3.core.step.WaitForIdlePhase;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.physics.box2d.Body;
import com.lorrolix.common.ordering.HandlerChain;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮次处理器
 */
public class TurnHandler implements TurnListener {

	public HandlerChain chain = new HandlerChain();
	public Board board;
	public LevelState2 state;

	public TurnHandler(Board board) {
		this.board = board;
		this.state = board.levelState;
	}

	/**
	 * Linear scan returning the first element at the grid cell, or null.
	 */
	private Element findElementAt(int x, int y, List<Element> elements){
		for(Element e : elements){
			if(e.posX == x && e.posY == y){
				return e;
			}
		}
		return null;
	}
	
	//判断连击等级，按与第一个元素相连的距离逐层递增
	private void markConnected(List<Element> matches){
		// Breadth-first walk from the first match: each adjacent matched element gets one more
		// combo level than the element that reached it, e.g. first 1, its neighbours 2, theirs 3.
		// Matches not connected to the first keep their previous level. The list must be
		// non-empty, as remove(0) throws otherwise.
		List<Element> leftMatches = new ArrayList<Element>(matches);

		Element first = leftMatches.remove(0);
		first.comboLevel = 1;
		List<Element> round = new ArrayList<Element>();
		round.add(first);
		while(round.size() > 0){
			Element current = round.remove(0);
			List<GridPoint2> gridPoints = board.boardService.getAdjacentPoints(new GridPoint2(current.posX, current.posY));
			for(GridPoint2 gp : gridPoints){
				Element element = findElementAt(gp.x, gp.y, matches);
				// Removing from leftMatches makes each element get its level once, at its shortest
				// distance from the first.
				if(element != null && !round.contains(element) && leftMatches.contains(element)){
					element.comboLevel = current.comboLevel + 1;
					round.add(element);
					leftMatches.remove(element);
				}
			}
		}
		
	}
	
	private void clearPending(){
		//重置上一次新增的牌
		if(state.lastTile != null) {
			state.lastTile.resetBody();
			state.lastTile = null;
		}
		
		//移除悬空的牌
		if(state.hint != null) {
			if(state.hint.body != null){
				state.hint.destroyBody2();
			}
			state.hint.remove();
			state.hint = null;
		}
	}
	
	@Override
	public synchronized void processQueue() {
		if(state.bodies !=null && state.bodies.size() > 0) {
			for (Body body : state.bodies) {
				body.getWorld().destroyBody(body);
			}
			
			state.bodies.clear();
		}
		
		if (state.spawners != null && state.spawners.size() > 0) {
			for(Element e: state.spawners) {
				e.comboLevel = 1;
				e.destroy(false);
			}
			
			state.spawners.clear();
		} 
		
		if (state.matches != null && state.matches.size() > 0) {
			//matches随后会被设置为null，因此进行一份copy
			state.specials = new ArrayList<Element>(state.matches);
			
			//对matches进行连击等级评定
			markConnected(state.matches);
			
			// The turn is not ended here; onElementClear ends it once specials is empty.
			for(int i = 0;i < state.matches.size(); i++) {
				Element e =state.matches.get(i);
				e.playDestroyAnimation(true);
			}
			clearPending();
			state.matches = null;
		} else if (state.bombs != null && state.bombs.size() > 0) {
			state.specials = new ArrayList<Element>(state.bombs);
			
			for(int i = 0;i < state.bombs.size(); i++) {
				Element e =state.bombs.get(i);
				// Bombs get their list index as combo level, so the first bomb has level 0.
				e.comboLevel = i;
				e.destroy(true);
			}
			clearPending();
			state.bombs = null;
		}else if (state.lastTile != null || state.hint != null) {
			clearPending();
			this.finishTurn();
		}
	}
	
	@Override
	public synchronized void onElementSettled(Element e) {
		// Each settled element counts down pendingShots; the turn ends on the last one, or
		// whenever the counter is already at or below zero.
		--state.pendingShots;
		if(state.pendingShots <= 0){
			endTurn();
		}
	}

	@Override
	public void finishTurn() {
		endTurn();
	}

	@Override
	public void onElementFall(Element e){
	}
	
	protected void endTurn(){
		// Each turn gets a fresh chain: reset, add the steps (plus an auto-play move handler after
		// them when enabled), prepare, then start with no parameters.
		chain.reset();
		addSteps();
		if(AutoPlayState.autoPlayEnabled){
			chain.addHandler(new AutoPlayMoveHandler(board));
		}
		chain.prepare();
		chain.start(null);
	}
	
	@Override
	public void onElementClear(Element e) {
		board.levelView.topPanel.addScore(e.getScore());
		// specials must already be set; processQueue sets it before destruction starts.
		state.specials.remove(e);
		
		if (state.specials.size() == 0){
			finishTurn();
		}
	}
	
	protected void addSteps(){
		chain.addHandler(new GatherStep(board));
		chain.addHandler(new HelperFlyStep(board));
		chain.addHandler(new HelperFly(board));
		chain.addHandler(new HelperFlyStep2(board));
		chain.addHandler(new HelperFlyPhase(board));
		chain.addHandler(new ShuffleStep(board));
		// Optional steps are added only while state.phase is below their order constant; the
		// unconditional steps are added every turn.
		if(state.phase < BaseStep.ORDER_17){
			chain.addHandler(new ChainHighlight(board));
		}
		chain.addHandler(new TintExplodeStep(board));
		chain.addHandler(new TintExplodeStep2(board));
		chain.addHandler(new MatchCollectStep(board));
		if(state.phase < BaseStep.ORDER_21){
			chain.addHandler(new ElementActivateStep(board));
		}
		if(state.phase < BaseStep.ORDER_24){
			chain.addHandler(new ActivateElementsPhase(board));
		}
		if(state.phase < BaseStep.CLEAR_STEP_ORDER){
			chain.addHandler(new ElementReleaseStep(board));
		}
		if(state.phase < BaseStep.ORDER_28){
			chain.addHandler(new SpecialActivateStep(board));
		}
		if(state.phase < BaseStep.ORDER_18){
			chain.addHandler(new BonusCollect(board));
		}
		if(state.phase < BaseStep.ORDER_32){
			chain.addHandler(new FrozenProducerPhase(board));
		}
		if(state.phase < BaseStep.ORDER_30){
			chain.addHandler(new CoveringProducerStep(board));
		}
		if(state.phase < BaseStep.ORDER_34){
			chain.addHandler(new BubbleProduce(board));
		}
		chain.addHandler(new ActorHelperFlyPhase(board));
		chain.addHandler(new DropElementsPhase(board));
		chain.addHandler(new CommitPendingPhase(board));
		if(state.phase < BaseStep.ORDER_44){
			chain.addHandler(new ThreeEyeSpawnStep(board));
		}
		
		// Under auto-play, AutoPlayLevelHandler takes the place of WaitForIdlePhase.
		if(AutoPlayState.autoPlayEnabled){
			chain.addHandler(new AutoPlayLevelHandler(board));
		}else{
			chain.addHandler(new WaitForIdlePhase(board));
		}
		if(state.phase < BaseStep.REFRESH_STEP_ORDER){
			chain.addHandler(new RefreshStep(board));
		}
		chain.addHandler(new PraiseTip(board));
	}
	
}
