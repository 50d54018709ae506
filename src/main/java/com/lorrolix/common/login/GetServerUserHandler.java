/*
 * Looks up the game server's record for the user that an earlier step of the login chain found. It
 * reads socializeUser from params and calls LorroLix.socialHandler.findUser with the channel user
 * id. On success it stores any returned record under serverUser and proceeds. Every failure path
 * writes result false and a message, logs out through LorroLix.loginHandler, and calls chain.fail.
 */
package com.lorrolix.common.login;

import cn.lorrolix.match3.GameConstants;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.ordering.OrderedItem;
import com.lorrolix.common.socialize.entity.SocializeUser;

import java.util.Map;

public class GetServerUserHandler extends OrderedItem {

	@Override
	public void execute(final Map<String, Object> params, final HandlerChainContext chain) {
		Gdx.app.log(GameConstants.appName, "GetServerUserHandler.handle() - params="+params);
		
		SocializeUser user = (SocializeUser) params.get("socializeUser");
		Gdx.app.log(GameConstants.appName, "GetServerUserHandler.handle() - socializeUser="+user);
		// serverUser is reset to null first. When the server has no record, later handlers
		// therefore see null rather than an older value.
		params.put("serverUser", null);
		if (user != null) {
			String channelUserId = user.getChannalUserId();
			// A user without a channel user id cannot be looked up, so it takes the same failure
			// path as a missing user.
			if (channelUserId == null || "".equals(channelUserId)) {
				params.put("result", false);
				params.put("msg", "Login error, please try again!");
				LorroLix.loginHandler.logout(null);
				chain.fail(params);
			} else {
				LorroLix.socialHandler.findUser(channelUserId, new Callback() {
					
					@Override
					public void onResult(CallbackData callbackData) {
						if(callbackData.success){
							SocializeUser serverUser = (SocializeUser) callbackData.data;
							// A successful lookup that returns no data still proceeds, and
							// serverUser then stays null.
							if (serverUser != null) {
								params.put("serverUser", serverUser);
							}
							
							chain.proceed(params);
							Gdx.app.log(GameConstants.appName, "GetServerUserHandler.handle() - success, serverUser="+serverUser);
						}else{
							Gdx.app.error("acme-common", "GetServerUserHandler.handle()- error,callbackData="+callbackData);
							params.put("result", false);
							params.put("msg", "Get user Info error, \nplease try again!");
							LorroLix.loginHandler.logout(null);
							chain.fail(params);
						}
					}
				});
			}
		} else {
			params.put("result", false);
			params.put("msg", "Login error, please try again!");
			LorroLix.loginHandler.logout(null);
			chain.fail(params);
		}
	}

}
