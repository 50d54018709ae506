package com.lorrolix.common.scene2d.ui.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The same frame animation actor as scene2d.ui.asset.AssetActor, under the name AnimationManager
 * uses.
 */
public class AssetActor extends com.lorrolix.common.scene2d.ui.asset.AssetActor {
	public AssetActor(TextureRegion[] frames, float frameDuration, boolean loop) {
		super(frames, frameDuration, loop);
	}
}
