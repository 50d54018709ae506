/*
 * Asks the player whether to leave the game, offering quit, resume and close, and, when requested,
 * an ad picture that opens a recommended game's download link. Quit runs its callback directly,
 * while resume and close play the hide animation and run their own callbacks before the dialog is
 * removed. The ad game is picked in the constructor before the layout loads, and the image gets a
 * click listener only when one was found.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.GameConstants;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.AdGame;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AdGameUtil;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出游戏弹窗
 */
public class QuitGameDialog extends Group {
    private Actor resumeButton;
    private Actor quitButton;
    private Actor closeButton;
    private Actor grayBackground;
    private Image image;

    /**
     * Null when the dialog was built without an ad game or none was returned; in that case the
     * image has no click handler.
     */
    private AdGame adGame;

    private Runnable quitCallback;
    private Runnable resumeCallback;
    /**
     * Resume and close both hide the dialog, but each runs its own callback, so callers can tell
     * the two apart.
     */
    private Runnable closeCallback;

    public QuitGameDialog(boolean withAdGame, String channel) {
        // Fetched before addListeners runs, since that method reads this field to decide whether
        // to wire the image.
        if (withAdGame) {
            adGame = AdGameUtil.getRandomRemindAdGame();
        }
        loadLayout();
        initViews();
        addListeners();

        show();
    }

    private void loadLayout() {
        ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/quit_game_dialog.xml");
    }

    private void initViews() {
        image = (Image) findActor("image");
        resumeButton = findActor("resume");
        quitButton = findActor("quit");
        closeButton = findActor("close");
        grayBackground = findActor("grayBg");
    }

    private void show() {
        AudioManager.playSound("sound.popup.open");
        this.setColor(Color.CLEAR);
        ActionUtils.runAction(this, "DialogShow");
    }

    private void addListeners() {
        quitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Quit neither plays the hide animation nor removes the dialog; whatever
                // quitCallback does is the whole effect.
                if (quitCallback != null) {
                    quitCallback.run();
                }
                super.clicked(event, x, y);
            }
        });
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                hide(resumeCallback);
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
        if (adGame != null) {
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    try {
                        AudioManager.playSound("sound.button.click");
                        String downloadUrl = adGame.getDownloadUrl();
                        // The download URL is opened only when it is non-null and non-empty, while
                        // the click event is reported whenever a lifecycle handler exists.
                        if (downloadUrl != null && !"".equals(downloadUrl)) {
                            Gdx.net.openURI(downloadUrl);
                        }
                        if (LorroLix.lifecycleHandler != null) {
                            LorroLix.lifecycleHandler.onEvent(GameConstants.clickRecommendImageEvent);
                        }
                    } catch (Exception e) {

                    }
                    super.clicked(event, x, y);
                }
            });
        }
    }

    /**
     * Lets outside code close the dialog the same way as the close button, with the click sound
     * and closeCallback.
     */
    public void close() {
        AudioManager.playSound("sound.button.click");
        hide(closeCallback);
    }

    /**
     * Hides the dimming background at once, then plays "DialogHide" with a runnable under
     * "r.runnable" that runs the callback, if any, and then removes the dialog.
     */
    public void hide(Runnable callback) {
        grayBackground.setVisible(false);
        Map<String, Object> map = new HashMap<String, Object>();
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

    public void setQuitCallback(Runnable quitCallback) {
        this.quitCallback = quitCallback;
    }

    public void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void setResumeCallback(Runnable resumeCallback) {
        this.resumeCallback = resumeCallback;
    }
}
