package com.lorrolix.common.uiediter.entry;

/**
 * A particle effect (FontActor): text is the effect name, the scale its size.
 */
public class FontEntry extends UiEntry {
	protected String text;

	public String getText() {
		return text;
	}
}
