/*
 * Builds the main menu from a layout file and lets the player start playing, log in through a
 * chosen platform, rate, share or open the privacy page. Login runs asynchronously. The dialog
 * callbacks set loggingIn and call the login handler with this screen, and onResult() later clears
 * the flag and either moves to the level screen or shows an error toast. While loggingIn is set,
 * play and connect taps are ignored and a back press only clears the flag. Layout actors are
 * looked up in onStageReady(), and onLayoutReady() attaches listeners to them, so it depends on
 * those fields being set.
 */
package cn.lorrolix.match3.screens;

import cn.lorrolix.match3.GameConstants;
import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.dialog.QuitGameDialog;
import cn.lorrolix.match3.core.dialog.SelectLoginDialog;
import cn.lorrolix.match3.core.notice.ToastMessage;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.util.AdHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.actors.LabeledImageButton;
import com.lorrolix.common.scene2d.ui.screens.StageScreen;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.ConfigManager;
import com.lorrolix.common.utils.GameHolder;

/**
 * Menu screen.
 * 
 */
public class MenuScreen extends StageScreen implements Callback{
	LabeledImageButton connectButton;
	LabeledImageButton playButton;
	Actor shareButton;
	Actor rateButton, privacyButton;
	Actor connectGroup;
	Image loadingImage;
	/**
	 * Tracks whether the quit dialog is open, so a second back press closes it instead of opening
	 * another.
	 */
	boolean quitDialogShown;
	QuitGameDialog quitDialog;
	/**
	 * When set, the next show() opens the login dialog once and then clears the flag.
	 */
	boolean autoLogin = false;
	boolean loggingIn = false;

	public MenuScreen(){
		autoLogin = false;
	}

	private void showMessage(String message){
		new ToastMessage().setText(message).showInRed(getStage().getRoot());
	}

	/**
	 * iOS always shows only the play button. Elsewhere, the connect group also appears when there
	 * is no login handler or the user is not logged in.
	 */
	private void updateLoginButtons(){
		connectGroup.setVisible(false);
		playButton.setVisible(false);
		if(LorroLix.platform == LorroLix.Platform.ios){//ios
			playButton.setVisible(true);
		}else{
			if(LorroLix.loginHandler != null && LorroLix.loginHandler.isLoggedIn()){
				playButton.setVisible(true);
			}else{
				connectGroup.setVisible(true);
				playButton.setVisible(true);
			}
		}
	}

	private void login(){
		// Without a login handler, nothing happens, so the connect button has no effect in that
		// case.
		if(LorroLix.loginHandler != null){
			SelectLoginDialog selectLoginDialog = new SelectLoginDialog();
			stage.addActor(selectLoginDialog);
			selectLoginDialog.setFacebookCallback(new Runnable(){
				@Override
				public void run(){
					// Both callbacks differ only in the platform passed. loggingIn is set after
					// starting the login, so later taps and back presses are ignored until
					// onResult() arrives.
					loadingImage.setVisible(true);
					connectButton.setEnabled(true);
					playButton.setEnabled(true);
					LorroLix.loginHandler.setPlatform(LorroLix.LoginPlatform.facebook);
					LorroLix.loginHandler.login(MenuScreen.this);
					loggingIn = true;
				}
			});
			selectLoginDialog.setGoogleCallback(new Runnable(){
				@Override
				public void run(){
					loadingImage.setVisible(true);
					connectButton.setEnabled(true);
					playButton.setEnabled(true);
					LorroLix.loginHandler.setPlatform(LorroLix.LoginPlatform.gpgs);
					LorroLix.loginHandler.login(MenuScreen.this);
					loggingIn = true;
				}
			});
		}
	}

	@Override
	public void onResult(final Callback.CallbackData data){
		loggingIn = false;
		final boolean success = data.success;
		playButton.setEnabled(false);
		connectButton.setEnabled(false);
		loadingImage.setVisible(false);
		// libGDX runs the posted block on the rendering thread before the next frame; the success
		// flag is copied into a final local for it.
		Gdx.app.postRunnable(new Runnable(){
			@Override
			public void run(){
				if(success){
					GameDataStore.getInstance().saveLoginPlatform(LorroLix.loginHandler.getPlatform());
					Match3Game match3Game = (Match3Game)GameHolder.getGame();
					match3Game.pushLoadingScreen(match3Game.levelScreen);
				}else{
					GameDataStore.getInstance().saveLoginPlatform((LorroLix.LoginPlatform)null);
					String message = LorroLix.localeManager.getString(data.message);
					// A missing or empty translation for the handler's message key falls back to
					// the generic login-failed text.
					if(message == null || "".equals(message)){
						message = LorroLix.localeManager.getString("msg_login_failed");
					}
					showMessage(message);
				}
			}
		});
	}

