/*
 * Builds the user's head widget from the head UI-editor layout and sizes itself to it. When the
 * game state is logged in with a non-null user, the placeholder headImage is replaced by a
 * HeadImage built from the user's picture file name and URL, with the headSomeone drawable as
 * fallback.
 */
package cn.lorrolix.match3.core.map;

import cn.lorrolix.match3.core.entity.GameState;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorrolix.common.scene2d.ui.actors.HeadImage;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.common.uiediter.UIEditorLoader;

/**
 * 用户头像
 */
public class UserHeadWidget extends Group{

	public UserHeadWidget(GameState gameState) {
		Group userHead = UIEditorLoader.createActor("head", Group.class);
		userHead.setPosition(0, 0);
		setSize(userHead.getWidth(), userHead.getHeight());
		addActor(userHead);
		Image headImage = (Image)userHead.findActor("headImage");
		if(gameState.isLoggedIn()){
			SocializeUser user = gameState.getUser();
			if(user!=null){
				Drawable headSomeone = UIEditorLoader.createActor("headSomeone", Image.class).getDrawable();
				Image realHeadImage = new HeadImage (user.getHeadPicFileName(),user.getHeadPicUrl(),headSomeone);
				Group parent = headImage.getParent();
				// Bounds are copied before the placeholder is removed, so the new image takes the
				// same spot in the same parent.
				realHeadImage.setBounds(headImage.getX(), headImage.getY(), headImage.getWidth(), headImage.getHeight());
				headImage.remove();
				parent.addActor(realHeadImage);
			}
		}
	}

}
