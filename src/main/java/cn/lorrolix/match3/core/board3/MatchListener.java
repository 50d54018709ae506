/*
 * Callbacks for single contacts, pair contacts and pending elements.
 */
package cn.lorrolix.match3.core.board3;

import cn.lorrolix.match3.core.Element;

/**
 * 点击匹配监听器
 * 
 */
public interface MatchListener {
	
	void onSingleMatch(Element e1);
	
	void onPairMatch(Element e1, Element e2);
	
	void onPending(Element e);

}
