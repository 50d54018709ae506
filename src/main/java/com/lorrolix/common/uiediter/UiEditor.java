package com.lorrolix.common.uiediter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.loaders.UiLoader;
import com.lorrolix.common.spine.data.UiAsset;
import com.lorrolix.common.uiediter.entry.UiEntry;

/**
 * Builds actor trees from UI layout files (format in UiLoader). Every call builds a new tree, so
 * callers may move its children away or add it to the stage several times.
 * A layout is given by its path ("ui/component/pause_dialog.xml"); a named template by its key
 * ("topView"), which is the file templatePath + key + ".xml". The file is taken from the
 * ResourceLoader when it has loaded it as a UiAsset, otherwise read once and kept in
 * AnimationCacheUtils.
 */
public class UiEditor {
	public static String templatePath = "ui/template/";

	public static Group createGroup(String path) {
		return (Group) build(path);
	}

	public static Group loadLayout(String path) {
		return createGroup(path);
	}

	public static <T extends Actor> T get(String key, Class<T> type) {
		return (T) build(templatePath + key + ".xml");
	}

	public static Actor createActor(String key) {
		return get(key, Actor.class);
	}

	public static <T extends Actor> T createActor(String key, Class<T> type) {
		return get(key, type);
	}

	public static Actor getActor(String key) {
		return get(key, Actor.class);
	}

	public static <T extends Actor> T getActor(String key, Class<T> type) {
		return get(key, type);
	}

	public static Actor load(String key) {
		return get(key, Actor.class);
	}

	public static <T extends Actor> T load(String key, Class<T> type) {
		return get(key, type);
	}

	private static Actor build(String path) {
		return EntryActorFactory.createActor(findEntry(path), null);
	}

	private static UiEntry findEntry(String path) {
		// The ResourceLoader key is the path without the asset prefix and the extension.
		String key = path.substring(CommonConstants.assetPrefix.length(), path.lastIndexOf("."));
		UiAsset asset = LorroLix.resourceUtils.get(key, UiAsset.class);
		if (asset != null) {
			return asset.getEntry();
		}
		UiEntry entry = AnimationCacheUtils.get(path);
		if (entry == null) {
			entry = UiLoader.read(Gdx.files.internal(path));
			AnimationCacheUtils.put(path, entry);
		}
		return entry;
	}
}
