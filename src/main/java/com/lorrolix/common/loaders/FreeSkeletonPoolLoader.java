package com.lorrolix.common.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.spine.data.FreeSkeletonPoolAsset;
import com.lorrolix.common.utils.SkeletonPools;
import com.lorrolix.common.utils.SkeletonPools.PoolKey;

/**
 * Reads a list of skeleton pools, one "name scale" line each (scale defaults to 1), and sets each
 * pool up in SkeletonPools, so its skeleton data is read now rather than on first use. The spine
 * data of every name must be loaded already.
 */
public class FreeSkeletonPoolLoader extends SynchronousAssetLoader<FreeSkeletonPoolAsset, AssetLoaderParameters<FreeSkeletonPoolAsset>> {

	public FreeSkeletonPoolLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public FreeSkeletonPoolAsset load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<FreeSkeletonPoolAsset> parameter) {
		Array<PoolKey> poolKeys = new Array<PoolKey>();
		for (String line : file.readString("UTF-8").split("\n")) {
			String[] parts = line.trim().split("\\s+");
			if (parts[0].length() == 0) {
				continue;
			}
			PoolKey poolKey = new PoolKey(parts[0], parts.length > 1 ? Float.parseFloat(parts[1]) : 1f);
			SkeletonPools.obtain(poolKey);
			poolKeys.add(poolKey);
		}
		return new FreeSkeletonPoolAsset(poolKeys);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<FreeSkeletonPoolAsset> parameter) {
		return null;
	}
}
