/*
 * Full-size ad overlay that picks a random full-screen ad from AdGameUtil and lays itself out from
 * that ad's size, position, origin and rotation. The ad picture is a HeadImage with a transparent
 * placeholder, plus a 50×50 close button in the top-right corner. Tapping the picture opens the
 * ad's download URL, and tapping close removes the panel. Each frame, act keeps the panel hidden
 * until the picture has loaded, and it stays hidden for good when no ad was returned.
 */
package cn.lorrolix.match3.core.notice;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.entity.AdGame;
import com.lorrolix.common.scene2d.ui.actors.HeadImage;
import com.lorrolix.common.utils.AdGameUtil;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.ActorFactory;

public class FullAdPanel extends Group{
	AdGame adGame;
	
	HeadImage adImage;
	ImageButton closeButton;
	
	
	public FullAdPanel(){
		setupAd();
	}

	private void setupAd() {
		adGame = AdGameUtil.getRandomFullAdGame();

		if(adGame!=null){
			float w = adGame.getWidth();
			float h = adGame.getHeight();
			float x = adGame.getX();
			float y = adGame.getY();
			float ox = adGame.getOriginX();
			float oy = adGame.getOriginY();
			float roation = adGame.getRotation();
			
			// A zero width or height counts as unset and falls back to a 720×1280 full screen.
			if(w==0){
				w=720f;
			}
			if(h==0){
				h=1280f;
			}
			
			Image transparentImage = ActorFactory.createTransparentImage((int)w, (int)h);
			adImage = new HeadImage(adGame.getImageName(), adGame.getImageUrl(), transparentImage.getDrawable());
			adImage.setSize(w, h);
			addActor(adImage);
			
			
			setSize(w, h);
			setPosition(x,y);
			setOrigin(ox,oy);
			setRotation(roation);
			

			closeButton = ActorFactory.createGrayButton("imageCommon/close.png");
			closeButton.setSize(50, 50);
			// Group coordinates start at the bottom-left, so this puts the button in the top-right
			// corner. On a 720×1280 panel it lands at (670, 1230).
			closeButton.setPosition(getWidth()-closeButton.getWidth(), getHeight()-closeButton.getHeight());
			addActor(closeButton);
			
			addButtonListeners();
		}
	}

	private void addButtonListeners() {
		adImage.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				try{
					AudioManager.playSound("sound.button.click");
					// Any exception from the sound or URL opening is swallowed, so a failed launch
					// leaves the panel on screen and the click handling continues.
					Gdx.net.openURI(adGame.getDownloadUrl());
				}catch(Exception e){}
				super.clicked(event, x, y);
			}
		});
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				remove();
				super.clicked(event, x, y);
			}
		});
	}
	
	
	public void act (float delta) {
		super.act(delta);
		// Visibility is recomputed every frame, so the panel appears on the first frame after the
		// image finishes loading.
		if(adImage!=null && adImage.isLoaded()){
			setVisible(true);
		}else{
			setVisible(false);
		}
	}
}
