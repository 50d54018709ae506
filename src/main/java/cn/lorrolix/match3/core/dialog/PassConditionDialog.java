/*
 * Builds the task popup shown before a level. It copies its actor tree from an editor layout,
 * fills in the level number, goal text, goal image and earned stars, then wires the play and close
 * buttons and fades in. Playing spends a life and hands the level index to the game screen through
 * the loading screen, but only after the hide animation finishes. With no lives left, playing
 * stacks a heart-purchase dialog on the same parent instead. Both exits go through hide, which
 * blocks further touches and removes the dialog when the animation ends.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.utils.AssetPaths;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务弹窗
 */
public class PassConditionDialog extends Group {

    Actor playButton;
    Actor closeButton;
    Actor grayBackground;
    Image targetImage;

    final int level;
    final PassCondition passCondition;

    /**
     * Runs after the close animation when the close button is tapped; null means the dialog just
     * disappears.
     */
    Runnable closeCallback;

    public PassConditionDialog(int level, PassCondition passCondition) {
        this.level = level;
        this.passCondition = passCondition;

        // The order matters: findActor in initViews only finds the children that loadLayout copies
        // in, and addListeners attaches to the fields that initViews fills.
        loadLayout();
        initViews();
        addListeners();

        playOpenEffect();
    }

    private void loadLayout() {
        ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/passcondition_dialog.xml");
    }

    private void initViews() {
        ((Label) findActor("levelLabel")).setText(LorroLix.localeManager.getFormattedString("game_level", level));

        targetImage = (Image) findActor("targetImg");
        playButton = findActor("play");
        closeButton = findActor("close");
        grayBackground = findActor("grayBg");

        Label targetDescLabel = (Label) findActor("targetDescLabel");
        String targetDesc = AssetPaths.getGameTypeName(passCondition);
        targetDescLabel.setText(LorroLix.localeManager.getString(targetDesc));

        targetImage.setDrawable(ActorFactory.createDrawable(AssetPaths.getTargetImagePath(passCondition.getPassConditionType())));

        Actor star1 = findActor("star1");
        Actor star2 = findActor("star2");
        Actor star3 = findActor("star3");

        // Stars come from the saved record for this level when there is one; otherwise a level at
        // or below the user's highest passed level counts as fully cleared. For example, level 5
        // with no record shows three stars when passLevel is 7 and none when passLevel is 4.
        int passLevel = GameDataStore.getInstance().getGameState().getUser().getPassLevel();
        int starNum = 0;
        LevelData levelData = GameDataStore.getInstance().getLevelData(level);
        if (levelData != null) {
            starNum = levelData.getStarNum();
        } else if (passLevel >= level) {
            starNum = 3;
        }
        // Stars are only switched on here, never off, so a star beyond starNum keeps the
        // visibility the layout gave it.
        if (starNum >= 1) {
            star1.setVisible(true);
        }
        if (starNum >= 2) {
            star2.setVisible(true);
        }
        if (starNum >= 3) {
            star3.setVisible(true);
        }
    }

    private void playOpenEffect() {
        AudioManager.playSound("sound.popup.open");
        // Color.CLEAR has zero alpha, so the "DialogShow" action starts from a fully transparent
        // dialog.
        setColor(Color.CLEAR);
        ActionUtils.runAction(this, "DialogShow");
    }

    private void addListeners() {
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                if (GameDataStore.getInstance().getLives() > 0) {
                    // Dropping the listeners at once stops a second tap from queuing another hide
                    // and spending a second life while the animation runs.
                    playButton.clearListeners();
                    hide(new Runnable() {
                        @Override
                        public void run() {
                            // The life is consumed only when the hide animation completes, just
                            // before the level index is set and the loading screen is pushed.
                            GameDataStore.getInstance().consumeLives(1);
                            Match3Game match3Game = (Match3Game) GameHolder.getGame();
                            match3Game.gameScreen.setLevelIndex(level);
                            match3Game.pushLoadingScreen(match3Game.gameScreen);
                        }
                    });
                } else {
                    BuyHeartDialog buyHeartDialog = new BuyHeartDialog(false);
                    // The purchase dialog is added only while this dialog is still attached;
                    // otherwise the tap just plays the click sound.
                    Group parent = getParent();
                    if (parent != null) {
                        parent.addActor(buyHeartDialog);
                    }
                }
                super.clicked(event, x, y);
            }
        });
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                hide(closeCallback);
                super.clicked(event, x, y);
            }
        });
    }

    public void hide(Runnable callback) {
        // Touch is disabled first, so no button can fire again during the hide animation.
        setTouchable(Touchable.disabled);
        grayBackground.setVisible(false);
        Map<String, Object> map = new HashMap<String, Object>();
        // The runnable reaches the "DialogHide" action through the map under the key "r.runnable".
        // It runs the callback before detaching the dialog, so the callback runs while the dialog
        // is still on its parent.
        map.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
                remove();
            }
        });
        ActionUtils.runAction(this, "DialogHide", map);
    }

    public void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

}
