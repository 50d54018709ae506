/*
 * Follows the same flow as SpineDataLoader, but the atlas is a plain libGDX TextureAtlas loaded by
 * the manager's standard atlas loader, so no digitSequence is involved and the pages are ordinary
 * textures. getDependencies queues the atlas; load runs once the atlas is ready, fetches it by the
 * same atlasPath, parses the JSON against it and keeps the file, atlas and skeleton data in a
 * SpineData.
 */
package com.lorrolix.common.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonJson;
import com.lorrolix.common.spine.data.SpineData;

/**
 * Loads a Spine skeleton JSON with its atlas (atlasPath, a plain TextureAtlas dependency) into a
 * SpineData.
 */
public class SpineJsonLoader extends SynchronousAssetLoader<SpineData, SpineJsonLoader.SpineJsonParameter> {

	public SpineJsonLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public SpineData load(AssetManager manager, String fileName, FileHandle file, SpineJsonParameter parameter) {
		TextureAtlas atlas = manager.get(parameter.atlasPath, TextureAtlas.class);
		SpineData spineData = new SpineData();
		spineData.setJsonFile(file);
		spineData.setAtlas(atlas);
		// A SkeletonJson built on the atlas looks up each attachment's region in it, and a region
		// missing from the atlas makes the read throw.
		spineData.setSkeletonData(new SkeletonJson(atlas).readSkeletonData(file));
		return spineData;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SpineJsonParameter parameter) {
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		// The descriptor carries no parameter, so the atlas loads with the default TextureAtlas
		// settings.
		dependencies.add(new AssetDescriptor<TextureAtlas>(parameter.atlasPath, TextureAtlas.class));
		return dependencies;
	}

	public static class SpineJsonParameter extends AssetLoaderParameters<SpineData> {
		public String jsonPath;
		public String atlasPath;
	}
}
