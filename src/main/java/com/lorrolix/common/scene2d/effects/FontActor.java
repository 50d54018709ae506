package com.lorrolix.common.scene2d.effects;

import com.lorrolix.common.scene2d.effects.config.FontData;

/**
 * The FontActor of com.lorrolix.common.scene2d.font under another name.
 */
public class FontActor extends com.lorrolix.common.scene2d.font.FontActor {
	public FontActor(FontData data) {
		super(data);
	}
}
