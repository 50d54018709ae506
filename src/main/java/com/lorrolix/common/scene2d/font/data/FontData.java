package com.lorrolix.common.scene2d.font.data;

/**
 * Which particle effect a FontActor plays, and at what size.
 */
public class FontData {
	private String name;
	private float scale;

	public FontData(String name) {
		this(name, 1);
	}

	public FontData(String name, float scale) {
		this.name = name;
		this.scale = scale;
	}

	public String getName() {
		return name;
	}

	public float getScale() {
		return scale;
	}
}
