/*
 * Shows the level's partner characters as tappable items on the shooter board, each with a
 * progress bar that fills toward a per-partner target read from level data. Progress arrives from
 * the board through addProgress, or from feeding the current partner element out of the bottom
 * panel. A tap on a full item runs useSkill, which flies a booster element to the launch point and
 * enqueues its type on the board; a tap on an unfilled item feeds it instead. The panel's lookups,
 * the click guards and the animating flag on the level state tie these steps together, and items
 * stay hidden until showItems runs.
 */
package cn.lorrolix.match3.core.board2;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.factory.ElementFactory;
import cn.lorrolix.match3.core.utils.AssetPaths;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.lorrolix.common.scene2d.actions.JumpToAction;
import com.lorrolix.common.scene2d.ui.actors.ProgressBar;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 角色面板，负责显示和管理角色技能道具
 */
public class RolePanel {

	public ElementShooter board;
	public LevelView screen;
	public LevelState2 levelState;

	public Map<String, Integer> partnerMap;
	public Map<String, PartnerItem> partnerItems;

	public RolePanel(ElementShooter board) {
		this.board = board;
		this.screen = board.gameScreen;
		this.levelState = board.gameState;
		// Keys are partner codes and values are target counts; the map may be null, which
		// initItems turns into an empty item map.
		this.partnerMap = levelState.levelData.getPartnerMap();
		initItems();
		// Items start hidden so their enter animation can play later from showItems.
		if (partnerItems.size() > 0) {
			for (PartnerItem item : partnerItems.values()) {
				item.setVisible(false);
			}
		}
	}

	/**
	 * Returns null for a code that is missing from the map or has a target of zero or less, so
	 * that partner gets no item.
	 */
	private PartnerItem createItem(String code, ElementType type) {
		Integer target = this.partnerMap.get(code);
		if (target == null || target <= 0) {
			return null;
		} else {
			return new PartnerItem(code, target, type);
		}
	}

	/**
	 * Looks items up by the element type's code, so a lookup only hits when that code equals the
	 * key the item was stored under; a miss yields a (0, 0) vector.
	 */
	public Vector2 getItemStagePosition(ElementType elementType) {
		PartnerItem item = this.partnerItems.get(elementType.code);
		if (item != null) {
			return item.skeleton.localToStageCoordinates(new Vector2(0, -10));
		} else {
			return new Vector2();
		}
	}

	protected void initItems() {
		// The roleView layout must contain groupR, groupB, groupP and groupY, because each item is
		// positioned against one of them.
		Group roleView = UiEditor.getActor("roleView", Group.class);
		Group groupR = roleView.findActor("groupR");
		Group groupB = roleView.findActor("groupB");
		Group groupP = roleView.findActor("groupP");
		Group groupY = roleView.findActor("groupY");

		//各角色对应的技能道具
		partnerItems = new HashMap<>();

		if (partnerMap != null && partnerMap.size() > 0) {
			PartnerItem aItem = createItem("A", ElementType.bomb);//红色广
			PartnerItem cItem = createItem("C", ElementType.horizontal);//蓝横
			PartnerItem dItem = createItem("D", ElementType.vertical);//紫纵
			PartnerItem eItem = createItem("E", ElementType.tint);//黄点

			//D紫色纵向
			if(dItem!=null){
				// Centers the item horizontally over its group and aligns its bottom with the
				// group's y; for a group at x 100 and width 200 with an 80-wide item, x is 100 +
				// 100 - 40 = 160.
				dItem.setPosition(groupP.getX() + groupP.getWidth()/2-dItem.getWidth()/2, groupP.getY());
				// Items are added in the order D, E, A, C, so later ones draw above earlier ones
				// where they overlap.
				this.board.addActor(dItem);
				partnerItems.put("D", dItem);
			}
			//E黄颜色
			if(eItem!=null){
				eItem.setPosition(groupY.getX() + groupY.getWidth()/2-eItem.getWidth()/2, groupY.getY());
				this.board.addActor(eItem);
				partnerItems.put("E", eItem);
			}
			//A红色
			if(aItem!=null){
				aItem.setPosition(groupR.getX() + groupR.getWidth()/2-aItem.getWidth()/2, groupR.getY());
				this.board.addActor(aItem);
				partnerItems.put("A", aItem);
			}
			//C蓝色横向
			if(cItem!=null){
				cItem.setPosition(groupB.getX() +groupB.getWidth()/2-cItem.getWidth()/2, groupB.getY());
				this.board.addActor(cItem);
				partnerItems.put("C", cItem);
			}
		}
	}

