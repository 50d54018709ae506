/*
 * Confirms leaving a level midway, with resume and quit buttons. PauseDialog opens it and passes
 * on its quit callback. Both buttons go through hide, so the quit callback runs only after the
 * hide animation, just before the dialog is removed.
 */
package cn.lorrolix.match3.core.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 中途退出关卡游戏弹窗
 */
public class QuitLevelDialog extends Group {
    private Actor resumeButton;
    private Actor quitButton;
    private Actor grayBackground;
    private Runnable quitCallback;
    private Runnable resumeCallback;

    public QuitLevelDialog() {
        // The layout must be copied in before initViews can find the buttons that addListeners
        // wires.
        loadLayout();
        initViews();
        addListeners();

        show();
    }

    private void loadLayout() {
        ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/quit_level_dialog.xml");
    }

    private void show() {
        this.setVisible(true);
        // Starting from zero alpha lets the "DialogShow" action fade the dialog in.
        this.setColor(Color.CLEAR);
        ActionUtils.runAction(this, "DialogShow");
    }

    private void addListeners() {
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                hide(resumeCallback);
                super.clicked(event, x, y);
            }
        });
        quitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                hide(quitCallback);
                super.clicked(event, x, y);
            }
        });
    }

    public void initViews() {
        resumeButton = findActor("resume");
        quitButton = findActor("quit");
        grayBackground = findActor("grayBg");
    }

    public void setQuitCallback(Runnable quitCallback) {
        this.quitCallback = quitCallback;
    }

    public void hide(Runnable callback) {
        // Touch is disabled first, so a second tap on either button cannot start another hide or
        // run a callback twice during the animation.
        setTouchable(Touchable.disabled);
        grayBackground.setVisible(false);
        Map<String, Object> map = new HashMap<String, Object>();
        // Passed to "DialogHide" under "r.runnable"; it runs the callback, if any, and then
        // detaches the dialog.
        map.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    callback.run();
                }
                remove();
            }
        });
        ActionUtils.runAction(this, "DialogHide", map);
    }

}
