/*
 * Loads a UTF-8 .properties file through a Reader, wraps read failures in GdxRuntimeException and
 * closes the reader in every case.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Reads a .properties file (UTF-8).
 */
public class PropertiesUtils {

	public static Properties load(FileHandle fileHandle) {
		Properties properties = new Properties();
		Reader reader = fileHandle.reader("UTF-8");
		try {
			// Loading from a Reader takes the text as already decoded, so non-ASCII values come
			// through as UTF-8 rather than the ISO-8859-1 that the stream form of Properties.load
			// assumes.
			properties.load(reader);
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading " + fileHandle, e);
		} finally {
			try {
				// A failure while closing is ignored, so it never replaces a load error or the
				// loaded result.
				reader.close();
			} catch (IOException e) {
			}
		}
		return properties;
	}
}
