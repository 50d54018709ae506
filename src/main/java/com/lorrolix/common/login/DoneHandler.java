/*
 * Marks a login run as successful by writing result true and msg "Success!" into the shared params
 * map, then passes the map on through chain.proceed.
 */
package com.lorrolix.common.login;

import cn.lorrolix.match3.GameConstants;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.ordering.OrderedItem;

import java.util.Map;

public class DoneHandler extends OrderedItem {

	@Override
	public void execute(Map<String, Object> params, HandlerChainContext chain) {
		Gdx.app.log(GameConstants.appName, "DoneHandler.handle() - params="+params+",chain="+chain);
		
		params.put("result", true);
		params.put("msg", "Success!");
		
		chain.proceed(params);
	}

}
