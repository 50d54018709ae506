/*
 * Loading is split in two, as libGDX's AsynchronousAssetLoader does it: loadAsync reads the image
 * file off the rendering thread, and loadSync, called afterwards on the rendering thread, wraps
 * the pixmap in a PixmapTexture. The two calls share the pixmap field, so for each asset they must
 * run in that order.
 */
package com.lorrolix.common.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.spine.data.PixmapTexture;

/**
 * Loads an image through PixmapReader into a PixmapTexture. Queued by TextureAtlasAssetLoader for
 * the pages of an atlas.
 */
public class PixmapTextureLoader extends AsynchronousAssetLoader<PixmapTexture, PixmapTextureLoader.PixmapTextureParameter> {
	/**
	 * Holds the pixmap between loadAsync and loadSync, and is cleared once the texture is built.
	 */
	private Pixmap pixmap;

	public PixmapTextureLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, PixmapTextureParameter parameter) {
		// A missing parameter is allowed and passes a null digitSequence on.
		pixmap = PixmapReader.read(file, parameter == null ? null : parameter.digitSequence);
	}

	@Override
	public PixmapTexture loadSync(AssetManager manager, String fileName, FileHandle file, PixmapTextureParameter parameter) {
		PixmapTexture texture = new PixmapTexture(pixmap);
		// After this the loader keeps no reference to the pixmap, and the next asset starts from
		// null.
		pixmap = null;
		return texture;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PixmapTextureParameter parameter) {
		return null;
	}

	public static class PixmapTextureParameter extends AssetLoaderParameters<PixmapTexture> {
		public String digitSequence;
	}
}
