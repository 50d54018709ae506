/*
 * Stores auto-play results in a libGDX Preferences file named at construction and opened lazily on
 * first use. Each save writes one string under a key built from the level and start time, then
 * flushes. loadAllResults parses every stored value back into a result.
 */
package cn.lorrolix.match3.autoplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

	public class AutoPlayResultStore{
		/** 保存成功/失败关卡的数据 */
		private Preferences preferences;
		private String prefsName;
		
		public AutoPlayResultStore(String prefsName){
			this.prefsName = prefsName;
		}
		
		private AutoPlayResult loadResult(String key){
			initPreferences();
			String s = PreferencesUtils.getString(preferences, key, null);
			return s!=null?new AutoPlayResult(s):null;
		}
		
		private synchronized void initPreferences(){
			if(preferences == null){
				preferences = Gdx.app.getPreferences(prefsName);
			}
		}
		
		public List<AutoPlayResult> loadAllResults(){
			initPreferences();
			List<AutoPlayResult> list = new ArrayList<AutoPlayResult>();
			// Every key in the file is read. A value that is not in the eight-field form still
			// becomes a result, but with default fields; loadResult returns null only when the key
			// has no value.
			Set<String> keys = preferences.get().keySet();
			for(String key : keys){
				AutoPlayResult result = loadResult(key);
				if(result != null){
					list.add(result);
				}
			}
			return list;
		}
		
		/**保存关卡结果数据*/
		public void saveResult(AutoPlayResult result){
			initPreferences();
			Gdx.app.log("lorrolix-common", "save() - result="+result);
			// Repeated runs of one level get separate keys because their start times differ. Two
			// results with the same level and start time overwrite each other.
			String key = "level_"+result.level+"_"+result.startTime;
			String value = result.toString();
		
			PreferencesUtils.putString(preferences,key,value);
			preferences.flush();
		}
	}
