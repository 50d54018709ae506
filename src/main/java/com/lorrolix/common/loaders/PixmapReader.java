package com.lorrolix.common.loaders;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Reads an image file into a Pixmap. Image files are plain PNG/JPEG: digitSequence is passed along
 * by the loaders and nothing is decoded with it.
 */
public class PixmapReader {
	public static Pixmap read(FileHandle file, String digitSequence) {
		return new Pixmap(file);
	}
}
