/*
 * Declares one no-argument hook for per-update work.
 */
package cn.lorrolix.match3.core.board3;

/**
 * 更新监听器
 * 
 */
public interface UpdateListener {
	
	void onUpdate();
	
}
