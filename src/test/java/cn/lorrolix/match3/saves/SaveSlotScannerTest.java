package cn.lorrolix.match3.saves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.autoplay.AutoPlayResult;
import cn.lorrolix.match3.autoplay.AutoPlayResultStore;
import cn.lorrolix.match3.autoplay.AutoPlayState;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class SaveSlotScannerTest {

	/** A backend keeping each Preferences as a properties file PrefsPaths/.prefs/NAME, like the desktop one. */
	private static Preferences prefs(File file) throws Exception {
		final Properties props = new Properties();
		if (file.exists()) props.loadFromXML(new FileInputStream(file));
		return (Preferences) Proxy.newProxyInstance(Preferences.class.getClassLoader(), new Class<?>[] {Preferences.class}, (p, m, a) -> {
			switch (m.getName()) {
			case "get": return new HashMap<Object, Object>(props);
			case "getString": return props.getProperty((String) a[0], a.length > 1 ? (String) a[1] : "");
			case "putString": props.setProperty((String) a[0], (String) a[1]); return p;
			case "flush": file.getParentFile().mkdirs(); props.storeToXML(new FileOutputStream(file), null); return null;
			default: return m.getReturnType() == boolean.class ? false : null;
			}
		});
	}

	@Test
	public void listsLevelsWithoutResult() throws Exception {
		PrefsPaths.externalPath = Files.createTempDirectory("prefs").toString();
		Application previous = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class}, (p, m, a) ->
				m.getName().equals("getPreferences") ? prefs(new File(PrefsPaths.externalPath, PrefsPaths.prefsDir + a[0])) : null);

		AutoPlayResultStore store = new AutoPlayResultStore(AutoPlayState.fullMovesKeyPrefix + "run1");
		for (int level : new int[] {1, 2, 5}) {
			AutoPlayResult result = new AutoPlayResult();
			result.level = level;
			result.startTime = level;
			result.reason = "success";
			store.saveResult(result);
		}

		List<Integer> unused = SaveSlotScanner.findUnusedSlots();
		Gdx.app = previous;
		assertEquals(779 - 3, unused.size());
		assertEquals(Integer.valueOf(3), unused.get(0));
		assertFalse(unused.contains(5));
		assertTrue(unused.contains(779));
	}
}
