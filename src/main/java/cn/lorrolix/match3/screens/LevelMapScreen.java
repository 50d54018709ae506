/*
 * Builds a vertically scrolling map of 780 levels from a layout, replacing each placeholder actor
 * "level1" to "level780" with a level button whose state comes from the saved passed-level count.
 * It also adds a bobbing player marker and scrolls the map to the relevant level. The lottery,
 * leaderboard and setting buttons and the top bag slide in and out together. They start hidden and
 * appear one second after setup. When setLevel named the level right after the last passed one and
 * setShowLevels(true) was called, the marker instead walks there and opens that level's popup.
 * Each frame, off-screen map children are hidden and the lottery button follows video-ad
 * readiness.
 */
package cn.lorrolix.match3.screens;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.dialog.LotteryDialog;
import cn.lorrolix.match3.core.dialog.PassConditionDialog;
import cn.lorrolix.match3.core.dialog.SettingDialog;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.entity.LotteryListener;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.enums.LevelState;
import cn.lorrolix.match3.core.hud.TopBag;
import cn.lorrolix.match3.core.map.LevelButton;
import cn.lorrolix.match3.core.map.UserHeadWidget;
import cn.lorrolix.match3.core.notice.RemindAdPanel;
import cn.lorrolix.match3.core.notice.ToastMessage;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.core.utils.LevelDataReaderAgent;
import cn.lorrolix.match3.core.utils.UserUploader;
import cn.lorrolix.util.AdHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.Callback;
import com.lorrolix.common.Callback.CallbackData;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.screens.StageScreen;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏的关卡地图界面
 */
public class LevelMapScreen extends StageScreen {
	Group uiRoot,buttonGroup;
	Group scrollGroup,mapGroup,levelGroup;
	/**
	 * Stays null when no position was recorded for the marker's level; isNextLevelMarked relies on
	 * that.
	 */
	Group pathMarker;
	Actor setting,leaderboard;
	ImageButton lottery;
	RemindAdPanel remindAdPanel;
	GameState gameState;
	TopBag topBag;
	List<Actor> buttons;
	/**
	 * Maps a level number to its placeholder's position; createLevelButtons fills it, and the
	 * marker and scroll code read it.
	 */
	Map<Integer, Vector2> levelPositions;
	ScrollPane scrollPane;
	/**
	 * Scratch vector reused by isOffScreen; localToStageCoordinates writes into it and returns it,
	 * so v2 ends up as the same object.
	 */
	Vector2 v = new Vector2();
	Vector2 v2;
	/**
	 * Highest passed level, read in onShowStart; level passLevel + 1 is treated as the current
	 * level.
	 */
	private int passLevel;
	/**
	 * Level requested through setLevel; 0 means none, and scrolling then falls back to the current
	 * level.
	 */
	private int levelStart;
	private boolean showLevels;
	
	//判断是否有某个演员在屏幕中不可见
	private boolean isOffScreen(Actor actor){
		// Only the bottom-left corner is converted, and the unscaled width and height are added to
		// it. For example, an actor at stage x = -50 with width 40 ends at -10 and counts as
		// off-screen, while one partly on screen counts as visible.
		v2 = actor.localToStageCoordinates(v.set(0,0));
		if(v2.x + actor.getWidth() < 0 || v2.x > stage.getWidth() 
				|| v2.y > stage.getHeight() || v2.y + actor.getHeight() < 0){
			return true;
		}else{
			return false;
		}
	}
	
	//在屏幕不可见即表示隐藏
	private void updateActorVisibility(){
		// Called every frame from preUpdate, so children scrolled out of view are skipped when
		// drawing; transforms are switched off again on each pass.
		for(Actor actor : mapGroup.getChildren()){
			actor.setVisible(!isOffScreen(actor));
			if(actor instanceof Group){
				((Group)actor).setTransform(false);
			}
		}
		for(Actor actor : levelGroup.getChildren()){
			actor.setVisible(!isOffScreen(actor));
			if(actor instanceof Group){
				((Group)actor).setTransform(false);
			}
		}
	}
	
