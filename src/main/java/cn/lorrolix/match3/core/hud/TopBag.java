/*
 * Top-of-screen HUD group that shows the player's coins, lives and a countdown to the next life,
 * all read from GameDataStore. The constructor's order matters: the layout is copied in first,
 * then named actors are looked up in it, then the labels are filled, and last the click listeners
 * are attached to the actors just found. Every frame, act recomputes the countdown from the last
 * lost-life time and, once 15 minutes have passed, asks the store to refresh lives and re-reads
 * everything. Clicking the life or coin area runs an optional caller callback and then adds a buy
 * dialog to this group's parent.
 */
package cn.lorrolix.match3.core.hud;

import cn.lorrolix.match3.core.dialog.BuyCoinDialog;
import cn.lorrolix.match3.core.dialog.BuyHeartDialog;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.ActorGroupCopier;

/**
 * 顶部背包组件，包括实现加分数等等
 */
public class TopBag extends Group {
	public static float coinTargetX=473f;
	public static float coinTargetY=1200f;
	
	public static float altCoinTargetX=473f;
	public static float altCoinTargetY=1125f;
	
	/**
	 * These cached copies of the store's values change only in refresh(). gainCoins updates the
	 * coin label straight from the store and leaves coins unchanged.
	 */
	int coins;
	int lives;
	long lifeStartTime;
	
	Label coinsLabel;
	Label livesLabel;
	Label timeLabel;
	
	Group lifeGroup;
	Group coinGroup;
	ImageButton addLivesButton;
	ImageButton addCoinsButton;
	
	//自定义 点击事件
	Runnable onLifeClick;
	Runnable onCoinClick;
	
	
	Runnable onCloseAction;
	Runnable onRemindAction;
	
	boolean actionsEnabled;
	boolean showLives;
	boolean showCoins;//是否在界面上显示金币
	
	public TopBag() {
		this(true, true, true); // 默认显示所有元素
	}
	
	/**
	 * 构造函数，可以控制是否显示生命值和金币
	 * @param showLives 是否显示生命值
	 * @param showCoins 是否显示金币
	 */
	public TopBag(boolean actionsEnabled, boolean showLives, boolean showCoins) {
		// The flags are stored before the setup calls because bindViews and bindListeners read
		// them.
		this.actionsEnabled = actionsEnabled;
		this.showLives = showLives;
		this.showCoins = showCoins;
		
		setupBackground();
		bindViews();
		refresh();
		bindListeners();
	}
	/**
	 * Turns milliseconds into minutes and zero-padded seconds. For example, 754000 ms gives 754 s,
	 * which is 12 min 34 s, shown as "12:34". 65000 ms shows as "1:05".
	 */
	private String formatTime(long ms) {
        int totalSec = (int) (ms / 1000);
        int min = totalSec / 60;
        int sec = totalSec % 60;
        return min + ":" + (sec<10? "0"+sec : sec+"");
	}
	

	private void setupBackground() {
		// Fills this group with the "myTopBag" layout. bindViews depends on it, because every
		// findActor name it uses comes from this layout.
		ActorGroupCopier.copyLayoutFromAsset(this, "myTopBag");
	}
	
	private void bindViews() {
		lifeGroup=(Group)findActor("lifeGroup");
		coinGroup=(Group)findActor("coinGroup");
		livesLabel = (Label) findActor("myLivesLabel");
		coinsLabel = (Label) findActor("myCoinsLabel");
		timeLabel = (Label) findActor("timeLabel");
		addLivesButton = (ImageButton) findActor("addLives");
		addCoinsButton = (ImageButton) findActor("addCoins");
		
		// 如果动作禁用，隐藏添加按钮
		if(!actionsEnabled){
			addLivesButton.setVisible(false);
			addCoinsButton.setVisible(false);
		}
		
		// 根据参数控制生命值和金币的显示
		if(!showLives) {
			lifeGroup.setVisible(false);
		}
		if(!showCoins) {
			coinGroup.setVisible(false);
		}
	}
	
