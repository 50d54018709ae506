package cn.lorrolix.match3.core.board3;

import cn.lorrolix.match3.core.Element;

/**
 * processQueue and finishTurn drive the per-turn cleanup and the step chain.
 */
public interface TurnListener {
	
	/**
	 * 元素清除完成时执行
	 * @param e
	 */
	void onElementClear(Element e);	
	
	/**
	 * 变换完成时执行
	 * @param e
	 */
	void onElementSettled(Element e);
	
	/**
	 * 处理队列
	 */
	void processQueue();
	
	/**
	 * 元素下落时执行
	 * @param e
	 */
	void onElementFall(Element e);
	
	/**
	 * 标记结束本轮
	 */
	void finishTurn();
	
}
