/*
 * Static logging settings: per-level enable flags, a one-letter tag for each of the four levels,
 * and a force-debug flag. All of it is set up once when the class loads; the force-debug flag
 * turns on only if a marker file exists at that moment.
 */
package com.lorrolix.common.platformutils;

import java.io.File;
import java.util.HashMap;

public class DeviceLog {

	public enum UnityAdsLogLevel {
		INFO,
		DEBUG,
		WARNING,
		ERROR
	}
	
	private static boolean infoEnabled = true;
	private static boolean debugEnabled = true;
	private static boolean warningEnabled = true;
	private static boolean errorEnabled = true;
	
	private static boolean forceDebugMode = false;
	
	private static final HashMap<UnityAdsLogLevel,LogLevelTag> levelTags = new HashMap<UnityAdsLogLevel, LogLevelTag>();
	
	static {
		// The static block is the only place the map is filled, so this check always passes on
		// class load.
		if (levelTags.size() == 0) {
			levelTags.put(UnityAdsLogLevel.INFO, new LogLevelTag("i"));
			levelTags.put(UnityAdsLogLevel.DEBUG, new LogLevelTag("d"));
			levelTags.put(UnityAdsLogLevel.WARNING, new LogLevelTag("w"));
			levelTags.put(UnityAdsLogLevel.ERROR, new LogLevelTag("e"));
		}
		
		// Checked only at class load; creating the file later has no effect until the class is
		// loaded again.
		File forceDebugDummyFile = new File("/data/local/tmp/UnityAdsForceDebugMode");
		if (forceDebugDummyFile.exists()) forceDebugMode = true;
	}
}
