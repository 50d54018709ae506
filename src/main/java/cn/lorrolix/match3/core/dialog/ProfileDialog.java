/*
 * Shows the player's profile (name, head picture, passed levels, score and rank) and offers name
 * editing, screenshot sharing, logout and close. Construction first reads the stored game state
 * and marks it logged in if the login handler says so, and only then copies the layout and fills
 * the views, because the views are filled only for a logged-in state. The rank request and the
 * name upload are asynchronous. Their results are handed back to the render thread with
 * Gdx.app.postRunnable before any label is touched. Logout and close go through hide, which
 * removes the dialog after its animation.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.GameConstants;
import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.notice.ToastMessage;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.actors.HeadImage;
import com.lorrolix.common.socialize.entity.GetUserRankPositionResp;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.ScreenshotUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息窗口
 */
public class ProfileDialog extends Group {
    private Actor closeButton;
    private Actor photoButton;
    private Actor editButton;
    private Actor logoutButton;
    private Actor grayBackground;
    private Image headImage;
    Label nameLabel;
    Label passLevelsLabel;
    Label scoreLabel;
    Label rankLabel;

    /**
     * The game state shared through GameDataStore; name edits are written into its user and saved
     * back through the store.
     */
    GameState gameState;

    /**
     * Set from the rank response on the callback's thread, then read by refreshRank on the render
     * thread; rankCount stays 0 until a response arrives.
     */
    int rankPassLevel;
    int rankScore;
    int rankCount = 0;

    public ProfileDialog() {
        loadUser();
        loadLayout();
        initViews();
        addListeners();

        show();
    }

    /**
     * The share dialog receives the merged image and is added to this dialog's stage, on top of
     * it.
     */
    private void showScreenshot(final FileHandle imageFile) {
        ShareProfileDialog shareProfileDialog = new ShareProfileDialog(imageFile);
        getStage().addActor(shareProfileDialog);
    }

