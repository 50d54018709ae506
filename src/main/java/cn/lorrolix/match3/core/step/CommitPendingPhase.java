/*
 * Moves the deferred elements, left over when a drop ran out of room, into board.matches and marks
 * them exploding. It then lets the turn listener process the queue instead of proceeding the
 * chain.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;

import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提交待下落元素阶段
 * 
 * <p>将延迟下落缓冲区（deferredElements）中的元素转移到爆炸缓冲区（explodingElements）。</p>
 */
public class CommitPendingPhase extends BaseStep {
			
	/**
     * 使用默认 order 创建实例
     */
    public CommitPendingPhase(Board board) {
        this(board, ORDER_40);
    }

    /**
     * 使用指定 order 创建实例
     * 
     * @param board 棋盘引用
     * @param order 阶段执行顺序
     */
    public CommitPendingPhase(Board board, int order) {
        super(board);        
		this.order = order;
    }
	
	@Override
	public void execute(Map<String, Object> params, final HandlerChainContext chain) {
		List<Element> s = board.deferredElements;
		if(s==null||s.size()<=0){
			chain.proceed(params);
			return;
		}
		
		//转移到爆炸缓冲区中
		board.matches = new ArrayList<Element>(board.deferredElements);
		for(Element e:board.matches){
			e.setExploding(true);
		}
		board.deferredElements.clear();
		
		context.turnListener.processQueue();
	}
}
