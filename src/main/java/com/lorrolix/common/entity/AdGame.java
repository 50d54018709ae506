package com.lorrolix.common.entity;

/**
 * A house ad (another game of ours): its picture, where it sits, and the store page it opens.
 * Read by AdGameUtil from the online config.
 */
public class AdGame {
	private String imageName;
	private String imageUrl;
	private String displayImageName;
	private String displayImageUrl;
	private String downloadUrl;
	private float x, y, width, height, originX, originY, rotation;

	public String getImageName() {
		return imageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDisplayImageName() {
		return displayImageName;
	}

	public String getDisplayImageUrl() {
		return displayImageUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public float getRotation() {
		return rotation;
	}
}
