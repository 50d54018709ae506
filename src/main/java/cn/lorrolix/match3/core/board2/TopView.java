/*
 * Shows the level header: score label and score progress bar, three star markers, the target image
 * with its collected/target count, the level number and the settings button. The constructor reads
 * star thresholds, pass condition and target pair from the screen's level state, builds the layout
 * from the "topView" asset, then fills the target label and wires the settings click. addScore
 * routes points through the level's progress counter and lights stars as thresholds are crossed,
 * and addCollected advances the target pair and redraws its label.
 */
package cn.lorrolix.match3.core.board2;

import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.utils.AssetPaths;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.effect.FontActor;
import com.lorrolix.common.scene2d.effect.data.FontData;
import com.lorrolix.common.scene2d.ui.actors.ProgressBar;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;

/**
 * 顶部视图，负责展示关卡信息（包括分数、目标）、操作信息（设置）
 */
public class TopView extends Group {

	public LevelView screen;
	public LevelState2 levelState;
	public LevelDataDefinition levelData;
	public LevelProgress scoreCounter;
	public PassCondition passCondition;
	public TargetPair targetPair;
	/**
	 * Three score thresholds for stars one to three, in index order; the third also sets the score
	 * bar's range.
	 */
	int[] starScores;

	/**
	 * May stay null, in which case a settings tap only plays the click sound.
	 */
	private Runnable onSettingClick;//设置按钮点击事件

	public Actor star1;
	public Actor star2;
	public Actor star3;
	/**
	 * Each flag is set when its star animation starts, so every star lights at most once for this
	 * view.
	 */
	public boolean star1Reached;
	public boolean star2Reached;
	public boolean star3Reached;
	public Actor settingButton;
	public Actor okButton;
	public Image targetImage;

	public Label countLabel;//目标数量
	public Label scoreLabel;//当前分数
	public Label levelLabel;//关卡

	public ProgressBar scoreProgressBar;

	public Vector2 tempPosition = new Vector2();

	public TopView(LevelView screen) {
		this.screen = screen;
		this.levelState = screen.level;
		this.levelData = this.levelState.levelData;
		this.scoreCounter = this.levelState.progress;
		this.starScores = this.levelData.getStarScores();
		this.passCondition = this.levelData.getPassCondition();
		this.targetPair = this.levelData.getPassCondition().getTargetPair();
		// initComponents has to run first because the next two calls use countLabel and
		// settingButton found there.
		initComponents();
		updateTargetLabel();
		initSettingButton();
	}

	private void showLightEffect(float x, float y, Group group) {
		// Plays the "littleLight" font effect centered on the given point inside the given group.
		FontActor effect = new FontActor(new FontData("littleLight"));
		effect.setPosition(x, y, Align.center);
		group.addActor(effect);
	}

