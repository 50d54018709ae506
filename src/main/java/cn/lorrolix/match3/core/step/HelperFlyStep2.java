/*
 * Chain step that runs when the board has an active tile. It picks an element type and marks every
 * element of that type that is not switch-active as exploding. It sends a flying helper actor from
 * the active tile to each marked element. After 1.2 s it hands those elements to the board as
 * matches and asks the turn listener to process the queue. Without an active tile, or with no
 * targets, it just proceeds down the chain. Its default order is ORDER_10.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.ActionTemplateUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小助手步骤2：随机小助手，摧毁某一类型所有牌
 * 
 */
public class HelperFlyStep2 extends BaseStep {

	public HelperFlyStep2(Board board) {
		this(board, ORDER_10);
	}

	public HelperFlyStep2(Board board, int order) {
		super(board);
		this.order = order;
	}

	// 保持一个统一的飞行的速度，根据飞行的距离，计算时间，控制在0.5秒~1秒之间
	private float getFlyDuration(Vector2 v1, Vector2 v2) {
		// Results outside the range are clamped, e.g. 0.3 gives 0.5 and 1.4 gives 1.
		float d = GeometryUtils.scaledDistance(v1.x, v1.y, v2.x, v2.y, 500);
		if (d < 0.5f) {
			d = 0.5f;
		} else if (d > 1f) {
			d = 1f;
		}
		return d;
	}
	
	private ElementType pickElementType() {		
		ElementType type = board.elementType;
    	
    	//如果是普通元素类型，则用这个类型
    	if(type == ElementType.eleA || type == ElementType.eleB || type == ElementType.eleC || type == ElementType.eleD || type == ElementType.eleE){
    		return type;
    	}
		//随机一个类型
		Map<String, Integer> elementChance = board.levelData.getElementChance();
    	List<String> elementTypes = new ArrayList<String>(elementChance.keySet());
    	// The choice is uniform over the keys of the level's element-chance map; the chance values
    	// themselves are not used here.
    	int index = MathUtils.random(0, elementTypes.size() - 1);
    	type = ElementType.getElementType(elementTypes.get(index));
    	
    	return type;
	}
	
	/**
	 * 找到本服务要处理的牌
	 * @param elementType
	 * @return
	 */
	private List<Element> findFlyTargets(ElementType elementType){
		List<Element> list = context.boardService.getAllElements();
		List<Element> targets = new ArrayList<Element>();
		for(Element e : list){
			// Switch-active elements of the chosen type are left out.
			if(e.isType(elementType) && !e.isSwitchActive()){
				targets.add(e);
			}
		}
		return targets;
	}
	
	//放飞一个小助手，去处理一个元素
	private void launchHelper(final Element element, Element target, final ElementType elementType) {
		
		//创建一个飞行角色
		final RoleActor helper = new RoleActor("helper", 1f);
		helper.playAnim("fly",true);
		helper.setCode(elementType.code);
		
		//起飞位置
		Vector2 pos = context.gridToPosition(element.posX, element.posY);
		helper.setPosition(pos.x + 32.5f, pos.y + 32.5f);
		context.getStage().addActor(helper);
		
		flyHelperTo(helper, target);
	}
	
	private void flyHelperTo(final RoleActor helper,final Element target){
		//飞过去
		AudioManager.playSound("sound.helper.fly");
		Vector2 pos2 = target.localToStageCoordinates(new Vector2(
				32.5f, 32.5f));
		
		float duration = getFlyDuration(new Vector2(helper.getX(), helper.getY()), pos2);
		// Named values for the EleHelperFly action template: the bmt keys give the target point
		// and flight time, the two st keys each get half that time, and the r runnable switches
		// the helper to its explode animation with a sound when the template runs it.
		Map<String,Object> npv = new HashMap<String, Object>();
		npv.put("bmt.x", pos2.x);
		npv.put("bmt.y", pos2.y);
		npv.put("bmt.duration", duration);
		npv.put("st1.duration", duration/2);
		npv.put("st2.duration", duration/2);
		npv.put("r.runnable", new Runnable(){

			@Override
			public void run() {
				helper.playAnim("explode",false);
				AudioManager.playSound("sound.helper.dohelp");
			}
			
		});
		ActionTemplateUtils.runTemplate(helper, "EleHelperFly", npv);
	}

	@Override
	public void execute(Map<String, Object> param, HandlerChainContext chain) {
		if(board.activeTile != null) {
			final Element element = board.activeTile;//第一个消除的牌
			// Cleared at once so each active tile triggers this step only once.
			board.activeTile = null;
	    	
			final ElementType elementType = pickElementType();
			
	    	final List<Element> targets = findFlyTargets(elementType);
	    	
	    	if(targets.size() > 0) {
				//标记爆炸状态
				for(Element e : targets){
					e.setExploding(true);
				}
				
				//放飞
				for(Element e : targets){
					launchHelper(element, e, elementType);
				}
				
				//等待动画结束，进入下一步
				context.addAction(Actions.delay(1.2f, Actions.run(new Runnable(){
					@Override
					public void run() {
						board.matches = targets;
						context.turnListener.processQueue();
					}
				})));
	    	} else {
	    		// No element of the chosen type exists, so the step is skipped.
	    		chain.proceed(param);
	    	}
		} else {
			chain.proceed(param);
		}
	}

}
