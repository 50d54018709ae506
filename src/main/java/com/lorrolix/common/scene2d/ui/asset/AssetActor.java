package com.lorrolix.common.scene2d.ui.asset;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A frame animation actor: shows the frames one after another, frameDuration seconds each,
 * stretched to the actor's bounds (initially the first frame's size). Without loop it stays on
 * the last frame.
 */
public class AssetActor extends Actor {
	private Animation<TextureRegion> animation;
	private boolean loop;
	private float stateTime;

	public AssetActor(TextureRegion[] frames, float frameDuration, boolean loop) {
		this.animation = new Animation<TextureRegion>(frameDuration, frames);
		this.loop = loop;
		setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		TextureRegion frame = animation.getKeyFrame(stateTime, loop);
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
