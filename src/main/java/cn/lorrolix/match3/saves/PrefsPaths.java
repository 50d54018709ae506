package cn.lorrolix.match3.saves;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.io.File;

/**
 * Where the running backend keeps its files. PrefsFileHandle resolves External paths against
 * externalPath and Local paths against localPath; prefsDir is the folder of preference files under
 * externalPath, and prefsSuffix what a file name adds to its preferences name. The desktop backend
 * keeps them as ~/.prefs/NAME, Android as shared_prefs/NAME.xml beside the app's files folder.
 */
public class PrefsPaths {
	public static String externalPath = System.getProperty("user.home") + File.separator;
	public static String localPath = new File("").getAbsolutePath() + File.separator;
	public static String prefsDir = ".prefs/";
	public static String prefsSuffix = "";

	static {
		if (Gdx.app != null && Gdx.app.getType() == Application.ApplicationType.Android) {
			localPath = Gdx.files.getLocalStoragePath();
			externalPath = new File(localPath).getParent() + File.separator;
			prefsDir = "shared_prefs/";
			prefsSuffix = ".xml";
		}
	}
}
