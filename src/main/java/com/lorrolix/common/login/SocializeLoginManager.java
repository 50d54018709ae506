/*
 * Routes login, logout, status and activity-result calls to the Authenticator registered for the
 * platform chosen with setPlatform. login and logout store their Callback and post a message
 * carrying oper 1 or 2 to this Handler. The actual work then runs later in handleMessage, on the
 * thread whose looper the Handler uses. A login builds a fresh handler chain: it signs in on the
 * platform, looks up the server user, then runs RegisterHandler and DoneHandler, and FinishHandler
 * reports to the stored callback.
 */
package com.lorrolix.common.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix.LoginPlatform;
import com.lorrolix.common.ordering.HandlerChain;
import com.lorrolix.common.service.Authenticator;
import com.lorrolix.common.service.LoginService;

import java.util.HashMap;
import java.util.Map;

public class SocializeLoginManager extends Handler implements LoginService {
	private LoginPlatform currentPlatform;
	
	private com.lorrolix.common.Callback loginCallback;
	private com.lorrolix.common.Callback logoutCallback;
	
	/**
	 * Keyed by platform. Registering the same platform again replaces its service.
	 */
	private Map<LoginPlatform, Authenticator> loginServices = new HashMap<LoginPlatform, Authenticator>();

	
	/**
	 * Both built-in services are registered up front, but neither is current until setPlatform is
	 * called.
	 */
	public SocializeLoginManager(Activity activity){
		Authenticator facebookService = new FacebookLoginService();
		Authenticator gpgsService = new GpgsLoginService(activity);
		
		registerService(LoginPlatform.facebook, facebookService );
		registerService(LoginPlatform.gpgs, gpgsService );
	}
	
	@Override
	public void setPlatform(LoginPlatform platform) {
		this.currentPlatform = platform;
	}
	
	public void registerService(LoginPlatform platform, Authenticator handler){
		loginServices.put(platform, handler);
	}

	@Override
	public void login(com.lorrolix.common.Callback loginCallback) {
		// The callback is kept in a field rather than in the message. performLogin therefore uses
		// whichever callback was stored last when the message is handled.
		this.loginCallback = loginCallback;
		
		Bundle bundle = new Bundle();
		bundle.putInt("oper", 1);
		Message msg = new Message();
		msg.setData(bundle);
		sendMessage(msg);
	}

	@Override
	public boolean isLoggedIn() {
		return currentService()!=null? currentService().isLoggedIn():false;
	}

	@Override
	public boolean handleEvent(int requestCode, int resultCode, Object data) {
		Authenticator service = currentService();
		if(service!=null){
			return service.handleEvent(requestCode, resultCode, data);
		}else{
			return false;
		}
	}

	@Override
	public LoginPlatform getPlatform() {
		return currentPlatform;
	}

	@Override
	public void logout(com.lorrolix.common.Callback logoutCallback) {
		this.logoutCallback = logoutCallback;
		
		Bundle bundle = new Bundle();
		bundle.putInt("oper", 2);
		Message msg = new Message();
		msg.setData(bundle);
		sendMessage(msg);
	}
	
	public void performLogin(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("result", false);
		params.put("msg", "msg_login_failed");
		// result false and msg_login_failed are the defaults that FinishHandler reports if no
		// handler overwrites them.
		params.put("callback", loginCallback);
		
		//初始化Handler链
		HandlerChain chain = new HandlerChain();
		chain.setFinishHandler(new FinishHandler());
		// Handlers are added in the order their data depends on. Each one reads what the previous
		// one put into params; for example, GetServerUserHandler needs socializeUser.
		chain.addHandler(new GetSocializeUserHandler(currentService()));
		chain.addHandler(new GetServerUserHandler());
		chain.addHandler(new RegisterHandler());
		chain.addHandler(new DoneHandler());
		
		//开始执行
		chain.start(params);
	}
	public void performLogout(){
		if(currentService()!=null){
			currentService().logout(logoutCallback);
		}
	}
	

	/**
	 * Returns null when no platform is set or when no service is registered for it. isLoggedIn,
	 * handleEvent and performLogout all check for that null.
	 */
	public Authenticator currentService(){
		return currentPlatform!=null? loginServices.get(currentPlatform) : null;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Bundle bundle = msg.getData();
		// getInt returns 0 for a missing key, which falls to the default branch and does nothing.
		int oper = bundle.getInt("oper");
		switch (oper) {
		case 1:
			performLogin();
			break;
		case 2:
			performLogout();
			break;
		default:
			break;
		}
	}
}
