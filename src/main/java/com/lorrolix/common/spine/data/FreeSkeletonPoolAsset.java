package com.lorrolix.common.spine.data;

import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.utils.SkeletonPools.PoolKey;

/**
 * The skeleton pools a file lists, one "name scale" line each (see FreeSkeletonPoolLoader).
 */
public class FreeSkeletonPoolAsset {
	private Array<PoolKey> poolKeys;

	public FreeSkeletonPoolAsset(Array<PoolKey> poolKeys) {
		this.poolKeys = poolKeys;
	}

	public Array<PoolKey> getPoolKeys() {
		return poolKeys;
	}
}
