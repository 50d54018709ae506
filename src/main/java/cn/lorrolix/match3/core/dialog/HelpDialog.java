/*
 * Shows one help page chosen by index. The constructor loads the page's layout from helpPath,
 * binds the close button and the gray background, and shows itself right away. Close plays a click
 * and calls hide, whose runnable removes the dialog.
 */
package cn.lorrolix.match3.core.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.DialogAnimator;

import java.util.HashMap;
import java.util.Map;

public class HelpDialog extends Group {
	Label descLabel;
	
	private Actor closeButton;
	private Actor grayBg;
	
	int helpIndex;

	public HelpDialog(int helpIndex) {
		this.helpIndex = helpIndex;
		loadLayout();
		bindActors();
		addListeners();
		show();
	}

	/**
	 * Maps an index straight into a layout path, for example 3 becomes ui/help/help_3.xml. No
	 * range check is made, so the layout for the index must exist.
	 */
	public static String helpPath(int index){
		return "ui/help/help_"+index+".xml";
	}
	
	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this,helpPath(helpIndex));
	}
	
	private void bindActors(){
		closeButton = findActor("close");
		grayBg = findActor("grayBg");
		descLabel = (Label)findActor("descLabel");
	}

	private void addListeners(){
		//关闭
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				hide(null);
				super.clicked(event, x, y);
			}
		});
	}
	
	public void show(){
		setVisible(true);

		//打开动画
		setColor(Color.CLEAR);
		DialogAnimator.playAnimation(this, "DialogShow");
	}

	/**
	 * grayBg disappears at once. The runnable given to DialogHide runs the callback before
	 * detaching the dialog.
	 */
	public void hide(final Runnable callback){
		grayBg.setVisible(false);
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				if(callback!=null)
					callback.run();
				HelpDialog.this.remove();
			}
		});
		DialogAnimator.playAnimation(this,"DialogHide",args);
	}
}
