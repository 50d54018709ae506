/*
 * Persists player progress through two libGDX Preferences stores held by one lazily created
 * instance. saveGameState goes through saveCurrentUser, which first merges the incoming user with
 * the stored one in filterUser so that pass level and score do not drop, then writes the profile
 * fields and the booster counts parsed by restoreBoosters. getGameState reverses this: loadUser
 * reads the profile and re-encodes the per-booster counts into a "code:count;code:count" string.
 * Lives are kept between 0 and 5, with refreshLives adding one per 15 minutes, and per-level
 * results sit in a separate store keyed by level number.
 */
package cn.lorrolix.match3.core.utils;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.enums.BoosterType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix.LoginPlatform;
import com.lorrolix.common.socialize.LevelInfo;
import com.lorrolix.common.socialize.UserInfo;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.common.utils.PreferencesUtils;

/**
 * 游戏进度等信息存储类
 * @see loadUser()
 * @see restoreBoosters()
 */
public class GameDataStore {
	/**
	 * Created on the first getInstance call. The constructor reads Gdx.app, so that call must come
	 * after the libGDX application has started.
	 */
	private static GameDataStore _instance;
	/**
	 * Holds the profile fields, lives, timers, coins, lottery times, flags, booster counts keyed
	 * by BoosterType.code, and the "init_" markers for boosters.
	 */
	private Preferences settingPrefs;
	/**
	 * Holds one entry per level: the key is the level number as text, and the value is
	 * "score|stars", optionally followed by "|objectId".
	 */
	private Preferences dataPrefs;

	private GameDataStore() {
		settingPrefs = Gdx.app.getPreferences(CommonConstants.prefsPrefix+"_gameSetting");
		dataPrefs = Gdx.app.getPreferences(CommonConstants.prefsPrefix+"_gameData");
	}
	
	private int intValueOrZero(Integer v){
		return v!=null?v.intValue():0;
	}
	
	/**
	 * Synchronized so that two first calls racing each other still create only one instance.
	 */
	public static synchronized GameDataStore getInstance() {
		if (_instance == null) {
			_instance = new GameDataStore();
		}
		return _instance;
	}
	
	/**
	 * 过滤掉旧的用户信息
	 */
	private UserInfo filterUser(UserInfo userA){
		Gdx.app.log("game-common", "filter() - user="+userA);
		boolean useExistUser = true;
		// The cast sits outside the try, so a UserInfo that is not a SocializeUser throws
		// ClassCastException to the caller.
		SocializeUser user = (SocializeUser)userA;
		//如果上次保存的用户信息比本次要新，则认为是脏数据，使用上次的信息
		try{
			// loadUser always returns a new object, so the merge below always runs, even on a
			// first save.
			UserInfo user0 = loadUser();
			if(user0!=null){
				// Keeps the larger pass level. With 12 stored, an incoming 9 becomes 12, while an
				// incoming 15 is kept. A null incoming value takes the stored one.
				if(user0.getPassLevel()!=null && (user.getPassLevel()==null || user.getPassLevel()<=user0.getPassLevel())){
					user.setPassLevel(user0.getPassLevel());
				}
				if(user0.getScore()!=null && (user.getScore()==null || user.getScore()<=user0.getScore())){
					user.setScore(user0.getScore());
				}
				// The stored head picture name wins when the incoming one is null, blank or
				// different. When the stored name is null or both are equal, useExistUser becomes
				// false and the name is left alone.
				if(user0.getHeadPicFileName()!=null && (user.getHeadPicFileName()==null || "".equals(user.getHeadPicFileName().trim()) || !user.getHeadPicFileName().equals(user0.getHeadPicFileName()))){
					user.setHeadPicFileName(user0.getHeadPicFileName());
				}else{
					useExistUser = false;
				}
			}
			
			if(useExistUser){
				// Reached only after the stored head picture name was copied in, and it then
				// replaces that name with the channel user id.
				user.setHeadPicFileName(user.getChannalUserId());
				Gdx.app.log("game-common", "filter() - OK,user="+user);
			}
		}catch(Exception e){
			// The exception is only logged, so a partly merged user is still returned and saved.
			Gdx.app.error("game-common", "filter() - error,e="+e.getMessage(),e);
		}
		return user;
	}
	
