/*
 * Offers Facebook and Google login buttons plus a close button, and reports the choice through
 * callbacks set after construction. A login button removes the dialog at once, without the hide
 * animation, and then runs its callback. The close button plays the animated hide and runs no
 * callback.
 */
package cn.lorrolix.match3.core.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择登录方式对话框
 */

public class SelectLoginDialog extends Group {
	Actor facebookButton;
	Actor googleButton;
	Actor closeButton;
	/**
	 * Both callbacks are read at click time, so the setters can be called any time after
	 * construction; a null callback means the click only removes the dialog.
	 */
	Runnable facebookCallback;
	Runnable googleCallback;

	public SelectLoginDialog() {
		loadLayout();
		bindViews();
		bindListeners();
		show();
	}

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/select_login_dialog.xml");
	}

	private void bindViews() {
		facebookButton = findActor("facebook");
		googleButton = findActor("google");
		closeButton = findActor("close");
	}

	private void bindListeners() {
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				SelectLoginDialog.this.hide(null);
				super.clicked(event, x, y);
			}
		});
		facebookButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// The dialog is already detached from its parent when the callback runs.
				SelectLoginDialog.this.remove();

				if (facebookCallback != null) {
					facebookCallback.run();
				}
				super.clicked(event, x, y);
			}
		});
		googleButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				SelectLoginDialog.this.remove();
				if (googleCallback != null) {
					googleCallback.run();
				}
				super.clicked(event, x, y);
			}
		});
	}

	public void show() {
		AudioManager.playSound("sound.popup.open");
		setColor(Color.CLEAR);
		ActionUtils.runAction(this, "DialogShow");
	}

	/**
	 * The callback and then removal are handed to DialogHide under r.runnable; close passes null.
	 */
	public void hide(final Runnable callback) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("r.runnable", new Runnable() {
			public void run() {
				if (callback != null) {
					callback.run();
				}
				SelectLoginDialog.this.remove();
			}
		});

		ActionUtils.runActionWithParams(this, "DialogHide", parameters);
	}

	public void setFacebookCallback(Runnable facebookCallback) {
		this.facebookCallback = facebookCallback;
	}

	public void setGoogleCallback(Runnable googleCallback) {
		this.googleCallback = googleCallback;
	}

}
