/*
 * Builds and drives every on-screen part of one level on a scene2d Stage. The constructor creates
 * the board for the level's pass-condition type, the top bar, the bottom shooter, a booster
 * button, a hidden booster dialog and a panel factory, and adds each to the stage. start() runs
 * the opening chain: after a one-second wait the board aligns, a goal dialog plays, and its
 * callback brings the panels into view and then either starts auto play or shows the tutorial and
 * the rating dialog. The board and dialogs later call back into onLevelSuccess, onLevelFail,
 * showResultWindow and restoreLevelState. Those methods queue their dialogs as delayed actions on
 * the board actor, so timing follows stage time.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.autoplay.AutoPlayState;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.board2.BoosterDialog;
import cn.lorrolix.match3.core.board2.ElementShooter;
import cn.lorrolix.match3.core.board2.PanelFactory;
import cn.lorrolix.match3.core.board2.RolePanel;
import cn.lorrolix.match3.core.board2.TopView;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.enums.PassConditionType;
import cn.lorrolix.match3.core.f.bubble.BubbleClearScreen;
import cn.lorrolix.match3.core.f.bubble.BubbleCountLabel;
import cn.lorrolix.match3.core.f.rescue.RescueScreen;
import cn.lorrolix.match3.core.f.rescue.RescueCountLabel;
import cn.lorrolix.match3.core.rotateboss.RotateBossStage;
import cn.lorrolix.match3.core.f.start.LevelStartScreen;
import cn.lorrolix.match3.core.dialog.FailureDialog;
import cn.lorrolix.match3.core.dialog.HelpDialog;
import cn.lorrolix.match3.core.dialog.RateDialog;
import cn.lorrolix.match3.core.dialog.ShowGoalDialog;
import cn.lorrolix.match3.core.dialog.SuccessDialog;
import cn.lorrolix.match3.core.dialog.SupplyDialog;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.utils.ActionManager;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 关卡界面视图,代表一个关卡画面
 *
 */
public class LevelView {
    /** 过关条件，棋盘部分*/
    public Board passCondition;
    public TopView topPanel;
    public BoosterDialog hintPanel;
    public RolePanel progressBar;
    public ElementShooter bottomPanel;
    /** 提示道具按钮*/
    public Actor boosterReminder;
    /** 背景蒙层*/
    public Actor overlay;
    /**
     * Builds the confirm, success and failure dialogs; it is created last in init but is only
     * reached from callbacks that fire after construction.
     */
    public PanelFactory resultFactory;
    public LevelState2 level;
    public Stage stage;

    /**
     * All panels are built and added right away, so the stage must already have its final size;
     * nothing animates until start() is called.
     */
    public LevelView(LevelState2 level, Stage stage) {
        this.level = level;
        this.stage = stage;
        init();
    }

    /**
     * The runnable is handed to ShowGoalDialog together with the level index and pass condition;
     * playLevelEndSequence uses it as the point where the level becomes playable.
     */
    private void showTransition(final Runnable onHidden) {
        ShowGoalDialog dialog = new ShowGoalDialog(level.levelIndex, level.passCondition, onHidden);
        stage.addActor(dialog);
    }

    /**
     * Stage draws actors in the order they were added, so the board goes first and sits beneath
     * every panel, and the hint panel comes after the booster button so it draws above it.
     */
    private void init() {
        createPassCondition();
        createTopPanel();
        createBottomPanel();
        createBoosterReminder();
        createHintPanel();
        createResultFactory();
    }

    private void createResultFactory() {
        resultFactory = new PanelFactory(this);
    }

    /**
     * allBubbles levels get BubbleCountLabel, findPath levels get RescueCountLabel, and every
     * other type gets a plain TopView; the choice must match the board chosen in
     * createPassCondition.
     */
    private void createTopPanel() {
        if (level.passCondition.getPassConditionType() == PassConditionType.allBubbles) {
            topPanel = new BubbleCountLabel(this);
        } else if (level.passCondition.getPassConditionType() == PassConditionType.findPath) {
            topPanel = new RescueCountLabel(this);
        } else {
            topPanel = new TopView(this);
        }
        // Centred horizontally with its bottom edge on the stage's top edge, so it starts just off
        // screen until showTopView moves it down by its own height.
        topPanel.setPosition((stage.getWidth() - topPanel.getWidth()) / 2, stage.getHeight());
        stage.addActor(topPanel);
        topPanel.setOnSettingClick(new Runnable() {
            @Override
            public void run() {
                resultFactory.showConfirmDialog();
            }
        });

    }

    /**
     * Four pass-condition types each map to their own board class, with saveBabies using
     * LevelStartScreen; the board is centred on the stage before it is added.
     */
    private void createPassCondition() {
        if (level.passCondition.getPassConditionType() == PassConditionType.allBubbles) {
            passCondition = new BubbleClearScreen(LevelView.this);
        } else if (level.passCondition.getPassConditionType() == PassConditionType.beatRotateBoss) {
            passCondition = new RotateBossStage(LevelView.this);
        } else if(level.passCondition.getPassConditionType() == PassConditionType.findPath){
            passCondition = new RescueScreen(LevelView.this);
        }else if(level.passCondition.getPassConditionType() == PassConditionType.saveBabies){
            passCondition = new LevelStartScreen(LevelView.this);
        }
        ActorFactory.centerInStage(passCondition, stage);
        stage.addActor(passCondition);
    }