	//设置不需要做自身的2Dmatrix变换
	private void disableTransforms(){
		// With transform off, a group draws its children by offsetting their positions instead of
		// pushing a matrix, which saves batch flushes; any rotation or scale on these groups is
		// then ignored.
		levelGroup.setTransform(false);
		mapGroup.setTransform(false);
		for(Actor actor : mapGroup.getChildren()){
			if(actor instanceof Group){
				((Group)actor).setTransform(false);
			}
		}
		for(Actor actor : levelGroup.getChildren()){
			if(actor instanceof Group){
				((Group)actor).setTransform(false);
			}
		}
	}
	
	private void createTopBag(){
		topBag = new TopBag();
		// Right-aligned with its bottom at the stage's top edge, so it starts above the screen and
		// showMenuButtons slides it down by its own height.
		topBag.setPosition(stage.getWidth() - topBag.getWidth(), stage.getHeight());
		buttonGroup.addActor(topBag);
		Runnable hideButtons = new Runnable() {
			public void run() {
				animateHideButtons();
			}
		};
		Runnable showButtons = new Runnable() {
			public void run() {
				showMenuButtons();
			}
		};
		// A life or coin click hides the menu, including this bag, which is removed. Closing or
		// the remind action calls showMenuButtons, which builds a fresh bag through this method.
		topBag.setOnLifeClick(hideButtons);
		topBag.setOnCoinClick(hideButtons);
		topBag.setOnCloseAction(showButtons);
		topBag.setOnRemindAction(showButtons);
	}
	
	private void refreshTopBag(){
		// The bag exists only after the first showMenuButtons call.
		if(topBag != null){
			topBag.refresh();
		}
	}
	
