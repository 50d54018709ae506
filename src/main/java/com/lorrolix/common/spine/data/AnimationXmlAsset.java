package com.lorrolix.common.spine.data;

/**
 * Marks a frame animation file as loaded. The definitions themselves go to AnimationManager (see
 * AnimationXmlLoader); this holds only the file name.
 */
public class AnimationXmlAsset {
	private String fileName;

	public AnimationXmlAsset(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
