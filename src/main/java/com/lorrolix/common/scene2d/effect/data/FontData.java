package com.lorrolix.common.scene2d.effect.data;

/**
 * The FontData of com.lorrolix.common.scene2d.font under another name.
 */
public class FontData extends com.lorrolix.common.scene2d.font.data.FontData {
	public FontData(String name) {
		super(name);
	}

	public FontData(String name, float scale) {
		super(name, scale);
	}
}
