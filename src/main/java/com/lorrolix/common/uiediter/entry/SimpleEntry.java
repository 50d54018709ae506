package com.lorrolix.common.uiediter.entry;

/**
 * A Spine role (RoleActor): clips is a list of animations played first, clip one set on top.
 */
public class SimpleEntry extends UiEntry {
	protected String roleName;
	protected String clip;
	protected String clips;
	protected String loop;
	protected String roleScale;
	protected String flipX;
	protected String flipY;

	public String getRoleName() {
		return roleName;
	}

	public String getClip() {
		return clip;
	}

	public String getClips() {
		return clips;
	}

	public String getLoop() {
		return loop;
	}

	public String getRoleScale() {
		return roleScale;
	}

	public String getFlipX() {
		return flipX;
	}

	public String getFlipY() {
		return flipY;
	}
}
