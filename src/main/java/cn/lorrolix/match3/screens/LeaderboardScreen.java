/*
 * Shows pages of top-ranked users from LorroLix.socialHandler in a vertically scrolling table,
 * plus the logged-in user's own rank row. onShowStart resets paging and reads the game state, and
 * onStageReady then builds the layout and requests page 1. loadPage sends the request, and its
 * callback stores the list and posts addRows to the render thread, which appends rows and advances
 * the page. The closed flag, set by the close button, keeps late callbacks from touching the UI
 * after leaving. Every row type is built by the same ordered constructor steps, with subclasses
 * overriding layout and styling.
 */
package cn.lorrolix.match3.screens;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.notice.ToastMessage;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.util.AdHelper;
import cn.lorrolix.util.LoginSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.LorroLix.LoginPlatform;
import com.lorrolix.common.scene2d.ui.actors.HeadImage;
import com.lorrolix.common.scene2d.ui.screens.StageScreen;
import com.lorrolix.common.socialize.SocializeUserInfo;
import com.lorrolix.common.socialize.entity.GetUserRankPositionResp;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.ActorEffects;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜屏幕
 */
public class LeaderboardScreen extends StageScreen {
	Actor closeButton;
	Actor loginButton;
	Actor loadingMoreActor;
	Actor titleActor;
	Actor loadingActor;

	Group listGroup;
	Group myInfoGroup;

	Table rowTable;

	ScrollPane scrollPane;

	/**
	 * Holds the last fetched page between the callback and addRows, which sets it back to null.
	 */
	List<SocializeUser> rankUsers;
	GameState gameState;

	/**
	 * The next page to request; it starts at 1 and goes up by one after each page is added.
	 */
	int page = 1; // 第几页
	int pageSize = 20; // 行数
	
	boolean closed = false; //退出或重新显示
	boolean loading = false; //是否正在加载

	/**
	 * Counts rows added across all pages, so only the first three rows ever shown use TopThreeRow.
	 */
	int rowCount = 0;

