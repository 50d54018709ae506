/*
 * Lists the available languages as a two-column grid of checkable items inside contentGroup, with
 * the current language checked. Clicking an item unchecks every item and checks the clicked one.
 * It then saves the item's code to the game state, switches the locale, reloads the string bundle
 * and pushes the locale loading screen. The current language is resolved before the items are
 * built. buildItems also binds the close button, so bindListeners has to run after it.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.LanguageEntry;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 语言选择对话框
 */

public class SelectLanguageDialog extends Group {
	Group contentGroup;
	Actor closeButton;
	/**
	 * Language code that decides the starting check mark: the saved setting first, otherwise the
	 * locale's language.
	 */
	String currentLanguage;
	/**
	 * Field initializers run before the constructor body, so this list is filled before buildItems
	 * walks it.
	 */
	List<LanguageEntry> languages = LanguageManager.getInstance().getLanguages();
	/**
	 * Every built item, kept so refreshSelection can uncheck them all.
	 */
	List<LanguageItem> languageItems = new ArrayList<LanguageItem>();

	public SelectLanguageDialog() {
		loadCurrentLanguage();
		loadLayout();
		buildItems();
		bindListeners();
		show();
	}

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/select_language_dialog.xml");
	}

	private void loadCurrentLanguage() {
		currentLanguage = GameDataStore.getInstance().getGameState().getLanguage();
		// A null or empty saved value falls back to the locale's language code.
		if (currentLanguage == null || "".equals(currentLanguage)) {
			currentLanguage = LorroLix.localeManager.getLocale().getLanguage();
		}
	}

	private void buildItems() {
		closeButton = findActor("close");
		contentGroup = (Group) findActor("contentGroup");

		for (int i = 0; i < languages.size(); i++) {
			LanguageEntry language = languages.get(i);
			// Needs an exact code match; if no entry matches, no item starts checked.
			boolean selected = language.getCode().equals(currentLanguage);

			LanguageItem item = new LanguageItem(language, selected);
			// Fills each row left to right, with columns 260 apart and rows 70 lower each; e.g.
			// index 3 gives row 1, col 1, position (290, 380).
			int row = i / 2;
			int col = i % 2;
			item.setPosition(30 + col * 260, 450 - row * 70);
			contentGroup.addActor(item);
			languageItems.add(item);
		}
	}

	/**
	 * One grid cell with a flag image, a name label and an ok icon whose visibility follows
	 * selected.
	 */
	public class LanguageItem extends Group {
		LanguageEntry language;
		boolean selected;
		Actor okIcon;
		Label nameLabel;
		Image flagImage;

		public LanguageItem(LanguageEntry language, boolean selected) {
			this.language = language;
			this.selected = selected;
			this.loadLayout();
			this.bindView();
			this.updateCheck();
			this.bindClick();
		}

		private void loadLayout() {
			// Built from the layout asset named languageItem rather than from an editor file.
			ActorGroupCopier.copyLayoutFromAsset(this, "languageItem");
		}

		private void bindView() {
			flagImage = (Image) findActor("img");
			flagImage.setDrawable(ActorFactory.createDrawable(language.getIcon()));
			okIcon = findActor("ok");
			nameLabel = (Label) findActor("label");
			nameLabel.setText(language.getName());
		}

		private void bindClick() {
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					AudioManager.playSound("sound.button.click");

					// Unchecks every item first, so only the clicked one shows the ok icon
					// afterwards.
					refreshSelection();

					LanguageItem.this.selected = true;
					LanguageItem.this.updateCheck();

					LanguageItem.this.applyLanguage();
				}
			});
		}

		/**
		 * 应用语言
		 */
		private void applyLanguage() {
			// The code is written to the stored game state before the locale switch, so the choice
			// is kept.
			GameState gameState = GameDataStore.getInstance().getGameState();
			gameState.setLanguage(language.getCode());
			GameDataStore.getInstance().saveGameState(gameState);
			// 设置语言
			LorroLix.localeManager.clearBundle();
			LorroLix.localeManager.setLocale(new Locale(language.getCode()));

			// 重新加载语言文件
			LorroLix.resourceUtils.loadBundle("values/strings");

			// GameHolder.get() must return a Match3Game or this cast throws.
			Match3Game match3Game = (Match3Game) GameHolder.get();
			match3Game.pushLoadingScreen(match3Game.loadingLocaleScreen);
		}

		/**
		 * 更新选中状态
		 */
		private void updateCheck() {
			if (selected) {
				okIcon.setVisible(true);
			} else {
				okIcon.setVisible(false);
			}
		}
	}

	private void bindListeners() {
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				SelectLanguageDialog.this.hide(null);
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
	 * Removal and the optional callback go to the DialogHide action as r.runnable, and the
	 * callback runs before removal.
	 */
	public void hide(final Runnable callback) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("r.runnable", new Runnable() {
			public void run() {
				if (callback != null) {
					callback.run();
				}
				SelectLanguageDialog.this.remove();
			}
		});

		ActionUtils.runActionWithParams(this, "DialogHide", parameters);
	}

	/**
	 * 刷新选中状态
	 */
	public void refreshSelection() {
		// Resets only the flags and icons; the saved language is not touched.
		for (LanguageItem item : languageItems) {
			item.selected = false;
			item.updateCheck();
		}
	}
}
