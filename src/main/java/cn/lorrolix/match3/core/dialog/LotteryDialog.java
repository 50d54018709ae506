/*
 * A one-shot lottery on a 3×3 grid. The stored lottery count picks the winning prize, and the
 * eight other prizes are shuffled into prizes. The first tapped cell reveals the winning prize,
 * bumps the stored count and flies coins toward the top bag, reporting each landing to the
 * listener. The other cells then flip over one after another, each taking the next value from
 * prizes. A busy flag lets only one tap count.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.core.entity.LotteryListener;
import cn.lorrolix.match3.core.hud.TopBag;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.actions.FlyAction;
import com.lorrolix.common.uiediter.ActorLoader;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.DialogAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryDialog extends Group {
	Group contentGroup;
	Actor closeButton;
	LotteryListener listener;
	List<Integer> prizes;
	/**
	 * Holds the nine cells in creation order, starting with the top row from left to right.
	 * revealOthers walks this list.
	 */
	List<LotteryItem> itemList = new ArrayList<LotteryItem>(9);
	int bigPrize = 0;
	/**
	 * Once set by the first tap, busy is never cleared, so each dialog allows exactly one draw.
	 */
	boolean busy = false;

	/**
	 * computeBigPrize must run before buildPrizes, which reads bigPrize, and loadLayout must run
	 * before buildGrid, which looks up the close button and contentGroup.
	 */
	public LotteryDialog() {
		computeBigPrize();
		buildPrizes();
		loadLayout();
		buildGrid();
		addListeners();
		show();
	}

	private LotteryItem createItem(final int number) {
		final LotteryItem item = new LotteryItem();
		item.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!busy) {
					busy = true;
					item.revealWin(0f, number);
					revealOthers(item);
				}
			}
		});
		return item;
	}

	private void flyCoins(int number, Actor startActor) {
		int denomination = 1;
		// Large prizes are shown as 25 coins of a bigger denomination: 200 gives 25 coins worth 8,
		// and 50 gives 25 worth 2. Below 50, one coin of 1 is sent per unit, so 20 gives 20 coins.
		if (number >= 50) {
			denomination = number / 25;
			number = 25;
		}

		for (int i = 0; i < number; i++) {
			Actor coin = ActorLoader.createActor("coin");
			ActorFactory.centerOrigin(coin);
			// Each coin starts at the centre of startActor, converted into this dialog's
			// coordinates because the coin is added to the dialog and not to the cell.
			Vector2 vector = startActor.localToAscendantCoordinates(this,new Vector2(startActor.getWidth() / 2, startActor.getHeight() / 2));
			coin.setPosition(vector.x, vector.y, Align.center);
			addActor(coin);

			FlyAction flyAction = new FlyAction(TopBag.altCoinTargetX, TopBag.altCoinTargetY, 0.3f, 0.15f, true);
			flyAction.setInterpolation(Interpolation.exp5);

			final int finalDenomination = denomination;
			final int finalI = i;
			final int finalNumber = number;
			coin.addAction(Actions.sequence(
				Actions.delay(i * 0.1f),
				flyAction,
				Actions.run(new Runnable() {
					@Override
					public void run() {
						AudioManager.playSound("sound.coin");
						if (listener != null) {
							listener.onCoinLanded(finalDenomination);
						}
						// Only the last coin, which starts last because of the i×0.1 s delay,
						// schedules onCoinsFinished half a second after it lands. Without a
						// listener, the coins still fly but nothing is credited.
						if (finalI == finalNumber - 1 && listener != null) {
							LotteryDialog.this.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
								@Override
								public void run() {
									listener.onCoinsFinished();
								}
							})));
						}
					}
				}),
				Actions.removeActor()
				)
			);
		}
	}

	/** 加载布局模板 */
	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/lottery_dialog.xml");
	}

	/** 计算大奖 */
	private void computeBigPrize() {
		// The count is taken modulo 200, so a stored count of 9 gives 10 and a bigPrize of 20, and
		// so does 209. Counts that match no branch leave bigPrize at 0.
		int times = (GameDataStore.getInstance().getLotteryTimes() + 1) % 200;
		if (times == 10) {
			bigPrize = 20;
		} else if (times == 25) {
			bigPrize = 50;
		} else if (times == 50) {
			bigPrize = 50;
		} else if (times == 100) {
			bigPrize = 100;
		} else if (times == 150) {
			bigPrize = 100;
		} else if (times == 200) {
			bigPrize = 200;
		}
	}

	/** 生成奖品列表 */
	private void buildPrizes() {
		List<Integer> smallPrizes = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			smallPrizes.add(MathUtils.random(1, 5));
		}

		List<Integer> bigPrizes = new ArrayList<Integer>();
		bigPrizes.add(20);
		bigPrizes.add(20);
		bigPrizes.add(50);
		bigPrizes.add(100);
		bigPrizes.add(200);

		if (bigPrize == 0) {
			// With no scheduled big prize, the winner gets one of the random small prizes from 1
			// to 5, and all five big values go to the other cells.
			bigPrize = smallPrizes.remove(MathUtils.random(0,smallPrizes.size() - 1));
		} else {
			// The cast makes this remove(Object), which deletes one matching value instead of an
			// index. For bigPrize 50, the list becomes 20, 20, 100, 200.
			bigPrizes.remove((Integer) bigPrize);
		}
		// Both branches leave eight values, either three small and five big or four small and four
		// big, which matches the eight cells that revealOthers fills.
		List<Integer> result = new ArrayList<Integer>();
		result.addAll(smallPrizes);
		result.addAll(bigPrizes);

		Collections.shuffle(result);
		prizes = result;
	}

	/** 生成彩票矩阵 */
	private void buildGrid() {
		closeButton = findActor("close");
		contentGroup = (Group) findActor("contentGroup");

		Group tempGroup = new Group();
		float cellWidth = 30;
		float cellHeight = 30;
		float cellPadding = 30;
		for (int i = 0; i < 3; i++) {
			// gridY counts down because scene2d's y axis points up, so the first row built lands
			// at the top.
			int gridY = 2 - i;
			for (int j = 0; j < 3; j++) {
				int gridX = j;
				// Every cell is created with the winning prize, because whichever cell is tapped
				// first is the one that shows it.
				LotteryItem item = createItem(bigPrize);
				cellWidth = item.getWidth();
				cellHeight = item.getHeight();
				item.setPosition(gridX * (item.getWidth() + cellPadding),gridY * (item.getHeight() + cellPadding));
				tempGroup.addActor(item);
				itemList.add(item);
			}
		}

		tempGroup.setSize(3 * cellWidth + 2 * cellPadding,3 * cellHeight + 2 * cellPadding);
		// The three cells and two gaps per side give the block its size, and the block is then
		// centred inside contentGroup.
		tempGroup.setPosition(contentGroup.getWidth() / 2 - tempGroup.getWidth() / 2,contentGroup.getHeight() / 2 - tempGroup.getHeight() / 2);
		contentGroup.addActor(tempGroup);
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
	}

	public class LotteryItem extends Group {
		Actor image;
		Actor lightEffect;
		int value;
		Group onGroup;
		Group offGroup;
		Label numLabel;

		public LotteryItem() {
			initView();
			// Centring the origin makes the scaleX animations flip the cell around its middle
			// instead of its left edge.
			ActorFactory.centerOrigin(this);
		}

		private void initView() {
			ActorGroupCopier.copyLayoutFromAsset(this, "lotteryItem");
			numLabel = (Label) findActor("numLabel");
			onGroup = (Group) findActor("onGroup");
			offGroup = (Group) findActor("offGroup");
			offGroup.setVisible(true);
			onGroup.setVisible(false);
			lightEffect = onGroup.findActor("light");
			image = onGroup.findActor("img");
		}

		public void revealWin(float delay, int value) {
			this.value = value;
			numLabel.setText(value + "");

			RunnableAction offAction = Actions.run(new Runnable() {
				@Override
				public void run() {
					offGroup.setVisible(false);
					onGroup.setVisible(true);
				}
			});
			RunnableAction lightAction = Actions.run(new Runnable() {
				@Override
				public void run() {
					// The stored lottery count goes up only here, when the winning cell lights up,
					// so the next dialog's computeBigPrize sees the new count.
					addLotteryChance();
					lightEffect.setVisible(true);
					lightEffect.addAction(Actions.forever(Actions.rotateBy(360,3)));
				}
			});
			RunnableAction coinAction = Actions.run(new Runnable() {
				@Override
				public void run() {
					flyCoins(LotteryItem.this.value, LotteryItem.this.image);
				}
			});

			// The cell squeezes to zero width, swaps to its face, widens again, then lights up.
			// After two seconds it sends the coins and keeps pulsing between 1.0 and 1.2 scale.
			addAction(Actions.sequence(
					Actions.delay(delay),
					Actions.scaleTo(0, 1, 0.2f, Interpolation.pow2In),
					offAction,
					Actions.scaleTo(1, 1, 0.2f, Interpolation.pow2Out),
					lightAction,
					Actions.delay(2f),
					coinAction,
					Actions.forever(Actions.sequence(Actions.scaleTo(1.2f,1.2f,1.2f),
					Actions.scaleTo(1.0f,1.0f,1.2f)))

			));
		}

		public void revealPlain(float delay, int value) {
			this.value = value;
			numLabel.setText(value + "");
			// Uses the same flip at half the duration and adds a click sound, but has no light, no
			// coins and no count increase.
			addAction(Actions.sequence(Actions.delay(delay),Actions.scaleTo(0, 1, 0.1f,Interpolation.pow2In),Actions.run(new Runnable() {
				@Override
				public void run() {
					AudioManager.playSound("sound.button.click");
					offGroup.setVisible(false);
					onGroup.setVisible(true);
				}
			}),
			Actions.scaleTo(1, 1, 0.1f, Interpolation.pow2Out)));
		}
	}

	/** 增加抽奖机会 */
	private void addLotteryChance() {
		GameDataStore.getInstance().addLotteryTimes(1);
	}

	public void show() {
		AudioManager.playSound("sound.popup.open");
		setColor(Color.CLEAR);
		DialogAnimator.playAnimation(this, "DialogShow");
	}

	public void setListener(LotteryListener listener) {
		this.listener = listener;
	}

	public void revealOthers(LotteryItem item) {
		// Delays start at 5×0.2 s and grow by 0.2 s, so the eight other cells flip at 1.0, 1.2 and
		// so on up to 2.4 s.
		int interval = 5;
		for (int i = 0; i < itemList.size(); i++) {
			LotteryItem lotteryItem = itemList.get(i);
			if (lotteryItem == item)
				continue;

			// Each call consumes the head of prizes. The eight non-tapped cells use up the eight
			// prepared values exactly.
			lotteryItem.revealPlain(interval * 0.2f, prizes.remove(0));
			interval++;
		}
	}

	/**
	 * Unlike the other dialogs, this hide leaves any gray background untouched and only passes the
	 * DialogHide animation a runnable that runs the callback and then removes the dialog.
	 */
	public void hide(final Runnable callback) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.run();
				LotteryDialog.this.remove();
			}
		});
		DialogAnimator.playAnimation(this, "DialogHide", args);
	}
}
