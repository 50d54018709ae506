package com.lorrolix.common.service;

import com.badlogic.gdx.files.FileHandle;

public interface ScreenRecorder {
	/**
	 * Writes sourceFile with overlayFile pasted at a corner, scaled, to destFile.
	 */
	void mergeImages(FileHandle sourceFile, FileHandle overlayFile,FileHandle destFile,int cornerPos,int newWidth,int newHeight,float screenScaleX);
	boolean isNetworkConnected();
	boolean isAppInstalled(String appPackage);
	String getVersionName();
}