	/**
	 * 保存关卡信息，到本地Prefs
	 * @param levelData
	 * @param withFlush
	 */
	private void saveLevelData(LevelInfo levelData,boolean withFlush){
		int level = levelData.getLevel();
		// Score and star number must be non-null, or intValue throws. For example, score 1500 with
		// 3 stars and no objectId is stored as "1500|3".
		String strValue = levelData.getScore().intValue()+"|"+levelData.getStarNum().intValue();
		if(levelData.getObjectId()!=null){
			strValue+="|"+levelData.getObjectId();
		}
		PreferencesUtils.putString(dataPrefs, String.valueOf(level), strValue, withFlush);
	}
	
	/**
	 * 保存用户信息到本地
	 * @param userA
	 * @param withFlush
	 */
	private void saveCurrentUser(UserInfo userA,boolean withFlush) {
		Gdx.app.log("game-common", "saveCurrUser() - user="+userA);
		
		// Merging first means the stored pass level and score never decrease when saving through
		// this path.
		UserInfo user = filterUser(userA);
		
		//user info
		PreferencesUtils.putString(settingPrefs,"objectId",nullToEmpty(user.getObjectId()));
		PreferencesUtils.putString(settingPrefs,"channalUserId",nullToEmpty(user.getChannalUserId()));
		PreferencesUtils.putString(settingPrefs,"channalCode",nullToEmpty(user.getChannalCode()));
		PreferencesUtils.putString(settingPrefs,"username",nullToEmpty(user.getUsername()));
		PreferencesUtils.putString(settingPrefs,"firstName",nullToEmpty(user.getFirstName()));
		PreferencesUtils.putString(settingPrefs,"lastName",nullToEmpty(user.getLastName()));
		PreferencesUtils.putString(settingPrefs,"displayName",nullToEmpty(user.getDisplayName()));
		// A null number is stored as 0, so loadUser reads it back as 0, not null.
		PreferencesUtils.putInteger(settingPrefs,"gender",intValueOrZero(user.getGender()));
		PreferencesUtils.putInteger(settingPrefs,"passLevel",intValueOrZero(user.getPassLevel()));
		PreferencesUtils.putInteger(settingPrefs,"score",intValueOrZero(user.getScore()));
		PreferencesUtils.putInteger(settingPrefs,"coins",intValueOrZero(user.getCoin()));
		PreferencesUtils.putString(settingPrefs,"headPicUrl",nullToEmpty(user.getHeadPicUrl()));
		PreferencesUtils.putString(settingPrefs,"headPicFileName",nullToEmpty(user.getHeadPicFileName()));
		PreferencesUtils.putString(settingPrefs,"deviceToken",nullToEmpty(user.getDeviceToken()));
		PreferencesUtils.putInteger(settingPrefs,"removeAd",intValueOrZero(user.getRemoveAd()));
		
		//booster info
		String boosterInfo = user.getBoosterInfo();
		// Writes each booster count into settingPrefs without flushing. The flush below, or the
		// one at the end of saveGameState, persists them.
		restoreBoosters(boosterInfo);
		
		// saveGameState passes false here and does a single flush after its own writes.
		if(withFlush)settingPrefs.flush();
	}

	private String nullToEmpty(String str) {
		return str==null?"":str;
	}
	
