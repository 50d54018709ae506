/*
 * Runs as one step of an ordered handler chain at login, reconciling the signed-in social user
 * with the backend copy and with the locally saved game state. If the backend has no user, local
 * progress is copied onto the social user and registered; the chain proceeds or fails only inside
 * the asynchronous callback. If a backend user exists, progress is merged field by field, profile
 * fields are copied from the backend into local state, local state is saved, and the merged user
 * is sent as an update before the chain proceeds. The "firstLogin", "result" and "msg" entries are
 * left in the shared params map for the chain.
 */
package com.lorrolix.common.login;

import com.badlogic.gdx.Gdx;
import com.lorrolix.config.GameConfig;
import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.ordering.OrderedItem;
import com.lorrolix.common.socialize.entity.SocializeUser;
import cn.lorrolix.match3.GameConstants;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.utils.GameDataStore;

import java.util.Map;

/**
 * 1）用户注册时
 * 2）用户个人信息更新时
 */
public class RegisterHandler extends OrderedItem {
	
	/**
	 * Ignores params; it logs and returns the static GameConfig.deviceToken, which may be whatever
	 * was last set there.
	 */
	private String getDeviceToken2(Map<String,Object> params){
		Gdx.app.log("lorrolix-common","getDeviceToken() - deviceToken="+GameConfig.deviceToken);
		return GameConfig.deviceToken;
	}
	
	@Override
	public void execute(final Map<String, Object> params, final HandlerChainContext chain) {
		Gdx.app.log(GameConstants.appName,"RegisterHandler.handle() - params="+params+",chain="+chain);
		final SocializeUser socializeUser = (SocializeUser) params.get("socializeUser");//社交服务用户
		SocializeUser serverUser = (SocializeUser) params.get("serverUser");//后台服务用户
		final GameState gameState = GameDataStore.getInstance().getGameState();
		SocializeUser localUser = gameState.toSocializeUser();//本地服务用户
		Gdx.app.log(GameConstants.appName,"RegisterHandler.handle() - socializeUser="+socializeUser+",serverUser="+serverUser);
		// Written on every path so the key is always present; only the registration branch flips
		// it to true.
		params.put("firstLogin", false);//默认不是首次登录
		if(socializeUser!=null){
			// No backend record yet, so local progress is copied onto the social user and it is
			// registered as a new account.
			if(serverUser==null){//如果serverUser为空--注册
				params.put("firstLogin", true);
				socializeUser.setPassLevel(localUser.getPassLevel());
				socializeUser.setScore(localUser.getScore());
				socializeUser.setCoin(localUser.getCoin());
				
				socializeUser.setBoosterInfo(localUser.getBoosterInfo());
				socializeUser.setRemoveAd(localUser.getRemoveAd());
				socializeUser.setDeviceToken(getDeviceToken2(params));
				// Registration is asynchronous: execute returns at once, and the chain moves on
				// only when onResult calls proceed or fail.
				LorroLix.socialHandler.register(socializeUser, new Callback() {
					
					@Override
					public void onResult(CallbackData callbackData) {
						if(callbackData.success){
							String objectId = (String) callbackData.data;
							// The backend-assigned id is stored on the user before it is saved
							// into game state, so the local copy can later be matched to the
							// backend record.
							socializeUser.setObjectId(objectId);
							//更新本地状态
							gameState.setSocializeUser(socializeUser);
							GameDataStore.getInstance().saveGameState(gameState);
							//继续
							chain.proceed(params);
							Gdx.app.log(GameConstants.appName, "RegisterHandler.handle() - success, objectId="+objectId);
						}else{
							params.put("result", false);
							params.put("msg", "Register error, \nplease try again!");
							// On failure the session is logged out before the chain is failed, so
							// no half-registered login is left behind.
							LorroLix.loginHandler.logout(null);
							chain.fail(params);
							Gdx.app.error("lorrolix-common", "RegisterHandler.handle()- register error,callbackData="+callbackData);
						}
					}
				});
			}else{
				// Merge rule for pass level, coin and score: the larger value wins and only the
				// losing side is changed. With server 12 and local 9, local becomes 12 and
				// socializeUser is left as it was; with server 9 and local 12, socializeUser is
				// set to 12. Equal values change nothing.
				if(serverUser.getPassLevel()>localUser.getPassLevel()){
					localUser.setPassLevel(serverUser.getPassLevel());
				}else if(serverUser.getPassLevel()<localUser.getPassLevel()){
					socializeUser.setPassLevel(localUser.getPassLevel());
				}
				if(serverUser.getCoin()>localUser.getCoin()){
					localUser.setCoin(serverUser.getCoin());
				}else if(serverUser.getCoin()<localUser.getCoin()){
					socializeUser.setCoin(localUser.getCoin());
				}
				if(serverUser.getScore()>localUser.getScore()){
					localUser.setScore(serverUser.getScore());
				}else if(serverUser.getScore()<localUser.getScore()){
					socializeUser.setScore(localUser.getScore());
				}
				if(serverUser.getBoosterInfo()!=null&&localUser.getBoosterInfo()!=null){
					if(!serverUser.getBoosterInfo().equals(localUser.getBoosterInfo())){
					}
				}
				// A null removeAd counts as 0 so Math.max can unbox both values; with server null
				// and local 1, both sides end at 1.
				if(serverUser.getRemoveAd()==null){
					serverUser.setRemoveAd(0);
				}
				if(localUser.getRemoveAd()==null){
					localUser.setRemoveAd(0);
				}
				int removeAd = Math.max(serverUser.getRemoveAd(), localUser.getRemoveAd());
				localUser.setRemoveAd(removeAd);
				socializeUser.setRemoveAd(removeAd);
				
				//注册后得到
				localUser.setObjectId(serverUser.getObjectId());
				localUser.setChannalCode(serverUser.getChannalCode());
				localUser.setChannalUserId(serverUser.getChannalUserId());
				localUser.setUsername(serverUser.getUsername());
				
				//用户可设置
				localUser.setGender(serverUser.getGender());
				localUser.setFirstName(serverUser.getFirstName());
				localUser.setLastName(serverUser.getLastName());
				localUser.setDisplayName(serverUser.getDisplayName());
				
				localUser.setHeadPicFileName(serverUser.getHeadPicFileName());
				localUser.setHeadPicUrl(serverUser.getHeadPicUrl());
				
				// Local state keeps the backend's stored token, while socializeUser is sent with
				// the current GameConfig token below.
				localUser.setDeviceToken(serverUser.getDeviceToken());
				//保存用户
				GameDataStore.getInstance().saveGameState(gameState);
				
				//更新用户
				socializeUser.setObjectId(serverUser.getObjectId());
				socializeUser.setDeviceToken(getDeviceToken2(params));
				// The chain proceeds whether or not the update succeeded; the result is not
				// checked.
				LorroLix.socialHandler.updateUser(socializeUser, new Callback() {
					
					@Override
					public void onResult(CallbackData callbackData) {
						chain.proceed(params);
					}
				});
			}
		}else{
			// Without a social user the step fails the chain with an error message after logging
			// out.
			params.put("result", false);
			params.put("msg", "Login error, please try again!");
			LorroLix.loginHandler.logout(null);
			chain.fail(params);
		}
	}

}
