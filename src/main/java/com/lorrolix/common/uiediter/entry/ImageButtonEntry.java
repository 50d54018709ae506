/*
 * Button layout entry: up and down image names, a transform attribute and four patch edges, all
 * stored as text.
 */
package com.lorrolix.common.uiediter.entry;

public class ImageButtonEntry extends UiEntry {
	protected String image;
	protected String downImage;
	protected String transform;
	/**
	 * These fields start null; nothing here supplies defaults.
	 */
	protected String patchLeft;
	protected String patchRight;
	protected String patchTop;
	protected String patchBottom;

	public String getImage() {
		return image;
	}

	public String getDownImage() {
		return downImage;
	}

	public String getTransform() {
		return transform;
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
