package com.lorrolix.common.utils;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.spine.data.ParticleAsset;

import java.util.HashMap;
import java.util.Map;

/**
 * Pools of the particle effects FontActor plays, by effect name (the ResourceLoader key under
 * particle/).
 */
public class FXUtils {
	private static Map<String, ParticleEffectPool> pools = new HashMap<String, ParticleEffectPool>();

	/**
	 * A fresh copy of the effect, to be freed when done; null when there is no such effect.
	 */
	public static PooledEffect obtain(String name) {
		ParticleEffectPool pool = pools.get(name);
		if (pool == null) {
			ParticleEffect effect = CommonConstants.useParticleAtlas ? LorroLix.resourceUtils.get(name, ParticleAsset.class)
					: LorroLix.resourceUtils.get(name, ParticleEffect.class);
			if (effect == null) {
				return null;
			}
			pool = new ParticleEffectPool(effect, 1, 16);
			pools.put(name, pool);
		}
		return pool.obtain();
	}

	public static void clear() {
		pools.clear();
	}
}
