/*
 * Builds the starting GameState for a player not yet marked as initialized, reading from four
 * libGDX Preferences stores. initIfNew checks the "isNew" flag. initGameState then picks the
 * online stores when a login handler reports a login, or the local ones otherwise, and copies
 * settings, booster counts and level summaries into a GameState. It then clears both setting
 * stores and saves the state and flag through GameDataStore. Level stores hold one entry per
 * level-number key whose value is "score|stars" or "score|stars|objectId".
 */
package cn.lorrolix.util;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.socialize.LevelRecord;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.socialize.entity.SocializeUser;
import com.lorrolix.common.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameDataSync{

	/**
	 * The setting stores hold coins, lives, timestamps and booster counts keyed by
	 * BoosterType.code. initGameState clears them once they have been read.
	 */
	private Preferences settingPrefs;
	private Preferences onlineSettingPrefs;
	/**
	 * The data stores are keyed by level number with pipe-separated records. Nothing here clears
	 * them.
	 */
	private Preferences dataPrefs;
	private Preferences onlineDataPrefs;
	
	{
        // Runs on every construction. The same store name yields the same store, and LoginSettings
        // also opens the "_gameSetting" store that initGameState clears.
        settingPrefs = Gdx.app.getPreferences(CommonConstants.prefsPrefix+"_gameSetting");
        onlineSettingPrefs = Gdx.app.getPreferences(CommonConstants.prefsPrefix+"_gameSettingOnline");
        dataPrefs = Gdx.app.getPreferences(CommonConstants.prefsPrefix+"_gameData");
        onlineDataPrefs = Gdx.app.getPreferences(CommonConstants.prefsPrefix+"_gameDataOnline");
    }

	
	/**
	 * 初始化游戏状态
	 */
	private void initGameState(){
		GameState state = null; 
		// Online data is used only when a login handler exists and reports being logged in.
		if(LorroLix.loginHandler != null && LorroLix.loginHandler.isLoggedIn()){//检测是否是在线模式
			state = buildOnlineState(); 
		}else{
			state = buildLocalState();
		}
		
		//清除系统数据
		settingPrefs.clear();
		// Clearing must come after the build above, because both builders read these stores and
		// would otherwise see only defaults. The flush makes the clear persistent.
		settingPrefs.flush();
		onlineSettingPrefs.clear();
		onlineSettingPrefs.flush();
		
		//更新数据
		GameDataStore.getInstance().saveGameState(state);
		// Setting this flag after saving the state keeps initIfNew from rebuilding on later runs.
		GameDataStore.getInstance().saveFlag("isNew", true, true);
	}
	
	/**
	 * 创建一个内存初始状态对象，但还未更新到系统数据之中
	 */
	private GameState buildLocalState(){
		GameState state = new GameState();
		SocializeUser user = new SocializeUser();
		
		// Element 0 is the highest level found and element 1 is the summed score.
		int[] data = summarizeLocalLevels(); 
		user.setPassLevel(data[0]);
		user.setScore(data[1]);
		user.setCoin(PreferencesUtils.getInt(settingPrefs, "myCoins", 0));
		user.setDeviceToken(PreferencesUtils.getString(settingPrefs, "deviceToken", null));
		user.setBoosterInfo(encodeLocalBoosters());
		
		
		state.setUser(user);
		state.setLives(PreferencesUtils.getInt(settingPrefs, "myLives", 0));
		state.setInitLives(PreferencesUtils.getBoolean(settingPrefs, "initLives", false));
		state.setLastPlayTime(PreferencesUtils.getLong(settingPrefs, "lastPlayTime", 0L));
		state.setLastLostLifeTime(PreferencesUtils.getLong(settingPrefs, "lastLostLifeTime", 0L));
		state.setLastLotteryTime(PreferencesUtils.getLong(settingPrefs, "lastLotteryTime", 0L));
		state.setComment(PreferencesUtils.getInt(settingPrefs, "comment", 0));
		
		//读取游戏的道具信息
		BoosterType[] bts = BoosterType.values();
		// Every BoosterType gets an entry, with 0 when the store has no value for its code.
		for(BoosterType bt : bts){
			int value = PreferencesUtils.getInt(settingPrefs, bt.code, 0);
			state.getBoosters().put(bt, value);
		}
		
		return state;
	}
	
	
	/**
	 * 创建一个内存初始状态对象，但还未更新到系统数据之中
	 */
	private GameState buildOnlineState(){
		GameState state = new GameState();
		SocializeUser user = new SocializeUser();
		
		user.setObjectId(PreferencesUtils.getString(onlineSettingPrefs, "objectId", null));
		user.setChannalUserId(PreferencesUtils.getString(onlineSettingPrefs, "channalUserId", null));
		user.setChannalCode(PreferencesUtils.getString(onlineSettingPrefs, "channalCode", null));
		user.setUsername(PreferencesUtils.getString(onlineSettingPrefs, "username", null));
		user.setFirstName(PreferencesUtils.getString(onlineSettingPrefs, "firstName", null));
		user.setLastName(PreferencesUtils.getString(onlineSettingPrefs, "lastName", null));
		user.setDisplayName(PreferencesUtils.getString(onlineSettingPrefs, "displayName", null));
		user.setGender(PreferencesUtils.getInt(onlineSettingPrefs, "gender", 0));
		int[] data = summarizeOnlineLevels();
		user.setPassLevel(data[0]);
		user.setScore(data[1]);
		user.setCoin(PreferencesUtils.getInt(onlineSettingPrefs, "myCoins", 0));
		user.setHeadPicUrl(PreferencesUtils.getString(onlineSettingPrefs, "headPicUrl", null));
		user.setHeadPicFileName(PreferencesUtils.getString(onlineSettingPrefs, "headPicFileName", null));
		user.setDeviceToken(PreferencesUtils.getString(onlineSettingPrefs, "deviceToken", null));
		user.setBoosterInfo(encodeOnlineBoosters());
		
		state.setUser(user);
		state.setLives(PreferencesUtils.getInt(onlineSettingPrefs, "myLives", 0));
		state.setInitLives(PreferencesUtils.getBoolean(onlineSettingPrefs, "initLives", false));
		state.setLastPlayTime(PreferencesUtils.getLong(onlineSettingPrefs, "lastPlayTime", 0L));
		state.setLastLostLifeTime(PreferencesUtils.getLong(onlineSettingPrefs, "lastLostLifeTime", 0L));
		state.setLastLotteryTime(PreferencesUtils.getLong(onlineSettingPrefs, "lastLotteryTime", 0L));
		state.setComment(PreferencesUtils.getInt(onlineSettingPrefs, "comment", 0));
		
		//读取游戏的道具信息
		BoosterType[] bts = BoosterType.values();
		for(BoosterType bt : bts){
			int value = PreferencesUtils.getInt(onlineSettingPrefs, bt.code, 0);
			state.getBoosters().put(bt, value);
		}
		
		return state;
	}
	
	/**
	 * Builds "code:count" pairs joined by ';'. For two codes A and B with counts 3 and 0 the
	 * string is "A:3;B:0;" and the trailing ';' is then cut to give "A:3;B:0".
	 */
	private String encodeLocalBoosters(){
		String str = "";
		BoosterType[] bts = BoosterType.values();
		for(BoosterType booster: bts){
			int s = PreferencesUtils.getInt(settingPrefs, booster.code, 0);
			str += booster.code+":"+s+";";
		}
		if(str.endsWith(";")){
			str = str.substring(0, str.length()-1);
		}
		return str;
	}
	
	/**
	 * Same encoding as encodeLocalBoosters, but it reads counts from the online setting store.
	 */
	private String encodeOnlineBoosters(){
		String str = "";
		BoosterType[] bts = BoosterType.values();
		for(BoosterType booster: bts){
			int s = PreferencesUtils.getInt(onlineSettingPrefs, booster.code, 0);
			str += booster.code+":"+s+";";
		}
		if(str.endsWith(";")){
			str = str.substring(0, str.length()-1);
		}
		return str;
	}
	
	public void initIfNew() {
		//检查是否是游戏新用户（从没有登录过游戏）
		if(!GameDataStore.getInstance().getFlag("isNew")){
			initGameState();
		}
	}
	
	
	/**
	 * 统计玩家有效的进度信息
	 */
	public int[] summarizeLocalLevels() {
		// passLevel is the maximum level and score is the sum over all records. Records for level
		// 1 (score 100) and level 3 (score 250) give {3, 350}. An empty store gives {0, 0}.
		int[] r = new int[2];
		List<LevelRecord> list = loadLocalLevelData();
		int score = 0;
		int passLevel = 0;
		for(LevelRecord item : list){
			if(item.getLevel()>passLevel)
				passLevel = item.getLevel();
			score += item.getScore();
		}
		r[0] = passLevel;
		r[1] = score;
		return r;
	}
	
	/**
	 * 加载玩家所有闯关记录
	 */
	public List<LevelRecord> loadLocalLevelData(){
		List<LevelRecord> rtnList = new ArrayList<LevelRecord>();
		// Every key in the store is treated as a level number, so a non-numeric key makes
		// Integer.parseInt throw out of this method.
		Map<String,?> map = dataPrefs.get();
		Set<String> keySet = map.keySet();
		for(String key : keySet){
			String values = PreferencesUtils.getString(dataPrefs, key, null);
			if(values==null || "".equals(values)) continue;
			// The pipe is escaped because split takes a regex, in which a bare '|' would match the
			// empty string.
			String[] arr = values.split("\\|");
			if(arr!=null){
				LevelData ld = new LevelData();
				if(arr.length==2){//未同步到服务器的纯本地闯关记录
					ld.setScore(Integer.parseInt(arr[0]));
					ld.setStarNum(Integer.parseInt(arr[1]));
					ld.setLevel(Integer.parseInt(key));
					
				}else if(arr.length==3){//已经同步到了服务器，最后一项是服务器上的记录ID 
					ld.setScore(Integer.parseInt(arr[0]));
					ld.setStarNum(Integer.parseInt(arr[1]));
					ld.setLevel(Integer.parseInt(key));
					ld.setObjectId(arr[2]);
				}
				rtnList.add(ld);
			}
		}
		//为了有效数据的统计（如玩家最后闯关到的关卡），数据按照关卡顺序排序 
		Collections.sort(rtnList, new Comparator<LevelRecord>(){
			@Override
			public int compare(LevelRecord o1, LevelRecord o2) {
				return o1.getLevel()-o2.getLevel();
			}
		});
		return rtnList;
	}
	
	
	/**
	 * 统计玩家有效的进度信息
	 */
	public int[] summarizeOnlineLevels() {
		int[] r = new int[2];
		List<LevelRecord> list = loadOnlineLevelData();
		int score = 0;
		int passLevel = 0;
		for(LevelRecord item : list){
			if(item.getLevel()>passLevel)
				passLevel = item.getLevel();
			score += item.getScore();
		}
		r[0] = passLevel;
		r[1] = score;
		return r;
	}
	
	/**
	 * 加载玩家所有闯关记录
	 */
	public List<LevelRecord> loadOnlineLevelData(){
		// Same parsing and sorting as loadLocalLevelData, but it reads the online data store.
		List<LevelRecord> rtnList = new ArrayList<LevelRecord>();
		Map<String,?> map = onlineDataPrefs.get();
		Set<String> keySet = map.keySet();
		for(String key : keySet){
			String values = PreferencesUtils.getString(onlineDataPrefs, key, null);
			if(values==null || "".equals(values)) continue;
			String[] arr = values.split("\\|");
			if(arr!=null){
				LevelData ld = new LevelData();
				if(arr.length==2){//未同步到服务器的纯本地闯关记录
					ld.setScore(Integer.parseInt(arr[0]));
					ld.setStarNum(Integer.parseInt(arr[1]));
					ld.setLevel(Integer.parseInt(key));
					
				}else if(arr.length==3){//已经同步到了服务器，最后一项是服务器上的记录ID 
					ld.setScore(Integer.parseInt(arr[0]));
					ld.setStarNum(Integer.parseInt(arr[1]));
					ld.setLevel(Integer.parseInt(key));
					ld.setObjectId(arr[2]);
				}
				rtnList.add(ld);
			}
		}
		//为了有效数据的统计（如玩家最后闯关到的关卡），数据按照关卡顺序排序 
		Collections.sort(rtnList, new Comparator<LevelRecord>(){
			@Override
			public int compare(LevelRecord o1, LevelRecord o2) {
				return o1.getLevel()-o2.getLevel();
			}
		});
		return rtnList;
	}
	
}
