/*
 * Signs a player in with Google Sign-In and Play Games, then turns the player into a
 * SocializeUser. login stores the caller's Callback and starts the sign-in activity with request
 * code 9001. The host activity must then pass its activity result to handleEvent, which reads the
 * signed-in account and asks Games for the current player. The player lookup's completion listener
 * reports success or failure to the stored Callback, so that field links the three steps. logout
 * signs out only when a last signed-in account exists.
 */
package com.lorrolix.common.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.lorrolix.match3.GameConstants;

import com.lorrolix.common.Callback;
import com.lorrolix.common.service.Authenticator;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GpgsLoginService implements Authenticator {
	/**
	 * Set by login and read later by handleEvent and the player listener. A second login before
	 * the first one finishes replaces the callback that receives the result.
	 */
	private Callback callback;
	private GoogleSignInClient signInClient;
	Activity activity;
	
	/**
	 * The channel code "3" and gender -1 are fixed values. The icon file name reuses the channel
	 * user id, as the Facebook service does.
	 */
	private static SocializeUser parseGpgsUser(Player player) {
		logDebug("GpgsSocializeLoginService.parseGpgsUser() - player="+player);
		SocializeUser user = new SocializeUser();
		user.setChannalCode("3");
		String playerId = player.b();
		String displayName = player.c();
		
		user.setChannalUserId(playerId);
		user.setUsername(displayName);
		user.setDisplayName(displayName);
		user.setGender(-1);
		user.setFirstName("");
		user.setLastName("");
		user.setHeadPicUrl(player.getIconImageUrl());
		user.setHeadPicFileName(user.getChannalUserId());
		
		logDebug("GpgsSocializeLoginService.parseGpgsUser() -"+player.b()+","+player.c()+","+player.g().toString());

		return user;
	}
	
	private static void logDebug(String msg){
		System.out.println(GameConstants.appName+","+msg);
	}
	
	/**
	 * The sign-in client is built once from the activity and reused for both sign-in and sign-out.
	 */
	public GpgsLoginService(Activity activity){
		this.activity = activity;
		signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.g);
	}
	
	@Override
	public void login(Callback callback) {
		logDebug("GpgsSocializeLoginService() - login...");
		this.callback = callback;
		startSignIn();
	}

	@Override
	public boolean isLoggedIn() {
		return GoogleSignIn.getLastSignedInAccount(activity)!=null;
	}

	@Override
	public boolean handleEvent(int requestCode, int resultCode, Object data) {
		// Returns true for request code 9001 whatever the outcome. Any other code returns false
		// and is left untouched.
		boolean handled = false;
		logDebug("GpgsSocializeLoginService.handleResult() - requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
		// 9001 is the request code of the sign-in activity
		if (requestCode == 9001) {
			handled = true;

			Intent intent = (Intent) data;
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

			// This failure result is sent only when reading the account throws ApiException. In
			// every other case the player listener does the reporting.
			final Callback.CallbackData callbackData = new Callback.CallbackData();
			callbackData.success = false;
			callbackData.message = "msg_login_failed";
			try {
				handleSigninResult(task);
			} catch (ApiException apiException) {
				logDebug("GpgsSocializeLoginService.handleResult() - apiException=" + apiException.getMessage());
				String message = apiException.getMessage();

				if (message != null && message.isEmpty()) {
				}
				
				if(callback!=null){
					callback.onResult(callbackData);
				}
			}
		}
		return handled;
	}
	
	public void startSignIn() {
		// The result arrives through the activity's onActivityResult, not here. That is why the
		// host activity must forward it to handleEvent.
		activity.startActivityForResult(signInClient.a(), 9001);
	}
	
	/**
	 * getResult throws ApiException when sign-in failed, before the listener is attached. The
	 * caller's catch block handles that case, and the listener handles only the player lookup.
	 */
	private void handleSigninResult(Task<GoogleSignInAccount> completedTask) throws ApiException {
		OnCompleteListener<Player> onCompleteListener = new OnCompleteListener<Player>() {
			
			final Callback.CallbackData callbackData = new Callback.CallbackData();
			
			@Override
			public void onComplete(Task<Player> task) {
				// The fields are reset to failure on every completion, because the same
				// CallbackData object belongs to this listener instance.
				callbackData.success = false;
				callbackData.message = "msg_login_failed";
				
				if (task.a()) {
					Player player = task.b();
					logDebug("GpgsSocializeLoginService.handleResult.onComplete() -"+player.b()+","+player.c()+","+player.g().toString());
					SocializeUser user = parseGpgsUser(player);
					
					callbackData.success = true;
					callbackData.message = "msg_login_succeed";
					callbackData.data = user;
					
					if(callback!=null){
						callback.onResult(callbackData);
					}
				} else {
					logDebug("GpgsSocializeLoginService.handleResult.onComplete() -task is  failure,"+task.c());
					if(callback!=null){
						callback.onResult(callbackData);
					}
				}
			}
		};
		
		GoogleSignInAccount signedInAccount = completedTask.getResult(ApiException.class);
		Games.a(activity, signedInAccount).a().addOnCompleteListener(onCompleteListener);
	}

	@Override
	public void logout(final Callback lorroLixCallback) {
		logDebug("GpgsSocializeLoginService.signOut() - lorroLixCallback="+lorroLixCallback);
		// When no account is signed in, the method returns at once and the callback is never
		// called. Callers must not wait on the callback in that case.
		if (!isLoggedIn()) {
			logDebug("GpgsSocializeLoginService.signOut() - called, but was not signed in!");
			return;
		}else{
			signInClient.b().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
				
				@Override
				public void onComplete(Task<Void> task) {
					boolean successful = task.a();
					Log.d("GooglePlayGameService:", "signOut(): " + (successful ? "success" : "failed"));
					if(lorroLixCallback!=null){
						Callback.CallbackData callbackData = new Callback.CallbackData();
						// The callback receives success true whether or not the sign-out task
						// succeeded. The task's actual result appears only in the log.
						callbackData.success = true;
						lorroLixCallback.onResult(callbackData);
					}
				}
			});
		}
	}
}
