/*
 * Settings popup that keeps paired on/off buttons in step with the audio flags and shows the
 * profile or connect button by platform and login state. It also opens the language and profile
 * dialogs as siblings of itself. Exit, connect and close all go through hide, whose callback runs
 * before the dialog is removed. Exit and connect then push the menu screen of the game held by
 * GameHolder. refreshToggles loads userData, which the connect listener reads, so it runs before
 * bindListeners.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置对话框
 */

public class SettingDialog extends Group {
	Actor soundOnButton;
	Actor soundOffButton;
	Actor musicOnButton;
	Actor musicOffButton;
	Actor exitButton;
	Actor closeButton;
	Actor grayBg;
	Actor languageButton;
	Actor connectButton;
	Actor profileButton;

	Label versionLabel;
	/**
	 * Game state read in refreshToggles; the connect button checks its login flag when clicked.
	 */
	GameState userData;

	public SettingDialog() {
		loadLayout();
		bindViews();
		refreshToggles();
		bindListeners();
		show();
	}

	private void loadLayout() {
		// iOS uses its own layout file, and both files must provide every ID bound in bindViews.
		ActorGroupCopier.copyLayoutFromEditor(this, LorroLix.platform == LorroLix.Platform.ios ? "ui/component/setting_dialog_ios.xml" : "ui/component/setting_dialog.xml");
	}

	private void bindViews() {
		soundOnButton = findActor("soundOn");
		soundOffButton = findActor("soundOff");
		musicOnButton = findActor("musicOn");
		musicOffButton = findActor("musicOff");
		exitButton = findActor("exit");
		languageButton = findActor("language");
		connectButton = findActor("connect");
		profileButton = findActor("profile");
		versionLabel = (Label) findActor("version");
		closeButton = findActor("close");
		grayBg = findActor("grayBg");

		String version = LorroLix.platformHelper.getVersionName();
		// Inserts the platform's version name into the localized label_version string.
		versionLabel.setText(LorroLix.localeManager.getFormattedString("label_version", version));
	}

	private void refreshToggles() {
		userData = GameDataStore.getInstance().getGameState();
		// Only ever sets the flag to true, so a handler reporting logged out leaves a stored true
		// unchanged.
		if (LorroLix.loginHandler != null) {
			if (LorroLix.loginHandler.isLoggedIn()) {
				userData.setLoggedIn(true);
			}
		}
		// On iOS both account buttons are hidden; elsewhere only one of profile and connect shows.
		if (LorroLix.platform == LorroLix.Platform.ios) {
			profileButton.setVisible(false);
			connectButton.setVisible(false);
		} else {
			if (userData.isLoggedIn()) {
				profileButton.setVisible(true);
				connectButton.setVisible(false);
			} else {
				profileButton.setVisible(false);
				connectButton.setVisible(true);
			}
		}
		// Each on/off pair shows one button only, matching the current AudioManager flag.
		if (AudioManager.musicEnabled) {
			musicOnButton.setVisible(true);
			musicOffButton.setVisible(false);
		} else {
			musicOnButton.setVisible(false);
			musicOffButton.setVisible(true);
		}

		if (AudioManager.soundEnabled) {
			soundOnButton.setVisible(true);
			soundOffButton.setVisible(false);
		} else {
			soundOnButton.setVisible(false);
			soundOffButton.setVisible(true);
		}
	}

	private void bindListeners() {
		// The visible button shows the current state, so clicking musicOn turns music off: the
		// flag is cleared, the buttons swap, and music is paused and disabled.
		musicOnButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				AudioManager.musicEnabled = false;
				musicOnButton.setVisible(false);
				musicOffButton.setVisible(true);
				AudioManager.pauseMusic();
				AudioManager.disableMusic();
			}
		});
		musicOffButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				AudioManager.musicEnabled = true;
				musicOnButton.setVisible(true);
				musicOffButton.setVisible(false);
				// Turning music back on starts the level background track.
				AudioManager.playMusic("music.level.bg");
				AudioManager.enableMusic();
			}
		});
		soundOnButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// The click sound plays before the flag is cleared.
				AudioManager.soundEnabled = false;
				soundOnButton.setVisible(false);
				soundOffButton.setVisible(true);
				AudioManager.disableSound();
			}
		});
		soundOffButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				AudioManager.soundEnabled = true;
				soundOnButton.setVisible(true);
				soundOffButton.setVisible(false);
				AudioManager.enableSound();
			}
		});

		// Acts once hide's callback runs. Logged in with a handler: log out and load the menu. Not
		// logged in: turn on the menu's auto-login, then load it. Logged in without a handler:
		// nothing happens.
		connectButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				hide(new Runnable() {
					public void run() {
						if (userData.isLoggedIn()) {// 已经登录
							if (LorroLix.loginHandler != null) {
								LorroLix.loginHandler.logout(null);
								Match3Game match3Game = (Match3Game) GameHolder.get();
								match3Game.pushLoadingScreen(match3Game.menuScreen);
							}
						} else {

							Match3Game match3Game = (Match3Game) GameHolder.get();
							match3Game.menuScreen.setAutoLogin(true);
							match3Game.pushLoadingScreen(match3Game.menuScreen);
						}
					}
				});
			}

		});

		profileButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");

				// Added to this dialog's parent, not to this group, so it is a later sibling drawn
				// above the settings. With no parent the dialog is built but never shown.
				ProfileDialog dialog = new ProfileDialog();
				if (SettingDialog.this.getParent() != null) {
					SettingDialog.this.getParent().addActor(dialog);
				}
			}

		});

		languageButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// Stacks the same way as the profile dialog, and the settings stay open
				// underneath.
				Group selectLanguageDialog = new SelectLanguageDialog();
				if (SettingDialog.this.getParent() != null) {
					SettingDialog.this.getParent().addActor(selectLanguageDialog);
				}
			}
		});

		exitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				hide(new Runnable() {
					public void run() {
						// Uses the typed GameHolder lookup in place of the cast the connect
						// listener uses.
						Match3Game match3Game = GameHolder.get(Match3Game.class);
						match3Game.pushLoadingScreen(match3Game.menuScreen);
					}
				});
			}
		});
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				hide(null);
			}
		});

	}

	/**
	 * Makes the group visible at alpha zero before DialogShow; unlike the other dialogs, no open
	 * sound plays here.
	 */
	public void show() {
		setVisible(true);
		setColor(Color.CLEAR);
		ActionUtils.runAction(this, "DialogShow");
	}

	public void hide(final Runnable callback) {
		// The backdrop disappears at once, before the hide action has run.
		grayBg.setVisible(false);
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("r.runnable", new Runnable() {
			public void run() {
				if (callback != null) {
					callback.run();
				}
				SettingDialog.this.remove();
			}
		});

		ActionUtils.runActionWithParams(this, "DialogHide", parameters);
	}
}
