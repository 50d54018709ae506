/*
 * First step of the login chain. It asks the Authenticator given at construction to log in, and
 * the chain resumes only from that callback, so it waits on the platform's asynchronous sign-in.
 * On success the callback stores the returned user under socializeUser and proceeds. On failure it
 * writes result false and a message, logs out, and fails the chain.
 */
package com.lorrolix.common.login;

import cn.lorrolix.match3.GameConstants;

import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.ordering.OrderedItem;
import com.lorrolix.common.service.Authenticator;
import com.lorrolix.common.socialize.SocializeUserInfo;

import java.util.Map;

public class GetSocializeUserHandler extends OrderedItem{
	private Authenticator loginService;
	public GetSocializeUserHandler(Authenticator loginService){
		this.loginService = loginService;
	}

	@Override
	public void execute(final Map<String, Object> params, final HandlerChainContext chain) {
		System.out.println(GameConstants.appName+",GetSocializeUserHandler.handle() - params="+params);
		loginService.login(new Callback() {
			
			@Override
			public void onResult(CallbackData callbackData) {
				if(callbackData.success){
					SocializeUserInfo user = (SocializeUserInfo) callbackData.data;
					params.put("socializeUser", user);
					chain.proceed(params);
					System.out.println(GameConstants.appName+",GetSocializeUserHandler.handle() - success, user"+user);
				}else{
					System.out.println(GameConstants.appName+",GetSocializeUserHandler.handle()- error, callbackData="+callbackData);
					params.put("result", false);
					// The message is the key-style string "msg_login_failed", the same default
					// that SocializeLoginManager puts into params before the chain starts.
					params.put("msg", "msg_login_failed");
					LorroLix.loginHandler.logout(null);
					chain.fail(params);
				}
			}
		});
	}

}
