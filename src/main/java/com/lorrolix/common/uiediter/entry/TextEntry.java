package com.lorrolix.common.uiediter.entry;

/**
 * A free-font label whose text is the string of the i18n key in text.
 */
public class TextEntry extends TextStyleEntry {
	protected String font;

	public String getFont() {
		return font;
	}
}