	/**
	 * 加载page页，每页rows行
	 * 
	 * @param page
	 * @param rowsPerPage
	 */
	private void loadPage(int page, int rowsPerPage) {
		// Ignores the call while a request is in flight, so repeated taps do not send duplicate
		// requests.
		if(loading)return;
		loading=true;
		
		loadingActor.setVisible(true);
		
		LorroLix.socialHandler.getUserTopRank(page, rowsPerPage, new Callback() {
			public void onResult(CallbackData result) {
				// Cleared on every callback, whether it succeeded or not. Null data becomes an
				// empty list, so addRows adds nothing but still advances the page.
				loading=false;
				
				rankUsers = (List<SocializeUser>) result.data;
				if (rankUsers == null)
					rankUsers = new ArrayList<SocializeUser>();
				
				// Gdx.app.postRunnable runs the row building on the render thread, whatever thread
				// the callback arrives on.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						if(!closed){
							addRows();
						}
					}
				});
			}
		});
	}

	/**
	 * Used for the first three rows: it hides the rank number and picks the rowBg1, rowBg2 or
	 * rowBg3 background by rank.
	 */
	class TopThreeRow extends LeaderboardRow {
		public TopThreeRow(int rank, SocializeUserInfo user) {
			super(rank, user);
		}

		protected void applyLayout() {
			ActorGroupCopier.copyLayoutFromAsset(this, "leaderboardLineTop");
		}

		protected void styleRow() {
			rankLabel.setVisible(false);
			if (rank == 1)
				rowBackground.setDrawable(UiEditor.getActor("rowBg1", Image.class).getDrawable());
			else if (rank == 2)
				rowBackground.setDrawable(UiEditor.getActor("rowBg2", Image.class).getDrawable());
			else if (rank == 3)
				rowBackground.setDrawable(UiEditor.getActor("rowBg3", Image.class).getDrawable());
		}
	}

	class LeaderboardRow extends Group {
		int rank;
		SocializeUserInfo user;

		Image rowBackground;
		Image headImage;

		Label nameLabel;
		Label rankLabel;
		Label scoreLabel;
		Label levelLabel;
		Group nameGroup;

		public LeaderboardRow(int rank, SocializeUserInfo user) {
			this.rank = rank;
			this.user = user;
			// Runs in this order: bindActors needs the copied layout, and the later steps need the
			// bound actors. An exception is printed and leaves the row partly built.
			try {
				this.applyLayout();
				this.bindActors();
				this.styleRow();
				this.addHeadPic();
				this.fillData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void applyLayout() {
			ActorGroupCopier.copyLayoutFromAsset(this, "leaderboardLine");
		}

		protected void bindActors() {
			this.rowBackground = this.findActor("rowBg");
			this.headImage = this.findActor("headImg");
			this.nameLabel = this.findActor("nameLabel");
			this.rankLabel = this.findActor("rankLabel");
			this.scoreLabel = this.findActor("scoreLabel");
			this.levelLabel = this.findActor("levelLabel");
			this.nameGroup = this.findActor("nameGroup");
		}

		protected void styleRow() {
			this.rankLabel.setVisible(true);
			this.rowBackground.setDrawable(UiEditor.getActor("rowBg4", Image.class).getDrawable());
		}

		protected void addHeadPic() {
			Drawable defaultHead = UiEditor.getActor("headSomeone", Image.class).getDrawable();
			// The head image is drawn over the template's headImg at the same size and position,
			// with headSomeone as the default picture.
			HeadImage userHeadImage = new HeadImage(user.getChannalUserId(), user.getHeadPicUrl(), defaultHead);
			userHeadImage.setSize(this.headImage.getWidth(), this.headImage.getHeight());
			userHeadImage.setPosition(this.headImage.getX(), this.headImage.getY());
			this.addActor(userHeadImage);
		}

		protected void fillData() {
			nameLabel.setEllipsis(true);
			nameLabel.setText(user.getDisplayName() != null ? user.getDisplayName() : "");
			scoreLabel.setText(String.valueOf(user.getScore()));
			levelLabel.setText(String.valueOf(user.getPassLevel()));
			// A rank of zero or less shows "?". MyRankRow starts at 0, so it shows "?" until its
			// rank arrives.
			if(rank<=0){
				rankLabel.setText("?");
			}else{
				rankLabel.setText(String.valueOf(rank));
			}
		}
	}

	class MyRankRow extends LeaderboardRow {
		int score;
		int passLevel;

		/**
		 * Starts with rank 0 and the user's local score and level, then asks the server for the
		 * real position.
		 */
		public MyRankRow(SocializeUserInfo user) {
			super(0, user);
			this.loadMyRank();
		}

		private void loadMyRank() {
			int passLevel = user.getPassLevel();
			int score = user.getScore();
			LorroLix.socialHandler.getUserRankPosition(passLevel, score, new Callback() {
				@Override
				public void onResult(CallbackData result) {
					// Only a successful result with non-null data updates the row; otherwise it
					// keeps showing "?" and the local values.
					if (result.success) {
						GetUserRankPositionResp rankInfo = (GetUserRankPositionResp) result.data;
						if (rankInfo != null) {
							MyRankRow.this.rank = rankInfo.getCount();
							MyRankRow.this.passLevel = rankInfo.getPassLevel();
							MyRankRow.this.score = rankInfo.getScore();
							
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									if(!closed){
										showMyRank();
									}
								}
							});
						}
					}
				}
			});
		}

		private void showMyRank() {
			rankLabel.setText(String.valueOf(rank));
			scoreLabel.setText(String.valueOf(score));
			levelLabel.setText(String.valueOf(passLevel));
			// Longer ranks get a larger scale: 1234 (four digits) uses 0.90, 12345 uses 0.85, and
			// every other length uses 0.80.
			int rankLength = ("" + rank).length();
			if (rankLength == 4) {
				rankLabel.setFontScale(0.90f);
			} else if (rankLength == 5) {
				rankLabel.setFontScale(0.85f);
			} else {
				rankLabel.setFontScale(0.80f);
			}
		}

		@Override
		protected void styleRow() {
			this.rankLabel.setVisible(true);
			this.rowBackground.setDrawable(UiEditor.getActor("rowBg5", Image.class).getDrawable());
		}
	}

	public void addRows() {
		for (int i = 1; i <= rankUsers.size(); i++) {
			SocializeUserInfo user = rankUsers.get(i - 1);
			// The rank is global across pages: on page 2 with pageSize 20, the first user (i = 1)
			// gets rank 21.
			int rank = (page - 1) * pageSize + i;
			rowCount++;
			LeaderboardRow row;
			if (rowCount <= 3) {
				//前3名特殊处理
				row = new TopThreeRow(rank, user);
			} else {
				row = new LeaderboardRow(rank, user);
			}
			rowTable.row();
			rowTable.add(row);
		}
		rankUsers = null;
		page++;
		
		loadingActor.setVisible(false);
		// Once at least two pages are shown (page is 3 after the second is added), the pane
		// scrolls after 0.4 s toward y = 0, the bottom, where the new rows were appended.
		if (page > 2) {
			scrollPane.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
				public void run() {
					scrollPane.scrollTo(0, 0, stage.getWidth(), stage.getHeight());
				}
			})));
		}
	}

	private void buildLayout() {
		super.addActor2(ActorFactory.createImageSized("cores/bg", 720, 1280));
    	
        super.loadLayout("ui/screen/leaderboard.xml");
         
		listGroup = (Group) findActor2("contentGroup");
		myInfoGroup = (Group) findActor2("myInfoGroup");
		closeButton = findActor2("close");
		loginButton = findActor2("login");
		loadingMoreActor = findActor2("loadingMore");
		loadingActor = findActor2("loading");
		titleActor = findActor2("title");

		rowTable = new Table();
		scrollPane = new ScrollPane(rowTable);
		// Disables horizontal scrolling only; the list scrolls vertically.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setPosition(0, 0);
		scrollPane.setSize(listGroup.getWidth(), listGroup.getHeight());
		listGroup.addActor(scrollPane);

		// gameState is set in onShowStart, which must run before this.
		if (gameState.isLoggedIn()) {
			loginButton.setVisible(false);

			MyRankRow myRankRow = new MyRankRow(gameState.getUser());
			myRankRow.setPosition(
					myInfoGroup.getWidth() / 2 - myRankRow.getWidth() / 2, 
					myInfoGroup.getHeight() / 2 - myRankRow.getHeight() / 2);
			myInfoGroup.addActor(myRankRow);
		} else {
			loginButton.setVisible(true);
			ActorEffects.addEffect(loginButton, "BtnPlay");
		}

		AdHelper.hideBannerAd();
	}

	/**
	 * 隐藏功能代码，在标题上双击即可 toggle loginPlatform between facebook and weibo
	 */
	private void toggleLoginPlatform() {
		// Swaps facebook and weibo. Any other platform is left unchanged but is still saved and
		// shown in the toast.
		if (LorroLix.loginPlatform == LoginPlatform.facebook) {
			LorroLix.loginPlatform = LoginPlatform.weibo;
		} else if (LorroLix.loginPlatform == LoginPlatform.weibo) {
			LorroLix.loginPlatform = LoginPlatform.facebook;
		}
		LoginSettings.getInstance().saveLoginPlatform();
		String platformName = LorroLix.loginPlatform.toString();
		new ToastMessage().setText(platformName).show(getStage().getRoot());
	}

	@Override
	protected void onStageReady() {
		this.buildLayout();
		this.loadPage(page, pageSize);
	}

	@Override
    protected void onShowStart() {
		//初始化
		page = 1;
		pageSize = 20; // 行数
		rowCount = 0;
		closed = false;
		loading=false;
		gameState = GameDataStore.getInstance().getGameState();
		
		// Can only set the logged-in flag here, never clear it.
		if(LorroLix.loginHandler!=null&&LorroLix.loginHandler.isLoggedIn()){
			gameState.setLoggedIn(true);
		}
    }
	
	@Override
	protected void exit() {
		AudioManager.playSound("sound.button.click");
		Match3Game game = (Match3Game) GameHolder.getGame();
		// Goes back to the level screen through the loading screen.
		game.pushLoadingScreen(game.levelScreen);
	}

	@Override
	protected void onLayoutReady() {
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Set before leaving, so pending rank callbacks skip their UI work.
				closed = true;
				LeaderboardScreen.this.exit();
				super.clicked(event, x, y);
			}
		});
		
		loadingMoreActor.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				
				// Also shows the loading indicator before calling loadPage, which does the same
				// in-flight check.
				if(!loading){
					loadingActor.setVisible(true);
					loadPage(page, pageSize);
					super.clicked(event, x, y);
				}
			}
		});
		
		loginButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				
				// When not logged in, the menu screen is told to auto-login and is opened.
				if(!gameState.isLoggedIn()){
					Match3Game game = (Match3Game)GameHolder.getGame();
                    game.menuScreen.setAutoLogin(true);
                    game.pushLoadingScreen(game.menuScreen);
				}
				super.clicked(event, x, y);
			}
		});
		
		// (双击)切换 facebook|weibo
		titleActor.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The first tap's time is stored in the title's user object. A second tap within
				// 500 ms toggles the platform and clears it: taps at 1000 and 1400 ms toggle,
				// while 1000 and 1600 ms just restart the wait from 1600.
				long currentTime = System.currentTimeMillis();
				if (titleActor.getUserObject() != null) {
					long stamp = (Long) titleActor.getUserObject();
					if (currentTime - stamp <= 500) {
						titleActor.setUserObject(null);
						toggleLoginPlatform();
					} else {
						titleActor.setUserObject(currentTime);
					}
				} else {
					titleActor.setUserObject(currentTime);
				}
				// Returning true lets this listener keep receiving the touch events that follow.
				return true;
			};
		});
	}
}
