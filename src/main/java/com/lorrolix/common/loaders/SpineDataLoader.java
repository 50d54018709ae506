/*
 * getDependencies queues the atlas at atlasPath as a TextureAtlasAsset with this skeleton's
 * digitSequence, and the asset manager has it loaded before load runs. load fetches that atlas,
 * parses the JSON with a SkeletonJson built on it so that attachment regions come from it, and
 * stores the file, the atlas and the skeleton data together in a SpineAssetHd.
 */
package com.lorrolix.common.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonJson;
import com.lorrolix.common.spine.data.SpineAssetHd;
import com.lorrolix.common.spine.data.TextureAtlasAsset;

/**
 * Loads a Spine skeleton JSON with its atlas (atlasPath, a TextureAtlasAsset dependency that gets
 * the digitSequence) into a SpineAssetHd.
 */
public class SpineDataLoader extends SynchronousAssetLoader<SpineAssetHd, SpineDataLoader.SpineDataParameter> {

	public SpineDataLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public SpineAssetHd load(AssetManager manager, String fileName, FileHandle file, SpineDataParameter parameter) {
		// This is the same atlasPath that getDependencies queued, and a parameter is required
		// here.
		TextureAtlasAsset atlas = manager.get(parameter.atlasPath, TextureAtlasAsset.class);
		SpineAssetHd spineData = new SpineAssetHd();
		spineData.setJsonFile(file);
		spineData.setAtlas(atlas);
		// Parsing comes last, after the file and atlas are set; a bad JSON file makes
		// readSkeletonData throw, and this asset then fails to load.
		spineData.setSkeletonData(new SkeletonJson(atlas).readSkeletonData(file));
		return spineData;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SpineDataParameter parameter) {
		TextureAtlasAssetLoader.TextureAtlasAssetParameter atlasParameter = new TextureAtlasAssetLoader.TextureAtlasAssetParameter();
		// The digitSequence travels to the atlas loader, which passes it on to each page texture.
		atlasParameter.digitSequence = parameter.digitSequence;
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		dependencies.add(new AssetDescriptor<TextureAtlasAsset>(parameter.atlasPath, TextureAtlasAsset.class, atlasParameter));
		return dependencies;
	}

	public static class SpineDataParameter extends AssetLoaderParameters<SpineAssetHd> {
		public String digitSequence;
		public String jsonPath;
		public String atlasPath;
	}
}
