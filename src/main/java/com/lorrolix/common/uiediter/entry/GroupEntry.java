/*
 * Container layout entry: a transform attribute and an ordered list of child entries.
 */
package com.lorrolix.common.uiediter.entry;

import java.util.ArrayList;
import java.util.List;

public class GroupEntry extends UiEntry {
	protected String transform;
	/**
	 * Starts empty, not null, and the getter returns it uncopied.
	 */
	protected List<UiEntry> children = new ArrayList<UiEntry>();

	public String getTransform() {
		return transform;
	}

	public List<UiEntry> getChildren() {
		return children;
	}
}
