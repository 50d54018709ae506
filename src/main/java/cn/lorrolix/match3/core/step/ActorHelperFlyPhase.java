/*
 * Sends each waiting flying helper actor toward a randomly chosen special element, then marks that
 * element and the elements the board service collects for its type as exploding. execute pairs
 * board.actors with shuffled targets through mapActorsToElements and pickTargetElements, and
 * starts one tween per pair with flyHelperToElement. Every actor ends up out of board.actors, and
 * unpaired ones are also taken off the stage. After a fixed delay the exploding list goes into
 * board.matches and the turn listener's queue is called instead of proceeding the chain directly.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.BabyElement;
import cn.lorrolix.match3.core.booster.BarrierElement;
import cn.lorrolix.match3.core.booster.DoubleElement;
import cn.lorrolix.match3.core.booster.EyeElement;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.booster.StoneBarrierElement;
import cn.lorrolix.match3.core.booster.SwitchingElement;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GeometryUtils;
import com.lorrolix.common.utils.TweenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 演员（帮手）飞行阶段
 * 
 * <p>
 * <ol>
 *   <li>为 flyingActors 中的每个演员随机分配一个目标元素</li>
 *   <li>演员通过贝塞尔曲线飞向目标并播放 explode 动画</li>
 *   <li>目标及同类型元素进入 explodingElements</li>
 *   <li>未分配到目标的演员被移除</li>
 * </ol>
 * </p>
 */
public class ActorHelperFlyPhase extends BaseStep {
	
	/**
     * 使用默认 order 创建实例
     */
    public ActorHelperFlyPhase(Board board) {
        this(board, ORDER_36);
    }

    /**
     * 使用指定 order 创建实例
     * 
     * @param board 棋盘引用
     * @param order 阶段执行顺序
     */
    public ActorHelperFlyPhase(Board board, int order) {
        super(board);        
		this.order = order;
    }
	
	/**
	 * Flight time is the distance between the two positions, scaled by 500 in GeometryUtils, then
	 * clamped to 0.5..1.0 seconds. A result of 1.4 becomes 1.0 and 0.2 becomes 0.5.
	 */
	private float getDuration(Vector2 pos1, Vector2 pos2){
		float duration = GeometryUtils.scaledDistance(pos1.x, pos1.y, pos2.x, pos2.y, 500);
		if(duration<0.5f){
			duration = 0.5f;
		}
		else if(duration>1.0f){
    		 duration = 1.0f;
    	}
		return duration;
    }

	
	//创建Map,key为飞行演员，value为演员将要拜访的元素
	private Map<Actor,Element> mapActorsToElements(List<Actor> list){
		Map<Actor,Element> ret = new HashMap<Actor,Element>();
		List<Element> targetEles = pickTargetElements(list.size());
						
		if(targetEles!=null && targetEles.size()>0){ 
			// The c-th actor gets the c-th shuffled target. With 3 actors and 2 targets the third
			// actor gets no entry, and execute removes it later.
			for(int c=0;c<targetEles.size() && c<list.size();c++){
				Element target = targetEles.get(c);
				ret.put(list.get(c), target);
			}
		}
		
		return ret;
	}
	
   /**
	 * 助手贝塞尔曲线飞行方式到该元素
	 */
	private void flyHelperToElement(final RoleActor actor, final Element helpTarget){
		AudioManager.playSound("sound.helper.fly"); 
		
		// The target point is (32.5, 32.5) inside the target element, converted to stage
		// coordinates because the actor is placed on the stage.
		Vector2 targetPositionW = helpTarget.localToStageCoordinates(new Vector2(32.5f,32.5f));
		
		float duration = getDuration(new Vector2(actor.getX(), actor.getY()), 
				new Vector2(helpTarget.getX(), helpTarget.getY())); 
		
		Map<String, Object> properties = new HashMap<String, Object>();	
		properties.put("bmt.x", targetPositionW.x);
		properties.put("bmt.y", targetPositionW.y);
		properties.put("bmt.duration",duration);  
		// The st1 and st2 entries each take half the flight time, so together they span the same
		// duration as the move.
		properties.put("st1.duration",duration/2);
		properties.put("st2.duration",duration/2);
		
		properties.put("r.runnable",new Runnable(){
			public void run() {
				//飞到后，开始播放帮手离开的动画
				actor.play("explode", false);
				AudioManager.playSound("sound.helper.dohelp"); 
			}
		});
				
		TweenUtils.play(actor, "EleHelperFly",properties);
	}
	
	
	/**
	 * Returns up to count elements of the seven listed booster types in random order. It returns
	 * an empty list when the board has none, and execute then removes all actors without flying
	 * any.
	 */
	public List<Element> pickTargetElements(int count){
		//从指定类型的元素中随机选取若干目标
		Array<Element> elementsLight = new Array<Element>();
		List<Element> eList = context.boardService.getAllElements();
		for(Element e:eList){
			if((e instanceof PartnerElement 
					|| e instanceof BabyElement 
					|| e instanceof SwitchingElement 
					|| e instanceof DoubleElement
					|| e instanceof BarrierElement
					|| e instanceof StoneBarrierElement
					|| e instanceof EyeElement
					)){
				elementsLight.add(e);
			}
		}		
		
		if(elementsLight.size>0){
			elementsLight.shuffle();
		}
		
		List<Element> tmpList = new ArrayList<Element>();
		for(int i=0;i<elementsLight.size && i<count;i++){
			tmpList.add((Element) elementsLight.get(i));
		}
		
		return tmpList;
	}
	
	@Override
	public void execute(Map<String, Object> params, final HandlerChainContext chain) {
		if(board.actors.size()<=0){
			chain.proceed(params);
			return;
		}
		
		//随机找target
		Map<Actor,Element> helpMap = mapActorsToElements(board.actors);
		
		if(helpMap==null||helpMap.size()<=0){
			for(Actor e:board.actors){
				e.remove();
			}
			board.actors.clear();
			chain.proceed(params);
			return;
		}
		  
    	final List<Element> deletes = new ArrayList<Element>();
    	 
		// Each paired actor flies and is removed from board.actors as it goes. The loop iterates
		// the map's keys, not board.actors, so the removal does not disturb the iteration.
		for(Actor actor:helpMap.keySet()){
    		   
	    	Element target = helpMap.get(actor);
	  		flyHelperToElement((RoleActor)actor, target);
		
	  		//收集目标及同类型的元素
	  		List<Element> tmpDeletes = new ArrayList<Element>();	  		  
	  		context.boardService.convertElements(target, target.getType(), tmpDeletes);
	  		if(tmpDeletes.size()>=0){
		  		for(Element e:tmpDeletes){
		  			// The contains check keeps an element that appears in two targets' collections
		  			// from being added or flagged twice.
		  			if(!deletes.contains(e)){
		  				e.setExploding(true);
		  				deletes.add(e);
		  			}
		  		}
	  		}
	  		
	  		board.actors.remove(actor);
		}  		
		
		if(board.actors.size()>0){			
			for(Actor e:board.actors){
				e.remove();
			}
			board.actors.clear();
		}
		
		//延迟1.2s，飞行时间
		context.addAction(Actions.delay(1.2f,Actions.run(new Runnable(){
        	public void run(){        		
       		 	board.matches = deletes;
       		 	context.turnListener.processQueue();
            }
        })));
		 
	}
}
