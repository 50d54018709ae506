package com.lorrolix.common.uiediter.entry;

/**
 * A frame animation by name (AnimationManager).
 */
public class AssetEntry extends UiEntry {
	protected String animationName;
	protected String loop;

	public String getAnimationName() {
		return animationName;
	}

	public String getLoop() {
		return loop;
	}
}
