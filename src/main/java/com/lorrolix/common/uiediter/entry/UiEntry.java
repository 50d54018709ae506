package com.lorrolix.common.uiediter.entry;

/**
 * One entry of a UI layout: the attributes every actor has. The XML attributes have the names of
 * these fields (see UiLoader); every value stays text and EntryActorFactory parses it.
 */
public abstract class UiEntry {
	protected String name;
	protected String width;
	protected String height;
	protected String x;
	protected String y;
	protected String visible;
	protected String scale;
	protected String rotation;
	protected String origin;
	protected String touchable;
	protected String actions;

	public String getName() {
		return name;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getVisible() {
		return visible;
	}

	public String getScale() {
		return scale;
	}

	public String getRotation() {
		return rotation;
	}

	public String getOrigin() {
		return origin;
	}

	public String getTouchable() {
		return touchable;
	}

	public String getActions() {
		return actions;
	}
}
