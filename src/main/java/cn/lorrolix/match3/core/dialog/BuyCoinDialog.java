/*
 * Coin shop popup showing five coin packs in a vertical scroll list; each pack is bought through
 * the platform billing service or, in offline mode, granted directly. The constructor loads the
 * layout, builds the list, wires the close button and plays the show action, which slides a coin
 * panel in through showPanel. Each CoinItem disables its button while a purchase is pending and
 * handles the result on the render thread. A success flies ten coin sprites into the panel, then
 * refreshes it and uploads the user. Closing hides the panel, runs the close callback set by the
 * opening dialog and detaches this dialog.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.core.enums.BuyCoinType;
import cn.lorrolix.match3.core.hud.TopBag;
import cn.lorrolix.match3.core.notice.ToastMessage;
import cn.lorrolix.match3.core.utils.UserUploader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.Callback;
import com.lorrolix.common.Callback.CallbackData;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.actions.CurveMoveToAction;
import com.lorrolix.common.scene2d.ui.actors.LabeledImageButton;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.ActionRunner;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

public class BuyCoinDialog extends Group {
	Actor grayBg;
	Actor closeButton;
	Actor coinActor;
	/**
	 * Set by dialogs that open this one as a child, so their own panel comes back on close; it may
	 * be null.
	 */
	Runnable closeCallback;

	TopBag boosterPanel;
	/**
	 * False when opened from inside another dialog; the gray backdrop is then hidden.
	 */
	boolean fullScreen;

	public BuyCoinDialog(boolean fullScreen) {
		this.fullScreen = fullScreen;

		loadLayout();
		initWidgets();
		addListeners();
		show();
	}

	private void animateCoins(final int coinCount, Actor coins) {
		// Integer share that each flying coin adds: a 500-coin pack gives 50 per sprite, and ten
		// sprites add 500.
		final int perCoins = coinCount / 10;
		for (int i = 0; i < 10; i++) {
			final int index = i;
			Actor coin = UiEditor.createActor("coin");
			// The start point is the source image's origin mapped into this dialog's coordinates,
			// because the sprite is added to the dialog, not to the item.
			Vector2 pos = coins.localToAscendantCoordinates(this, new Vector2());
			coin.setPosition(pos.x, pos.y);
			this.addActor(coin);

			float destX = TopBag.coinTargetX;
			float destY = TopBag.coinTargetY;
			// Curved flight over 0.3 s toward the static coin target held by TopBag.
			CurveMoveToAction tweenA = new CurveMoveToAction(destX, destY, 0.3f, 0.15f, true);
			tweenA.setInterpolation(Interpolation.exp5);

			// Sprites leave 0.1 s apart, so the tenth starts at 0.9 s and lands at about 1.2 s.
			coin.addAction(Actions.sequence(Actions.delay(i * 0.1f),
					Actions.parallel(Actions.scaleTo(1, 1, 0.15f), tweenA),
					Actions.run(new Runnable() {
						public void run() {
							AudioManager.playSound("sound.coin");
							// The panel is null until the show action has run showPanel.
							if (boosterPanel != null) {
								boosterPanel.gainCoins(perCoins);
							}

							//动画已经播完
							if (index == 9) {
								// Only the last sprite schedules the refresh and upload, 0.5 s
								// after it lands, about 1.7 s from the start.
								addAction(Actions.sequence(
												Actions.delay(0.5f),
												Actions.run(new Runnable() {
													public void run() {
														resetPanel();
														UserUploader.uploadUser();
													}

												})));
							}
						}
					}), Actions.removeActor()));
		}
	}

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/buy_coin.xml");
	}

	private void initWidgets() {
		Group contentGroup = findActor("contentGroup");
		grayBg = findActor("grayBg");
		closeButton = findActor("close");
		coinActor = findActor("coin");

		Table table = new Table();
		ScrollPane scrollPane = new ScrollPane(table);
		// Horizontal scrolling is off and vertical scrolling is on; the pane fills the placeholder
		// group.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setSize(contentGroup.getWidth(), contentGroup.getHeight());
		scrollPane.setPosition(0, 0);
		contentGroup.addActor(scrollPane);

		CoinItem item1 = new CoinItem(BuyCoinType.coins1);
		CoinItem item2 = new CoinItem(BuyCoinType.coins2);
		CoinItem item3 = new CoinItem(BuyCoinType.coins3);
		CoinItem item4 = new CoinItem(BuyCoinType.coins4);
		CoinItem item5 = new CoinItem(BuyCoinType.coins5);

		// One pack per row, in BuyCoinType order from coins1 to coins5.
		table.row();
		table.add(item1);
		table.row();
		table.add(item2);
		table.row();
		table.add(item3);
		table.row();
		table.add(item4);
		table.row();
		table.add(item5);

		if (!fullScreen) {
			// Clearing its actions means nothing already queued on the backdrop runs after it is
			// hidden.
			grayBg.clearActions();
			grayBg.setVisible(false);
		}
	}

	private void createPanel() {
		boosterPanel = new TopBag(false, false, true);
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
		// Input is blocked during the hide animation so the close and buy buttons cannot fire
		// again.
		setTouchable(Touchable.disabled);
		grayBg.setVisible(false);
		hidePanel();

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				// The callback runs before removal, so a parent dialog's showPanel executes while
				// this child is still attached.
				if (callback != null) {
					callback.run();
				}

				remove();
			}
		});
		ActionRunner.runAction(this, "DialogHide", param);
	}

	class CoinItem extends Group {
		LabeledImageButton buyButton;
		Image coinImage;

		private String productId;
		private String imageName;
		private int count;
		private float price;

		/**
		 * Localized price string from the billing service; when present it replaces the "$ price"
		 * fallback label.
		 */
		String priceText;

		public CoinItem(BuyCoinType buyCoinType) {
			this.productId = buyCoinType.produceId;
			this.imageName = buyCoinType.imageName;
			this.count = buyCoinType.count;
			this.price = buyCoinType.price;

			// Billing may be absent; the item then keeps the numeric price from BuyCoinType.
			if (LorroLix.billing != null) {
				Map<String, String> info = LorroLix.billing.getProductInfo(buyCoinType.produceId);
				if (info != null) {
					if (info.get("price") != null) {
						priceText = info.get("price");
					}
				}
			}

			init();
		}

		private void init() {
			// Comes from a named asset rather than an editor file, so every pack shares one row
			// template.
			ActorGroupCopier.copyLayoutFromAsset(this, "buyCoinLine");
			coinImage = findActor("img");
			Label coinCountLabel = findActor("coinsLabel");
			buyButton = findActor("buy");

			this.coinImage.setDrawable(ActorFactory.createDrawable(imageName));
			coinCountLabel.setText("" + count);
			this.buyButton.setText("$ " + price);
			if (priceText != null) {
				this.buyButton.setText(priceText);
			}

			addListeners();
		}

		/**
		 * Runs on the render thread after the billing callback. On success it starts the coin
		 * flight from this row's image, with coinCount taken from the pack, and shows the success
		 * toast; on failure it shows the red failure toast.
		 */
		private void onPurchaseResult(CallbackData cd, int coinCount, Image coinImage) {
			if (cd.success) {
				animateCoins(coinCount, coinImage);

				String msg = LorroLix.localeManager.getString("msg_buy_succeed");
				new ToastMessage().setText(msg).showAt(BuyCoinDialog.this.getParent(), 360, 640, Align.center);
			} else {
				String msg = LorroLix.localeManager.getString("msg_buy_failed");
				new ToastMessage().setText(msg).showInRedAt(BuyCoinDialog.this.getParent(), 360, 640, Align.center);
			}
		}

		private void addListeners() {

			buyButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					AudioManager.playSound("sound.button.click");

					Callback cb = new Callback() {
						@Override
						public void onResult(final CallbackData cd) {
							// postRunnable moves the button and actor changes onto the libGDX
							// rendering thread that scene2d runs on.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									buyButton.getImage().setColor(Color.WHITE);
									buyButton.setTouchable(Touchable.enabled);

									onPurchaseResult(cd, count, coinImage);
								}
							});
						}
					};

					// The button is grayed and untouchable until the result arrives, which blocks
					// a second purchase of the same pack while one is pending.
					buyButton.getImage().setColor(Color.LIGHT_GRAY);
					buyButton.setTouchable(Touchable.disabled);

					if (CommonConstants.isOfflineMode) {
						// Skip billing and report success directly
						CallbackData cd = new CallbackData();
						cd.success = true;
						cd.message = "msg_buy_succeed";
						cb.onResult(cd);
					} else {
						if (LorroLix.billing != null) {
							// The callback cb restores the button and applies the result.
							LorroLix.billing.purchase(productId, cb);
						}
					}
					super.clicked(event, x, y);
				}
			});

		}
	}

	public void setCloseCallback(Runnable closeCallback) {
		this.closeCallback = closeCallback;
	}

}