	/**
	 * 从本地加载用户信息
	 * @return
	 */
	private UserInfo loadUser() {
		// Missing strings come back as null and missing numbers as 0, so callers get an object
		// even before anything was saved.
		SocializeUser user = new SocializeUser();
		user.setObjectId(PreferencesUtils.getString(settingPrefs,"objectId",null));
		user.setChannalUserId(PreferencesUtils.getString(settingPrefs,"channalUserId",null));
		user.setChannalCode(PreferencesUtils.getString(settingPrefs,"channalCode",null));
		user.setUsername(PreferencesUtils.getString(settingPrefs,"username",null));
		user.setFirstName(PreferencesUtils.getString(settingPrefs,"firstName",null));
		user.setLastName(PreferencesUtils.getString(settingPrefs,"lastName",null));
		user.setDisplayName(PreferencesUtils.getString(settingPrefs,"displayName",null));
		user.setGender(PreferencesUtils.getInteger(settingPrefs,"gender",0));
		user.setPassLevel(PreferencesUtils.getInteger(settingPrefs,"passLevel",0));
		user.setScore(PreferencesUtils.getInteger(settingPrefs,"score",0));
		user.setCoin(PreferencesUtils.getInteger(settingPrefs,"coins",0));
		user.setHeadPicUrl(PreferencesUtils.getString(settingPrefs,"headPicUrl",null));
		user.setHeadPicFileName(PreferencesUtils.getString(settingPrefs,"headPicFileName",null));
		user.setDeviceToken(PreferencesUtils.getString(settingPrefs,"deviceToken",null));
		user.setRemoveAd(PreferencesUtils.getInteger(settingPrefs,"removeAd",0));
		
		//boosterInfo
		user.setBoosterInfo(encodeBoosterInfo());
		
		return user;
	}
	
	/**
	 * 返回字符串，格式：code:count;code:count<br>
	 * @return String
	 */
	private String encodeBoosterInfo() {
		// For two types with codes "x" and "y" holding 3 and never-stored, the loop builds
		// "x:3;y:0;" and the trailing ";" is then cut, giving "x:3;y:0". With no BoosterType
		// values, the result is empty.
		String str = "";
		for(BoosterType boosterType : BoosterType.values()){
			int count = PreferencesUtils.getInteger(settingPrefs, boosterType.code, 0);
			
			String key = boosterType.code;
			String value = count+"";
			str += key + ":" + value + ";";
			
		}
		if(str.endsWith(";")){
			str = str.substring(0,str.length()-1);
		}
		return str;
	}

	/**
	 * 获得特定boosterType的数量
	 * @param boosterType
	 * @return
	 */
	public int  getBoosterCount(BoosterType boosterType){
		// Returns 0 for a booster never stored.
		return PreferencesUtils.getInteger(settingPrefs, boosterType.code, 0);
	}

	/**
	 * 获得特定关卡的成绩。如果本地没有该关的记录，则返回null
	 * @param level
	 * @return
	 */
	public LevelData getLevelData(int level){
		LevelData levelData = null;
		// The key is the level number as decimal text, matching what saveLevelData writes.
		String strValue = PreferencesUtils.getString(dataPrefs, ""+level,null);
		if(strValue!=null && !"".equals(strValue)){
			// The pipe is escaped because split takes a regular expression. Two parts give score
			// and stars, and three add the objectId. Any other count returns a LevelData with no
			// fields set, not even the level. A non-numeric part throws NumberFormatException to
			// the caller.
			String[] ta = strValue.split("\\|");
			if(ta!=null){
				levelData = new LevelData();
				if(ta.length==2){
					levelData.setScore(Integer.parseInt(ta[0]));
					levelData.setStarNum(Integer.parseInt(ta[1]));
					levelData.setLevel(level);
				}else if(ta.length==3){
					levelData.setScore(Integer.parseInt(ta[0]));
					levelData.setStarNum(Integer.parseInt(ta[1]));
					levelData.setObjectId(ta[2]);
					levelData.setLevel(level);
				}
			}
		}
		return levelData;
	}
	