	private void setupLotteryButton(){
		final Callback cb = new Callback() {
			public void onResult(final CallbackData data) {
				// The ad callback may arrive off the render thread, so the dialog and toast are
				// created inside postRunnable on the render thread.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						if(data.success){
							LotteryDialog lotteryDialog = new LotteryDialog();
							lotteryDialog.setListener(new LotteryListener() {
								public void onCoinsFinished() {
									refreshTopBag();
									UserUploader.uploadUser();
								}
								
								// Coins are added one landing at a time; the full refresh and user
								// upload happen once, in onCoinsFinished.
								public void onCoinLanded(int coins) {
									if(topBag != null){
										topBag.gainCoins(coins);
									}
								}
							});
							buttonGroup.addActor(lotteryDialog);
						}else{
							// On failure, data.message is used as a locale key; the toast is
							// centred at (360, 640), the middle of the 720×1280 background.
							String text = LorroLix.localeManager.getString(data.message);
							new ToastMessage().setText(text).showAt(buttonGroup, 360, 640, Align.center);
						}
					}
				});
			}
		};
		lottery.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// Offline mode skips the ad and treats the result as a success. Online, a click
				// with no video ad ready does nothing.
				if(CommonConstants.isOfflineMode){
					CallbackData data = new CallbackData();
					data.success = true;
					data.message = "msg_oper_succeed!";
					cb.onResult(data);
				}else if(AdHelper.isVideoAdReady()){
					AdHelper.showAd(cb);
				}
			}
		});
	}
	
	private void createRemindAdPanel(){
		remindAdPanel = new RemindAdPanel();
		buttonGroup.addActor(remindAdPanel);
	}
	
	private void showCurrentLevelMarker(){
		// Example: with passLevel 780, the current level would be 781 and is capped to 780, the
		// last level built.
		int currentLevel = passLevel + 1;
		if(currentLevel > 780){
			currentLevel = 780;
		}
		// When the move is pending, the marker starts on the last passed level so moveMarkerToNext
		// can walk it forward. For example, with passLevel 5 and levelStart 6 it starts at 5, and
		// otherwise at 6. With passLevel 0 there is no level 0 position, so no marker is made.
		int level = isNextLevelPending() ? passLevel : currentLevel;
		
		Vector2 v = levelPositions.get(level);
		if(v != null){
			pathMarker = new UserHeadWidget(gameState);
			pathMarker.setTouchable(Touchable.disabled);
			pathMarker.setPosition(v.x, v.y);
			levelGroup.addActor(pathMarker);
			pathMarker.clearActions();
			// Bobs 12 px up over 0.5 s and back down over 0.5 s, repeating until cleared.
			pathMarker.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 12, 0.5f), Actions.moveBy(0, -12, 0.5f))));
		}
	}
	
	private void scrollToCurrentLevel(){
		final Vector2 v;
		
		if(levelStart > 0){
			v = levelPositions.get(levelStart);
		}else{
			int currentLevel = passLevel + 1;
			
			if(currentLevel > 780){
				currentLevel = 780;
			}
			v = levelPositions.get(currentLevel);
		}
		
		// Puts the level roughly mid-screen, raised by 50. Example: a level at y = 3000 on a
		// 1280-high stage gives 3000 − 640 + 50 = 2410. A missing position falls back to y = 0.
		final float y = (v == null ? new Vector2(0, 0) : v).y - stage.getHeight() / 2f + 50;

		// Deferred by 0.05 s as an action on the pane, so the scroll runs during a later stage
		// update rather than during setup.
		scrollPane.addAction(Actions.delay(0.05f, Actions.run(new Runnable() {
			public void run() {
				scrollPane.scrollTo(0, y, stage.getWidth(), stage.getHeight());
			}
		})));
	}
	
	private boolean isNextLevelMarked(){
		// True only when the move to the next level is pending and a marker exists.
		return isNextLevelPending() && pathMarker != null;
	}

	private boolean isNextLevelPending(){
		// True only when a start level was requested and it is exactly the level after the last
		// passed one.
		return showLevels && levelStart != 0 && levelStart == passLevel + 1 && passLevel <= 780;
	}
	
	private void moveMarkerToNext(){
		// The caller must ensure pathMarker is non-null, which isNextLevelMarked checks.
		final Vector2 v = levelPositions.get(passLevel + 1);
		
		if(v != null){
			pathMarker.addAction(Actions.sequence(Actions.moveTo(v.x, v.y, 1),
				Actions.delay(0.4f),
				Actions.run(new Runnable() {
					public void run() {
						// Clearing the flag keeps the walk from replaying on the next setup;
						// levelStart equals passLevel + 1 here, so the popup opens for the level
						// just reached. The menu returns only when that popup closes.
						showLevels = false;
						AudioManager.playSound("sound.button.click");
						showLevelPopup(levelStart);
					}
				})
			));
		}
	}
	
	private void createLevelButtons(){
		// Drops buttons from any earlier build before a new one.
		for(Actor button : buttons){
			button.remove();
		}
		buttons.clear();
		for(int level = 780; level > 0; level--){
			LevelData levelData = GameDataStore.getInstance().getLevelData(level);
			LevelState state = LevelState.unlock;
			int starNum = 0;
			// Example with passLevel 10: levels 12 and above get unlock with no stars, level 11 is
			// current, and levels 1 to 10 are hasPass with their saved stars, or 3 when no data is
			// stored.
			if(level > passLevel + 1){
				state = LevelState.unlock;
			}else if(level == passLevel + 1){
				state = LevelState.current;
				starNum = 0;
			}else{
				state = LevelState.hasPass;
				starNum = (levelData == null ? 3 : levelData.getStarNum());
			}
			
			Actor actor = levelGroup.findActor("level" + level);
			float x = actor.getX();
			float y = actor.getY();
			levelPositions.put(level, new Vector2(x, y));
			LevelButton button = new LevelButton(level, starNum, state);
			button.setPosition(x, y);
			levelGroup.addActor(button);
			buttons.add(button);
			// Each placeholder's position is copied into levelPositions before the placeholder is
			// removed, so the button takes its place.
			actor.remove();
			
			// Only passed and current levels respond to clicks, unless offline mode opens every
			// level.
			boolean canVisit = CommonConstants.isOfflineMode || state == LevelState.hasPass || state == LevelState.current;
			if(canVisit){
				final int levelToVisit = level;
				button.addListener(new ClickListener(){
					public void clicked(InputEvent event, float x, float y) {
						AudioManager.playSound("sound.button.click");
						animateHideButtons();
						showLevelPopup(levelToVisit);
						super.clicked(event, x, y);
					}
				});
			}
		}
	}
	
	public void animateHideButtons(){
		// Slides each button 300 px left while fading over 0.3 s; showMenuButtons moves them 300
		// px back.
		lottery.addAction(Actions.parallel(Actions.moveBy(-300, 0, 0.3f, Interpolation.pow2In), Actions.alpha(0, 0.3f, Interpolation.pow2In)));
		leaderboard.addAction(Actions.parallel(Actions.moveBy(-300, 0, 0.3f, Interpolation.pow2In), Actions.alpha(0, 0.3f, Interpolation.pow2In)));
		setting.addAction(Actions.parallel(Actions.moveBy(-300, 0, 0.3f, Interpolation.pow2In), Actions.alpha(0, 0.3f, Interpolation.pow3Out)));
		if(topBag != null){
			// The bag slides up out of view and then removes itself from its parent.
			topBag.addAction(Actions.sequence(
					Actions.parallel(
							Actions.moveBy(0, topBag.getHeight(), 0.3f, Interpolation.pow2In), 
							Actions.alpha(0, 0.3f, Interpolation.pow2In)
						)
					,Actions.removeActor()
				));
		}
	}
	
	//显示出按钮
	public void showMenuButtons() {
		// Makes a new bag, which starts above the screen and is moved down by its height below.
		createTopBag();
		
		// The +300 offsets undo the −300 from hideButtonsInstantly or animateHideButtons, so hide
		// and show calls must alternate to keep the buttons at their layout positions.
		lottery.addAction(Actions.parallel(Actions.moveBy(300, 0, 0.5f, Interpolation.pow2Out), Actions.alpha(1, 0.5f, Interpolation.pow2Out)));
		leaderboard.addAction(Actions.parallel(Actions.moveBy(300, 0, 0.5f, Interpolation.pow2Out), Actions.alpha(1, 0.5f, Interpolation.pow2Out)));
		setting.addAction(Actions.parallel(Actions.moveBy(300, 0, 0.5f, Interpolation.pow2Out), Actions.alpha(1, 0.5f, Interpolation.pow2Out)));
		
		topBag.addAction(Actions.parallel(Actions.moveBy(0, -topBag.getHeight(), 0.5f, Interpolation.pow2Out), Actions.alpha(1, 0.5f, Interpolation.pow2Out)));
	}
	
	@Override
	protected void postUpdate(float paramFloat) {
		//更新彩票按钮的状态
		if(AdHelper.isVideoAdReady()){
			// The lottery button is enabled only while a video ad is ready. The checks avoid
			// setting the same state every frame.
			if(lottery.isDisabled()){
				lottery.setDisabled(false);
			}
		}else{
			if(!lottery.isDisabled()){
				lottery.setDisabled(true);
			}
		}
	}
	
	protected void showLevelPopup(int level){
		try {
			// If loading the level data or building the dialog throws, the trace is printed and no
			// popup is added.
			PassCondition passCondition = LevelDataReaderAgent.getLevelData(level).getPassCondition();
			PassConditionDialog passConditionDialog = new PassConditionDialog(level, passCondition);
			
			Runnable showButtons = new Runnable() {
				public void run() {
					showMenuButtons();
				}
			};
			// Closing the popup brings the hidden menu buttons back.
			passConditionDialog.setCloseCallback(showButtons);
			buttonGroup.addActor(passConditionDialog);
		} catch (Exception ce) {
			ce.printStackTrace();
		}
	}
	
	public void setShowLevels(boolean showLevels) {
		this.showLevels = showLevels;
	}

	@Override
	protected void onStageReady() {
		super.addActor2(ActorFactory.createImageSized("cores/bg", 720, 1280));
		
		uiRoot = UiEditor.loadLayout("ui/screen/level.xml");
		scrollGroup = (Group) uiRoot.findActor("scrollGroup");
		mapGroup = (Group) uiRoot.findActor("mapGroup");
		levelGroup = (Group) uiRoot.findActor("levelGroup");
		buttonGroup = (Group) uiRoot.findActor("buttonGroup");
		// A zero-sized group's own bounds catch no touches, so only its children take input and
		// the scroll pane beneath still receives drags.
		buttonGroup.setSize(0, 0);

		setting = uiRoot.findActor("setting");
		leaderboard = uiRoot.findActor("leaderboard");		
		lottery = (ImageButton) uiRoot.findActor("lottery");
		lottery.getStyle().imageDisabled = ActorFactory.createDrawable("map/giftOff");
		
		// Scroll group and button group are taken from the loaded layout and re-parented. The pane
		// scrolls vertically only, and smooth scrolling is off so scrollTo jumps straight to its
		// target. The pane is added first, so the buttons draw above the map.
		scrollPane = new ScrollPane(scrollGroup);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setSize(stage.getWidth(), stage.getHeight());
		scrollPane.setSmoothScrolling(false);
		
		stage.addActor(scrollPane);
		stage.addActor(buttonGroup);
		
		createRemindAdPanel();
		
		//增加事件监听
		setupLotteryButton();

		//关卡按钮
		createLevelButtons();
			
		showCurrentLevelMarker();

		scrollToCurrentLevel();
		
		// Runs after the marker is added, so the marker group is also drawn without a transform.
		disableTransforms();
		
		//先隐藏按钮
		hideButtonsInstantly();
		
		//过1秒钟后才显示出按钮
		stage.addAction(Actions.delay(1, Actions.run(new Runnable() {
			public void run() {
				// Either the marker walks to the next level and opens its popup, or the menu
				// buttons slide in.
				if(isNextLevelMarked()){
					moveMarkerToNext();
				}else{
					showMenuButtons();
				}
			}
		})));
		
		AdHelper.hideBannerAd();
	}
	
	@Override
	protected void preUpdate(float delta) {
		super.preUpdate(delta);
		this.updateActorVisibility();
	}

	public void setLevel(int levelStart) {
		this.levelStart = levelStart;
	}

	@Override
	protected void onShowStart() {
		// Fresh list and position map for each showing; createLevelButtons, run from onStageReady,
		// needs both.
		buttons = new ArrayList<Actor>();
		gameState = GameDataStore.getInstance().getGameState();
		passLevel = gameState.getProgress().getPassLevel();
		levelPositions = new HashMap<Integer, Vector2>();
		// Copies the login handler's current state into the game state; a missing handler counts
		// as logged out.
		if(LorroLix.loginHandler != null && LorroLix.loginHandler.isLoggedIn()){
			gameState.setLoggedIn(true);
		}else{
			gameState.setLoggedIn(false);
		}
	}
	
	@Override
	public void exit() {
		AudioManager.playSound("sound.button.click");
		Match3Game match3Game = (Match3Game) GameHolder.getGame();
		match3Game.pushLoadingScreen(match3Game.menuScreen);
	}
	
	@Override
	protected void onShown() {
		AudioManager.playMusic("music.level.bg");
	}
	
	@Override
	protected void onLayoutReady() {
		leaderboard.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// On iOS with an extra handler the leaderboard opens through it; otherwise the
				// game's leaderboard screen is pushed.
				if(LorroLix.platform == LorroLix.Platform.ios && LorroLix.extraHandler != null){
					LorroLix.extraHandler.openLeaderboard();
				}else{
					Match3Game match3Game = (Match3Game) GameHolder.getGame();
					match3Game.pushLoadingScreen(match3Game.leaderboardScreen);
				}
			}
		});
		
		setting.addListener(new ClickListener(){					
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				SettingDialog sg = new SettingDialog();
				buttonGroup.addActor(sg);
				super.clicked(event, x, y);
			}
		});
	}
	
	
	//瞬间隐藏按钮
	public void hideButtonsInstantly() {
		// Zero-duration actions, so the buttons are moved and transparent once the stage next
		// updates.
		lottery.addAction(Actions.parallel(Actions.moveBy(-300, 0, 0), Actions.alpha(0, 0)));
		leaderboard.addAction(Actions.parallel(Actions.moveBy(-300, 0, 0), Actions.alpha(0, 0)));
		setting.addAction(Actions.parallel(Actions.moveBy(-300, 0, 0), Actions.alpha(0, 0)));
	}
}
