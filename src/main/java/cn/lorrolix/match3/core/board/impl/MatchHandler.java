/*
 * Reacts to elements coming to rest. A single or pair contact stops the moving element. If the
 * board service finds a partner, the handler shakes the element and its neighbours and resolves
 * the match through the board service. It stores the result in the shared level state for the turn
 * handler: elements to explode, the added tile, the match streak and the pair involved. With no
 * partner, the element is kept as the pending hint. Each callback first marks the state idle.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board3.MatchListener;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.ordering.HandlerChain;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

import java.util.List;
import java.util.Map;

public class MatchHandler implements MatchListener {

	public HandlerChain chain = new HandlerChain();
	public Board board;
	public LevelState2 state;

	public MatchHandler(Board board) {
		this.board = board;
		this.state = board.levelState;
	}

	private void showHitEffect(Element element) {
		// A 65x65 burst at the element's centre is set to 0.6 alpha, then over 0.4 s grows to 2.5x
		// while fading out, and removes itself.
		Image img = ActorFactory.createImageSized("anims/animationNoHit", 65, 65);
		img.setPosition(element.getX(Align.center), element.getY(Align.center), Align.center);
		img.setOrigin(img.getWidth()/2, img.getHeight()/2);
		img.addAction(Actions.sequence(Actions.alpha(.6f), 
				Actions.parallel(Actions.scaleTo(2.5f, 2.5f, .4f), Actions.alpha(0f,.4f)), 
				Actions.removeActor()));
		board.stage.addActor(img);
	}
	
	@Override
	public void onSingleMatch(Element selected) {
		state.idle = true;
		Body body = selected.body;
		body.setLinearVelocity(0f, 0f);
		selected.setDynamic(false);
		// When the board service links the element to another, that linked element is reported as
		// falling and matched alone with no partner; otherwise the stopped element stays as the
		// pending hint.
		Element hovered = board.boardService.getLinked(selected);
		if(hovered != null){
			board.turnListener.onElementFall(hovered);
			handleMatchResult(hovered, null);
		} else {
			state.hint = selected;
		}
	}
	
	/**
	 * 震动指定元素
	 * @param element
	 * @param offsetx
	 * @param offsety
	 * @param duration
	 */
	protected void shakeElement(Element element, float offsetx, float offsety, float duration){
		// The moves go out and back in pairs, halving the offset each pair, so after six steps the
		// element ends where it started.
		Action[] actions = new Action[]{
			Actions.moveBy(offsetx, offsety, duration),
			Actions.moveBy(-offsetx, -offsety, duration),
			Actions.moveBy(offsetx/2, offsety/2, duration),
			Actions.moveBy(-offsetx/2, -offsety/2, duration),
			Actions.moveBy(offsetx/4, offsety/4, duration),
			Actions.moveBy(-offsetx/4, -offsety/4, duration),
		};
		element.addAction(Actions.sequence(actions));
	}
	
	@Override
	public void onPairMatch(Element selected, Element hovered) {
		state.idle = true;
		
		// The match is driven from the moving element: if only the hovered one is dynamic they
		// swap roles; if neither is dynamic, nothing happens.
		if(!selected.isDynamic()){
			if(hovered.isDynamic()){//向动态的靠拢
				Element temp = selected;
				selected = hovered;
				hovered = temp;
			} else {
				selected = hovered = null;
				return;
			}
		}
		
		// A feather is not matched; it explodes after its move and its body is queued in
		// state.bodies, which processQueue destroys.
		if(hovered.elementType == ElementType.feather) {
			hovered.setExploding(true);
			hovered.explodeAfterMove();
			if(hovered.body != null) {
				state.bodies.add(hovered.body);
			}
		} else {
			//先静止，然后判断是否符合条件
			Body body = selected.body;
			body.setLinearVelocity(0f, 0f);
			selected.setDynamic(false);
			if (board.boardService.pickOther(selected,hovered) != null) {
				board.turnListener.onElementFall(selected);
				this.handleMatchResult(selected, hovered);
			} else {
				state.hint = selected;
			}
		}
	}
	
	@Override
	public void onPending(Element e){
		state.idle = true;
		state.hint = e;
	}
	
	protected void beforeMatch(Element selected, Element hovered) {
		// 震动元素及其周围的元素
		shakeNeighbors(selected);
	}


	protected void shakeNeighbors(Element element) {
		float c = 6f;
		shakeElement(element, 0f, c * 3f, .24f);
		// The source shakes vertically by 18 units (three times c) with 0.24 s per step; neighbour
		// offsets and durations come from the board service.
		Map<Element, float[]> m = board.boardService.computeOffsets(element, 0f,  6f, .24f);
		if (m != null && m.size() > 0) {
			for (Element e : m.keySet()) {
				float[] offsets = m.get(e);
				shakeElement(e, offsets[0], offsets[1], offsets[2]);
			}
		}
	}

	protected void handleMatchResult(Element selected, Element hovered) {
		//matching前置处理
		beforeMatch(selected, hovered);

		Map<String, List<Element>> map = board.boardService.resolveMatch(selected, hovered);
		List<Element> needExplodeElements = map.get("needExplodeElements");
		List<Element> needAddElements = map.get("needAddElements");

		state.elementType = selected.elementType;
		
		if (needExplodeElements != null && needExplodeElements.size() > 0) {
			//要被消除的元素
			state.matches = needExplodeElements;
		}
		
		if (needAddElements != null && needAddElements.size() > 0) {
			//要被新增的元素
			state.lastTile = needAddElements.get(0);
		}

		// The streak grows when something explodes or no tile was added. A tile added with nothing
		// exploding plays the no-match sound and effect and resets the streak to zero.
		if (state.lastTile == null || (needExplodeElements != null && needExplodeElements.size() > 0)) {
			state.matchCount++;
		} else {
			//播放“砰”
			AudioManager.playSound("sound.nomatch");
			showHitEffect(selected);
			state.matchCount = 0;
		}
		
		/* 记录本次匹配的两个元素 */
		recordSwap(selected, hovered);
	}

	protected void recordSwap(Element selected, Element hovered) {
		state.selected = selected;
		state.hovered = hovered;
	}

}