	public void addProgress(ElementType elementType, int offsetCount) {
		PartnerItem pi = this.partnerItems.get(elementType.code);
		if (pi != null) {
			pi.addProgress(offsetCount);
		}
	}

	/**
	 * Same anchor point as getItemStagePosition, expressed in the board's coordinates instead of
	 * the stage's.
	 */
	public Vector2 getItemBoardPosition(ElementType elementType) {
		PartnerItem item = this.partnerItems.get(elementType.code);
		if (item != null) {
			return item.skeleton.localToAscendantCoordinates(this.board, new Vector2(0, -10));
		} else {
			return new Vector2();
		}
	}

	/**
	 * 判断是否有可以使用的技能道具
	 * @return true，表示有可以使用的技能道具
	 */
	public boolean hasReadyItem() {
		// ready is set in refreshState once an item fills and cleared in useSkill, so this reports
		// whether any item is waiting to be used.
		if (this.partnerItems == null || this.partnerItems.size() == 0) {
			return false;
		}
		for (PartnerItem item : partnerItems.values()) {
			if (item.ready) {
				return true;
			}
		}
		return false;
	}

	public void showItems() {
		if (this.partnerItems.size() > 0) {
			for (PartnerItem item : this.partnerItems.values()) {
				item.setVisible(true);
				item.playEnter();
			}
		}
	}

	public void playFailAnimation() {
		if (this.partnerItems != null && this.partnerItems.size() > 0) {
			for (PartnerItem item : this.partnerItems.values()) {
				item.playFail();
			}
		}
	}

	public void playHappyAnimation() {
		if (this.partnerItems != null && this.partnerItems.size() > 0) {
			for (PartnerItem item : this.partnerItems.values()) {
				item.playHappy();
			}
		}
	}

	/**
	 * 技能道具项
	 */
	public class PartnerItem extends Group {
		/**
		 * Latched true the first time the item fills, so the use-button pulse and power animation
		 * start once per fill rather than on every progress change.
		 */
		boolean ready;
		Actor useButton;
		RoleActor skeleton;
		ProgressBar progressBar;

		String partnerId;//小伙伴id
		ElementType elementType;//所对应的元素
		int animState;//1空闲 3着急 4升级 5准备 6吸收
		int targetCount;//目标数量
		int progress;//当前进度
		/**
		 * isUsing covers a feed in flight and boosterUsing covers a skill in flight; the click
		 * handler ignores taps while either is true.
		 */
		boolean isUsing;
		boolean boosterUsing;

		//动画参数
		long createdTime;
		long lastActionTime;
		long idleDelay;

		//targetCount从关卡数据里面读取，进度达到targetCount之后，成为一个道具
		public PartnerItem(String partnerId, int targetCount, ElementType elementType) {
			this.partnerId = partnerId;
			this.targetCount = targetCount;
			this.elementType = elementType;
			this.animState = 1;
			this.createdTime = System.currentTimeMillis();
			this.lastActionTime = System.currentTimeMillis();
			// Idle time in milliseconds before the hungry animation, picked between 18 and 30
			// seconds so items don't fidget in step.
			this.idleDelay = MathUtils.random(18000, 30000);

			initView();
			initListener();
		}

		//初始化组件
		private void initView() {
			// The partnerItem layout must provide the "use" and "progressGroup" actors looked up
			// below.
			ActorGroupCopier.copyLayoutFromAsset(this, "partnerItem");
			useButton = this.findActor("use");

			//骨骼动画
			skeleton = AssetPaths.createRoleActor(this.partnerId);
			skeleton.setPosition(this.getWidth()/ 2, 0);
			// Index 0 places the skeleton behind the copied layout children so the bar and button
			// draw over it.
			this.addActorAt(0, skeleton);
			// Advances the Spine animation state by 0.3 seconds before the first frame is drawn.
			skeleton.getAnimationState().update(0.3f);

			//进度条
			Group progressGroup = this.findActor("progressGroup");
			TextureRegion barBgImage = ActorFactory.loadRegion("game/roleProgressBg");
			TextureRegion barImage = ActorFactory.loadRegion("game/roleProgress");
			// The bar's range is the target count, so a full bar matches isFull.
			progressBar = new ProgressBar(this.targetCount, barBgImage, barImage);
			progressBar.setSize(progressGroup.getWidth(),progressGroup.getHeight());
			progressBar.setValue(0);
			progressGroup.addActor(progressBar);
		}

