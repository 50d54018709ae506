/*
 * Ends a login chain by building a CallbackData from the map's result and msg entries. It hands
 * that data to the Callback stored under "callback", if one is present.
 */
package com.lorrolix.common.login;

import cn.lorrolix.match3.GameConstants;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.Callback;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.ordering.OrderedItem;

import java.util.Map;

public class FinishHandler extends OrderedItem {

	@Override
	public void execute(Map<String, Object> params, HandlerChainContext chain) {
		Gdx.app.log(GameConstants.appName, "FinishHandler.handle() - params="+params+",chain="+chain);
		
		Callback callback = (Callback)params.get("callback");
		if(callback!=null){
			Callback.CallbackData callbackData = new Callback.CallbackData();
			callbackData.success = (Boolean)params.get("result");
			callbackData.message = params.get("msg").toString();
			// The whole params map is passed as data, so the caller can read any entry, such as
			// serverUser.
			callbackData.data = params;
			callback.onResult(callbackData);
		}
	}

}