    private void createBoosterReminder() {
        boosterReminder = ActorFactory.createLightGrayButton("game/boosterReminder");
        // Placed at x = -width, so the whole button starts just left of the visible area at height
        // 480.
        boosterReminder.setPosition(-boosterReminder.getWidth(), 480);
        boosterReminder.addAction(Actions.alpha(0.8f));
        stage.addActor(boosterReminder);
        boosterReminder.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showHint();
            }
        });
    }

    private void createHintPanel() {
        hintPanel = new BoosterDialog(this);
        // Centred horizontally at the bottom of the stage and hidden until the booster button is
        // clicked; showHint sets it visible before calling show() so its animation is drawn.
        hintPanel.setPosition(stage.getWidth() / 2 - hintPanel.getWidth() / 2, 0);
        stage.addActor(hintPanel);
        hintPanel.setVisible(false);
    }

    private void showHint() {
        hintPanel.setVisible(true);
        hintPanel.show();
    }

    private void createBottomPanel() {
        bottomPanel = new ElementShooter(this);
        // Starts 600 units below the stage; moveBoardOut raises it by exactly 600, bringing it to
        // y = 0.
        bottomPanel.setPosition(0, -600);
        stage.addActor(bottomPanel);
    }

    /**
     * The target position goes to the named action under the keys "mt.x" and "mt.y"; for a
     * 1280-high stage and a 200-high panel the target y is 1080, putting the panel's top on the
     * stage's top.
     */
    private void showTopView() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mt.x", stage.getWidth() / 2 - topPanel.getWidth() / 2);
        params.put("mt.y", stage.getHeight() - topPanel.getHeight());
        ActionManager.runAction(topPanel, "GameTopViewShow", params);
    }

    private void hideBoosterReminder() {
        // Slides the button right by its own width over 0.2 seconds; from its start at x = -width
        // this brings it to x = 0.
        boosterReminder.addAction(Actions.moveBy(boosterReminder.getWidth(), 0, 0.2f));
    }
    /**
     * Runs as an action on the board actor: wait one second, align the board, show the goal
     * dialog, and only when that dialog calls back, prepare the shooter, show the items, bring in
     * the top bar and move the booster button.
     */
    private void playLevelEndSequence(){
        passCondition.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                passCondition.alignBoard(new Runnable() {
                    @Override
                    public void run() {
                        showTransition(new Runnable() {
                            @Override
                            public void run() {
                                bottomPanel.prepareShot();
                                progressBar.showItems();
                                showTopView();
                                hideBoosterReminder();
                                // In auto play, the tutorial and the rating dialog are both
                                // skipped; otherwise each is checked on its own, so both can
                                // appear in the same run.
                                if(AutoPlayState.autoPlayEnabled){
                                    passCondition.startAutoPlayAfterDelay();
                                }else{
                                    if(hasTutorialFile()) showTutorial();
                                    if(shouldShowBonus()) showBonusReward();
                                }
                            }
                        });
                    }
                });
            }
        })));
    }
    private boolean shouldShowBonus(){
        // True only for level index 13 and only while the stored rate flag is still 0.
        return level.levelIndex==13 && GameDataStore.getInstance().getGameState().getRateShown()==0;
    }
    private void showBonusReward() {
        GameState gameState  = GameDataStore.getInstance().getGameState();
        RateDialog dialog = new RateDialog();
        dialog.setPosition(0,0);
        stage.addActor(dialog);
        // Color.CLEAR has alpha 0, so the dialog starts invisible and fades to full alpha over 0.2
        // seconds.
        dialog.setColor(Color.CLEAR);
        dialog.addAction(Actions.alpha(1,0.2f, Interpolation.exp5));
        // The flag is set and written back through GameDataStore straight away, so later calls to
        // shouldShowBonus return false.
        gameState.setRateShown(1);
        GameDataStore.getInstance().saveGameState(gameState);
    }

    private boolean hasTutorialFile() {
        // A level shows a tutorial only if an internal file exists at the path HelpDialog derives
        // from its index.
        String path = HelpDialog.helpPath(level.levelIndex);
        return Gdx.files.internal(path).exists();
    }

    private void showTutorial() {
        HelpDialog dialog = new HelpDialog(level.levelIndex);
        stage.addActor(dialog);
    }

    public void start() {
        playLevelEndSequence();
    }

    /**
     * The delay argument is used as the duration of both moves. The actor named "gameBg" is found
     * from the board's stage root, so the board must be on a stage and that actor must exist. The
     * background shifts by its height minus 1280 (a 1600-high background rises 320), the bottom
     * panel rises 600, and onShown runs only after the panel's move ends.
     */
    public void moveBoardOut(float delay, final Runnable onShown) {
        Actor next = passCondition.getStage().getRoot().findActor("gameBg");
        next.addAction(Actions.moveBy(0, next.getHeight()-1280, delay, Interpolation.pow2Out));
        bottomPanel.addAction(Actions.sequence(Actions.moveBy(0, 600, delay, Interpolation.pow2Out), Actions.run(onShown)));
    }

    /**
     * The overlay is hidden first, then a SupplyDialog is given three callbacks: the watch-ad
     * callback ends the level through onLevelFail, the reward callback calls
     * flyThreeBubblesAndReset, and the buy callback calls flyBubblesAndReset.
     */
    public void showResultWindow() {
        hideOverlay();
        SupplyDialog dialog = new SupplyDialog(this);
        Runnable watchAdRunnable = new Runnable() {
            @Override
            public void run() {
                onLevelFail();
            }
        };
        Runnable rewardRunnable = new Runnable() {
            @Override
            public void run() {
                passCondition.flyThreeBubblesAndReset();
            }
        };
        Runnable buyRunnable = new Runnable() {
            @Override
            public void run() {
                passCondition.flyBubblesAndReset();
            }
        };
        dialog.setRewardCallback(rewardRunnable);
        dialog.setBuyCallback(buyRunnable);
        dialog.setWatchAdCallback(watchAdRunnable);
        stage.addActor(dialog);
    }

    /**
     * 过关后显示成功界面
     */

    public void onLevelSuccess() {
        // Progress is saved before any animation starts, so the result is stored even if the scene
        // is left during the two-second delay.
        passCondition.levelResultListener.saveLevelResult(level.progress);
        hideOverlay();
        //add actions for smooth level done
        RunnableAction moveBackground = Actions.run(new Runnable() {
            @Override
            public void run() {
                topPanel.addAction(Actions.alpha(0,0.2f));
                //set gameBg
                Actor gameBg = stage.getRoot().findActor("gameBg");
                Actor bgTop = ActorFactory.createImage("game/gameBgTop");
                bgTop.setSize(720f,1280f);
                // getY(2) is the top edge, so the new image sits directly on top of the current
                // background and is inserted at index 0 behind everything.
                bgTop.setPosition(0f, gameBg.getY(2));
                stage.getRoot().addActorAt(0, bgTop);
                // If the background's top is at 1280, the new image spans 1280 to 2560, so
                // backdrop is 1280 and the background, the image and the bottom panel all slide
                // down 1280 over one second, leaving the top image filling the screen.
                float backdrop = bgTop.getY(2)-1280f;
                gameBg.addAction(Actions.moveBy(0, -backdrop,1f, Interpolation.pow2Out));
                bgTop.addAction(Actions.moveBy(0, -backdrop,1f, Interpolation.pow2Out));
                //adjust bottom panel pos
                bottomPanel.addAction(Actions.moveBy(0, -backdrop,1f, Interpolation.pow2Out));
            }
        });
        RunnableAction showSuccess = Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioManager.stopMusic();
                AudioManager.playSound("sound.game.success");
                SuccessDialog dialog = resultFactory.createSuccessDialog();
                stage.addActor(dialog);
                dialog.playEntrance();
            }
        });
        // Both delays start at the same moment, so the success dialog enters at two seconds while
        // the one-second background slide that began at 1.5 seconds is still running.
        passCondition.addAction(
                Actions.delay(1.5f, moveBackground)
                );
        passCondition.addAction(
                Actions.delay(2f, showSuccess)
        );
        // The lifecycle handler is optional; when present, it is told the level index as a string.
        if(LorroLix.lifecycleHandler != null){
            LorroLix.lifecycleHandler.finishLevel(""+level.levelIndex);
        }
    }

    /**
     * The fail animations start at once, the sound and failure dialog follow 0.2 seconds later on
     * the board actor, and the lifecycle handler is notified immediately.
     */
    public void onLevelFail() {
        bottomPanel.playFail();
        progressBar.playFailAnimation();
        passCondition.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioManager.playSound("sound.game.failed");
                FailureDialog dialog = resultFactory.createFailureDialog();
                stage.addActor(dialog);
                dialog.show();
            }
        })));
        //failure event
        if(LorroLix.lifecycleHandler != null){
            LorroLix.lifecycleHandler.failLevel(""+level.levelIndex);
        }
    }

    public void dimTopPanel() {
        // Fades the top bar to 30% alpha over half a second; restoreTopPanel fades it back to full
        // over the same time.
        topPanel.addAction(Actions.alpha(0.3f, 0.5f, Interpolation.pow2Out));
    }

    public void restoreTopPanel() {
        topPanel.addAction(Actions.alpha(1f, 0.5f, Interpolation.pow2Out));
    }

    public void restoreLevelState() {
        // Forces the current target's progress up to its target count, then asks the board to
        // judge the result again with that target counted as met.
        TargetPair pair = level.progress.getCurrentTarget();
        pair.progress=pair.targetCount;
        passCondition.judgeResult();
    }

    public void showOverlay() {
        overlay.setVisible(true);
    }

    public void hideOverlay() {
        overlay.setVisible(false);
    }
}
