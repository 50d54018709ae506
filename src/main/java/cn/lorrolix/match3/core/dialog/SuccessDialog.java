/*
 * Level-complete popup. The constructor copies the success layout, fills the labels from the
 * level's progress, hides the roles, photo and next button, and wires the click handlers, but
 * starts no animation. playEntrance raises the roles, reveals the buttons after two seconds and
 * plays DialogShow on the content. That preset's callback slides in a coin badge and calls
 * flyCoins, which shows the stars and flies one coin per earned coin to the badge. The coinsDone
 * flag, set when the coins finish, gates the next button, which loads the following level after
 * the hide animation; the photo button captures and shares a screenshot.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.GameConstants;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.hud.TopBag;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.core.utils.UserUploader;
import cn.lorrolix.util.AdHelper;
import cn.lorrolix.util.ScreenshotSaver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.effects.FontActor;
import com.lorrolix.common.scene2d.effects.config.FontData;
import com.lorrolix.common.scene2d.actions.FlyToAction;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.ActionPlayer;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;

import java.util.HashMap;
import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class SuccessDialog extends Group{
	
	/**
	 * Coin counter created by showBonusBadge; it is null until then, which the per-coin callbacks
	 * check before adding coins.
	 */
	TopBag bonusBadge;
	Group starGroup, contentGroup,photoGroup;
	Actor photo,nextButton;
	RoleActor role1, role2,role3;
	
	/**
	 * Becomes true when the last coin lands, or at once when no coins were earned; until then
	 * clicks on the next button are ignored.
	 */
	boolean coinsDone = false;
	LevelView gameContext;

	public SuccessDialog(LevelView gameContext) {
		super();
				
		this.gameContext = gameContext;
		
		loadLayout();
		bindViews();
		addListeners();
	}

	/**
	 * Each star from 1 up to starNum starts invisible at ten times its size. After a staggered
	 * delay of 0.5, 1 or 1.5 seconds it fades in while shrinking to normal size, so with starNum 2
	 * the first lands at about 0.7 s and the second at about 1.2 s. A starNum below 1 shows none.
	 * On landing each star plays its own sound, adds a light effect in starGroup and plays the
	 * DialogShark preset on the content group.
	 */
	private void showStars(int starNum,final Group table){
		final Image star1 = table.findActor("star1");
		final Image star2 = table.findActor("star2");
		final Image star3 = table.findActor("star3");

		if(starNum >= 1){
			star1.setScale(10);
			star1.addAction(sequence(
					//添加隐藏节点动作
					alpha(0),
					//将隐藏的节点显示
					visible(true),
					//延迟0.5秒钟
					delay(0.5f),
					parallel(
							//透明度改变
							alpha(1, 0.1f,Interpolation.pow2In),
							// 缩放 (宽，高，时间，过渡效果）
							scaleTo(1, 1, 0.2f, Interpolation.pow3In)
					),
					//运行Runnable
					run(new Runnable() {

						@Override
						public void run() {
							//播放音乐
							AudioManager.playSound("sound.get.star1");
							//添加动画效果
							FontActor l = new FontActor(new FontData("succLight"));
							// getX(1) and getY(1) take the star's center point (align value 1), so
							// the effect sits on the middle of the star.
							l.setPosition(star1.getX(1),star1.getY(1));
							starGroup.addActor(l);
							//运行对话框抖动配置动画
							ActionPlayer.play(contentGroup,"DialogShark");
						}
					})
				));

		}
		if(starNum >= 2){
			star2.setScale(10);
			star2.addAction(sequence(
					alpha(0),
					visible(true),
					delay(1),
					parallel(
							alpha(1, 0.1f,Interpolation.pow2In),
							scaleTo(1, 1, 0.2f, Interpolation.pow3In)
					),
					run(new Runnable() {

						@Override
						public void run() {
							AudioManager.playSound("sound.get.star2");
							FontActor l = new FontActor(new FontData("succLight"));
							l.setPosition(star2.getX(1),star2.getY(1));
							starGroup.addActor(l);
							
							ActionPlayer.play(contentGroup,"DialogShark");
						}
					})
				));

		}
		if(starNum == 3){
			star3.setScale(10);
			star3.addAction(sequence(
					alpha(0),
					visible(true),
					delay(1.5f),
					parallel(
							alpha(1, 0.1f,Interpolation.pow2In),
							scaleTo(1, 1, 0.2f, Interpolation.pow3In)
					),
					run(new Runnable() {

						@Override
						public void run() {
							AudioManager.playSound("sound.get.star3");
							FontActor l = new FontActor(new FontData("succLight"));
							l.setPosition(star3.getX(1),star3.getY(1));
							starGroup.addActor(l);
							
							ActionPlayer.play(contentGroup,"DialogShark");
						}
					})
				));

		}
	}
	/**
	 * Needs this dialog to be on a stage, because the share dialog is added to that stage rather
	 * than to this group.
	 */
	private void addShareImage(FileHandle handle){
		ShareSuccessDialog shareDialog = new ShareSuccessDialog(handle);
		getStage().addActor(shareDialog);
	}
	private void loadLayout(){
		//添加本地文件
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/success_dialog.xml");
	}

	private void bindViews(){
		//获取类成员
		photo = findActor("photo");
		nextButton = findActor("next");
		starGroup = findActor("starGroup");
		contentGroup = findActor("contentGroup");
		photoGroup = findActor("photoGroup");

		role1 = findActor("role1");
		role2 = findActor("role2");
		role3 = findActor("role3");

		//获取对应Label 名字
		Label levelLabel = findActor("levelLabel");
		Label coinsLabel = findActor("coinsLabel");
		Label scoreLabel = findActor("scoreLabel");

		//获取得分以及所获得的金币数
		int score = gameContext.level.progress.getScore();
		int coins = gameContext.level.progress.getCoins();

		//设置Label文字标签显示
		levelLabel.setText(LorroLix.localeManager.getFormattedString("game_level", gameContext.level.levelIndex));
		scoreLabel.setText(score + "");
		coinsLabel.setText(coins + "");
		//隐藏角色、相片以及下一步按钮

		//设置对话框的缩放为0
		contentGroup.setScale(0);

		role1.setVisible(false);
		role2.setVisible(false);
		role3.setVisible(false);

		//隐藏图片
		photoGroup.setVisible(false);

		//隐藏按钮
		nextButton.setVisible(false);
	}

	//金币飞行，开始时设置图标的动画组
	private void flyCoins(){
		//获取当前的图标，以及当前所获得的星级显示
		final Actor coinTarget = findActor("coin");
		// Star and coin counts come from the same progress object the labels were filled from.
		int starCount = gameContext.level.progress.getStarCount();
		final int coinCount = gameContext.level.progress.getCoins();
		float delta = 0.1f;
		// Fewer than 10 coins get a 0.2 s gap between launches instead of 0.1 s: 5 coins start
		// their flights between 0 and 0.8 s, and 20 coins between 0 and 1.9 s.
		if (coinCount < 10) {
			delta = 0.2f;
		}

		//显示星级
		showStars(starCount, this);
		final float delay = delta;

		//显示图标动画
		coinTarget.addAction(
				sequence(
						delay(.3f),
						scaleTo(1.5f,1.5f, .2f, Interpolation.exp5),
						delay(.3f),
						scaleTo(1.0f, 1.0f, .2f, Interpolation.exp5),
						run(new Runnable() {

							@Override
							public void run() {
								// With no coins there is no last-coin callback to set the flag, so
								// it is set here.
								if(coinCount == 0){
									coinsDone = true;
								}
								for(int i= 0;i < coinCount;i++){
									//金币动画
									final Actor coinActor = UiEditor.createActor("coin");
									ActorFactory.centerOrigin(coinActor);
									//获取当前图标的舞台坐标
									Vector2 ltw = coinTarget.localToStageCoordinates(new Vector2(coinTarget.getWidth()/2, coinTarget.getHeight()/2));
									//设置金币图标的位置
									coinActor.setPosition(ltw.x, ltw.y,Align.center);
									//将金币添加到舞台
									gameContext.stage.addActor(coinActor);
									// Every coin flies to the same target, taken from TopBag's
									// static coin position.
									FlyToAction fa = new FlyToAction(TopBag.coinTargetX,TopBag.coinTargetY,0.6f,0.15f,false);
									fa.setInterpolation(Interpolation.exp5);
									// Copied into a final local so each coin's callback can tell
									// whether it belongs to the last coin.
									final int index = i;
									coinActor.addAction(sequence(
											delay(i*delay),
											fa,
											Actions.run(new Runnable() {

												@Override
												public void run() {
													AudioManager.playSound("sound.coin");
													// Each landing adds one coin to the badge display.
													if(bonusBadge != null){
														bonusBadge.gainCoins(1);
													}
													coinActor.remove();

													//最后一个金币已完成动画，需要重置图标，同时上传金币数
													if(index == coinCount - 1){
														resetBonusBadge();
														UserUploader.uploadUser();
														coinsDone = true;
													}
												}
											})));
								}
							}
						})));
	}

	private void createBonusBadge() {
		// Placed at the right edge (x is 720 minus its width) at y 1280, and kept hidden until
		// showBonusBadge makes it visible.
		bonusBadge = new TopBag(false, false, true);
		bonusBadge.setPosition(720 - bonusBadge.getWidth(),
				1280);
		bonusBadge.setVisible(false);
		addActor(bonusBadge);
	}

	/**
	 * Creates a new badge on each call, then moves it down by half its height over 0.2 s.
	 */
	private void showBonusBadge() {
		createBonusBadge();
		bonusBadge.addAction(sequence(
				visible(true),
				Actions.moveBy(0, -bonusBadge.getHeight() / 2f, 0.2f, Interpolation.pow2Out)
		));
	}

	/**
	 * Moves the badge back up by the same half height, then removes it from the dialog.
	 */
	private void hideBonusBadge() {
		bonusBadge.addAction(sequence(
				Actions.moveBy(0, bonusBadge.getHeight() / 2f, 0.2f, Interpolation.pow2In),
				Actions.removeActor()
		));
	}

	/**
	 * Called after the last coin lands; nothing happens if the badge was never created.
	 */
	private void resetBonusBadge() {
		if(bonusBadge != null){
			bonusBadge.refresh();
		}
	}

	private void addListeners(){
		nextButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Ignored until coinsDone, so the player cannot leave while coins are still
				// flying.
				if(coinsDone){
					AudioManager.playSound("sound.button.click");

					//设置loading级别，是否显示广告
					AdHelper.showInterstitialIfEligible(gameContext.level.levelIndex,true);


					// The level switch runs in hide's callback, after the DialogHide preset and
					// before the dialog removes itself. The level screen is told to show the level
					// map when the user's stored passLevel equals this level and the level is not
					// dirty. It is then pushed behind a loading screen.
					hide(new Runnable() {
						
						@Override
						public void run() {
							//跳转到下一级，若超过最大关卡，则跳回到第一关
							int nextLevelIndex = gameContext.level.levelIndex + 1;
							if(nextLevelIndex > 780){
								nextLevelIndex = 1;
							}

							((Match3Game)GameHolder.get()).levelScreen.setLevel(nextLevelIndex);

							//当前关卡为已通过的最高关卡时，标记为首次进入
                            if(GameDataStore.getInstance().getGameState().getUser().getPassLevel().intValue() == gameContext.level.levelIndex
                                    && !gameContext.level.dirty){
                                ((Match3Game)GameHolder.get()).levelScreen.setShowLevels(true);
                            }
							((Match3Game)GameHolder.get()).pushLoadingScreen(((Match3Game)GameHolder.get()).levelScreen);
						}
					});
					super.clicked(event, x, y);
				}

			}
		});

        photoGroup.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent inputEvent, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Both files are deleted first so each share starts from a new capture and a new
                // merged image.
                String screenshotPath = GameConstants.appName + "_screenshot.png";
                String shareImagePath = GameConstants.appName + "_shareimage.jpg";
                FileHandle screenShot = Gdx.files.external(screenshotPath);
                FileHandle shareImage = Gdx.files.external(shareImagePath);
                //如果文件存在
                if (screenShot.exists()) screenShot.delete();
                if (shareImage.exists()) shareImage.delete();

                // The capture rectangle is scaled by w/720 and h/1280: on a 1080 by 1920 screen it
                // starts at x 111, y 570 and spans 858 by 1230 pixels.
                int w = Gdx.graphics.getWidth();
                int h = Gdx.graphics.getHeight();

                //截图
                ScreenshotSaver.saveScreenshot((int) (74.0f * w / 720),
                        (int) (380.0f * h / 1280),
                        (int) (572.0f * w / 720),
                        (int) (820.0f * h / 1280),
                        screenShot);


                FileHandle gameMarkHandle = Gdx.files.internal("imageCommon/gameMark.png");
                // image2 points at the same external path as shareImage, so the merged result
                // takes the place of the file deleted above.
                FileHandle image2 = Gdx.files.external(shareImagePath);
                // Both watermark bounds scale with screen height only: h 1920 gives 225 by 225.
                int markMaxWidth = (int) (h * 150.0f / 1280);
                int markMaxHeight = (int) (h * 150.0f / 1280);
                // 将水印加入到图片中去
                LorroLix.platformHelper.mergeImages(screenShot, gameMarkHandle, image2, 12, markMaxWidth,
                        markMaxHeight, 1.0f);


                //分享
                addShareImage(image2);
            }

        });
	}

	public void playEntrance(){
		// ActionPlayer 动作播放器，播放对话框的出现
		// 移动（x,y,时间,过渡效果）
		role1.addAction(sequence(
				Actions.moveBy(0, -300),
				visible(true),
				Actions.moveBy(0, 650, 1.5f, Interpolation.pow2Out),
				run(new Runnable() {
					
					@Override
					public void run() {
						role1.playAnimation("happy", true);
					}
				})
				));
		
		role2.addAction(sequence(
				Actions.moveBy(0, -300),
				visible(true),
				Actions.moveBy(0, 650, 1.5f, Interpolation.pow2Out),
				run(new Runnable() {
					
					@Override
					public void run() {
						role2.playAnimation("happy", true);
					}
				})
				));

		role3.addAction(sequence(
				Actions.moveBy(0, -300),
				visible(true),
				Actions.moveBy(0, 650, 1.5f, Interpolation.pow2Out),
				run(new Runnable() {
					
					@Override
					public void run() {
						role3.playAnimation("happy", true);
					}
				})
				));

		// The photo group and next button are set to scale 0, stay hidden for 2 s, then become
		// visible and the DialogButton preset is played on them.
		photoGroup.addAction(sequence(
				//将图片设置为0
				scaleTo(0, 0),
				//延迟2
				delay(2),
				visible(true),
				run(new Runnable() {
					
					@Override
					public void run() {
						//运行按钮动画配置
						ActionPlayer.play(photoGroup, "DialogButton");
					}
				})
				));
		
		nextButton.addAction(sequence(
				scaleTo(0, 0),
				delay(2),
				visible(true),
				run(new Runnable() {
					
					@Override
					public void run() {
						ActionPlayer.play(nextButton, "DialogButton");
					}
				})
				));
		
		// contentGroup was set to scale 0 in bindViews. The DialogShow callback is the only place
		// the badge and coin flight begin, so coinsDone cannot turn true before it runs.
		Map<String, Object> params = new HashMap<String, Object>();
        params.put("r.runnable", new Runnable(){
            public void run() {
                showBonusBadge();
                flyCoins();
            }
        });
        ActionPlayer.play(contentGroup, "DialogShow",params);
	}
	
	/**
	 * Touch is disabled first so no button fires during the hide animation. hideBonusBadge uses
	 * the badge directly, so it relies on showBonusBadge having run. The runnable h, if not null,
	 * runs before the dialog removes itself from its parent.
	 */
	public void hide(final Runnable h){
		setTouchable(Touchable.disabled);
		hideBonusBadge();

		Map<String, Object> params = new HashMap<String, Object>();
        params.put("r.runnable", new Runnable(){
            public void run() {
            	if(h != null) h.run();
            	remove();
            }
        });
        ActionPlayer.play(this, "DialogHide",params);
	}

}
