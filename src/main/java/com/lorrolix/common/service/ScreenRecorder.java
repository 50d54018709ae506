package com.lorrolix.common.service;

import com.badlogic.gdx.files.FileHandle;

public interface ScreenRecorder {
	/**
	 * Takes frame and audio files, an output file, size, frame rate and duration.
	 */
	void render(FileHandle frames, FileHandle audio,FileHandle out,int width,int height,int frameRate,float duration);
	boolean isReady();
	boolean isValid(String date);
	String getFilePath();
}
