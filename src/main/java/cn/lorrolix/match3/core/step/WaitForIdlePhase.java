package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.board2.Board;

import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.Map;

/**
 * 等待空闲阶段
 * 
 * <p>没有动画播放时才进入下一阶段</p>
 */
public class WaitForIdlePhase extends BaseStep {
	
    /**
     * 使用默认 order 创建实例
     */
    public WaitForIdlePhase(Board board) {
        this(board, ORDER_80);
    }

    /**
     * 使用指定 order 创建实例
     * 
     * @param board 棋盘引用
     * @param order 阶段执行顺序
     */
    public WaitForIdlePhase(Board board, int order) {
        super(board);        
		this.order = order;
    }
	
	@Override
	public void execute(Map<String, Object> params, final HandlerChainContext chain) {
		// The chain advances only while the level goes on. A fail, success or reward result is
		// handled by the board, and this call returns without calling proceed.
		if(!context.judgeResult()) {
			chain.proceed(params);
		}
	}
}
