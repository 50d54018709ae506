package com.lorrolix.common.spine.data;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * A particle effect whose images are regions of the shared particle atlas (see ParticleLoader).
 */
public class ParticleAsset extends ParticleEffect {
}
