/*
 * Shows the in-level pause popup with music and sound toggles plus resume, quit and close actions.
 * Each toggle is a pair of actors, only one of which is visible; the pair is set from
 * AudioManager's static flags when the dialog opens and swapped by the click handlers, which also
 * update those flags and start or stop playback. Resume and close play the hide animation and then
 * remove the dialog, and resume also runs its callback. Quit replaces this dialog with a
 * QuitLevelDialog that inherits the quit callback. Callbacks are read at click time, so the
 * setters may be called after construction.
 */
package cn.lorrolix.match3.core.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 暂停弹窗
 */
public class PauseDialog extends Group {
    private Actor soundOnButton;
    private Actor soundOffButton;
    private Actor musicOnButton;
    private Actor musicOffButton;
    private Actor resumeButton;
    private Actor quitButton;
    private Actor closeButton;
    private Actor grayBackground;
    /**
     * This class never runs it; it is handed to the QuitLevelDialog that the quit button opens.
     */
    private Runnable quitCallback;
    private Runnable resumeCallback;

    /**
     * initViews must run before refreshToggles and addListeners, because both use the button
     * fields it looks up in the copied layout.
     */
    public PauseDialog() {
        loadLayout();
        initViews();
        refreshToggles();
        addListeners();

        show();
    }

    private void loadLayout() {
        ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/pause_dialog.xml");
    }

    /**
     * Makes the visible half of each pair match its flag; for example, musicEnabled false shows
     * musicOff and hides musicOn.
     */
    private void refreshToggles() {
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

    private void show() {
        AudioManager.playSound("sound.popup.open");
        this.setVisible(true);
        this.setColor(Color.CLEAR);
        ActionUtils.runAction(this, "DialogShow");
    }

    private void addListeners() {
        musicOnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click sound plays before the flag changes. Tapping the visible "on" actor
                // turns the feature off, so its "off" partner is shown in its place.
                AudioManager.playSound("sound.button.click");
                AudioManager.musicEnabled = false;
                musicOnButton.setVisible(false);
                musicOffButton.setVisible(true);
                // Playback is paused and music is disabled only after the flag has been cleared
                // and the buttons swapped.
                AudioManager.pauseMusic();
                AudioManager.disableMusic();
                super.clicked(event, x, y);
            }
        });
        musicOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                AudioManager.musicEnabled = true;
                musicOnButton.setVisible(true);
                musicOffButton.setVisible(false);
                // The level background track is started by name before music is enabled again.
                AudioManager.playMusic("music.level.bg");
                AudioManager.enableMusic();
                super.clicked(event, x, y);
            }
        });
        soundOnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Sound is muted after the click sound has already been started for this tap.
                AudioManager.soundEnabled = false;
                soundOnButton.setVisible(false);
                soundOffButton.setVisible(true);
                AudioManager.disableSound();
                super.clicked(event, x, y);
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
        quitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                QuitLevelDialog quitLevelDialog = new QuitLevelDialog();
                quitLevelDialog.setQuitCallback(quitCallback);
                // The stage is fetched before remove(), because a removed actor no longer has a
                // stage. This dialog is then dropped at once, without its hide animation.
                PauseDialog.this.getStage().addActor(quitLevelDialog);
                remove();
                super.clicked(event, x, y);
            }
        });
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Close differs from resume only in running no callback.
                hide(null);
                super.clicked(event, x, y);
            }
        });
    }

    public void initViews() {
        soundOnButton = findActor("soundOn");
        soundOffButton = findActor("soundOff");
        musicOnButton = findActor("musicOn");
        musicOffButton = findActor("musicOff");
        resumeButton = findActor("resume");
        quitButton = findActor("quit");
        closeButton = findActor("close");
        grayBackground = findActor("grayBg");
    }

    public void setQuitCallback(Runnable quitCallback) {
        this.quitCallback = quitCallback;
    }

    public void setResumeCallback(Runnable resumeCallback) {
        this.resumeCallback = resumeCallback;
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
}
