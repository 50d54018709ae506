package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.FrozenProducer;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.scene2d.actions.JumpToAction;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.AudioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 冻结制造阶段
 * 
 * <p>查找所有冻结制造元素（有FrozenProducerHelper、无冰冻、未处于炸弹或锁定状态），
 * 为每个制造元素在相邻元素中随机选一个可冻结的目标，
 * 播放跳跃动画，落地后冻结目标元素。</p>
 */
public class FrozenProducerPhase extends BaseStep {
        
    /**
     * 使用默认 order 创建实例
     */
    public FrozenProducerPhase(Board board) {
        this(board, ORDER_32);
    }

    /**
     * 使用指定 order 创建实例
     * 
     * @param board 棋盘引用
     * @param order 阶段执行顺序
     */
    public FrozenProducerPhase(Board board, int order) {
        super(board);        
		this.order = order;
    }
	
    
    /**
     * Only the neighbor returned goes into alreadyFreeze. Producers handled later skip it.
     */
    private Element pickFreezable(Element producer, List<Element> alreadyFreeze){
    	List<Element> neighbors = context.boardService.findNeighbors(producer);

    	List<Element> ns = new ArrayList(6);
    	
    	if(neighbors!=null && neighbors.size()>0){
    		 for(Element n:neighbors){
    			 if(isFreezable(n)){
    				if(!alreadyFreeze.contains(n)){
    					if(context.boardService.isMovable(n)){
	    					ns.add(n);
    					}
    				}
    			 }
    		 }
    	}
    	
    	//随机挑选一个可冻结的元素
    	Element picked = ns.size()>0?ns.get(MathUtils.random(0, ns.size()-1)):null;
    	if(picked!=null){
    		alreadyFreeze.add(picked);
    	}
    	return picked;
    }
	
    /**
     * Despite the name, this returns the producers. These are elements with a frozen producer
     * helper, no frozen helper, and no active switch or mask.
     */
    private List<Element> getFreezableElements(){
    	//获取棋盘所有元素
    	List<Element> elements = context.boardService.getAllElements();
    	List<Element> es = new ArrayList<Element>();
    	for(Element e:elements){
    		if(e.getFrozenProducerHelper()!=null 
    				&& e.getFrozenHelper()==null
    				&& !e.isSwitchActive() && !e.isMaskActive()){
				es.add(e);
			}
    	}
    	
    	return es;
    }
    
  
    
    /**
	 * 生成冻结制造器动画，跳到目标元素的位置后冻结目标；没有目标时飞出屏幕
	 */
	private void createFrozenProducer(Element producer, Element freezeTarget) {
		// The frozen producer helper produces before any animation is queued, whether or not a
		// target was found.
		producer.getFrozenProducerHelper().produce(null);

		RoleActor frozenProducer = new RoleActor("frozenProducer");
		frozenProducer.play("idle",true);
		// The actor stays hidden until the 0.8s delay ends. It starts at the producer cell's stage
		// position offset by 32.5 on both axes.
		frozenProducer.setVisible(false);
		
		Vector2 producerPositionXY = context.gridToPosition(producer.posX, producer.posY);
		frozenProducer.setPosition(producerPositionXY.x+32.5f, 
				producerPositionXY.y+32.5f);
		context.getStage().addActor(frozenProducer);
		
		if(freezeTarget!=null) {
			Vector2 targetXY =  context.gridToPosition(freezeTarget.posX, freezeTarget.posY);
			
			JumpToAction action = new JumpToAction(targetXY.x+32.5f, 
					targetXY.y+32.5f, 50, 0.3f);
			
			Runnable createRunnable = new Runnable() {
				@Override
				public void run() {
					FrozenProducer freezeHelper = new FrozenProducer();
					freezeHelper.attach(freezeTarget);
					// The target gets a FrozenProducer as its frozen producer helper. This makes
					// isFreezable reject it from now on, and getFreezableElements can pick it as a
					// producer in a later round.
					freezeTarget.setFrozenProducerHelper(freezeHelper);
				}
			};
			
			RunnableAction freezeSoundAction =  Actions.run(new Runnable() {             	
            	public void run(){
            		AudioManager.playSound("sound.frozen.create");
                }
            });
			
			frozenProducer.addAction(Actions.sequence(
					Actions.delay(0.8f),
					Actions.visible(true),
					freezeSoundAction,
					action,
					Actions.removeActor()
					));
			context.addAction(Actions.delay(1.1f, Actions.run(createRunnable)));
		}
		else{    		
    		//没有可冻结的目标，随机飞出屏幕
    		AudioManager.playSound("sound.producer.explode");
    		
    		// The fly-off ends 300 to 500 units left or right of the producer, at y -200, over 2s.
    		float offsetX = MathUtils.random(300,500);
    		if(MathUtils.randomBoolean()){
    			offsetX = -offsetX;
    		}
    		float startY = -200f;
    		JumpToAction action = new JumpToAction(
    				producerPositionXY.x+offsetX, startY, producerPositionXY.y - startY + 200f, 2);
    		
    		frozenProducer.addAction(Actions.sequence(
					Actions.delay(0.8f),
					Actions.visible(true),
					action,
					Actions.removeActor()
					));
		}
	}

    private boolean isFreezable(Element e) {
    	// Elements that already carry a frozen, frozen producer, covering producer or covering
    	// helper, and rotateboss elements, can never be frozen.
    	return e!=null && e.getFrozenHelper() ==null && e.getFrozenProducerHelper()==null 
    			&& e.getCoveringProducerHelper() == null  && e.getCoveringHelper() == null
				&& e.elementType!=ElementType.rotateboss;
    }
    
    /**
	 * 按每个producer找出相邻的可冻结的元素
	 */
    private Map<Element,Element> buildFreezeMap(){
    	List<Element> producers = getFreezableElements();
    	
    	// This stays null when there are no producers. A producer with no free neighbor maps to
    	// null, and that null sends it down the fly-off path.
    	Map<Element,Element> freezeMap = null;
    	
    	if(producers!=null && producers.size()>0){
    		freezeMap = new HashMap<Element,Element>();
    		
    		//避免同一元素被多个制造器选中
    		List<Element> alreadyFreeze = new ArrayList<Element>();
    		for(Element producer:producers){
    			//搜索四周没有被选中过的可冻结元素
    			Element freeze = pickFreezable(producer,alreadyFreeze);
    			freezeMap.put(producer, freeze);    			
    		}
    	}
    	
    	return freezeMap;
    }	
	
	@Override
	public void execute(Map<String, Object> params,final HandlerChainContext chain) {	
    	Map<Element,Element> freezeMap = buildFreezeMap();
		
		if(freezeMap==null||freezeMap.size()<=0){
			chain.proceed(params);
			return;
		}
		
		Iterator<Element> producers = freezeMap.keySet().iterator();
		while(producers.hasNext()){
			Element producer = producers.next();    	
			Element freeze = freezeMap.get(producer);
			
			//播放冻结制造动画
			createFrozenProducer(producer, freeze);
		}
		
        // The chain continues after a fixed 1.1s, when the freezes are attached, however many
        // producers are animating.
        context.addAction(Actions.delay(1.1f,Actions.run(new Runnable(){
        	public void run(){
        		board.phase = order;
        		chain.proceed(params);
            }
        })));    		
	}
}
