/*
 * The atlas text is parsed twice. getDependencies reads it to queue one PixmapTexture for each
 * page, all with the same digitSequence. load reads it again after the asset manager has loaded
 * those pages, attaches each loaded texture to its page and wraps the data in a TextureAtlasAsset.
 * Page files are resolved against the atlas file's parent folder, and regions are not flipped.
 */
package com.lorrolix.common.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.spine.data.PixmapTexture;
import com.lorrolix.common.spine.data.TextureAtlasAsset;

/**
 * Loads a libGDX .atlas file. Its page images are PixmapTexture dependencies (read through
 * PixmapReader, with the digitSequence passed along), looked up beside the atlas file.
 */
public class TextureAtlasAssetLoader extends SynchronousAssetLoader<TextureAtlasAsset, TextureAtlasAssetLoader.TextureAtlasAssetParameter> {

	public TextureAtlasAssetLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public TextureAtlasAsset load(AssetManager manager, String fileName, FileHandle file, TextureAtlasAssetParameter parameter) {
		// The data is rebuilt from the file here and nothing is kept from getDependencies, so both
		// parses must see the same file to yield the same pages.
		TextureAtlasData data = new TextureAtlasData(file, file.parent(), false);
		for (Page page : data.getPages()) {
			// Each page is matched to its loaded texture by path, with backslashes turned into
			// forward slashes so the name has the form under which the dependency was registered.
			page.texture = manager.get(page.textureFile.path().replaceAll("\\\\", "/"), PixmapTexture.class);
		}
		return new TextureAtlasAsset(data);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureAtlasAssetParameter parameter) {
		TextureAtlasData data = new TextureAtlasData(file, file.parent(), false);
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		for (Page page : data.getPages()) {
			PixmapTextureLoader.PixmapTextureParameter textureParameter = new PixmapTextureLoader.PixmapTextureParameter();
			// A null parameter is allowed here and gives the pages a null digitSequence.
			textureParameter.digitSequence = parameter == null ? null : parameter.digitSequence;
			// The descriptor takes the page's own FileHandle, so the texture loads from exactly
			// the file the atlas names.
			dependencies.add(new AssetDescriptor<PixmapTexture>(page.textureFile, PixmapTexture.class, textureParameter));
		}
		return dependencies;
	}

	public static class TextureAtlasAssetParameter extends AssetLoaderParameters<TextureAtlasAsset> {
		public String digitSequence;
	}
}
