package com.lorrolix.common.uiediter.entry;

/**
 * A label on an image (LabeledImageButton): text is the up image, image the down image, fontName
 * the label font and fontColor the label text, as EntryActorFactory reads them.
 */
public abstract class ButtonLabelEntry extends TextStyleEntry {
	protected String image;
	protected String fontName;
	protected String fontColor;
	protected String transform;
	protected String patchLeft;
	protected String patchRight;
	protected String patchTop;
	protected String patchBottom;

	public String getImage() {
		return image;
	}

	public String getFontName() {
		return fontName;
	}

	public String getFontColor() {
		return fontColor;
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
