/*
 * Image layout entry: an image name, two flip values, a tint color and four patch edges, each kept
 * as the raw attribute string.
 */
package com.lorrolix.common.uiediter.entry;

public class ImageEntry extends UiEntry {
	protected String image;
	/**
	 * Flip values stay strings until EntryActorFactory parses them.
	 */
	protected String flipX;
	protected String flipY;
	protected String color;
	protected String patchLeft;
	protected String patchRight;
	protected String patchTop;
	protected String patchBottom;

	public String getImage() {
		return image;
	}

	public String getFlipX() {
		return flipX;
	}

	public String getFlipY() {
		return flipY;
	}

	public String getColor() {
		return color;
	}

	public String getPatchLeft() {
		return patchLeft;
	}

	public String getPatchRight() {
		return patchRight;
	}

	public String getPatchTop() {
		return patchTop;
	}

	public String getPatchBottom() {
		return patchBottom;
	}
}
