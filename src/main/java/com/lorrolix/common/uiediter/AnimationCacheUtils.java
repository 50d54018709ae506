/*
 * Static path-keyed cache of parsed UI layouts, filled by UiEditor.findEntry on a miss when the
 * ResourceLoader has no UiAsset; clear forces a re-read.
 */
package com.lorrolix.common.uiediter;

import com.lorrolix.common.uiediter.entry.UiEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * The UI files UiEditor has read itself, by path.
 */
public class AnimationCacheUtils {
	private static Map<String, UiEntry> entries = new HashMap<String, UiEntry>();

	static UiEntry get(String path) {
		return entries.get(path);
	}

	static void put(String path, UiEntry entry) {
		entries.put(path, entry);
	}

	public static void clear() {
		entries.clear();
	}
}
