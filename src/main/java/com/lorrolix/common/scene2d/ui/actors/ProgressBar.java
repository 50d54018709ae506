package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A bar over a background, filled from the left by value out of max. The bar image is cut, not
 * stretched, to the filled part.
 */
public class ProgressBar extends Actor {
	private float max;
	private float progress;
	private TextureRegion background;
	private TextureRegion bar;
	private TextureRegion filled = new TextureRegion();

	public ProgressBar(float max, TextureRegion background, TextureRegion bar) {
		this.max = max;
		this.background = background;
		this.bar = bar;
		setSize(background.getRegionWidth(), background.getRegionHeight());
	}

	/** @param progress 0 (empty) to 1 (full) */
	public void setProgress(float progress) {
		this.progress = MathUtils.clamp(progress, 0, 1);
	}

	public void setValue(float value) {
		setProgress(max > 0 ? value / max : 0);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(background, getX(), getY(), getWidth(), getHeight());
		if (progress > 0) {
			filled.setRegion(bar, 0, 0, Math.round(bar.getRegionWidth() * progress), bar.getRegionHeight());
			batch.draw(filled, getX(), getY(), getWidth() * progress, getHeight());
		}
	}
}
