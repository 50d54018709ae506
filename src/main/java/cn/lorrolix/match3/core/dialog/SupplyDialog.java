/*
 * Supply popup that offers a reward for watching a video ad or for paying 30 coins. The
 * constructor copies the layout, binds the actors, sets the ad button from ad readiness and
 * offline mode, attaches click handlers and plays DialogShow, whose callback slides in a coin
 * badge. Every exit goes through hide, which disables input and runs one caller-set callback after
 * DialogHide. The close button runs the close callback, a purchase runs the buy callback, and a
 * watched ad or offline mode runs the reward callback. Each callback field is read when hide is
 * called, so it must be set before the user clicks.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.hud.TopBag;
import cn.lorrolix.match3.core.notice.ToastMessage;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.util.AdHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.actors.LabeledImageButton;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.ActionPlayer;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * 补给对话框：观看广告或花费金币获取奖励
 */
public class SupplyDialog extends Group {

    /**
     * 观看广告的按钮
     */
    LabeledImageButton watchAdButton;

    /**
     * 购买按钮
     */
    LabeledImageButton buyButton;

    /**
     * 默认添加标签
     */
    Label addLabel;

    /**
     * 第二个添加标签
     */
    Label addLabel2;

    /**
     * 关闭按钮
     */
    Actor closeButton;

    /**
     * 背景
     */
    Actor grayBg;

    /**
     * 金币数的显示部件
     */
    TopBag bonusBadge;


    /**
     * 关闭对话框的回调
     */
    Runnable onWatchAd;

    /**
     * 购买的回调
     */
    Runnable onBuy;

    /**
     * 观看广告成功后的回调
     */
    Runnable onReward;

    /**
     * 关卡视图
     */
    LevelView gameContext;

    /**
     * 当前关卡数据
     */
    LevelState2 levelData;

    /**
     * The order matters: bindViews needs the copied layout, updateAdButton and bindListeners need
     * the bound buttons, and show runs last.
     */
    public SupplyDialog(LevelView gameContext) {
        //获取对应LvelView
        this.gameContext = gameContext;
        //获取对应的关卡数据
        this.levelData = gameContext.level;
        //加载每一个模块
        loadLayout();
        //设置所有成员变量以及相应的回调函数
        bindViews();
        //根据是否有广告资源，设定观看广告按钮背后背景颜色，以及赠送文案
        updateAdButton();
        //设置点击响应事件
        bindListeners();
        //运行动画
        show();
    }

    /**
     * Disables all input and charges cost coins, refreshing the badge, on the icon's first step.
     * It flies a coin icon from the badge position to 573, 396 over 0.6 s, then after 1 s hides
     * the dialog with the buy callback. The buy listener checks the balance first, so cost is
     * never more than the stored coins here.
     */
    private void purchaseCoins(final int cost) {
        setTouchable(Touchable.disabled);
        //如果购买成功，上面显示的金币数动画
        final RunnableAction updateAction = run(new Runnable() {
            @Override
            public void run() {
                //扣除金币
                GameDataStore.getInstance().consumeCoins(cost);
                //刷新视图
                resetBadge();
            }
        });

        //播放声音
        AudioManager.playSound("sound.buy.success");
        //获取创建的金币图片

        final Actor icon = UiEditor.createActor("coin");
        //设置初始位置
        icon.setPosition(TopBag.coinTargetX, TopBag.coinTargetY);
        ActorFactory.centerOrigin(icon);

        //将该节点添加到舞台
        getStage().addActor(icon);
        //向该节点发出连串的Action
        icon.addAction(sequence(
                //更新
                updateAction,
                //移动到对应位置
                moveTo(573, 396, 0.6f, Interpolation.exp5),
                Actions.removeActor()
        ));

        //延时关闭对话框并执行购买回调
        addAction(delay(1f, run(new Runnable() {
            @Override
            public void run() {
                hide(onBuy);
            }
        })));
    }

    /**
     * 加载当前模块的模块化view
     */
    private void loadLayout() {
        ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/supply_dialog.xml");
    }


    /**
     * 根据是否有广告、是否离线模式，设定不同的按钮数据
     */
    private void updateAdButton() {
        //如果广告未准备好，并且不是离线模式
        boolean b = !AdHelper.isVideoAdReady() && !CommonConstants.isOfflineMode;
        if (b) {
            //设置按钮的值提示为不可用，或者设定为黑色
            watchAdButton.getImage().setColor(Color.LIGHT_GRAY);
            if (!CommonConstants.isOfflineMode) watchAdButton.setTouchable(Touchable.disabled);
            watchAdButton.setText(LorroLix.localeManager.getString("label_no_ad"));
        } else {
            //设置按钮的值提示为可用，设定为原色白色
            watchAdButton.getImage().setColor(Color.WHITE);
            // Re-enables touch, which also undoes the disabling done in watchAd when a failed ad
            // calls this method again.
            watchAdButton.setTouchable(Touchable.enabled);
            watchAdButton.setText(LorroLix.localeManager.getString("label_free"));
        }
    }

