/*
 * getDependencies runs first and queues the atlas named by the parameter as a TextureAtlasAsset,
 * passing the digitSequence on. The asset manager loads that atlas before it calls load, which
 * fetches the atlas by the same path and lets the ParticleAsset read the .p file against it. Both
 * methods read fields of the parameter, so a parameter with atlasPath set must be passed.
 */
package com.lorrolix.common.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.spine.data.ParticleAsset;
import com.lorrolix.common.spine.data.TextureAtlasAsset;

/**
 * Loads a particle effect (.p) whose image names are regions of the atlas at atlasPath, a
 * TextureAtlasAsset dependency that gets the digitSequence.
 */
public class ParticleLoader extends SynchronousAssetLoader<ParticleAsset, ParticleLoader.ParticleParameter> {

	public ParticleLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public ParticleAsset load(AssetManager manager, String fileName, FileHandle file, ParticleParameter parameter) {
		ParticleAsset effect = new ParticleAsset();
		// The atlas is looked up by the same atlasPath the dependency was queued under; with any
		// other path manager.get would not find it.
		effect.load(file, manager.get(parameter.atlasPath, TextureAtlasAsset.class));
		return effect;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleParameter parameter) {
		// Each call builds its own atlas parameter, so this effect's digitSequence reaches the
		// atlas loader and, through it, the page textures.
		TextureAtlasAssetLoader.TextureAtlasAssetParameter atlasParameter = new TextureAtlasAssetLoader.TextureAtlasAssetParameter();
		atlasParameter.digitSequence = parameter.digitSequence;
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		dependencies.add(new AssetDescriptor<TextureAtlasAsset>(parameter.atlasPath, TextureAtlasAsset.class, atlasParameter));
		return dependencies;
	}

	/**
	 * atlasPath names the atlas file, and digitSequence is only passed down to that atlas
	 * dependency.
	 */
	public static class ParticleParameter extends AssetLoaderParameters<ParticleAsset> {
		public String atlasPath;
		public String digitSequence;
	}
}
