/*
 * Runs the game as a libGDX Game that builds every screen once, names each one, and routes screen
 * changes through those names. pushLoadingScreen asks PhaseResourceLoader whether the target's
 * named phase needs loading. If it does, the transition screen is shown overlaid on the current
 * screen, and the two names are recorded so that disposeReplacedScreen can later switch phases and
 * dispose the old screen. While previousScreen is set, render draws two screens in an order chosen
 * by overlayMode, so hidePreviousScreen must be called to return to a single screen. Fonts from
 * freefonts.xml are registered before any screen is created.
 */
package cn.lorrolix.match3;

import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.GameScreen;
import cn.lorrolix.match3.screens.LeaderboardScreen;
import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.LocaleLoadingScreen;
import cn.lorrolix.match3.screens.LoadingScreen;
import cn.lorrolix.match3.screens.LogoScreen;
import cn.lorrolix.match3.screens.MenuScreen;
import cn.lorrolix.match3.screens.TransitionScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.FreeFontConfig;
import com.lorrolix.common.entity.FreeFontConfig.FontMappingEntry;
import com.lorrolix.common.entity.FreeFontConfig.FontEntry;
import com.lorrolix.common.font.FontSpec;
import com.lorrolix.common.scene2d.ui.screens.BaseScreen;
import com.lorrolix.common.scene2d.utils.ActorUtils;
import com.lorrolix.common.uiediter.AnimationCacheUtils;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.FXUtils;
import com.lorrolix.common.utils.FreeFontParser;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.PhaseResourceLoader;
import com.lorrolix.common.utils.SkeletonPools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 游戏入口类
 */
public class Match3Game extends Game {
	/**
	 * screen名称映射表
	 */
	public Map<Screen, String> screenNames;
	
	//可复用的屏幕
	public LogoScreen logoScreen;
	public LoadingScreen loadingScreen;
	public LocaleLoadingScreen loadingLocaleScreen;
	public LeaderboardScreen leaderboardScreen;
	public MenuScreen menuScreen;
	public LevelMapScreen levelScreen;
	public GameScreen gameScreen;
	
	/**
	 * Not put in screenNames, so findScreenByName never returns it and a name lookup for it gives
	 * null.
	 */
	private TransitionScreen transitionScreen;
	
	/** 切换前的屏幕 */
	private Screen previousScreen;
	/** 当屏幕处于切换状态时，是否以重叠的方式显示屏幕 */
	private boolean overlayMode;
	
	/**
	 * Names of the screens on each side of a pending loading transition; both are null after a
	 * switch that needed no loading, which makes disposeReplacedScreen do nothing.
	 */
	private String fromScreenName;
	private String toScreenName;
	
	/**
	 * 根据指定的名字查找屏幕
	 */
	private Screen findScreenByName(String name){
		// Does a linear scan of the map's entries and returns the first screen whose name equals
		// the given one. The result is null for a null name or when nothing matches; the names set
		// in create are distinct, so at most one screen can match.
		Iterator<Screen> it = screenNames.keySet().iterator();
		while(it.hasNext()){
			Screen s = it.next();
			String screenName = screenNames.get(s);
			if(screenName != null && name != null && screenName.equals(name)){
				return s;
			}
		}
		return null;
	}
	
