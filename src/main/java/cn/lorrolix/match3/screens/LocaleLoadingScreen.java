/*
 * Shows the same progress bar and ad panel layout as LoadingScreen, but waits on the
 * "loadingLocaleScreen" phase. Once that phase finishes it goes straight to the level map when
 * logged in, otherwise to the menu, without data sync, booster setup or an interstitial. The
 * loaded flag, reset in onShowStart, keeps the hand-off to a single push per showing.
 */
package cn.lorrolix.match3.screens;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.notice.FullAdPanel;
import cn.lorrolix.util.AdHelper;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.actors.ProgressBar;
import com.lorrolix.common.scene2d.ui.screens.StageScreen;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.PhaseResourceLoader;

public class LocaleLoadingScreen extends StageScreen {
	private ProgressBar bar;
	boolean loaded;
	
	private void addFullAdPanel(){
		FullAdPanel adPanel = new FullAdPanel();
		// Centres the panel using the stage size minus half the panel's own size.
		adPanel.setPosition(stage.getWidth()/2-adPanel.getWidth()/2, stage.getHeight()/2 -adPanel.getHeight()/2);
		stage.addActor(adPanel);
	}
	@Override
	protected void postUpdate(float arg0) {
		// Updated every frame, even after the hand-off has been triggered.
		bar.setProgress(LorroLix.resourceUtils.getLoader().getProgress());
		if(PhaseResourceLoader.getInstance().isDone() && !loaded){
			// Set first so frames after the phase finishes do not push the next screen again.
			loaded = true;
			Match3Game match3Game = (Match3Game) GameHolder.getGame();
			//如果已经登录,则转向关卡界面
			if(LorroLix.loginHandler != null && LorroLix.loginHandler.isLoggedIn()){
				match3Game.pushLoadingScreen(match3Game.levelScreen);
			}
			//否则转向菜单界面
			else{
				match3Game.pushLoadingScreen(match3Game.menuScreen);
			}
		}
	}

	@Override
	protected void onStageReady() {
		super.addActor2(ActorFactory.createImageSized("cores/bg", 720, 1280));
		
		super.loadLayout("ui/screen/loading.xml");
		Group progressBarGroup = (Group) this.findActor2("loadingGroup");
		TextureRegion bg = ActorFactory.loadRegion("menu/progressBg");
		TextureRegion progress = ActorFactory.loadRegion("menu/progressBar");
		bar = new ProgressBar(1.0f, bg, progress);
		bar.setSize(progressBarGroup.getWidth(), progressBarGroup.getHeight());
		bar.setProgress(0f);
		progressBarGroup.addActor(bar);
		
		addFullAdPanel();
		
		AdHelper.hideBannerAd();
	}
	@Override
	protected void onShowStart() {
		loaded = false;
	}
	@Override
	protected void onShown() {
		AudioManager.playMusic("music.level.bg");
	}

	@Override
	protected void onEnter() {
		PhaseResourceLoader.getInstance().startPhase("loadingLocaleScreen");
	}


}
