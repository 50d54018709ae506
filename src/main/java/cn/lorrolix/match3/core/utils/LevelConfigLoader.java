/*
 * Reads level number to pass condition type pairs from levels.txt once, on the first getInstance
 * call, into the levelTypes map. getPassConditionType answers from that map and falls back to
 * allBubbles for levels the file does not list.
 */
package cn.lorrolix.match3.core.utils;

import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;

public class LevelConfigLoader {
	private static String levelsFileName = "levels.txt";
	private static LevelConfigLoader instance = null;
	/**
	 * This map is public and mutable, so changes made by any caller affect every later lookup.
	 */
	public Map<Integer,PassConditionType> levelTypes = new HashMap<Integer,PassConditionType>();
	
	private LevelConfigLoader(){
		
	}

	public static synchronized LevelConfigLoader getInstance() {
		if (instance == null) {
			instance = new LevelConfigLoader();
			// Loading happens inside the synchronized method, so no caller sees the instance
			// before the map is filled.
			instance.loadLevels();
		}
		return instance;
	}

	private void loadLevels() {
		FileHandle file = Gdx.files.internal(levelsFileName);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(file.reader());
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line must be "level type" separated by one space. A blank or malformed line
				// throws, and the catch ends the whole load. Pairs read before that line stay in
				// the map.
				String[] s = line.split(" ");
				int level = Integer.parseInt(s[0]);
				String typeStr = s[1];
				PassConditionType type = PassConditionType.getType(typeStr);
				levelTypes.put(level, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(reader);
		}
	}
	
	public PassConditionType getPassConditionType(int level){
		PassConditionType type = levelTypes.get(level);
		// Levels that are absent, or that mapped to null, are treated as allBubbles.
		if(type == null){
			type = PassConditionType.allBubbles;
		}
		return type;
	}
}
