package com.lorrolix.common.spine.data;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

/**
 * A texture made from a pixmap read by PixmapReader. The texture owns the pixmap and disposes it
 * once uploaded.
 */
public class PixmapTexture extends Texture {
	public PixmapTexture(Pixmap pixmap) {
		super(new PixmapTextureData(pixmap, null, false, true));
	}
}
