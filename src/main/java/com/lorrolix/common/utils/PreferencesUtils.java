/*
 * Thin static wrappers over a libGDX Preferences store. Each getter passes the caller's default
 * through. Each put method without a flush flag calls its flag form with false, so those writes
 * stay in memory until a later call flushes the store.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Preferences;

/**
 * Reads and writes preferences; the put methods with a flush flag write the store at once.
 */
public class PreferencesUtils {

	public static String getString(Preferences prefs, String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public static int getInteger(Preferences prefs, String key, int defValue) {
		return prefs.getInteger(key, defValue);
	}

	/**
	 * Same read as getInteger, under a second name.
	 */
	public static int getInt(Preferences prefs, String key, int defValue) {
		return getInteger(prefs, key, defValue);
	}

	public static boolean getBoolean(Preferences prefs, String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * The primitive long from the store is boxed into the Long return type.
	 */
	public static Long getLong(Preferences prefs, String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public static void putString(Preferences prefs, String key, String value) {
		putString(prefs, key, value, false);
	}

	/**
	 * With flush false the value is set but not written out. A later flush from any put with true,
	 * from remove or from save writes it together with every other pending change.
	 */
	public static void putString(Preferences prefs, String key, String value, boolean flush) {
		prefs.putString(key, value);
		if (flush) prefs.flush();
	}

	public static void putInteger(Preferences prefs, String key, int value) {
		putInteger(prefs, key, value, false);
	}

	public static void putInteger(Preferences prefs, String key, int value, boolean flush) {
		prefs.putInteger(key, value);
		if (flush) prefs.flush();
	}

	public static void putLong(Preferences prefs, String key, long value) {
		putLong(prefs, key, value, false);
	}

	public static void putLong(Preferences prefs, String key, long value, boolean flush) {
		prefs.putLong(key, value);
		if (flush) prefs.flush();
	}

	public static void putBoolean(Preferences prefs, String key, boolean value) {
		putBoolean(prefs, key, value, false);
	}

	public static void putBoolean(Preferences prefs, String key, boolean value, boolean flush) {
		prefs.putBoolean(key, value);
		if (flush) prefs.flush();
	}

	/**
	 * Same as putBoolean with a flush flag, under a second name.
	 */
	public static void saveBoolean(Preferences prefs, String key, boolean value, boolean flush) {
		putBoolean(prefs, key, value, flush);
	}

	public static void remove(Preferences prefs, String key, boolean flush) {
		prefs.remove(key);
		if (flush) prefs.flush();
	}

	/** saves value as text, or as an integer when isString is false, and flushes */
	public static void save(Preferences prefs, String key, String value, boolean isString) {
		// With isString false the value must parse as an int: "42" is stored as the integer 42,
		// while "4x" throws NumberFormatException before anything is put or flushed.
		if (isString) {
			prefs.putString(key, value);
		} else {
			prefs.putInteger(key, Integer.parseInt(value));
		}
		// Unlike the put methods, save flushes on every call.
		prefs.flush();
	}
}