	public void setAutoLogin(boolean autoLogin){
		this.autoLogin = autoLogin;
	}

	@Override
	protected void onStageReady(){
		super.loadLayout("ui/screen/menu.xml");
		super.addActor2(ActorFactory.createImageSized("cores/bg", 720.0F, 1280.0F));
		connectGroup = super.findActor2("connectGroup");
		connectButton = (LabeledImageButton) super.findActor2("connect");
		playButton = (LabeledImageButton) super.findActor2("play");
		privacyButton = super.findActor2("privacy");
		shareButton = super.findActor2("share");
		rateButton = super.findActor2("rate");
		loadingImage = (Image) super.findActor2("loading");
		updateLoginButtons();
		AdHelper.hideBannerAd();
	}

	@Override
	protected void exit(){
		AudioManager.playSound("sound.button.click");
		playButton.setEnabled(false);
		connectButton.setEnabled(false);
		loadingImage.setVisible(false);
		// A back press during login only drops the flag and returns, so the quit dialog is not
		// opened.
		if(loggingIn){
			loggingIn = false;
			return;
		}
		if(quitDialogShown && quitDialog != null){
			quitDialog.close();
			quitDialog = null;
			quitDialogShown = false;
		}else{
			quitDialogShown = true;
			quitDialog = new QuitGameDialog(true, "commons/quitImage");
			stage.addActor(quitDialog);
			// Resume and close share one reset, so after either of them the next back press opens
			// a fresh dialog.
			Runnable onClose = new Runnable(){
				@Override
				public void run(){
					quitDialogShown = false;
					quitDialog = null;
				}
			};
			quitDialog.setResumeCallback(onClose);
			quitDialog.setCloseCallback(onClose);
			quitDialog.setQuitCallback(new Runnable(){
				@Override
				public void run(){
					Gdx.app.exit();
				}
			});
		}

	}

	@Override
	protected void onShown(){
		AudioManager.playMusic("music.level.bg");
	}

	@Override
	protected void onLayoutReady(){
		connectButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(loggingIn){
					return;
				}
				AudioManager.playSound("sound.button.click");
				// When platformHelper is null the network check is skipped and login proceeds.
				if(LorroLix.platformHelper != null && !LorroLix.platformHelper.isNetworkConnected()){
					showNoNetworkMessage();
				}else{//have network
					login();
				}
			}
		});
		playButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				if(loggingIn){
					return;
				}
				// Removing its own listeners makes the button act once, so repeated taps cannot
				// push several loading screens.
				playButton.clearListeners();
				AudioManager.playSound("sound.button.click");
				Match3Game match3Game = GameHolder.getGameAs(Match3Game.class);
				match3Game.pushLoadingScreen(match3Game.levelScreen);
			}
		});
		privacyButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				Gdx.net.openURI("http://privacy.example/privacy/app/privacy_policy.html");
			}
		});
		rateButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				String url = null;
				if(LorroLix.platform == LorroLix.Platform.ios){//ios
					url = ConfigManager.getInstance().getProperty("ios_url");
				}else{//android.
					url = ConfigManager.getInstance().getProperty("gp_url");
				}
				// An unset or empty store address in the config opens nothing.
				if(url != null && !"".equals(url)){
					Gdx.net.openURI(url);
				}
				super.clicked(event, x, y);
			}
		});
		shareButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				AudioManager.playSound("sound.button.click");
				// The image bytes are read only to log their length; if the internal file is
				// missing, readBytes throws and the share does not happen.
				byte[] bytes = Gdx.files.internal("imageCommon/close.png").readBytes();
				System.out.println(GameConstants.appName + ",bytes.len=" + bytes.length);
				if(CommonConstants.isOfflineMode){
				}
				if(LorroLix.shareHandler != null){
					String title = LorroLix.localeManager.getString("btn_share");
					String url = LorroLix.platform == LorroLix.Platform.ios ? ConfigManager.getInstance().getProperty("ios_url") : ConfigManager.getInstance().getProperty(
							"gp_url");
					// The share text is the localized text_share template, filled with the same
					// iOS or Play store address that the rate button uses.
					String text = LorroLix.localeManager.getFormattedString("text_share", url);
					LorroLix.shareHandler.share(title, text);
				}
			}
		});

	}

	protected void showNoNetworkMessage(){
		showMessage(LorroLix.localeManager.getString("msg_no_network"));
	}

	@Override
	public void show(){
		super.show();
		// The flag is cleared before login(), so returning to this screen later does not reopen
		// the dialog.
		if(autoLogin){
			this.autoLogin = false;
			login();
		}
	}

}
