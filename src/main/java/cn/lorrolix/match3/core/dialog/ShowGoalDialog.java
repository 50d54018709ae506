/*
 * Shows a level's goal popup. It copies an editor layout into itself and fills the description
 * label with localized text keyed by the pass condition's game type name. It sets the image from
 * the condition's type, then starts its appearance animation at once. The constructor order is
 * required, because the actors looked up by name exist only after the layout is copied.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.utils.AssetPaths;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.utils.ActionPlayer;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;

import java.util.HashMap;
import java.util.Map;

public class ShowGoalDialog extends Group{
	
	Label descLabel;//游戏目标描述标签
	Image targetImage;/**游戏目标示意图**/
	
	int level;
	PassCondition passCondition;
	private Runnable callback;
	
	public ShowGoalDialog(int level, PassCondition passCondition, Runnable runnable){
		super();
		
		this.level = level;
		this.passCondition = passCondition;
		this.callback = runnable;
		
		loadLayout();
		initContent();
		showWithAnimation();
	}
	

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/showgoal_dialog.xml");
	}

	private void initContent(){
		descLabel = findActor("targetDescLabel");
		String gameTypeName = AssetPaths.getGameTypeName(passCondition);
		descLabel.setText(LorroLix.localeManager.getString(gameTypeName));
		targetImage = findActor("targetImg");
		targetImage.setDrawable(ActorFactory.createDrawable(AssetPaths.getTargetImagePath(passCondition.getPassConditionType())));
	}
	
	//显示动画
	private void showWithAnimation(){
		
		setVisible(true);
		// Starts fully transparent so the DialogShowGoals preset can bring it in; the caller's
		// callback is handed to that preset under the key r.runnable.
		setColor(Color.CLEAR);

        Map<String, Object> params = new HashMap<>();
        params.put("r.runnable", callback);
        ActionPlayer.play(this, "DialogShowGoals",params);
	}

}