		//初始化监听
		private void initListener() {
			this.addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					// Taps act only while the level state reports animating, is not swapping, and
					// this item has no feed or skill in progress.
					if(levelState.isAnimating() && !levelState.isSwapping() && !isUsing && !boosterUsing){
						if (isFull()) {
							useSkill();
						} else {
							feedBooster();
						}
					}
					super.clicked(event, x, y);
				}
			});
		}

		//一股一股取出来的特效
		private void flyEffect() {
			float startX = board.launchPosition.x;
			// The booster element appears above the launch point, fades in over one second, then
			// moves down onto the launch point while shrinking from 1.5 to normal scale.
			float startY = board.launchPosition.y + 280;
			Map<String, String> map = new HashMap<>();
			map.put("elements", elementType.code);
			Element element = ElementFactory.createFromConfig(0, 0, map, board.gameScreen.passCondition);
			element.setPosition(startX, startY, Align.center);
			element.setVisible(false);
			element.setScale(1.5f);
			board.getStage().addActor(element);
			element.addAction(Actions.sequence(Actions.alpha(0), Actions.visible(true),
					Actions.alpha(1, 1f, Interpolation.pow2In),
					Actions.delay(0.2f),
					Actions.parallel(
							Actions.moveToAligned(board.launchPosition.x, board.launchPosition.y,
									Align.center, 0.4f,Interpolation.pow3In),
							Actions.scaleTo(1, 1, 0.4f, Interpolation.pow3In)
					),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							boosterUsing = false;
							// The flown element is only a visual and is removed afterwards; the
							// board receives just the element type to queue.
							board.enqueueElement(elementType);
							// Progress was reset to 0 in useSkill, so this refresh takes the
							// not-full branch, hiding the use button and showing the bar again.
							refreshState();
						}
					}),
					Actions.removeActor()
			));
		}

		//更新状态，progressBar和useButton
		private void refreshState() {
			progressBar.setValue(progress);
			if (isFull()) {
				if (!ready) {
					ready = true;
					useButton.setVisible(true);
					useButton.addAction(Actions.forever(Actions.sequence(
							Actions.scaleTo(0.8f, 0.8f, 1f),
							Actions.scaleTo(1f, 1f, 1f)
					)));
					progressBar.setVisible(false);
					playPower();
					// Runs only on the transition into the full state, because ready is still
					// false at this point.
					screen.showOverlay();
				}
			} else {
				//进度未完成
				useButton.setScale(1);
				// Clearing actions stops the endless pulse; the scale is reset first so the button
				// does not keep a mid-pulse size.
				useButton.clearActions();
				useButton.setVisible(false);
				progressBar.setVisible(true);
			}
		}

		//播放着急的动画
		private void playHungry() {
			AudioManager.playSound("sound.hungry.role."+partnerId);
			animState = 3;
			skeleton.setAnimation(0, "hungry", false);
			// The listener sits on the "boring" entry, so animState returns to 1 only after both
			// hungry and boring have finished, and act cannot restart the sequence before then.
			AnimationState.TrackEntry entry = skeleton.addAnimation(0, "boring", false, 0);
			skeleton.addAnimation(0, "idle", true, 0);
			entry.setListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void end(AnimationState.TrackEntry entry) {
					animState = 1;
				}
			});
		}

		//播放升级的动画
		private void playPower() {
			AudioManager.playSound("sound.role.powerup");
			animState = 4;
			// State 5 is reached when the one-shot power animation ends, while the looping prepare
			// animation keeps playing.
			AnimationState.TrackEntry entry = skeleton.setAnimation(0, "power", false);
			skeleton.addAnimation(0, "prepare", true, 0);
			entry.setListener(new AnimationState.AnimationStateAdapter(){
				@Override
				public void end(AnimationState.TrackEntry entry) {
					animState = 5;
				}
			});
		}

		//播放吸收道具的动画
		private void playRecovery() {
			AudioManager.playSound("sound.role.recovery");
			animState = 6;
			AnimationState.TrackEntry entry = skeleton.setAnimation(0, "ged", false);
			skeleton.addAnimation(0, "idle", true, 0);
			entry.setListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void end(AnimationState.TrackEntry entry) {
					animState = 1;
				}
			});
		}

		//播放开心的表情
		private void playHappy() {
			skeleton.setAnimation(0, "happy2", true);
		}

		//播放失败的表情
		private void playFail() {
			skeleton.setAnimation(0, "fail", true);
		}

		//增加进度
		public void addProgress(int offsetCount) {
			this.progress = this.progress + offsetCount;
			refreshState();
		}

		//判断是否进度满了
		public boolean isFull(){
			return this.progress >= this.targetCount;
		}

		public void act(float delta) {
			super.act(delta);
			//空闲状态下，过一段时间之后，就会播放着急的动作
			if (levelState.isAnimating() && this.animState == 1) {
				if (System.currentTimeMillis() - this.lastActionTime >= this.idleDelay) {
					// The timer restarts here; useSkill and feedBooster also reset it, so any
					// interaction postpones the next hungry animation.
					this.lastActionTime = System.currentTimeMillis();
					this.playHungry();
				}
			}
		}

		/**
		 * 使用技能
		 */
		public void useSkill(){
			Element currElement = board.getCurrElement();
			//对于局部消除元素（横向消除、纵向消除），不能使用此技能
			if (currElement == null || currElement.elementType.code.equals(BoosterType.boosterVertical.code) ||
					currElement.elementType.code.equals(BoosterType.boosterHorizontal.code)) {
				return;
			}
			AudioManager.playSound("sound.role.use");
			this.lastActionTime = System.currentTimeMillis();
			this.boosterUsing = true;
			// The click handler requires isAnimating() to be true, and it is set false here before
			// the fly effect starts.
			levelState.setAnimating(false);
			this.skeleton.resetAnimation();
			AnimationState.TrackEntry entry = this.skeleton.setAnimation(0, "use", false);
			this.skeleton.addAnimation(0, "idle", true, 0);
			this.ready = false;
			// Progress is cleared now, but the bar is not redrawn until flyEffect's final step
			// calls refreshState.
			this.progress = 0;
			float startX = board.launchPosition.x;
			float startY = board.launchPosition.y + 280;
			entry.setListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					animState = 1;
					// The skill ball appears above the launch point, the same spot where flyEffect
					// starts its element.
					ActorFactory.addButton("skillBall",  1.6f, null, "explode", startX, startY, board.getStage());
				}
			});
			// The fly effect starts 0.2 seconds after the use animation begins, independent of
			// when that animation completes.
			this.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
				@Override
				public void run() {
					flyEffect();
				}
			})));
		}

		/**
		 * 向技能道具喂食当前所载元素
		 */
		public void feedBooster(){
			int ballCount = screen.bottomPanel.getCount();
			Element currElement = board.getCurrElement();
			// Feeding needs at least one ball left in the bottom panel and a current element that
			// is a PartnerElement; otherwise the tap does nothing.
			if (ballCount > 0 && currElement != null && currElement instanceof PartnerElement) {
				this.lastActionTime = System.currentTimeMillis();
				this.playRecovery();
				levelState.setAnimating(false);
				this.isUsing = true;
				// The stage position is read before re-parenting, so the element keeps its
				// on-screen place when moved to the pass condition's stage.
				Vector2 elementPosition = currElement.localToStageCoordinates(new Vector2());
				currElement.setPosition(elementPosition.x, elementPosition.y);
				screen.passCondition.getStage().addActor(currElement);
				Vector2 offset = skeleton.localToStageCoordinates(new Vector2(0, 10));

				JumpToAction feedAction = new JumpToAction(offset.x - 65 / 2.0f,
						offset.y - 65 / 2.0f,
						0.3f, 0.5f, true);
				feedAction.setInterpolation(Interpolation.pow2Out);

				currElement.addAction(Actions.sequence(
						Actions.parallel(
								feedAction,
								Actions.scaleTo(0.8f, 0.8f, 0.3f, Interpolation.pow2In)),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								// Each feed adds one fifth of the target, rounded up: a target of
								// 12 gives 12 / 5 = 2 plus 1 for the remainder, 3 per feed, so
								// five feeds from zero always fill the bar.
								int delta = targetCount / 5;
								if (targetCount % 5 != 0) {
									delta++;
								}
								addProgress(delta);
								screen.bottomPanel.decreaseCount(1);
								// When that was the last ball and the bar is full, the skill fires
								// at once; otherwise the bottom panel moves on to its next ball.
								if (screen.bottomPanel.getCount()<=0) {
									if (isFull()) {
										useSkill();
									} else {
										levelState.setAnimating(false);
										screen.bottomPanel.advanceQueue();
									}
								} else {
									levelState.setAnimating(false);
									screen.bottomPanel.advanceQueue();
								}
								// Cleared only after the jump animation and its bookkeeping, so a
								// second feed cannot start while one is in flight.
								isUsing = false;
							}
						}),
						Actions.removeActor()
				));
			}
		}

		//播放出场的动画
		public void playEnter() {
			skeleton.setAnimation(0, "enter", false);
			skeleton.addAnimation(0, "idle", true, 0);
		}
	}

}
