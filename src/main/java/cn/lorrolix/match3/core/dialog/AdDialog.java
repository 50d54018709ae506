/*
 * Shows a promotional pop-up for an AdGame. The constructor copies an editor layout into this
 * group, binds its named children, wires the click handlers, starts the show animation and then
 * puts a remote image into the image area. Clicking the image or the download button opens the
 * ad's download address and reports an event to the lifecycle handler. The close button calls
 * hide, which hands the DialogHide animation a runnable that detaches the dialog.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.GameConstants;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.AdGame;
import com.lorrolix.common.scene2d.ui.actors.HeadImage;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.DialogAnimator;

import java.util.HashMap;
import java.util.Map;

public class AdDialog extends Group {
	
	private Actor downloadButton;
	private Actor closeButton;
	private Actor grayBg;
	
	private Group imageGroup;
    private AdGame ad;

	/**
	 * The order matters: findActor only finds children after loadLayout has copied them in, and
	 * both the listeners and the image code below use the actors bound here.
	 */
	public AdDialog(AdGame ad) {
		this.ad = ad;
		loadLayout();
		bindActors();
		addListeners();
		showDialog();
		
		// The image is added only when the ad has both a display name and a URL. A transparent
		// image the size of imageGroup supplies the drawable that HeadImage is built with.
		if(ad!=null&&ad.getDisplayImageUrl()!=null&&ad.getDisplayImageName()!=null){
			Image transparentImage = ActorFactory.createTransparentImage((int)imageGroup.getWidth(),(int)imageGroup.getHeight());
			Image displayImage = new HeadImage(this.ad.getDisplayImageName(),this.ad.getDisplayImageUrl(),transparentImage.getDrawable());
			displayImage.setSize(imageGroup.getWidth(),imageGroup.getHeight());
			imageGroup.addActor(displayImage);
		}
	}

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/display_ad_dialog.xml");
	}

	private void bindActors() {
		downloadButton = findActor("download");
		imageGroup = (Group) findActor("imageGroup");
		closeButton = findActor("close");
		grayBg = findActor("grayBg");
	}

	private void showDialog() {
		AudioManager.playSound("sound.popup.open");
		setColor(Color.CLEAR);
		DialogAnimator.playAnimation(this, "DialogShow");
	}

	private void addListeners() {
		
		//关闭
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				hide(null);
				super.clicked(event, x, y);
			}
		});

		// With a null ad, neither the image nor the download button gets a handler, so only the
		// close button reacts.
		if (ad != null) {
			//点击图片
			imageGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The image and the download button run the same body. A null or empty URL
					// skips opening a link, but the event is still reported. Any exception is
					// caught and dropped, so super.clicked still runs.
					try {
						AudioManager.playSound("sound.button.click");
						String url = ad.getDownloadUrl();
						if (url != null && !"".equals(url))
							Gdx.net.openURI(url);
						
						if(LorroLix.lifecycleHandler!=null)
							LorroLix.lifecycleHandler.onEvent(GameConstants.clickRecommendImageEvent);
					} catch (Exception exception) {
					}
					super.clicked(event, x, y);
				}
			});
			
			//点击下载
			downloadButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					try {
						AudioManager.playSound("sound.button.click");
						String url = ad.getDownloadUrl();
						if (url != null && !"".equals(url))
							Gdx.net.openURI(url);
						
						if(LorroLix.lifecycleHandler!=null)
							LorroLix.lifecycleHandler.onEvent(GameConstants.clickRecommendImageEvent);
					} catch (Exception exception) {
					}
					super.clicked(event, x, y);
				}
			});
		}
	}

	/**
	 * grayBg is hidden at once instead of fading with the dialog. The runnable stored under
	 * r.runnable runs the caller's callback first and then removes this dialog from its parent.
	 */
	public void hide(final Runnable callback) {
		grayBg.setVisible(false);
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.run();
				AdDialog.this.remove();
			}
		});

		DialogAnimator.playAnimation(this, "DialogHide", args);
	}
}
