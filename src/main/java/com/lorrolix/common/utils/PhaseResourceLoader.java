package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.LorroLix;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Loads resources per screen phase through LorroLix.resourceUtils.
 * <p>
 * The phase lists are the file phases.properties. Each key is a phase, the screen name
 * (logoScreen, loadingScreen, loadingLocaleScreen, menuScreen, levelScreen, leaderboardScreen,
 * gameScreen); its value is a comma separated list of type:path entries, each path handed to the
 * ResourceLoader method of its type:
 * <pre>
 * texture      loadByConfig           image/&lt;atlas&gt; (the atlas file without ".atlas")
 * sound        loadSounds2            a directory ending with '/'
 * music        loadMusics2            a directory ending with '/'
 * font         loadFonts2             a directory ending with '/'
 * particle     loadParticleEffects    a directory ending with '/'
 * spine        loadSpineDatas         a directory ending with '/'
 * action       loadActions2           a directory ending with '/'
 * animation    loadAnimations2        a directory ending with '/'
 * ui           loadUIs2               a directory ending with '/'
 * i18n         loadI18nBundle2        a bundle base name, in the locale of LorroLix.localeManager
 * onlineConfig loadOnlineConfigs2     a file
 * skeletonPool loadFreeSkeletonPools2 a file
 * </pre>
 * A switch from one phase to another unloads what the first lists and the second does not, so a
 * path that every screen needs belongs to a phase that is never switched away from (logoScreen),
 * and a path a screen phase lists is kept only while the phases that follow list it too.
 */
public class PhaseResourceLoader {
	public static String phasesFileName = "phases.properties";

	private static PhaseResourceLoader instance;

	/** phase name -> its entries, each {type, path} */
	private Map<String, List<String[]>> phases = new HashMap<String, List<String[]>>();

	private PhaseResourceLoader() {
		Properties properties = new Properties();
		try {
			properties.load(new StringReader(ResourceReader.readString(phasesFileName)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		for (String phase : properties.stringPropertyNames()) {
			List<String[]> entries = new ArrayList<String[]>();
			for (String item : properties.getProperty(phase).split(",")) {
				int colon = item.indexOf(':');
				if (colon > 0) {
					entries.add(new String[]{item.substring(0, colon).trim(), item.substring(colon + 1).trim()});
				}
			}
			phases.put(phase, entries);
		}
	}

	public synchronized static PhaseResourceLoader getInstance() {
		if (instance == null) {
			instance = new PhaseResourceLoader();
		}
		return instance;
	}

	/**
	 * Queues everything the phase lists. Paths loaded already are skipped by ResourceLoader.
	 */
	public void startPhase(String phase) {
		Gdx.app.log("lorrolix-common", "PhaseResourceLoader.startPhase() - phase=" + phase);
		List<String[]> entries = phases.get(phase);
		if (entries == null) {
			return;
		}
		ResourceLoader loader = LorroLix.resourceUtils;
		for (String[] entry : entries) {
			String type = entry[0];
			String path = entry[1];
			if ("texture".equals(type)) {
				loader.loadByConfig(path);
			} else if ("sound".equals(type)) {
				loader.loadSounds2(path);
			} else if ("music".equals(type)) {
				loader.loadMusics2(path);
			} else if ("font".equals(type)) {
				loader.loadFonts2(path);
			} else if ("particle".equals(type)) {
				loader.loadParticleEffects(path);
			} else if ("spine".equals(type)) {
				loader.loadSpineDatas(path);
			} else if ("action".equals(type)) {
				loader.loadActions2(path);
			} else if ("animation".equals(type)) {
				loader.loadAnimations2(path);
			} else if ("ui".equals(type)) {
				loader.loadUIs2(path);
			} else if ("i18n".equals(type)) {
				loader.loadI18nBundle2(path, LorroLix.localeManager.getLocale(), "UTF-8");
			} else if ("onlineConfig".equals(type)) {
				loader.loadOnlineConfigs2(path);
			} else if ("skeletonPool".equals(type)) {
				loader.loadFreeSkeletonPools2(path);
			}
		}
	}

	public void setPhase(String phase) {
		startPhase(phase);
	}

	/**
	 * Loads a step of the queue. Once the queue is empty, every path that was loading is marked
	 * loaded and the answer is true.
	 */
	public boolean isDone() {
		ResourceLoader loader = LorroLix.resourceUtils;
		if (!loader.getLoader().update()) {
			return false;
		}
		for (String path : new ArrayList<String>(loader.loadingPaths)) {
			loader.setLoaded2(path);
		}
		return true;
	}

	public boolean isFinished() {
		return isDone();
	}

	/**
	 * True when the phase lists a path that is not loaded yet. The phase is then started here, so
	 * the transition screen only has to wait for isFinished.
	 */
	public boolean needsLoading(String phase) {
		List<String[]> entries = phases.get(phase);
		if (entries == null) {
			return false;
		}
		for (String[] entry : entries) {
			if (!LorroLix.resourceUtils.loadedPaths.contains(entry[1])) {
				startPhase(phase);
				return true;
			}
		}
		return false;
	}

	/**
	 * Unloads what the phase "from" lists and the phase "to" does not.
	 */
	public void switchPhase(String from, String to) {
		Gdx.app.log("lorrolix-common", "PhaseResourceLoader.switchPhase() - from=" + from + ",to=" + to);
		List<String[]> fromEntries = phases.get(from);
		if (fromEntries == null) {
			return;
		}
		List<String> kept = new ArrayList<String>();
		List<String[]> toEntries = phases.get(to);
		if (toEntries != null) {
			for (String[] entry : toEntries) {
				kept.add(entry[1]);
			}
		}
		for (String[] entry : fromEntries) {
			if (!kept.contains(entry[1])) {
				LorroLix.resourceUtils.unload(entry[1]);
			}
		}
	}

	public synchronized void dispose() {
		phases.clear();
		instance = null;
	}
}
