/*
 * Sends the locally stored object id, coin count and booster string to the social handler, and
 * only when a login handler exists and reports a logged-in user.
 */
package cn.lorrolix.match3.core.utils;

import com.lorrolix.common.LorroLix;
import com.lorrolix.common.socialize.UserInfo;
import com.lorrolix.common.socialize.entity.SocializeUser;

public class UserUploader {
	
	public static void uploadUser(){
		UserInfo user = GameDataStore.getInstance().getGameState().getUser();
		
		if(LorroLix.loginHandler!=null && LorroLix.loginHandler.isLoggedIn()){
			// Only these three fields are set, so the update carries no other profile data.
			SocializeUser user2 = new SocializeUser();
			user2.setObjectId(user.getObjectId());
			user2.setCoin(user.getCoin());
			user2.setBoosterInfo(user.getBoosterInfo());
			LorroLix.socialHandler.updateUser(user2, null);
		}else if(LorroLix.platform == LorroLix.Platform.ios && LorroLix.extraHandler!=null){
		}
	}
}
