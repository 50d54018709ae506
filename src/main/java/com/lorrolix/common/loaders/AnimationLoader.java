/*
 * The asset manager calls load once for each file, and that call parses the whole document and
 * hands the tree to AnimationAsset; no other asset is queued first.
 */
package com.lorrolix.common.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.spine.data.AnimationAsset;

/**
 * Loads an action template (action/&lt;Name&gt;.xml) as its parsed XML tree.
 */
public class AnimationLoader extends SynchronousAssetLoader<AnimationAsset, AssetLoaderParameters<AnimationAsset>> {

	public AnimationLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public AnimationAsset load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<AnimationAsset> parameter) {
		// Each file gets a fresh XmlReader, and a malformed file makes parse throw, which fails
		// the load of this asset.
		return new AnimationAsset(new XmlReader().parse(file));
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<AnimationAsset> parameter) {
		// Null tells the asset manager that nothing has to load before this file.
		return null;
	}
}
