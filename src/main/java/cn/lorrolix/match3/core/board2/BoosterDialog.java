/*
 * Builds the booster bar from the boosterView layout asset and fills its boosterGroup with a
 * vertical and a horizontal booster item, each backed by counts and unlock flags in GameDataStore.
 * Clicking an item either toggles its selection, which notifies the level's booster listener, or
 * opens a purchase dialog whose success reloads every item from storage. selectedBooster is a
 * single field shared by the dialog and its items, so at most one booster is selected at a time.
 * show and hide run the DialogShow and DialogHide actions, and hide makes the group invisible once
 * its action calls back.
 */
package cn.lorrolix.match3.core.board2;

import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.core.dialog.BuyBoosterDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.utils.ActionUtil;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 道具栏
 */
public class BoosterDialog extends Group {
	LevelView game;
	LevelState2 board;
	PassCondition passCondition;
	LevelProgress stageInfo;

	//道具
	BoosterType selectedBooster;
	Map<BoosterType,BoosterItem> boosterItems;
	Actor closeButton;
	
	public BoosterDialog(LevelView game){
		this.game=game;
		this.board=game.level;
		this.passCondition=board.passCondition;
		this.stageInfo=board.progress;
		boosterItems=new HashMap<BoosterType,BoosterItem>();
		
		// Order matters: initBoosters looks up actors created by initView, and bindCloseButton
		// needs closeButton, which initBoosters assigns.
		initView();
		initBoosters();
		bindCloseButton();
	}
	/**
	 * 绑定道具点击事件
	 */
	private void bindBoosterClick(BoosterItem item){
		item.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(!board.isAnimating() || !item.isUnlocked()){
					return super.touchDown(event, x, y, pointer, button);
				}
				AudioManager.playSound("sound.button.click");
				// With stock left, the click selects or applies the booster; with none, it opens a
				// purchase dialog, and a successful purchase reloads all counts.
				if(item.count>0){
					item.toggleSelect();
				}else{
					BuyBoosterDialog buyBoosterDialog=new BuyBoosterDialog(item.getType());
					buyBoosterDialog.setSuccessCallback(new Runnable() {
						@Override
						public void run() {
							refreshBoosters();
						}
					});
					getStage().addActor(buyBoosterDialog);
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	/**
	 * 点击关闭按钮
	 */
	private void bindCloseButton(){
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				hide(null);
			}
		});
	}

	private void initView(){
		ActorGroupCopier.copyLayoutFromAsset(this, "boosterView");
	}

	/**
	 * 道具
	 */
	private void initBoosters(){
		closeButton=findActor("close");

		Group boosterGroup=(Group)findActor("boosterGroup");
		
		float gap=60;
		BoosterItem verticalItem=new BoosterItem(BoosterType.boosterVertical);
		boosterItems.put(BoosterType.boosterVertical, verticalItem);
		boosterGroup.addActor(verticalItem);
		BoosterItem horizontalItem=new BoosterItem(BoosterType.boosterHorizontal);
		boosterItems.put(BoosterType.boosterHorizontal, horizontalItem);
		boosterGroup.addActor(horizontalItem);
		// The row width uses the vertical item's width for both items. With width 100 and a group
		// width of 500, the row spans 260, so vertical sits at x 120 and horizontal at 280.
		float width = verticalItem.getWidth()*2 + gap*1;
		verticalItem.setPosition(boosterGroup.getWidth()/2 - width/2, 34);
		horizontalItem.setPosition(verticalItem.getX(Align.right) + gap, 34);
		
		bindBoosterClick(verticalItem);
		bindBoosterClick(horizontalItem);
	}
	
	/**********************************
	 *  道具方法区
	 **********************************/
	public void show(){
		AudioManager.playSound("sound.popup.open");
		// Resetting to transparent at scale 1 gives DialogShow the same starting state each time.
		setColor(Color.CLEAR);
		setVisible(true);
		setScale(1);
		ActionUtil.runAction(this, "DialogShow");
	}

	/**
	 * Lets outside code set or clear the shared selection, which toggleSelect reads to choose
	 * between activating and applying.
	 */
	public void setSelectedBooster(BoosterType selectedBooster){
		this.selectedBooster=selectedBooster;
	}

	public void consumeBooster(BoosterType boosterType,int num){
		// Only the vertical and horizontal types are registered, so any other type gets null here.
		BoosterItem item=boosterItems.get(boosterType);
		item.consume(num);
	}

	public void hide(final Runnable callback){
		Map<String, Object> params = new HashMap<String, Object>();
		// Passed to DialogHide under r.runnable. It hides the group and then runs the callback if
		// there is one, so a null callback only hides.
		params.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				setVisible(false);
				if (callback != null) {
					callback.run();
				}
			}
		});
		ActionUtil.runAction(this, "DialogHide", params);
	}
	
	public void refreshBoosters(){
		for(BoosterType t:boosterItems.keySet()){
			BoosterItem item=boosterItems.get(t);
			// Counts are read again from GameDataStore and passed back through setCount, which
			// skips locked items.
			int num= GameDataStore.getInstance().getBoosterCount(t);
			item.setCount(num);
		}
	}
	
	/**
	 * One booster slot. Its count and unlocked fields are cached copies of GameDataStore values,
	 * reloaded by refresh after every stored change.
	 */
	public class BoosterItem extends Group{
		int count;
		boolean unlocked;
		Actor numGroup;
		Label numLabel;
		Actor addButton;
		Actor lockedIcon;
		Image boosterImage;
		BoosterType type;
		
		public BoosterItem(BoosterType boosterType){
			this.type=boosterType;
			initView();
		}
		//保存数量
		private void storeCount(BoosterType type,int count){
			GameDataStore.getInstance().saveBoosterCount(type, count);
		}
		private void initView(){
			ActorGroupCopier.copyLayoutFromAsset(this, "boosterItem");
			numGroup=findActor("numGroup");
			numLabel=findActor("numLabel");
			addButton=findActor("boosterAdd");
			boosterImage=findActor("boosterImg");
			lockedIcon=findActor("boosterLocked");
			
			boosterImage.setDrawable(ActorFactory.createDrawable(type.image));
			ActorFactory.centerOrigin(boosterImage);
			
			refresh();
		}
		/**
		 * With nothing selected, a click activates this booster and starts an endless 1.3x pulse.
		 * A second click on the same item applies it and eases it back to scale 1. Clicking a
		 * different item while one is selected does nothing.
		 */
		protected void toggleSelect(){
			if(selectedBooster==null){
				game.passCondition.boosterListener.activateBooster(type);
				selectedBooster=type;
				boosterImage.clearActions();
				Action action = Actions.forever(
						Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.6f), Actions.scaleTo(1f, 1f, 0.6f)));
				boosterImage.addAction(action);
			}else if(selectedBooster==type){
				game.passCondition.boosterListener.applyBooster(type);
				selectedBooster=null;
				boosterImage.clearActions();
				boosterImage.addAction(Actions.scaleTo(1, 1, 0.2f));
			}
		}
		public void consume(int num){
			// Goes through setCount so the result is clamped and saved: a count of 1 minus 2
			// stores 0.
			setCount(count-num);
		}
		protected void refresh(){
			count= GameDataStore.getInstance().getBoosterCount(type);
			unlocked= GameDataStore.getInstance().isBoosterUnlocked(type);
			numLabel.setText(""+count);
			// Centers the label in its parent using its preferred width after the new text is set.
			numLabel.setX(numLabel.getParent().getWidth()/2-numLabel.getPrefWidth()/2);
			// An unlocked item shows the number while stock remains and the add button at zero. A
			// locked item hides the number and image and shows the lock icon.
			if(unlocked){
				if(count>0){
					addButton.setVisible(false);
					numGroup.setVisible(true);
				}else{
					addButton.setVisible(true);
					numGroup.setVisible(false);
				}
				lockedIcon.setVisible(false);
				boosterImage.setVisible(true);
			}else{
				numGroup.setVisible(false);
				lockedIcon.setVisible(true);
				boosterImage.setVisible(false);
			}
			// Stops any selection pulse and eases the image back to scale 1; selectedBooster
			// itself is not changed here.
			boosterImage.clearActions();
			boosterImage.addAction(Actions.scaleTo(1, 1, 0.2f));
		}
		
		public void setCount(int count){
			// Locked items ignore count changes, so nothing is stored for them.
			if(!unlocked){
				return;
			}
			// Negative values are stored as 0. refresh then reloads count from the store rather
			// than using the argument.
			int newCount = count<0? 0:count;
			//保存数量
			storeCount(type,newCount);
			refresh();
		}
		public BoosterType getType() {
			return type;
		}
		public boolean isUnlocked() {
			return unlocked;
		}
	}
}
