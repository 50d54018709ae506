package com.lorrolix.common.spine.data;

import com.lorrolix.common.uiediter.entry.UiEntry;

/**
 * A UI layout file read by UiLoader: its root entry. UiEditor builds a fresh actor tree from it
 * on every request.
 */
public class UiAsset {
	private UiEntry entry;

	public UiAsset(UiEntry entry) {
		this.entry = entry;
	}

	public UiEntry getEntry() {
		return entry;
	}
}
