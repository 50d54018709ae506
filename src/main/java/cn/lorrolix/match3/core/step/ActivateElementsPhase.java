package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.DirectBooster;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 激活可激活元素
 * 
 * <p>棋盘上所有可激活元素同时触发
 * </p>
 */
public class ActivateElementsPhase extends BaseStep {
	
	/**
     * 使用默认 order 创建实例
     */
    public ActivateElementsPhase(Board board) {
        // Uses the shared ORDER_24 slot, so this phase runs at that position unless another order
        // is passed in.
        this(board, ORDER_24);
    }

    /**
     * 使用指定 order 创建实例
     * 
     * @param board 棋盘引用
     * @param order 阶段执行顺序
     */
    public ActivateElementsPhase(Board board, int order) {
        super(board);        
		this.order = order;
	}
    
    
    /**
     * 获取准备好的可激活元素（未冻结、未处于炸弹或锁定状态）
     */
    public List<DirectBooster> getReadyElements(){
    	// Ready means a DirectBooster with no frozen helper and no active switch or mask. Elements
    	// that fail any one of these wait for a later round.
    	List<Element> elements = context.boardService.getAllElements();

        List<DirectBooster> boosters = new ArrayList<DirectBooster>();        
        for (Element e : elements) {
        	if(e instanceof DirectBooster && 
        			e.getFrozenHelper()==null
        			 && !e.isSwitchActive() && !e.isMaskActive() ){
        		boosters.add((DirectBooster) e);
        	}
        }
        
        return boosters;
    }
    
	@Override
	public void execute(Map<String, Object> params, final HandlerChainContext chain) {
		
        List<DirectBooster> boosters = getReadyElements();

        // With nothing ready, the chain continues at once, with no delay, and resumeOrder is left
        // unchanged.
        if(boosters==null||boosters.size()<=0){
        	chain.proceed(params);
            return;
        }
        
        //固化
        for(DirectBooster b:boosters) {
        	b.rotateDirection();
        }
        
        
        // All ready boosters were synced together above, so they fire at the same moment. This
        // phase's order is written to the board only when the chain continues, 0.4s later.
        context.addAction(Actions.delay(0.4f,Actions.run(new Runnable(){
        	public void run(){            	
        		board.phase = order;
        		chain.proceed(params);
            }
        })));
    }
}
