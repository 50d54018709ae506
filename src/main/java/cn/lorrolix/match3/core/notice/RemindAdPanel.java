/*
 * Small pulsing reminder icon for a randomly chosen "remind" ad. It loads two HeadImages from the
 * ad: adImage, which is added and drawn, and displayImage, which is only loaded. act shows the
 * panel only once both have loaded. The panel scales between 1.0 and 1.2 forever. A tap opens an
 * AdDialog for the current ad on the parent, reports a click event to the lifecycle handler when
 * one is set, and plays a flip that swaps in another random ad through refreshAd.
 */
package cn.lorrolix.match3.core.notice;

import cn.lorrolix.match3.GameConstants;
import cn.lorrolix.match3.core.dialog.AdDialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.AdGame;
import com.lorrolix.common.scene2d.ui.actors.HeadImage;
import com.lorrolix.common.utils.AdGameUtil;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.ActorFactory;

public class RemindAdPanel extends Group{
	AdGame adGame;
	
	HeadImage adImage;
	HeadImage displayImage;
	
	public RemindAdPanel(){
		setupAd();
	}

	private void setupAd() {
		// If no remind ad is available, nothing is built, adImage stays null and act keeps the
		// panel hidden.
		adGame = AdGameUtil.getRandomRemindAdGame();

		if(adGame!=null){
			float w = adGame.getWidth();
			float h = adGame.getHeight();
			float x = adGame.getX();
			float y = adGame.getY();
			float ox = adGame.getOriginX();
			float oy = adGame.getOriginY();
			float roation = adGame.getRotation();
			
			// Zero means unset, and the icon falls back to 160×160.
			if(w==0){
				w=160;
			}
			if(h==0){
				h=160;
			}
			
			Image transparentImage = ActorFactory.createTransparentImage((int)w, (int)h);
			
			adImage = new HeadImage(adGame.getImageName(), adGame.getImageUrl(), transparentImage.getDrawable());
			
			// Both images share one transparent placeholder drawable as their fallback.
			displayImage = new HeadImage(adGame.getDisplayImageName(), adGame.getDisplayImageUrl(), transparentImage.getDrawable());
			
			adImage.setSize(w, h);
			addActor(adImage);
			
			setSize(w, h);
			setPosition(x,y);
			setOrigin(ox,oy);
			setRotation(roation);
			
			// One pulse takes 1.2 s up and 1.2 s down, about 2.4 s per cycle. The scale pivots on
			// the origin set from the ad data.
			addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1.2f),Actions.scaleTo(1.0f, 1.0f, 1.2f))));
			
			addClickListener();
		}
	}
	
	private void refreshAd(){
		// If no new ad comes back, the current ad and images are kept unchanged.
		AdGame newAdGame = AdGameUtil.getRandomRemindAdGame();
		if(newAdGame!=null){
			adGame = newAdGame;
			float w = adGame.getWidth();
			float h = adGame.getHeight();
			float x = adGame.getX();
			float y = adGame.getY();
			float ox = adGame.getOriginX();
			float oy = adGame.getOriginY();
			float roation = adGame.getRotation();
			
			if(w==0){
				w=160;
			}
			if(h==0){
				h=160;
			}
			// The old picture is removed before the new one is added, so only one adImage is ever
			// a child. The new images start unloaded, so act hides the panel until they arrive.
			adImage.remove();
			Image transparentImage = ActorFactory.createTransparentImage((int)w, (int)h);
			adImage = new HeadImage(adGame.getImageName(), adGame.getImageUrl(), transparentImage.getDrawable());
			displayImage = new HeadImage(adGame.getDisplayImageName(), adGame.getDisplayImageUrl(), transparentImage.getDrawable());
			
			adImage.setSize(w, h);
			addActor(adImage);

			setSize(w, h);
			setPosition(x,y);
			setOrigin(ox,oy);
			setRotation(roation);
		}
	}
	

	private void addClickListener() {
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// The dialog gets whatever adGame is current at click time. After a swap, later
				// clicks show the new ad.
				AdDialog adDialog = new AdDialog(adGame);
				getParent().addActor(adDialog);
				
				if(LorroLix.lifecycleHandler!=null){
					LorroLix.lifecycleHandler.onEvent(GameConstants.clickRecommendReminderEvent);
				}
				
				playDismissAnimation();
				
				super.clicked(event, x, y);
			}

			
		});
	}
	
	/**
	 * The sequence waits 0.4 s and squashes the height to 0 over 0.3 s. It then swaps the ad at
	 * the 0.7 s mark, while the icon is flat, and grows back over 0.3 s, about 1.0 s in total.
	 */
	private void playDismissAnimation(){
		addAction(Actions.sequence(
				Actions.delay(0.4f),
				Actions.scaleTo(1.0f, 0.0f, 0.3f, Interpolation.pow2In),
				Actions.run(new Runnable(){
					@Override
					public void run() {
						refreshAd();
					}
				}),
				Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow2Out)
		));
	}
	
	public void act (float delta) {
		super.act(delta);
		// Both images must be loaded, not just the drawn one, before the icon is shown.
		if(adImage!=null && adImage.isLoaded() && displayImage!=null && displayImage.isLoaded()){
			setVisible(true);
		}else{
			setVisible(false);
		}
	}
}