	public void saveLastLostLifeTime(long time){
		PreferencesUtils.putLong(this.settingPrefs,"lastLostLifeTime",time,true);
	}
	
	/**
	 * 把游戏状态保存到本地
	 * @param gameState
	 */
	public void saveGameState(GameState gameState){
		//user info
		saveCurrentUser(gameState.getUser(),false);
		//lives info
		PreferencesUtils.putInteger(settingPrefs, "lives",gameState.getLives());
		// These writes are not flushed one by one; the flush at the end of the method covers them
		// together with the user fields.
		PreferencesUtils.putBoolean(settingPrefs, "initLives",gameState.isInitLives());
		PreferencesUtils.putLong(settingPrefs, "lastPlayTime",gameState.getLastPlayTime());
		PreferencesUtils.putLong(settingPrefs, "lastLostLifeTime",gameState.getLastLostLifeTime());
		PreferencesUtils.putInteger(settingPrefs, "comment",gameState.getComment());
		PreferencesUtils.putString(settingPrefs, "language",gameState.getLanguage());
		
		//booster count
		for(BoosterType boosterType : BoosterType.values()){
			// This runs after saveCurrentUser has already applied the user's booster string, so
			// for any type present in the map, the map's count overwrites it. Types missing from
			// the map keep the value from the string.
			Integer count = (Integer) gameState.getBoosterCounts().get(boosterType);
			if(count!=null){
				PreferencesUtils.putInteger(settingPrefs, boosterType.code, count.intValue());
			}
		}
		settingPrefs.flush();
	}
	
	/**
	 * 保存特定boosterType的count
	 * @param boosterType
	 * @param count
	 */
	public void saveBoosterCount(BoosterType boosterType,int count){
		PreferencesUtils.putInteger(settingPrefs, boosterType.code,count,true);
	}
	
	/**
	 * 保存最后一次成功登录的平台类型
	 * @param loginPlatform
	 */
	public void saveLoginPlatform(LoginPlatform loginPlatform){
		String loginPlatformStr = null;
		// A null platform removes the stored key, so getLoginPlatform later returns null.
		if(loginPlatform!=null) loginPlatformStr = loginPlatform.toString();
		if(loginPlatformStr!=null){
			PreferencesUtils.putString(this.settingPrefs, "LoginPlatform", loginPlatformStr,true);
		}else{
			PreferencesUtils.remove(this.settingPrefs, "LoginPlatform",true);
		}
	}
	
	/**
	 * 保存关卡信息，到本地Pres
	 * @param levelData
	 */
	public void saveLevel(LevelInfo levelData){
		saveLevelData(levelData, true);
	}
	