	private void initSettingButton() {
		settingButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				if (onSettingClick != null) {
					onSettingClick.run();
				}
			}
		});
	}

	//初始化组件
	private void initComponents() {
		ActorGroupCopier.copyLayoutFromAsset(this, "topView");
		settingButton = findActor("setting");
		star1 = findActor("star1");
		star2 = findActor("star2");
		star3 = findActor("star3");
		scoreLabel = findActor("scoreNum");
		countLabel = findActor("countLabel");
		levelLabel = findActor("levelLabel");
		okButton = findActor("ok");
		targetImage = findActor("targetImg");

		//进度条
		Group progressGroup = this.findActor("progressGroup");
		TextureRegion barBgImage = ActorFactory.loadRegion("game/scoreProgressBg");
		TextureRegion barImage = ActorFactory.loadRegion("game/scoreProgress");
		scoreProgressBar = new ProgressBar(levelData.getStarScores()[2], barBgImage, barImage);
		scoreProgressBar.setSize(progressGroup.getWidth(), progressGroup.getHeight());
		// With the bar's size just set to the group's, both centering offsets work out to zero
		// unless the bar changes its own size.
		scoreProgressBar.setPosition(progressGroup.getWidth() / 2 - scoreProgressBar.getWidth() / 2, progressGroup.getHeight() / 2 - scoreProgressBar.getHeight() / 2);
		progressGroup.addActor(scoreProgressBar);

		scoreLabel.setText("0");
		levelLabel.setText("" + levelState.levelIndex);

		// The target image depends only on the pass condition's type.
		targetImage.setDrawable(ActorFactory.createDrawable(AssetPaths.getTopImagePath(passCondition.getPassConditionType())));
	}

	private void updateScore(int score) {
		scoreLabel.setText("" + score);
		scoreProgressBar.setValue(score);
	}

	//更新目标文本
	public void updateTargetLabel() {
		if (this.targetPair.progress > this.targetPair.targetCount) {
			// The clamp writes back into the shared target pair: with a target of 20 and progress
			// 23, progress becomes 20 and the label reads "20/20".
			this.targetPair.progress = this.targetPair.targetCount;
		}
		countLabel.setText(this.targetPair.progress + "/" + this.targetPair.targetCount);
		// Recenters horizontally because the label's text width changes with the numbers.
		ActorFactory.centerLabelX(countLabel);
	}

	//添加分数
	synchronized public void addScore(int score) {
		//增加分数
		this.scoreCounter.addScore(score);
		//获取实际分数
		int value = this.scoreCounter.getScore();
		//更新分数标签
		updateScore(value);
		//检查奖励
		checkStarReward(value);
	}

	//设置设置点击事件
	public void setOnSettingClick(Runnable runnable) {
		this.onSettingClick = runnable;
	}

	//检查奖励，点亮1,2,3星
	protected void checkStarReward(int score) {
		// Each threshold is checked on its own, so one large gain can light several stars at once;
		// with thresholds 1000, 2000, 3000 and a jump from 0 to 2500, stars one and two both start
		// animating.
		if (score >= starScores[0] && !star1Reached) {
			Actor lightStar = UiEditor.getActor("littleStarOn");
			lightStar.setOrigin(lightStar.getWidth() / 2, lightStar.getHeight() / 2);
			// The lit star starts 600 units below its slot, pops up in scale, then spins twice
			// while flying into place.
			lightStar.setPosition(star1.getX(), star1.getY() - 600);
			star1.getParent().addActor(lightStar);
			star1Reached = true;
			lightStar.addAction(Actions.sequence(
					Actions.scaleTo(3, 3, 0.3f, Interpolation.swingOut),
					Actions.delay(0.2f),
					Actions.scaleTo(1, 1, 0.2f, Interpolation.swingIn),
					Actions.parallel(Actions.rotateBy(720, 1),
							Actions.moveTo(star1.getX(), star1.getY(), 1f, Interpolation.exp5),
							Actions.scaleTo(1.5f, 1.5f, 1, Interpolation.swingOut)),
					Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.swingIn),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// Runs once the flight ends, playing the star's sound and a light
							// burst at the star's center in its parent group.
							AudioManager.playSound("sound.get.star1");
							showLightEffect(star1.getX(Align.center), star1.getY(Align.center), star1.getParent());
						}
					})));
		}
		if (score >= starScores[1] && !star2Reached) {
			Actor lightStar = UiEditor.getActor("littleStarOn");
			lightStar.setOrigin(lightStar.getWidth() / 2, lightStar.getHeight() / 2);
			lightStar.setPosition(star2.getX(), star2.getY() - 600);
			star2.getParent().addActor(lightStar);
			star2Reached = true;
			lightStar.addAction(Actions.sequence(
					Actions.scaleTo(3, 3, 0.3f, Interpolation.swingOut),
					Actions.delay(0.2f),
					Actions.scaleTo(1, 1, 0.2f, Interpolation.swingIn),
					Actions.parallel(Actions.rotateBy(720, 1),
							Actions.moveTo(star2.getX(), star2.getY(), 1f, Interpolation.exp5),
							Actions.scaleTo(1.5f, 1.5f, 1, Interpolation.swingOut)),
					Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.swingIn),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							AudioManager.playSound("sound.get.star2");
							showLightEffect(star2.getX(Align.center), star2.getY(Align.center), star2.getParent());
						}
					})));
		}
		if (score >= starScores[2] && !star3Reached) {
			Actor lightStar = UiEditor.getActor("littleStarOn");
			lightStar.setOrigin(lightStar.getWidth() / 2, lightStar.getHeight() / 2);
			lightStar.setPosition(star3.getX(), star3.getY() - 600);
			star3.getParent().addActor(lightStar);
			star3Reached = true;
			// Unlike the first two stars, this sequence uses 1.2 before the flight and 1.0 at the
			// end, so the third star settles at normal size while the others settle at 1.2.
			lightStar.addAction(Actions.sequence(
					Actions.scaleTo(3, 3, 0.3f, Interpolation.swingOut),
					Actions.delay(0.2f),
					Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.swingIn),
					Actions.parallel(Actions.rotateBy(720, 1),
							Actions.moveTo(star3.getX(), star3.getY(), 1f, Interpolation.exp5),
							Actions.scaleTo(1.5f, 1.5f, 1, Interpolation.swingOut)),
					Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.swingIn),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							AudioManager.playSound("sound.get.star3");
							showLightEffect(star3.getX(Align.center), star3.getY(Align.center), star3.getParent());
						}
					})));
		}
	}

	/**
	 * Adds to the target pair's progress, then relabels, which also caps progress at the target
	 * count.
	 */
	public void addCollected(int count) {
		targetPair.progress += count;
		updateTargetLabel();
	}

}
