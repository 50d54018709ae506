/*
 * Reads the whole file into a java.util.Properties in one synchronous step and wraps it, with
 * nothing loaded first. The Properties rules apply: lines starting with # or ! are comments, and
 * when a key appears twice the later value replaces the earlier one.
 */
package com.lorrolix.common.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.lorrolix.common.spine.data.OnlineConfigAsset;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Loads a key=value configuration file (UTF-8) into an OnlineConfigAsset.
 */
public class OnlineConfigLoader extends SynchronousAssetLoader<OnlineConfigAsset, AssetLoaderParameters<OnlineConfigAsset>> {

	public OnlineConfigLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public OnlineConfigAsset load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<OnlineConfigAsset> parameter) {
		Properties properties = new Properties();
		// The reader is given an explicit UTF-8 charset because Properties.load(InputStream)
		// decodes ISO-8859-1 and would garble values outside Latin-1.
		Reader reader = file.reader("UTF-8");
		try {
			properties.load(reader);
			reader.close();
		} catch (IOException e) {
			// A read failure is rethrown as a GdxRuntimeException that names the file, so the
			// asset manager reports which config failed.
			throw new GdxRuntimeException("Error reading " + fileName, e);
		}
		return new OnlineConfigAsset(properties);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<OnlineConfigAsset> parameter) {
		return null;
	}
}
