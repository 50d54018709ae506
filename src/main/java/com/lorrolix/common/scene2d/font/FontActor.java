/*
 * Takes a pooled particle effect from FXUtils by the FontData's name, scales and starts it once at
 * construction, then advances it in act and draws it at the actor's centre. When the effect
 * completes, or none was found, act returns it to its pool and removes the actor from its parent.
 */
package com.lorrolix.common.scene2d.font;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.font.data.FontData;
import com.lorrolix.common.utils.FXUtils;

/**
 * Plays the particle effect named by its FontData once, centred on the actor, then removes
 * itself.
 */
public class FontActor extends Actor {
	private PooledEffect effect;

	public FontActor(FontData data) {
		effect = FXUtils.obtain(data.getName());
		if (effect != null) {
			effect.scaleEffect(data.getScale());
			effect.start();
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// A null effect means the name gave no effect; the check below then removes the actor on
		// its first act.
		if (effect != null) {
			effect.update(delta);
		}
		if (effect == null || effect.isComplete()) {
			if (effect != null) {
				// Freed once and set to null so a later act or draw cannot touch an effect that is
				// back in the pool.
				effect.free();
				effect = null;
			}
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (effect != null) {
			// Set on every draw so the effect follows the actor as it moves or resizes.
			effect.setPosition(getX(Align.center), getY(Align.center));
			effect.draw(batch);
		}
	}
}
