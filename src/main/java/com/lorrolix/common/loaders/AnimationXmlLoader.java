/*
 * During load, each file name is handed to the shared AnimationManager singleton. The loader then
 * returns a small marker asset that records only that name, so the asset manager can count the
 * file as loaded like any other asset.
 */
package com.lorrolix.common.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.spine.data.AnimationXmlAsset;
import com.lorrolix.common.utils.AnimationManager;

/**
 * Loads a frame animation file (animation/*.xml) into AnimationManager, which keeps the
 * definitions; the asset only marks the file as loaded.
 */
public class AnimationXmlLoader extends SynchronousAssetLoader<AnimationXmlAsset, AssetLoaderParameters<AnimationXmlAsset>> {

	public AnimationXmlLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public AnimationXmlAsset load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<AnimationXmlAsset> parameter) {
		// AnimationManager receives only the file name; the FileHandle this loader resolved is not
		// passed on.
		AnimationManager.getInstance().load(fileName);
		return new AnimationXmlAsset(fileName);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<AnimationXmlAsset> parameter) {
		// No other asset has to be loaded before this file.
		return null;
	}
}
