/*
 * Base for the label entries: fourteen text-style attributes, all raw strings, which subclasses
 * inherit and EntryActorFactory parses when it builds a label.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * Text and label style shared by the label entries.
 */
public abstract class TextStyleEntry extends UiEntry {
	/**
	 * Its meaning depends on the subclass: TextLabelEntry and ShapeEntry use it as the font name,
	 * TextEntry as an i18n key, ButtonLabelEntry as the up image.
	 */
	protected String text;
	protected String color;
	/**
	 * Font scale is split by axis, so one can be set without the other.
	 */
	protected String fontScaleX;
	protected String fontScaleY;
	protected String strokeColor;
	protected String strokeWidth;
	protected String shadowOffsetX;
	protected String shadowOffsetY;
	protected String shadowColor;
	protected String shadowOption;
	protected String spacing;
	protected String wrap;
	protected String labelAlign;
	protected String lineAlign;

	public String getText() {
		return text;
	}

	public String getColor() {
		return color;
	}

	public String getFontScaleX() {
		return fontScaleX;
	}

	public String getFontScaleY() {
		return fontScaleY;
	}

	public String getStrokeColor() {
		return strokeColor;
	}

	public String getStrokeWidth() {
		return strokeWidth;
	}

	public String getShadowOffsetX() {
		return shadowOffsetX;
	}

	public String getShadowOffsetY() {
		return shadowOffsetY;
	}

	public String getShadowColor() {
		return shadowColor;
	}

	public String getShadowOption() {
		return shadowOption;
	}

	public String getSpacing() {
		return spacing;
	}

	public String getWrap() {
		return wrap;
	}

	public String getLabelAlign() {
		return labelAlign;
	}

	public String getLineAlign() {
		return lineAlign;
	}
}
