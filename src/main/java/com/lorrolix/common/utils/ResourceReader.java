/*
 * Resolves names as internal (packaged) files and reads them whole as UTF-8 text.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Reads the game's own files (assets).
 */
public class ResourceReader {

	public static FileHandle getFileHandle(String fileName) {
		return Gdx.files.internal(fileName);
	}

	public static String readString(String fileName) {
		return getFileHandle(fileName).readString("UTF-8");
	}
}
