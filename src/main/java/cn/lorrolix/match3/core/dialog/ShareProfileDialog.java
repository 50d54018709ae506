/*
 * Shows a picture loaded from a file and offers to share it, with the localized btn_share text,
 * through the platform share handler. The dialog creates a Texture for the picture and disposes of
 * it on either way out. Share removes the dialog at once and disposes before sharing. Close
 * disposes once the hide runnable runs.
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
 * 分享头像
 */

public class ShareProfileDialog extends Group {
	private Actor shareButton;
	private Actor closeButton;
	private Actor grayBg;
	private Group imageGroup;
	/**
	 * GPU texture owned by this dialog, freed on share or after hide.
	 */
	private Texture imageTexture;
	FileHandle imageFile;

	public ShareProfileDialog(FileHandle file) {
		this.imageFile = file;
		loadLayout();
		bindViews();
		bindListeners();
		show();
	}

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/share_profile_dialog.xml");
	}

	private void bindViews() {
		shareButton = findActor("share");
		imageGroup = (Group) findActor("imageGroup");
		closeButton = findActor("close");
		grayBg = findActor("grayBg");

		// The image is stretched to imageGroup's width and height, whatever the picture's own
		// proportions.
		imageTexture = new Texture(imageFile);
		Image image = new Image(imageTexture);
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
				ShareProfileDialog.this.hide(null);
				super.clicked(event, x, y);
			}
		});

		shareButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Removed and disposed before sharing, since the share passes the file, not the
				// texture. Any exception while sharing is printed, and the dialog stays removed.
				remove();
				imageTexture.dispose();
				try {
					AudioManager.playSound("sound.button.click");
					if (LorroLix.shareHandler != null) {
						String shareText = LorroLix.localeManager.getString("btn_share");
						LorroLix.shareHandler.share(shareText, imageFile.file());
					}
				} catch (Exception e) {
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
				ShareProfileDialog.this.remove();
				// Disposed after removal, so the group is no longer attached to the scene when its
				// texture is freed.
				imageTexture.dispose();
			}
		});

		ActionUtils.runActionWithParams(ShareProfileDialog.this, "DialogHide", parameters);
	}

}