	/**
	 * 根据语言自动加载相应的字体
	 */
	private void loadFreeFonts(){
		//设置保存的语言
		String locale = GameDataStore.getInstance().getGameState().getLocale();
		// A saved locale that is empty or only spaces is ignored, so the locale manager keeps its
		// current locale.
		if(locale != null && !"".equals(locale.trim())){
			LorroLix.localeManager.setLocale(new Locale(locale));
		}
		String localeName = LorroLix.localeManager.getLocaleName();
		
		FreeFontParser parser = new FreeFontParser();
		FreeFontConfig config = parser.loadFromFile("freefonts.xml");
		
		List<String> keys = config.getFontNames();
		
		Map<String,FontEntry> entries = config.getFonts();
		Map<String,FontMappingEntry> mappingEntries = config.getFontMappings();
		
		for(String key : keys){
			FontEntry entry = entries.get(key);
			
			// This mapping depends only on localeName, so every font in the loop gets the same
			// per-locale characters and scale.
			FontMappingEntry mappingEntry = mappingEntries.get(localeName);
			
			FontSpec spec = new FontSpec();
			// A non-blank character set from the locale mapping is passed on; otherwise FontSpec
			// keeps whatever characters it has by default.
			if(mappingEntry != null){
				if(mappingEntry.getCharacters() != null && !"".equals(mappingEntry.getCharacters().trim())){
					spec.setCharacters(mappingEntry.getCharacters());
				}
			}
			
			if(entry.getColor() != null && !"".equals(entry.getColor().trim())){
				spec.setColor(ActorFactory.parseColor(entry.getColor()));
			}
			
			spec.setFontFile(entry.getFontFile());
			
			// Fonts without a text size default to 30. With a scale of 1.5 this becomes 45; with
			// 0.75 it becomes 22, because the cast truncates 22.5.
			int size = entry.getTextSize() != null ? entry.getTextSize() : 30;
			
			if(mappingEntry != null){
				// A scale of exactly 1.0 leaves the size untouched.
				if(mappingEntry.getScale() != 1.0f){
					size = (int) (size *mappingEntry.getScale());
				}
			}
			
			spec.setSize(size);
			
			//注册字体
			LorroLix.fontManager.loadFont(key, spec);
		}
	}
	
	/**
	 * The FPS label, its batch and its font are used only when CommonConstants.showDebugInfo is
	 * on; the label is built lazily on the first debug frame.
	 */
	private Label fpsLabel;
	private SpriteBatch spriteBatch;
	private BitmapFont fpsFont;
	
	private void drawFps(){
		if(CommonConstants.showDebugInfo){
			if(fpsLabel == null){
				BitmapFont font = getFpsFont();
				Label.LabelStyle labelStyle = new Label.LabelStyle(font,font.getColor());
				fpsLabel = new Label("FPS", labelStyle);
				fpsLabel.setColor(Color.WHITE);
		        fpsLabel.setFontScale(1.2f);
		        fpsLabel.setY(10);
		        fpsLabel.setX(10);
			}
			// Drawn with its own batch after the screens, so the text sits on top. The heap figure
			// is bytes divided by 1024*1024; for example, 52,428,800 bytes shows as M: 50.
			spriteBatch.begin();
			fpsLabel.setText("FPS: "+Gdx.graphics.getFramesPerSecond()+
					", M: "+Gdx.app.getJavaHeap()/(1024*1024)+
					", TS: "+Texture.getNumManagedTextures());
	        fpsLabel.draw(spriteBatch, 1.0f);
	        spriteBatch.end();
		}
	}
	
	/**
	 * Acts only after a loading transition between two different named screens: it switches the
	 * loader from the old phase to the new one, then disposes the old screen. The names are left
	 * set, so a second call repeats both steps.
	 */
	public void disposeReplacedScreen(){
		if(fromScreenName != null && toScreenName != null){
			if(!fromScreenName.equals(toScreenName)){
				PhaseResourceLoader.getInstance().switchPhase(fromScreenName, toScreenName);
				
				//dispose旧场景
				Screen oldScreen = findScreenByName(fromScreenName);
				if(oldScreen != null){
					oldScreen.dispose();
				}
			}
		}
	}
	
	/**
	 * 切换屏幕，需要加载资源时以过渡屏幕作为过渡显示
	 */
	public void pushLoadingScreen(Screen screen){
		// Captured before switchScreen replaces this.screen, so fromScreenName names the screen
		// the player was on.
		Screen currentScreen = this.getScreen();
		boolean needLoading = PhaseResourceLoader.getInstance().needsLoading(screenNames.get(screen));
		if(needLoading){
			transitionScreen.setNextScreen(screen);
			// Overlay mode keeps the outgoing screen rendering underneath while the transition
			// screen draws on top.
			this.switchScreen(transitionScreen, true);
			fromScreenName = screenNames.get(currentScreen);
			toScreenName = screenNames.get(screen);
		}else{
			// Without loading, the plain setScreen hides the current screen at once. The names are
			// cleared so that a later disposeReplacedScreen does nothing.
			this.setScreen(screen);
			
			fromScreenName = null;
			toScreenName = null;
		}
	}
	
