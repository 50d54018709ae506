package com.lorrolix.common.uiediter.entry;

/**
 * A label: text is the font name, font the shown text, as EntryActorFactory reads them.
 */
public class TextLabelEntry extends TextStyleEntry {
	protected String font;

	public String getFont() {
		return font;
	}
}
