/*
 * Shows the logo on a white background while the "logoScreen" resource phase loads, and starts
 * automatic login meanwhile. Login uses the saved platform, plus Game Center sign-in on iOS. Once
 * the phase is done, the game switches directly to its loading screen and this screen is disposed,
 * which also frees the logo texture it loaded itself. The stage uses its own fit viewport of the
 * design size.
 */
package cn.lorrolix.match3.screens;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.util.AdHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.screens.BaseScreen;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.PhaseResourceLoader;

public class LogoScreen extends BaseScreen {
	Texture logoTexture; 

	private void loginToGameCenter(){
		// Runs only on iOS with an extra handler present; the callback only prints a message.
		if(LorroLix.platform == LorroLix.Platform.ios && LorroLix.extraHandler != null){
			LorroLix.extraHandler.signInGameCenter(new Callback(){
				public void onResult(CallbackData data) {
					System.out.println("Success login to GameCenter");
				}
			});
		}
	}
	
	private void loginWithSavedPlatform(){
		//用上次的登录平台自动登录
		LorroLix.LoginPlatform platform = GameDataStore.getInstance().getLoginPlatform();
		// A null platform means no saved login, so nothing is attempted; login is called without a
		// callback.
		if(platform != null){
			if(LorroLix.loginHandler != null){
				LorroLix.loginHandler.setPlatform(platform);
				LorroLix.loginHandler.login(null);
			}
		}
	}
	
	@Override
	protected void postUpdate(float arg0) {
		if(PhaseResourceLoader.getInstance().isDone()){
			Match3Game match3Game = (Match3Game) GameHolder.getGame();
			// Uses setScreen directly rather than pushLoadingScreen, then releases this screen's
			// resources.
			match3Game.setScreen(match3Game.loadingScreen);
			this.dispose();
		}
	}

	@Override
	protected void onStageReady() {
		logoTexture = ActorFactory.loadTexture("imageCommon/logo.png");
		Image image = new Image(logoTexture);
		// Centres the logo on (360, 640) using its own size.
		image.setPosition(360f - image.getWidth() / 2f, 640f - image.getHeight() / 2f);
		stage.addActor(image);
		
		//自动登录
		this.loginWithSavedPlatform();
		this.loginToGameCenter();
		
		AdHelper.hideBannerAd();
	}

	
	@Override
	public void dispose() {
		super.dispose();
		
		// The logo texture was loaded directly rather than added to the stage, so it is released
		// here separately.
		logoTexture.dispose();
	}

	@Override
	protected void clearScreen() {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	@Override
	protected void createStage() {
		batch = createBatch();
		// FitViewport keeps the design aspect ratio and letterboxes the rest; the update call with
		// true centres the camera for the current window size.
		stage = new Stage(new FitViewport(CommonConstants.designWidth, CommonConstants.designHeight), batch);
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	@Override
	protected void onEnter() {
		PhaseResourceLoader.getInstance().startPhase("logoScreen");
	}
}