	/**
	 * 从特殊字符串中分解出boosterInfo，并保存到本地
	 * key:value;key:value;
	 */
	public void restoreBoosters(String boosterStr){
		try{
			// Accepts "a:1;b:2" or a single "a:1", and writes each pair under its key as given,
			// whether or not it is a BoosterType code. Pieces without ":" are skipped. A bad
			// number, or a pair like "a:" with nothing after the colon, throws inside the loop.
			// The catch then stops parsing, and the pairs before it stay written. Nothing here is
			// flushed.
			if(boosterStr==null || "".equals(boosterStr))return;
			if(boosterStr.contains(";")){
				String[] ta = boosterStr.split(";");
				for(String str : ta){
					if(str.contains(":")){
						String s2[] = str.split(":");
						String key = s2[0];
						int value = Integer.parseInt(s2[1]);
						PreferencesUtils.putInteger(this.settingPrefs, key, value);
					}
				}
			}else{
				if(boosterStr.contains(":")){
					String[] ta = boosterStr.split(":");
					String key = ta[0];
					int value = Integer.parseInt(ta[1]);
					PreferencesUtils.putInteger(this.settingPrefs, key, value);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void saveFlag(String flagName, boolean flag,boolean withFlush) {
		PreferencesUtils.putBoolean(this.settingPrefs, flagName, flag,withFlush);
	}
	
	/**
	 * 
	 * @return GameState
	 */
	public GameState getGameState(){
		// Builds a fresh GameState on every call. Each BoosterType gets an entry in the count map,
		// with 0 for types never stored.
		GameState gameState = new GameState();
		gameState.setUser((SocializeUser)loadUser());
		gameState.setLives(PreferencesUtils.getInteger(settingPrefs, "lives", 0));
		gameState.setInitLives(PreferencesUtils.getBoolean(settingPrefs, "initLives", false));
		gameState.setLastPlayTime(PreferencesUtils.getLong(settingPrefs, "lastPlayTime", 0L).longValue());
		gameState.setLastLostLifeTime(PreferencesUtils.getLong(settingPrefs, "lastLostLifeTime", 0L).longValue());
		gameState.setComment(PreferencesUtils.getInteger(settingPrefs, "comment", 0));
		
		gameState.setLanguage(PreferencesUtils.getString(settingPrefs, "language", ""));
		
		for(BoosterType boosterType : BoosterType.values()){
			int count = PreferencesUtils.getInteger(settingPrefs, boosterType.code, 0);
			gameState.getBoosterCounts().put(boosterType, count);
		}
		return gameState;
	}
	
	public void addLotteryTimes(int n){
		// Read, add and write are separate steps. The sum is flushed through putInteger with true.
		int times = getLotteryTimes();
		times+=n;
		PreferencesUtils.putInteger(settingPrefs, "lotteryTimes", times,true);
	}
	
	/**
	 * 给特定boosterType增加数量
	 * @param boosterType
	 * @param count
	 */
	public void addBoosterCount(BoosterType boosterType,int count){
		// The sum is stored as it is, so a negative count lowers the total.
		int oldCount = getBoosterCount(boosterType);
		saveBoosterCount(boosterType, oldCount+count);
	}
	
	/**
	 * 从本地获取某个道具是否已经解锁
	 * @param boosterType
	 * @return
	 */
	public boolean isBoosterUnlocked(BoosterType boosterType){
		// A booster is unlocked once the next level to play reaches its unlock level. For example,
		// pass level 4 with unlockedLevel 5 gives 5 >= 5, so it is unlocked.
		int passLevel = loadUser().getPassLevel();
		return (passLevel+1) >= boosterType.unlockedLevel;
	}
	
	public boolean getFlag(String key) {
		return PreferencesUtils.getBoolean(settingPrefs, key,false);
	}
	
	/**
	 * 获得当前剩余抽奖次数
	 * @return
	 */
	public int getLotteryTimes(){
		return PreferencesUtils.getInteger(settingPrefs, "lotteryTimes",0);
	}
	
	public void setLives(int n){
		PreferencesUtils.putInteger(settingPrefs,"lives",n,true);
	}
	
	public long getLastLostLifeTime(){
		// Returns 0 if no loss time was ever saved. refreshLives then sees a huge elapsed time and
		// fills lives to 5.
		return PreferencesUtils.getLong(settingPrefs,"lastLostLifeTime",0L);
	}
	
	/**
	 * 增加体力值，最多5个
	 * @param n
	 */
	public void addLives(int n) {
		// For example, 4 lives plus 3 gives 7, which is capped to 5.
		int toLives = getLives() + n;
		if (toLives > 5) {
			toLives = 5;
		}
		setLives(toLives);
	}
	
	public int getLives(){
		return PreferencesUtils.getInteger(settingPrefs, "lives", 0);
	}

	// 消耗体力
	public void consumeLives(int n) {

		int oldLives = getLives();
		
		// The timer starts only when dropping from full. Further losses below 5 keep the earlier
		// time, so regeneration counts from the first lost life.
		if(oldLives==5){
			saveLastLostLifeTime(System.currentTimeMillis());
		}
		
		int toLives = oldLives - n;
		// For example, 1 life minus 2 would give -1, so it is clamped to 0.
		if (toLives < 0) {
			toLives = 0;
		}
		setLives(toLives);
	}

	public int getCoins(){
		return PreferencesUtils.getInteger(settingPrefs, "coins",0);
	}
	
	public void setCoins(int n){
		PreferencesUtils.putInteger(settingPrefs, "coins",n,true);
	}
	
	/**
	 * 获取最后成功登录的平台
	 * @return
	 */
	public LoginPlatform getLoginPlatform(){
		LoginPlatform loginPlatform = null;
		// Only the four platform names below are recognised. Any other stored text gives null.
		String loginPlatformStr = PreferencesUtils.getString(this.settingPrefs, "LoginPlatform", null);
		if(loginPlatformStr!=null){
			if(loginPlatformStr.equals(LoginPlatform.facebook.toString())){
				loginPlatform = LoginPlatform.facebook; 
			}else if(loginPlatformStr.equals(LoginPlatform.gpgs.toString())){
				loginPlatform = LoginPlatform.gpgs; 
			}else if(loginPlatformStr.equals(LoginPlatform.weibo.toString())){
				loginPlatform = LoginPlatform.weibo; 
			}else if(loginPlatformStr.equals(LoginPlatform.gamecenter.toString())){
				loginPlatform = LoginPlatform.gamecenter; 
			}
		}
		return loginPlatform;
	}

	public void addCoins(int n) {
		// Flushed through setCoins, with no upper or lower bound applied.
		setCoins(getCoins()+n); 
	}
	
	public void initBoosters(){
		for(BoosterType boosterType : BoosterType.values()){
			// Each booster is set to 2 only once, tracked by its "init_" flag, so later calls
			// leave counts that have been earned or spent untouched.
			boolean inited = PreferencesUtils.getBoolean(settingPrefs, "init_"+boosterType.code, false);
			if(!inited){
				PreferencesUtils.putBoolean(settingPrefs, "init_"+boosterType.code, true);
				PreferencesUtils.putInteger(settingPrefs, boosterType.code, 2);
			}
		}
		
		settingPrefs.flush();
	}

	public void consumeCoins(int n) {
		int toCoins = getCoins() - n;
		// For example, 30 coins minus 50 would give -20, so it is clamped to 0.
		if (toCoins < 0) {
			toCoins = 0;
		}
		setCoins(toCoins);
	}

	/**
	 * 根据上次扣除体力的时间恢复体力，最多5个
	 */
	public void refreshLives() {
		
		// The first run grants 5 lives. After that, each full 900000 ms (15 minutes) since the
		// last loss adds one life, capped at 5. For example, 40 minutes with 2 lives gives 4. Once
		// a life is added, the stored time becomes now, so the leftover 10 minutes is not carried over.
		boolean inited = PreferencesUtils.getBoolean(settingPrefs, "initLives", false);
		if(!inited){
			// This flag is written without a flush; the flushing lives write on the next line
			// persists both.
			PreferencesUtils.putBoolean(settingPrefs, "initLives", true,false);
			PreferencesUtils.putInteger(settingPrefs, "lives", 5,true);
		}else{
			long lastLostLifeTime = getLastLostLifeTime();
			long timeElapsed = System.currentTimeMillis() - lastLostLifeTime;
	    	// Integer division floors the result, so 14 minutes gives 0 lives and does not reset
	    	// the timer.
	    	int livesNeedToAdd = (int)(timeElapsed/900000L);
	 		int toLives = livesNeedToAdd + getLives();
	 		if(toLives > 5){
	 			toLives = 5;
	 		}
	
	 		//记录时间
    		if(livesNeedToAdd > 0){
    			saveLastLostLifeTime(System.currentTimeMillis());
    		}
	 		setLives(toLives);//也调用了flush()
		}
 	}
	
}