	private void bindListeners() {
		// 只有在允许显示生命值时才添加监听器
		if(showLives && actionsEnabled) {
			lifeGroup.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if(actionsEnabled){
						if(onLifeClick!=null){
							onLifeClick.run();
						}
						// The caller's callback runs before the dialog is created and shown.
						openLifePopup();
					}
					super.clicked(event, x, y);
				}
			});
		}
		
		// 只有在允许显示金币时才添加监听器  
		if(showCoins && actionsEnabled) {
			coinGroup.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if(actionsEnabled){
						if(onCoinClick!=null){
							onCoinClick.run();
						}
						openCoinPopup();
					}
					super.clicked(event, x, y);
				}
			});
		}
		

	}
	

	public void openLifePopup() {
		AudioManager.playSound("sound.button.click");
		BuyHeartDialog popup1Dialog=new BuyHeartDialog(true);
		// Both closing the dialog and a successful purchase run onCloseAction, so the caller gets
		// the same notification either way.
		popup1Dialog.setCloseCallback(onCloseAction);
		
	    popup1Dialog.setSuccessCallback(new Runnable() {
			public void run() {
				if (onCloseAction != null) onCloseAction.run();
		    }
		});
		Group p=getParent();
		// The dialog goes into the parent rather than into this group. If the bag has no parent,
		// no dialog is shown.
		if(p!=null) p.addActor(popup1Dialog);
	}

	
	// 用户操作
	public synchronized void gainCoins(int i) {
		// The store is updated first and the label then re-reads the store's total. The label
		// therefore shows the stored sum, not a local count.
		GameDataStore.getInstance().addCoins(i);
        coinsLabel.setText(""+GameDataStore.getInstance().getCoins());
	}

	public void setOnLifeClick(Runnable onLifeClick) {
		this.onLifeClick = onLifeClick;
	}
	
	
	@Override
	public void act(float delta) {
        // 动态更新生命时间
        long nowTime = System.currentTimeMillis();
        // lifeStartTime is the store's last-lost-life time, as loaded by refresh(). For example, a
        // loss 10 minutes ago gives passed = 600000 and remain = 900000 - 600000 = 300000, which
        // shows as "5:00".
        long passed = nowTime - lifeStartTime;
        long interval = 15 * 60 * 1000L;
        long remain = interval - passed;
        if (remain <= 0) {
            // 刷新生命值
            GameDataStore.getInstance().refreshLives();
            // refresh() reloads lives, coins and lifeStartTime after the store regenerates. The
            // next frame then counts down from the new start time.
            refresh();
        }
        // The countdown is shown only below 5 lives. At 5, refresh() shows the "full" label
        // instead, and right after a refresh it has already shown the new countdown.
        if (remain > 0 && lives < 5) timeLabel.setText(formatTime(remain));
        super.act(delta);
	}
	
	public void openCoinPopup() {
		AudioManager.playSound("sound.button.click");
		// Only onRemindAction is wired as the close callback here. The coin dialog has no success
		// callback.
		BuyCoinDialog popup1Dialog=new BuyCoinDialog(true);
		popup1Dialog.setCloseCallback(onRemindAction);
		Group p=getParent();
		p.addActor(popup1Dialog);
	}
	
	public void setOnCoinClick(Runnable onCoinClick) {
		this.onCoinClick = onCoinClick;
	}
	
	
	
	// 刷新数据
	public void refresh() {
		this.lives = GameDataStore.getInstance().getLives();
		this.coins = GameDataStore.getInstance().getCoins();
		this.lifeStartTime = GameDataStore.getInstance().getLastLostLifeTime();
		livesLabel.setText(String.valueOf(lives));
		coinsLabel.setText(String.valueOf(coins));
		// At 5 or more lives, the add button is greyed and life clicks are disabled. Below 5 they
		// are turned back on.
		if(lives>=5){
	        addLivesButton.getImage().setColor(Color.LIGHT_GRAY);
			addLivesButton.setTouchable(Touchable.disabled);
	        lifeGroup.setTouchable(Touchable.disabled);
	        timeLabel.setText(LorroLix.localeManager.getString("label_full"));
		}else {
			addLivesButton.getImage().setColor(Color.WHITE);
			addLivesButton.setTouchable(Touchable.enabled);
			lifeGroup.setTouchable(Touchable.enabled);
			long passed = System.currentTimeMillis() - lifeStartTime;
			            // 15 * 60 * 1000 = 900000 ms, the same 15-minute interval that act uses.
			            long remain = 15 * 60 * 1000 - passed;
            // The countdown is clamped at zero, so an overdue life shows "0:00" until act triggers
            // the store refresh.
            if (remain < 0) remain = 0;
			            timeLabel.setText(formatTime(remain));
		}
	}

	public void setOnCloseAction(Runnable onCloseAction) {
		this.onCloseAction = onCloseAction;
	}


	public void setOnRemindAction(Runnable onRemindAction) {
		this.onRemindAction = onRemindAction;
	}
}
