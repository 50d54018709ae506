/*
 * Signs a player in through the ShareSDK Facebook platform and turns the platform's stored account
 * into a SocializeUser. login first sets a listener and then calls authorize, so the result
 * arrives later in one of the listener's methods. An error or a cancel reports a failure to the
 * caller's Callback, and a completion with action 1 reports the parsed user. isLoggedIn reads the
 * same platform account store that login fills, and logout clears it. handleEvent declines every
 * event.
 */
package com.lorrolix.common.login;

import android.util.Log;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import cn.lorrolix.match3.GameConstants;

import com.badlogic.gdx.Gdx;
import com.lorrolix.config.GameConfig;
import com.lorrolix.common.Callback;
import com.lorrolix.common.service.Authenticator;
import com.lorrolix.common.socialize.entity.SocializeUser;

import java.util.HashMap;

public class FacebookLoginService implements Authenticator {

	public static String platformName = Facebook.NAME;
	/**
	 * Copies the id, name and icon url from the platform store. The icon file name reuses the
	 * channel user id, and the first and last names are left empty.
	 */
	private static SocializeUser parseFacebookUser(final PlatformDb db) {
		SocializeUser user = new SocializeUser();
		
		user.setChannalCode("2");
		user.setChannalUserId(db.getUserId());
		user.setUsername(db.getUserName());

		// Gender maps the strings "0" and "1" to 0 and 1. Anything else gives -1, including null
		// or "male". A null gives -1 without throwing because equalsIgnoreCase is called on the
		// literal.
		int gender = -1;
		String sexStr = db.getUserGender();
		if ("0".equalsIgnoreCase(sexStr))
			gender = 0;
		else if ("1".equalsIgnoreCase(sexStr))
			gender = 1;
		else
			gender = -1;
		user.setGender(gender);

		user.setFirstName("");
		user.setLastName("");
		user.setDisplayName(db.getUserName());
		user.setHeadPicUrl(db.getUserIcon());
		user.setHeadPicFileName(user.getChannalUserId());

		return user;
	}
	@Override
	public void login(final Callback callback) {
		Gdx.app.log(GameConfig.appName, "SocializePlatformHelper.login() - platformName=" + platformName);
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.SSOSetting(false);// 使用SSO授权登录
		
		// A single CallbackData starts as a failure with message "error" and is shared by all
		// three listener methods. Each method changes only the fields it needs before reporting.
		final Callback.CallbackData callbackData = new Callback.CallbackData();
		callbackData.success = false;
		callbackData.message = "error";
		
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Log.e(GameConfig.appName, "SocializePlatformHelper.login.onError() - platform=" + platform + ",action=" + action + ",t=" + t.getMessage(), t);
				if (callback != null) {
					callbackData.message = "Network error!";
					callback.onResult(callbackData);
				}
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Gdx.app.log(GameConfig.appName, "SocializePlatformHelper.login.onComplete() - platform=" + platform + ",action=" + action);
				// Only action 1 builds a user and reports success. A completion with any other
				// action reports nothing to the callback.
				if (action == 1) {
					Gdx.app.log(GameConfig.appName, "login success,res="+res);
					SocializeUser user = parseFacebookUser(platform.getDb());
					
					if (callback != null) {
						callbackData.success = true;
						callbackData.message = "success";
						callbackData.data = user;
						callback.onResult(callbackData);
					}
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Gdx.app.log(GameConfig.appName, "SocializePlatformHelper.login.onCancel() - platform=" + platform + ",action=" + action);
				if (callback != null) {
					callbackData.message = "You canceled!";
					callback.onResult(callbackData);
				}
			}
		});
		// authorize is called after the listener is set, so the listener is already in place when
		// the platform reports back. The array lists the permissions requested.
		platform.authorize(new String[]{"user_friends","email","public_profile"});
	}

	@Override
	public boolean isLoggedIn() {
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.SSOSetting(false);// 使用SSO授权登录

		String userId = platform.getDb().getUserId();
		Gdx.app.log(GameConstants.appName, "LoginHelper.hasLogin() - userId=" + userId);
		// A null or empty user id means there is no stored account. Otherwise the session counts
		// as live while its expiry time in milliseconds is not before the current time, so an
		// expiry of 0 gives false.
		if (userId == null || "".equals(userId)) {
			return false;
		} else {
			long expireTime = platform.getDb().getExpiresTime();
			Gdx.app.log(GameConstants.appName, "LoginHelper.hasLogin() - expireTime=" + expireTime + ",currtime=" + System.currentTimeMillis());
			return expireTime >= System.currentTimeMillis();
		}
	}

	@Override
	public boolean handleEvent(int requestCode, int resultCode, Object data) {
		return false;
	}
	@Override
	public void logout(Callback callback) {
		Gdx.app.log(GameConstants.appName, "SocializeHandler.innerLogout()");
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.SSOSetting(false);// 使用SSO授权登录

		// Clears the stored account, so a later isLoggedIn finds no user id. The callback then
		// gets success straight away, without waiting on any result.
		platform.removeAccount(true);
		
		Callback.CallbackData callbackData = new Callback.CallbackData();
		callbackData.success = true;
		callbackData.message = "success";
		
		if(callback!=null){
			callback.onResult(callbackData);
		}
	}

}