    /**
     * 设置响应事件
     */
    private void bindListeners() {
        //关闭按钮的回调事件
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //点击后播放按钮的声音
                AudioManager.playSound("sound.button.click");
                //点击后此对话框回调事件
                hide(onWatchAd);
                super.clicked(event, x, y);
            }
        });

        //观看广告的回调函数
        watchAdButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                //显示广告
                watchAd();
                super.clicked(event, x, y);
            }
        });

        //购买按钮的回调函数
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                //从GameDataStore数据中心获取，如果当前的金币数不小于给定的数值，那就可以选择购买
                if (GameDataStore.getInstance().getCoins() >= 30) {
                    purchaseCoins(30);
                    //并清除相应的监听
                    buyButton.clearListeners();
                } else {
                    //隐藏金币栏
                    hideBadge();
                    //显示购买金币对话框
                    showHintPopup();
                }
                super.clicked(event, x, y);
            }
        });
    }


    /**
     * 观看广告
     */
    private void watchAd() {
        //如果广告准备完毕，再进行其他操作，否则尝试离线模式的奖励
        if (AdHelper.isVideoAdReady()) {
            // The button shows loading and is disabled so the ad cannot be requested twice.
            watchAdButton.setText(LorroLix.localeManager.getString("label_loading"));
            watchAdButton.getImage().setColor(Color.LIGHT_GRAY);
            watchAdButton.setTouchable(Touchable.disabled);
            //显示广告，并带入观看视屏的回调事件，根据是否观看了广告，得到对应的标签
            AdHelper.showAd(new Callback() {
                @Override
                public void onResult(final CallbackData data) {
                    //异步
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (data.success) {
                                hide(onReward);
                            } else {
                                // On failure data.message is used as a locale key for a red toast
                                // on the stage root, and updateAdButton resets the button from the
                                // current ad state.
                                String msg = LorroLix.localeManager.getString(data.message);
                                new ToastMessage().setText(msg).showInRed(getStage().getRoot());
                                updateAdButton();
                            }
                        }
                    });
                    ;
                }
            });
        } else {
            // With no ready ad, only offline mode grants the reward; online the click does nothing
            // here.
            if (CommonConstants.isOfflineMode) {
                hide(onReward);
            }
        }
    }

    /**
     * 金币数量存储图片
     */
    private void createBadge() {
        // Placed at the right edge at y 1280 and made fully transparent so showBadge can fade it
        // in.
        bonusBadge = new TopBag(false, false, true);
        bonusBadge.setPosition(720 - bonusBadge.getWidth(),
                1280);
        bonusBadge.setColor(Color.CLEAR);
        addActor(bonusBadge);
    }

    /**
     * 显示金币图片，带一个动画
     */
    private void showBadge() {
        createBadge();
        // Moves down by half its height while fading in, both over 0.3 s; each call adds a new
        // badge.
        bonusBadge.addAction(parallel(
                Actions.moveBy(0, -bonusBadge.getHeight() / 2f, 0.3f, Interpolation.pow2Out),
                alpha(1, 0.3f, Interpolation.pow2Out)
        ));
    }

    /**
     * 隐藏badge
     */
    private void hideBadge() {
        if (bonusBadge != null) {
            // Reverses the show motion and fade, then removes the badge; without a badge nothing
            // happens.
            bonusBadge.addAction(sequence(
                    parallel(
                            Actions.moveBy(0, bonusBadge.getHeight() / 2f, 0.3f, Interpolation.pow2In),
                            alpha(0, 0.3f, Interpolation.pow2In)
                    ),
                    Actions.removeActor()
            ));
        }
    }

    /**
     * 刷新金币badge
     */
    private void resetBadge() {
        if (bonusBadge != null) {
            // Called after the coins are deducted in purchaseCoins; skipped when no badge exists.
            bonusBadge.refresh();
        }
    }

    /**
     * 从布局中获取所有成员变量
     */
    public void bindViews() {
        watchAdButton = findActor("watchAdBtn");
        buyButton = findActor("buyBtn");
        closeButton = findActor("close");
        addLabel = findActor("addLabel");
        addLabel2 = findActor("addLabel2");
        grayBg = findActor("grayBg");
        // The price text is fixed to 30, the same amount the buy listener checks and charges.
        buyButton.setText("30");
    }

    /**
     * 关闭对话框，带入“回调”
     * @param h
     */
    public void hide(final Runnable h) {
        // Input is disabled at once so no other button can start a second hide during the
        // animation.
        setTouchable(Touchable.disabled);
        grayBg.setVisible(false);
        hideBadge();
        Map<String, Object> params = new HashMap<String, Object>();
        //关闭动画执行时添加的回调函数
        params.put("r.runnable", new Runnable() {
            public void run() {
                // h may be null; the dialog removes itself after running it.
                if (h != null) h.run();
                remove();
            }
        });
        //根据预设好的动画
        ActionPlayer.play(this, "DialogHide", params);
    }

    /**
     * 显示对话框
     */
    public void show() {
        AudioManager.playSound("sound.popup.open");
        // Starts transparent so DialogShow can fade it in; the badge appears only from that
        // preset's callback.
        setColor(Color.CLEAR);
        //执行此动画所带的回调函数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("r.runnable", new Runnable() {
            @Override
            public void run() {
                showBadge();
            }
        });
        //根据DIALOG SHOW 动画配置运行实际动作，并带入回调事件
        ActionPlayer.play(this, "DialogShow", params);
    }

    //设置关闭时的回调
    public void setWatchAdCallback(Runnable r) {
        // Read when the close button is clicked, so it must be set before then.
        onWatchAd = r;
    }

    //显示购买金币对话框
    protected void showHintPopup() {
        BuyCoinDialog dialog = new BuyCoinDialog(false);
        dialog.setCloseCallback(new Runnable() {
            @Override
            public void run() {
                showBadge();
            }
        });
        //移动对话框位置为居中
        dialog.setPosition(getWidth() / 2 - dialog.getWidth() / 2, getHeight() / 2 - dialog.getHeight() / 2);
        addActor(dialog);
    }

    //设置购买的回调函数
    public void setBuyCallback(Runnable r) {
        // Runs once the hide animation after a purchase ends.
        onBuy = r;
    }

    //设置观看广告成功后的回调事件
    public void setRewardCallback(Runnable r) {
        // Runs once the dialog hides after a successful ad, or after a click in offline mode
        // without a ready ad.
        onReward = r;
    }

}
