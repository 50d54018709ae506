/*
 * Pop-up shown when a level is failed, built from an editor layout around a LevelView. Unlike the
 * other dialogs, the constructor does not show it, so the caller must call show. Retry closes the
 * dialog and opens a PassConditionDialog, whose close callback reloads the level screen through
 * the loading screen. Pass buys a level skip, or grants it in offline mode, and on success
 * restores the level state. Close stops the music and reloads the level screen once the hide
 * runnable runs.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.enums.BuyCoinType;
import cn.lorrolix.match3.core.notice.ToastMessage;
import cn.lorrolix.util.AdHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.Callback;
import com.lorrolix.common.Callback.CallbackData;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.DialogAnimator;
import com.lorrolix.common.utils.GameHolder;

import java.util.HashMap;
import java.util.Map;

public class FailureDialog extends Group {
	Actor retryButton;
	Actor passButton;
	Actor closeButton;
	Actor grayBg;
	
	LevelView level;

	public FailureDialog(LevelView level) {
		this.level = level;
		loadLayout();
		bindActors();
		addListeners();
	}

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this,"ui/component/failure_dialog.xml");
	}
	
	/**
	 * Besides binding the buttons, this fills levelLabel with the localized game_level string
	 * formatted with the level index from the view.
	 */
	private void bindActors(){
		retryButton = findActor("retry");
		passButton = findActor("pass");
		closeButton = findActor("close");
		grayBg = findActor("grayBg");
		((Label)findActor("levelLabel")).setText(LorroLix.localeManager.getFormattedString("game_level",level.level.levelIndex));
	}

	private void addListeners(){
		retryButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// hide(null) starts the fade-out right away, and the level is reloaded only later,
				// when the newly added PassConditionDialog runs its close callback.
				AdHelper.showInterstitialIfEligible(level.level.levelIndex, false);
				hide(null);
				enterLevel(level.level.levelIndex, new Runnable() {
					@Override
					public void run() {
						Match3Game gs = (Match3Game)GameHolder.get();
						gs.levelScreen.setLevel(level.level.levelIndex);
						gs.pushLoadingScreen(gs.levelScreen);
					}
				});
			}
		});
		
		passButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// The result goes through Gdx.app.postRunnable, so the hide or toast runs on the
				// render thread whichever thread the billing result arrives on.
				Callback callback = new Callback() {					
					@Override
					public void onResult(final CallbackData data) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								if(data.success){
									hide(new Runnable() {
										@Override
										public void run() {
											level.restoreLevelState();
										}
									});
								}else{
									String text = LorroLix.localeManager.getString("msg_oper_failed");
									// The toast is attached to the stage root, so it appears above
									// this dialog, which stays open after a failure.
									new ToastMessage().setText(text).showInRed(getStage().getRoot());
								}
							}
						});
					}
				};
		
				// Offline mode skips billing and builds a successful CallbackData by hand, so the
				// level is restored without a purchase.
				if(CommonConstants.isOfflineMode){
					CallbackData data = new CallbackData();
					data.success = true;
					data.message = "Succss!";
					callback.onResult(data);
				}else{
					// When LorroLix.billing is null, the click only plays the sound and nothing
					// else happens.
					if(LorroLix.billing!=null)
						LorroLix.billing.purchase(BuyCoinType.passLevel.produceId, callback);
				}
			}
		});
		
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				AdHelper.showInterstitialIfEligible(level.level.levelIndex, false);
				AudioManager.stopMusic();
				hide(new Runnable() {
					@Override
					public void run() {
						Match3Game gs = (Match3Game)GameHolder.get();
						gs.levelScreen.setLevel(level.level.levelIndex);
						gs.pushLoadingScreen(gs.levelScreen);
					}
				});
				super.clicked(event, x, y);
			}
		});
	}
	
	public void show(){
		setVisible(true);

		//打开动画
		setColor(Color.CLEAR);
		DialogAnimator.playAnimation(this, "DialogShow");
	}
	
	/**
	 * The pass-condition dialog is built from the view's own level index and pass condition, and
	 * is added to the level's stage rather than to this group, so it outlives this dialog's
	 * removal.
	 */
	protected void enterLevel(int level,Runnable r){
		PassConditionDialog pass = new PassConditionDialog(this.level.level.levelIndex,this.level.level.passCondition);
		pass.setCloseCallback(r);
		this.level.stage.addActor(pass);
	}

	public void hide(final Runnable callback){
		// Input is disabled first, so repeated taps during the hide animation cannot queue another
		// hide or another reload.
		setTouchable(Touchable.disabled);
		grayBg.setVisible(false);
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				if(callback!=null)
					callback.run();
				FailureDialog.this.remove();
			}
		});

		DialogAnimator.playAnimation(this,"DialogHide",args);
	}
}