	/**
	 * Unlike setScreen, this does not hide the outgoing screen. That screen stays as
	 * previousScreen and keeps rendering until hidePreviousScreen runs.
	 */
	public void switchScreen(Screen screen,boolean overlay){
		previousScreen = this.screen;
		this.screen = screen;
		this.overlayMode = overlay;
		
		if(this.screen != null){
			this.screen.show();
			this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}
	
	/**
	 * Ends the two-screen phase by hiding and dropping the outgoing screen, after which render
	 * draws only the current one.
	 */
	public void hidePreviousScreen(){
		if(previousScreen != null){
			previousScreen.hide();
			previousScreen = null;
		}
	}
	
	/**
	 * 获取调试fps值的字体
	 */
	public BitmapFont getFpsFont(){
		// The default BitmapFont is created once, with linear filtering so it stays smooth at the
		// label's 1.2 scale.
		if(fpsFont == null){
			fpsFont = new BitmapFont();
			fpsFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return fpsFont;
	}
	
	@Override
	public void create() {
		//加载自由字体
		loadFreeFonts();
		
		spriteBatch = new SpriteBatch();
		
		//1.创建页面
		transitionScreen = new TransitionScreen();
		logoScreen = new LogoScreen();
		loadingScreen = new LoadingScreen();
		loadingLocaleScreen = new LocaleLoadingScreen();
		menuScreen = new MenuScreen();
		levelScreen = new LevelMapScreen();
		leaderboardScreen = new LeaderboardScreen();
		gameScreen = new GameScreen();
				
		//2.创建name映射表
		screenNames = new HashMap<Screen, String>();
		screenNames.put(logoScreen, "logoScreen");
		screenNames.put(loadingScreen, "loadingScreen");
		screenNames.put(loadingLocaleScreen, "loadingLocaleScreen");
		screenNames.put(menuScreen, "menuScreen");
		screenNames.put(levelScreen, "levelScreen");
		screenNames.put(leaderboardScreen, "leaderboardScreen");
		screenNames.put(gameScreen, "gameScreen");
		
		//将自己传递给GameHolder类
		GameHolder.set(this);
		
		this.setScreen(logoScreen);
	}

	@Override
	public void dispose() {
		// Static managers and caches are emptied first, then the menu, leaderboard and game
		// screens, then the FPS batch.
		Gdx.app.log(GameConstants.appName, "MyGame.dispose()");
		//清空全部静态对象
		LorroLix.resourceUtils.dispose();
		
		LorroLix.fontManager.dispose();
		
		//清空资源分期加载器
		PhaseResourceLoader.getInstance().dispose();
		AnimationManager.getInstance().dispose();
		AnimationCacheUtils.clear();
		FXUtils.clear();
		ActorUtils.clear();
		SkeletonPools.dispose();
		
		//清空屏幕
		menuScreen.dispose();
		leaderboardScreen.dispose();
		gameScreen.dispose();
		
		spriteBatch.dispose();
	}

	@Override
	public void render() {
		// Both branches cast a screen to BaseScreen, so any screen passed to switchScreen must be
		// one. With overlay on, the previous screen renders fully and the current screen's
		// renderFrame is drawn over it. With overlay off, the current screen renders and the
		// previous screen's frame is drawn over it.
		if(previousScreen != null){
			if(this.overlayMode){
				//重叠显示
				//1.绘制原屏幕
				previousScreen.render(Gdx.graphics.getDeltaTime());
				//2.绘制当前屏幕
				if(this.screen != null)((BaseScreen)this.screen).renderFrame(Gdx.graphics.getDeltaTime());
			}else{
				//1.绘制当前屏幕
				if(this.screen != null)this.screen.render(Gdx.graphics.getDeltaTime());
				//2.绘制原屏幕
				((BaseScreen)previousScreen).renderFrame(Gdx.graphics.getDeltaTime());
			}
		}else{
			if(this.screen != null)this.screen.render(Gdx.graphics.getDeltaTime());
		}
		drawFps();
	}

	/**
	 * Hides the old screen, then shows and resizes the new one to the current window. It does not
	 * clear previousScreen, so render keeps drawing that screen until hidePreviousScreen runs.
	 */
	@Override
	public void setScreen(Screen screen){
		if(this.screen != null)this.screen.hide();
		this.screen = screen;
		if(this.screen != null){
			this.screen.show();
			this.screen.resize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		}
	}
}
