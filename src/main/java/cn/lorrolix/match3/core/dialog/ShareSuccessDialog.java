/*
 * Shows a picture from a file after a successful share and offers to share it again, using the
 * localized btn_share text and the platform share handler. The dialog owns a Texture made from the
 * file. Share removes the dialog immediately and disposes that texture before handing the file on.
 * Close runs the animated hide and disposes the texture from the hide runnable.
 */
package cn.lorrolix.match3.core.dialog;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享成功对话框
 */

public class ShareSuccessDialog extends Group {
	private Actor shareButton;
	private Actor closeButton;
	private Actor grayBg;
	private Group imageGroup;
	FileHandle imageFile;
	/**
	 * Texture created in bindViews and disposed once, on either share or close.
	 */
	private Texture texture;

	public ShareSuccessDialog(FileHandle file) {
		this.imageFile = file;
		loadLayout();
		bindViews();
		bindListeners();
		show();
	}

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/share_success_dialog.xml");
	}

	private void bindViews() {
		shareButton = findActor("share");
		imageGroup = (Group) findActor("imageGroup");
		closeButton = findActor("close");
		grayBg = findActor("grayBg");

		// Reads the file when the dialog is built, so the file must exist by then. The image then
		// fills imageGroup's size.
		texture = new Texture(imageFile);
		Image image = new Image(texture);
		image.setSize(imageGroup.getWidth(), imageGroup.getHeight());
		imageGroup.addActor(image);
	}

	private void show() {
		AudioManager.playSound("sound.popup.open");
		setColor(Color.CLEAR);
		ActionUtils.runAction(this, "DialogShow");
	}

	private void bindListeners() {
		closeButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				ShareSuccessDialog.this.hide(null);
				super.clicked(event, x, y);
			}
		});

		shareButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Detaches and frees the texture before sharing. Sharing needs only the file, and
				// a null handler skips it.
				remove();
				texture.dispose();
				try {
					AudioManager.playSound("sound.button.click");
					if (LorroLix.shareHandler != null) {
						String shareText = LorroLix.localeManager.getString("btn_share");
						LorroLix.shareHandler.share(shareText, imageFile.file());
					}
				} catch (Exception e) {
					// Failures while sharing are printed only; the dialog does not come back.
					e.printStackTrace();
				}
			}
		});

	}

	public void hide(final Runnable callback) {
		grayBg.setVisible(false);
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("r.runnable", new Runnable() {
			public void run() {
				if (callback != null) {
					callback.run();
				}
				ShareSuccessDialog.this.remove();
				// Freed after remove() so the group is off the scene when its texture goes.
				texture.dispose();
			}
		});

		ActionUtils.runActionWithParams(ShareSuccessDialog.this, "DialogHide", parameters);
	}

}
