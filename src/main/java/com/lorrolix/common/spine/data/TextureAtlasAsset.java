package com.lorrolix.common.spine.data;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * A texture atlas whose page images were read through PixmapReader (see TextureAtlasAssetLoader).
 */
public class TextureAtlasAsset extends TextureAtlas {
	public TextureAtlasAsset(TextureAtlasData data) {
		super(data);
	}
}