    private void uploadDisplayName(String displayName) {
        SocializeUser user = new SocializeUser();
        //先保存本地，再上传
        gameState.getUser().setDisplayName(displayName);
        GameDataStore.getInstance().saveGameState(gameState);
        // Only the object id and the new name are set on the outgoing user object.
        user.setObjectId(gameState.getUser().getObjectId());
        user.setDisplayName(displayName);

        LorroLix.socialHandler.updateUser(user, new Callback() {
            @Override
            public void onResult(Callback.CallbackData data) {
                // A failed update shows nothing, and the name already saved locally stays as it
                // is.
                if (data.success) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            String desc = LorroLix.localeManager.getString("msg_oper_succeed");
                            // The toast is placed on the parent at the fixed point (360, 640),
                            // centred there.
                            new ToastMessage().setText(desc).showAt(getParent(), 360f, 640f, Align.center);
                        }
                    });
                }
            }
        });

    }

    private void loadUser() {
        gameState = GameDataStore.getInstance().getGameState();
        // The flag is only ever raised here, never cleared, so a state already marked logged in
        // stays that way.
        if (LorroLix.loginHandler != null && LorroLix.loginHandler.isLoggedIn()) {
            gameState.setLoggedIn(true);
        }
    }

    private void loadLayout() {
        ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/profile_dialog.xml");
    }

    private void initViews() {
        grayBackground = findActor("grayBg");
        closeButton = findActor("close");
        editButton = findActor("edit");
        photoButton = findActor("photo");
        logoutButton = findActor("logout");
        headImage = (Image) findActor("head");
        nameLabel = (Label) findActor("myName");
        passLevelsLabel = (Label) findActor("passLevelsLabel");
        scoreLabel = (Label) findActor("myScoreLabel");
        rankLabel = (Label) findActor("myRankLabel");

        // When not logged in, every label keeps its layout text and no rank request is made.
        if (gameState.isLoggedIn()) {
            String myName = gameState.getUser().getDisplayName();
            // A missing display name is shown as an empty label.
            if (myName == null) {
                myName = "";
            }
            nameLabel.setText(myName);
            passLevelsLabel.setText("" + gameState.getUser().getPassLevel());
            scoreLabel.setText("" + gameState.getUser().getScore());
            // The placeholder stays until a successful rank response replaces it.
            rankLabel.setText("loading...");

            loadRank();

            // The "headSomeone" editor image supplies the fallback drawable for a HeadImage built
            // from the user's stored head picture file name and URL. Only that HeadImage's
            // drawable is copied into the layout's image.
            Drawable defaultDrawable = UiEditor.createActor("headSomeone", Image.class).getDrawable();
            HeadImage headImageA = new HeadImage(gameState.getUser().getHeadPicFileName(),
                    gameState.getUser().getHeadPicUrl(), defaultDrawable);
            headImage.setDrawable(headImageA.getDrawable());
        }
    }


    private void loadRank() {
        if (gameState.isLoggedIn()) {
            int passLevel = gameState.getUser().getPassLevel();
            int score = gameState.getUser().getScore();

            LorroLix.socialHandler.getUserRankPosition(passLevel, score, new Callback() {
                @Override
                public void onResult(CallbackData data) {
                    // The fields are updated only when the call succeeds with a non-null response;
                    // otherwise the labels keep the local values and "loading...".
                    if (data.success == true) {
                        GetUserRankPositionResp rankResp = (GetUserRankPositionResp) data.data;
                        if (rankResp != null) {
                            rankPassLevel = rankResp.getPassLevel();
                            rankScore = rankResp.getScore();
                            rankCount = rankResp.getCount();

                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    refreshRank();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the locally read pass level and score with the server's values and puts rankCount
     * in the rank label.
     */
    private void refreshRank() {
        passLevelsLabel.setText("" + rankPassLevel);
        scoreLabel.setText("" + rankScore);
        rankLabel.setText("" + rankCount);
    }

    private void addListeners() {
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                hide(null);
                super.clicked(event, x, y);
            }
        });

        photoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                try {
                    // Files from an earlier share are deleted first, so the new screenshot and
                    // merged image replace them.
                    String shareImageName1 = GameConstants.appName + "_screenshot.png";
                    String shareImageName2 = GameConstants.appName + "_shareimage.jpg";
                    FileHandle mainLogoImage = Gdx.files.external(shareImageName1);
                    FileHandle oriShareImage = Gdx.files.external(shareImageName2);
                    if (mainLogoImage.exists()) {
                        mainLogoImage.delete();
                    }
                    if (oriShareImage.exists()) {
                        oriShareImage.delete();
                    }
                    //保存截屏
                    int screenW = Gdx.graphics.getWidth();
                    int screenH = Gdx.graphics.getHeight();
                    // The capture rectangle is defined on a 720×1280 reference and scaled to the
                    // real screen size. On a 1080×1920 screen: x = 100·1080/720 = 150, y =
                    // 412·1920/1280 = 618, width = 520·1080/720 = 780, height = 557·1920/1280 =
                    // 835.5, which is truncated to 835.
                    int screenshotX = (int) (100f * screenW / 720);
                    int screenshotY = (int) (412 * screenH / 1280f);
                    int screenshotW = (int) (520f * screenW / 720);
                    int screenshotH = (int) (557 * screenH / 1280f);
                    ScreenshotUtils.saveScreenshot(screenshotX, screenshotY, screenshotW, screenshotH, mainLogoImage);

                    //生成要分享的图片
                    FileHandle gameMarkImage = Gdx.files.internal("imageCommon/gameMark.png");
                    FileHandle shareImage = Gdx.files.external(shareImageName2);
                    // The game mark is merged into the screenshot to make the share image. The two
                    // size arguments scale with screen height, for example 130·1920/1280 = 195 on
                    // a screen 1920 pixels high.
                    LorroLix.platformHelper.mergeImages(mainLogoImage, gameMarkImage, shareImage, 12,
                            (int) (130f * screenH / 1280), (int) (130f * screenH / 1280), 1f);

                    // The share dialog opens only after both files have been written without an
                    // exception.
                    showScreenshot(shareImage);
                } catch (Exception e) {
                    //保存失败
                    e.printStackTrace();
                }
                super.clicked(event, x, y);
            }
        });

        logoutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");

                // Logout happens after the hide animation, and only if a login handler exists;
                // otherwise the dialog just closes. The menu follows once the logout is done, so
                // it shows the connect button, and the saved platform is no longer signed in at start.
                hide(new Runnable() {
                    @Override
                    public void run() {
                        if (LorroLix.loginHandler != null) {
                            LorroLix.loginHandler.logout(new Callback() {
                                @Override
                                public void onResult(Callback.CallbackData data) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameDataStore.getInstance().saveLoginPlatform((LorroLix.LoginPlatform) null);
                                            Match3Game match3Game = (Match3Game) GameHolder.getGame();
                                            match3Game.pushLoadingScreen(match3Game.menuScreen);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });

                super.clicked(event, x, y);
            }
        });

        editButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Opens the platform text prompt; the rename is applied later, from its callback.
                showNameEditor();
            }
        });
    }

    private void showNameEditor() {
        // The input callback may arrive off the render thread, so the label update and upload are
        // posted to it.
        Input.TextInputListener textInputListener = new Input.TextInputListener() {
            @Override
            public void input(final String s) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        String myName = s.trim();
                        // The name is trimmed and ignored when empty or equal to the saved name.
                        // For example, "  Ann " becomes "Ann", and nothing is sent if the user is
                        // already Ann.
                        if (myName.length() > 0 && !myName.equals(gameState.getUser().getDisplayName())) {
                            nameLabel.setText(myName);
                            uploadDisplayName(myName);
                        }
                    }
                });
            }

            @Override
            public void canceled() {
            }
        };

        String title = LorroLix.localeManager.getString("title_edit");
        String text = nameLabel.getText().toString();
        // The prompt is pre-filled with the name currently shown in the label.
        Gdx.input.getTextInput(textInputListener, title, text, "");
    }

    /**
     * Makes the dialog visible and fully transparent, then runs "DialogShow" to fade it in.
     */
    public void show() {
        this.setVisible(true);
        this.setColor(Color.CLEAR);
        ActionUtils.runAction(this, "DialogShow");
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
