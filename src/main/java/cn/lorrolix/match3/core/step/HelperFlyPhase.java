/*
 * Sends white helper actors from each element in board.helperElements to random targets and
 * explodes those targets. buildHelperMap draws up to three shuffled targets per helper, and
 * execute then clears helperElements. For targets that have a listener, execute widens the set
 * with markForRemoval, marks everything as exploding, and starts one flying actor per target
 * through flyHelper and animateHelper. After a fixed 1.2 s it puts the list in board.matches and
 * calls the turn listener's queue rather than chain.proceed.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.IncrDecrMagicElement;
import cn.lorrolix.match3.core.booster.RotatingBossElement;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.math.Vector2;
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
 * 助手飞行阶段
 * 
 * <p>为 helperCandidates 列表中的每个助手元素随机分配最多3个目标元素
 * （排除旋转 boss 和 decr1 类型的魔法元素），飞行助手飞向目标，
 * 目标及其联动元素进入爆炸缓冲区。</p>
 */
public class HelperFlyPhase extends BaseStep {
	
	/**
     * 使用默认 order 创建实例
     */
    public HelperFlyPhase(Board board) {
        this(board, ORDER_12);
    }

    /**
     * 使用指定 order 创建实例
     * 
     * @param board 棋盘引用
     * @param order 阶段执行顺序
     */
    public HelperFlyPhase(Board board, int order) {
        super(board);        
		this.order = order;
    } 

	/**
	 * Clamps the scaled flight time to 0.5..1.0 s, so the 1.2 s wait in execute always outlasts
	 * it.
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
	
	/**
	 * Appends the items of list2 that are not already in list, changing and returning list. The
	 * linear contains check makes this quadratic for long lists.
	 */
	public static List<Element> addAllUnique(List<Element> list,List<Element> list2){
		for(Element e:list2){
			if(!list.contains(e)){
				list.add(e);
			}
		}
		return list;
	}
	
	//创建Map,key为助手元素，value为飞行助手将要拜访的元素（最多3个）
	private Map<Element,List<Element>> buildHelperMap(List<Element> helperCandidates){
		Map<Element,List<Element>> helpMap = new HashMap<Element, List<Element>>();
				
		// Targets are drawn once for all helpers and handed out three at a time from the front of
		// the list. With 2 helpers and 4 eligible elements they get 3 and 1; with 3 helpers the
		// third maps to an empty list. Because all targets come from one shuffled pool, no two
		// helpers share a target.
		List<Element> elementsLight = pickRandomElements(helperCandidates.size()*3);
						
		if(elementsLight!=null&&elementsLight.size()>0){
			for(Element helper:helperCandidates){
				List<Element>	deletes = new ArrayList<Element>();
				helpMap.put(helper, deletes);     				
				for(int i=0;i<3 && elementsLight.size()>0;i++){
					Element target = elementsLight.remove(0);
					if(target!=null){
						deletes.add(target);
					}
				}
			}
		}
		
		return helpMap;
	}
	
   /**
	 * 助手飞到目标元素后播放 explode 动画
	 */
	private void animateHelper(final RoleActor actor, final Element helpTarget){
		Vector2 targetPositionW = helpTarget.localToStageCoordinates(new Vector2(32.5f,32.5f));
		
		float duration = getDuration(new Vector2(actor.getX(), actor.getY()), 
				targetPositionW); 
		
		Map<String, Object> properties = new HashMap<String, Object>();	
		properties.put("bmt.x", targetPositionW.x);
		properties.put("bmt.y", targetPositionW.y);
		properties.put("bmt.duration",duration);  
		properties.put("st1.duration",duration/2);
		properties.put("st2.duration",duration/2);
		
		properties.put("r.runnable",new Runnable(){
			public void run() {
				AudioManager.playSound("sound.helper.dohelp"); 
				//飞到后，开始播放帮手离开的动画
				actor.play("explode", false);
			}
		});
				
		TweenUtils.play(actor, "EleHelperFly",properties);
	}
	
	private void flyHelper(Element helper, Element target){
		AudioManager.playSound("sound.helper.fly"); 
		final RoleActor actor = new RoleActor("helper",1.0f);
		actor.play("fly",true);
		actor.setSkin("white");
		
	 	Vector2 posXY = context.gridToPosition(helper.posX, helper.posY);
	 	actor.setPosition(posXY.x+32.5f, posXY.y+32.5f);
 		context.getStage().addActor(actor);
 		
 		animateHelper(actor, target);
	}
	
	/**
	 * Any element counts except rotating bosses and IncrDecrMagicElement in the decr1 magic state.
	 * The result is shuffled and cut down to count.
	 */
	public List<Element> pickRandomElements(int count){
		//随机选取若干目标元素
		Array<Element> elementsLight = new Array<Element>();
		List<Element> eList = context.boardService.getAllElements();
		for(Element e:eList){
			if(!(e instanceof RotatingBossElement)
					&& (!(e instanceof IncrDecrMagicElement)
							 || ((IncrDecrMagicElement)e).magicState.getMagicType()!=MagicType.decr1)){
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
		if(board.helperElements.size()<=0){
			chain.proceed(params);
			return;
		}
		
		Map<Element,List<Element>> helpMap = buildHelperMap(board.helperElements);
		// Helpers are cleared before the empty-map check, so a round with no eligible targets
		// still uses them up.
		board.helperElements.clear();
		
		if(helpMap.size()<=0){
			chain.proceed(params);
			return;
		}
		
    	final List<Element> deletes = new ArrayList<Element>();
		
		for(List<Element> deleted:helpMap.values()){
			for(Element e:deleted){
				// Linked elements from markForRemoval are appended but not expanded in turn. A
				// target that was already added as another target's linked element is skipped
				// here, so its own listener is not followed.
				if(!deletes.contains(e)){
					deletes.add(e);
					
					//收集此元素的联动元素
					if(e.getListener()!=null){
						List<Element> tmpDeletes = new ArrayList<Element>();
						context.boardService.markForRemoval(e, tmpDeletes);
						addAllUnique(deletes, tmpDeletes);
					}
				}
			}
   		}
		
		//标记为爆炸中，并开始助手飞行动画
		for(Element e:deletes){
			e.setExploding(true);
		}
		// One actor is created per target, so a helper with three targets launches three actors
		// from its cell.
		for(Element helper:helpMap.keySet()){
			for(Element helpTarget:helpMap.get(helper)){
				flyHelper(helper,helpTarget);
			}
		}  		
		
		//延迟1.2s
		context.addAction(Actions.delay(1.2f,Actions.run(new Runnable(){
        	public void run(){           		
       		 	board.matches = deletes;
       		 	context.turnListener.processQueue();
            }
        })));
	}
}
