/*
 * Lazily created singleton over the "_gameSetting" Preferences store, used to persist string
 * key/value settings such as the login platform. getInstance is synchronized, so concurrent first
 * calls still create only one instance.
 */
package cn.lorrolix.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.utils.PreferencesUtils;

public class LoginSettings {

	private Preferences preferences;
	
    private static LoginSettings instance;

    private LoginSettings(){
        preferences = Gdx.app.getPreferences(CommonConstants.prefsPrefix+"_gameSetting");
    }

    
    /**
	 * 返回单例实例
	 */
    public static synchronized LoginSettings getInstance(){
        if(instance==null){
            instance = new LoginSettings();
        }
        return instance;
    }
	
	    
	/**
	 * 存储设置，键值对
	 */
	public void saveSetting(String key, String value,boolean isString) {
		PreferencesUtils.save(preferences, key, value, isString);
	}
	
	public void saveLoginPlatform(){
		// Only facebook and weibo are written. Any other platform leaves the stored
		// "LoginPlatform" value unchanged.
		if(LorroLix.loginPlatform==LorroLix.LoginPlatform.facebook)
			saveSetting("LoginPlatform", "facebook", true);
		else if(LorroLix.loginPlatform==LorroLix.LoginPlatform.weibo)
			saveSetting("LoginPlatform", "weibo", true);
	}
	
}
