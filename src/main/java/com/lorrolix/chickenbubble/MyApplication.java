/*
 * Application-level start-up that runs before any activity. It initialises the Mob SDK, registers
 * with Umeng push, and stores the device token that push reports in GameConfig.deviceToken.
 */
package com.lorrolix.chickenbubble;

import android.app.Application;
import android.util.Log;

import cn.lorrolix.match3.GameConstants;
import com.lorrolix.config.GameConfig;

import com.mob.MobSDK;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class MyApplication extends Application {
	
    @Override
    public void onCreate() {
        super.onCreate();
        
		MobSDK.init(this);
        
        //umeng push
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Turns off the push SDK's debug logging.
        mPushAgent.setDebugMode(false);
        // Registration is asynchronous. GameConfig.deviceToken keeps its earlier value until
        // onSuccess runs, and a failure only logs the code and message.
        mPushAgent.register(new IUmengRegisterCallback() {
       	 	@Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
           		Log.i(GameConstants.appName,"device token: " + deviceToken);
           		GameConfig.deviceToken = deviceToken;
            }
            
            @Override
            public void onFailure(String code, String message) {
           		Log.i(GameConstants.appName,"register failed: " + code + " " + message);
                
            }
        });
    }

}
