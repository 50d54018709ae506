package cn.lorrolix.match3.saves;

import cn.lorrolix.match3.autoplay.AutoPlayResult;
import cn.lorrolix.match3.autoplay.AutoPlayResultStore;
import cn.lorrolix.match3.autoplay.AutoPlayState;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SaveSlotScanner {
	public static final String homePath = System.getProperty("user.home") + File.separator;
	// user dir path
	public static final String workingPath = new File("").getAbsolutePath() + File.separator;
	public static final Files.FileType externalFileType = Files.FileType.External;

	/**
	 * Returns every level from 1 to 779 (780 is excluded) that no stored result uses as its
	 * level, in ascending order.
	 */
	public static List<Integer> findUntestedLevels() {
		List<Integer> untested = new ArrayList<Integer>();
		List<AutoPlayResultStore> stores = wrapHandles(listPrefsFiles(AutoPlayState.fullMovesKeyPrefix));
		List<AutoPlayResult> results = collectResults(stores);
		int levelLimit = 780;
		for (int current = 1;current < levelLimit; current++) {
			if (!hasResult(results, current)) {
				untested.add(current);
			}
		}
		return untested;
	}

	private static List<AutoPlayResult> collectResults(List<AutoPlayResultStore> stores) {
		List<AutoPlayResult> results = new ArrayList<AutoPlayResult>();
		for (AutoPlayResultStore store : stores) {
			results.addAll(store.loadAllResults());
		}
		// Sorted by level, ascending. hasResult scans the whole list, so lookups do not depend
		// on this order.
		Collections.sort(results, new Comparator<AutoPlayResult>() {
			public int compare(AutoPlayResult e1, AutoPlayResult e2) {
				return e1.level - e2.level;
			}
		});
		return results;
	}

	private static List<AutoPlayResultStore> wrapHandles(FileHandle[] handles) {
		List<AutoPlayResultStore> stores = new ArrayList<AutoPlayResultStore>();
		for (FileHandle handle : handles) {
			// Only the preferences name is passed to the store: the file name less the backend's suffix.
			String name = handle.name();
			stores.add(new AutoPlayResultStore(name.substring(0, name.length() - PrefsPaths.prefsSuffix.length())));
		}
		return stores;
	}

	private static boolean hasResult(List<AutoPlayResult> results, int level) {
		for (AutoPlayResult result : results) {
			if (result.level == level) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The preferences folder is resolved through PrefsFileHandle, so External means
	 * PrefsPaths.externalPath rather than the default external root. Only file names starting with
	 * prefix are kept.
	 */
	private static FileHandle[] listPrefsFiles(final String prefix) {
		PrefsFileHandle fileHandle = new PrefsFileHandle(new File(PrefsPaths.prefsDir), externalFileType);
		return fileHandle.list(new FilenameFilter() {
			public boolean accept(File file, String name) {
				return name.startsWith(prefix);
			}
		});
	}

}
