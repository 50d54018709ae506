/*
 * Popup for buying extra lives with coins at 20 coins per life. The constructor loads the layout,
 * binds the widgets, wires the listeners and plays the show action, which slides a coin panel in
 * through showPanel. The plus and minus buttons change count, and plus only steps while stored
 * lives plus count is below five. The buy button spends count × 20 coins, adds the lives and
 * uploads the user, then hides the dialog, passing the success callback to the hide action. With
 * too few coins the panel slides out and a nested BuyCoinDialog opens, whose close builds a new
 * panel here.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.core.hud.TopBag;
import cn.lorrolix.match3.core.notice.ToastMessage;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.core.utils.UserUploader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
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
import com.lorrolix.common.scene2d.ui.actors.LabeledImageButton;
import com.lorrolix.common.utils.ActionRunner;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

public class BuyHeartDialog extends Group {
	Label titleLabel;
	Label descLabel;
	Label numLabel;
	Image bigImage;
	Image smallImage;
	Actor incrButton;
	Actor decrButton;
	Actor closeButton;
	Actor coinActor;
	Actor grayBg;

	LabeledImageButton buyButton;
	Runnable successCallback;
	/**
	 * Passed to hide by the close button; when it is null, nothing extra runs.
	 */
	Runnable closeCallback;

	TopBag boosterPanel;

	int count = 1;
	/**
	 * When false, initWidgets clears the gray backdrop's actions and hides it.
	 */
	boolean full;

	public BuyHeartDialog(boolean full) {
		this.full = full;

		loadLayout();
		initWidgets();
		addListeners();
		show();
	}

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/buy_heart.xml");
	}

	private void initWidgets() {
		titleLabel = findActor("titleLabel");
		descLabel = findActor("descLabel");
		numLabel = findActor("numLabel");
		bigImage = findActor("bigImg");
		smallImage = findActor("smallImg");
		incrButton = findActor("incr");
		decrButton = findActor("decr");
		closeButton = findActor("close");
		decrButton = findActor("decr");
		coinActor = findActor("coin");
		grayBg = findActor("grayBg");
		buyButton = findActor("buy");

		numLabel.setText("" + count);
		// Origin set to the centre so any scale applied to the button pivots on its middle.
		buyButton.setOrigin(buyButton.getWidth() / 2, buyButton.getHeight() / 2);
		// Price for the starting count of 1 at 20 coins per life.
		buyButton.setText("20");

		if (!full) {
			grayBg.clearActions();
			grayBg.setVisible(false);
		}
	}

	private void createPanel() {
		boosterPanel = new TopBag(false, false, true);
		// Starts transparent at y=1280 with its right edge at x=720; showPanel slides it down by
		// half its height while fading it in.
		boosterPanel.setPosition(720 - boosterPanel.getWidth(), 1280);
		boosterPanel.setColor(Color.CLEAR);
		this.addActor(boosterPanel);
	}

	private void showPanel() {
		createPanel();
		boosterPanel.addAction(Actions.parallel(Actions.moveBy(0, -boosterPanel.getHeight() / 2, 0.3f, Interpolation.pow2Out),
				Actions.alpha(1, 0.3f, Interpolation.pow2Out)));
	}

	private void hidePanel() {
		if (boosterPanel != null) {
			boosterPanel.addAction(Actions.sequence(
					Actions.parallel(Actions.moveBy(0, boosterPanel.getHeight() / 2, 0.3f, Interpolation.pow2In),
							Actions.alpha(0, 0.3f, Interpolation.pow2In)), Actions.removeActor()));
		}
	}

	private void resetPanel() {
		if (boosterPanel != null) {
			boosterPanel.refresh();
		}
	}

	private void addListeners() {

		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				hide(closeCallback);
				super.clicked(event, x, y);
			}
		});

		decrButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// Never goes below 1; going from count 3 to 2 shows 40.
				if (count > 1) {
					count--;
					numLabel.setText("" + count);
					buyButton.setText(count * 20 + "");
				}
				super.clicked(event, x, y);
			}
		});

		incrButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// With 2 stored lives, count can step from 1 to 2 and from 2 to 3 (2+2<5), but not
				// to 4 (2+3 is not below 5); blocked steps show the full-lives toast instead.
				if (GameDataStore.getInstance().getLives() + count < 5) {
					count++;
					numLabel.setText("" + count);
					buyButton.setText(count * 20 + "");
				}else{
					String msg=LorroLix.localeManager.getString("msg_full_lives");
					new ToastMessage().setText(msg).showAt(getParent(), 360, 640, Align.center);
				}
				super.clicked(event, x, y);
			}
		});

		buyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The total is count × 20, so 3 lives need 60 coins.
				if (GameDataStore.getInstance().getCoins() >= count * 20) {
					AudioManager.playSound("sound.buy.success");

					// Cleared before the state changes so repeat taps during the 0.2 s delay
					// cannot buy again.
					buyButton.clearListeners();

					GameDataStore.getInstance().consumeCoins(count * 20);
					GameDataStore.getInstance().addLives(count);
					resetPanel();

					UserUploader.uploadUser();

					String msg = LorroLix.localeManager.getString("msg_buy_succeed");
					new ToastMessage().setText(msg).showAt(getParent(), 360, 640, Align.center);

					addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
						public void run() {
							hide(successCallback);
						}
					})));
				} else {
					// Not enough coins: offer the coin shop
					hidePanel();
					showBuyCoinDialog();
				}

				super.clicked(event, x, y);
			}
		});

	}

	public void show() {
		AudioManager.playSound("sound.popup.open");
		setColor(Color.CLEAR);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				showPanel();
			}
		});
		ActionRunner.runAction(this, "DialogShow", param);
	}

	public void hide(Runnable callback) {
		// Input is blocked while the hide action plays.
		setTouchable(Touchable.disabled);
		grayBg.setVisible(false);
		hidePanel();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				// The callback runs before remove(), while the dialog is still attached.
				if (callback != null) {
					callback.run();
				}

				remove();
			}
		});
		ActionRunner.runAction(this, "DialogHide", param);
	}

	protected void showBuyCoinDialog() {
		// Passing false keeps the coin dialog's own backdrop hidden while it sits inside this one.
		BuyCoinDialog buyCoinDialog = new BuyCoinDialog(false);
		buyCoinDialog.setCloseCallback(new Runnable() {
			@Override
			public void run() {
				showPanel();
			}
		});
		// Centred in this dialog's bounds because the coin dialog is added as a child.
		buyCoinDialog.setPosition(getWidth() / 2 - buyCoinDialog.getWidth() / 2,
				getHeight() / 2 - buyCoinDialog.getHeight() / 2);
		this.addActor(buyCoinDialog);
	}

	public void setSuccessCallback(Runnable successCallback) {
		this.successCallback = successCallback;
	}

	public void setCloseCallback(Runnable closeCallback) {
		this.closeCallback = closeCallback;
	}
}
