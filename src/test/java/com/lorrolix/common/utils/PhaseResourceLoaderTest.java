package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.lorrolix.common.LorroLix;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PhaseResourceLoaderTest {

	@Test
	public void switchUnloadsOnlyWhatTheNextPhaseDoesNotList() throws Exception {
		Application app = Gdx.app;
		Files files = Gdx.files;
		ResourceLoader resourceUtils = LorroLix.resourceUtils;
		String phasesFileName = PhaseResourceLoader.phasesFileName;
		File file = File.createTempFile("phases", ".properties");
		file.deleteOnExit();
		new FileHandle(file).writeString("menuScreen=texture:image/menu, sound:sound/, texture:image/cores\n"
				+ "levelScreen=texture:image/cores, texture:image/map, sound:sound/\n", false);
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class},
				(proxy, m, args) -> null);
		Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Files.class},
				(proxy, m, args) -> new FileHandle((String) args[0]));
		final List<String> unloaded = new ArrayList<String>();
		LorroLix.resourceUtils = new ResourceLoader() {
			@Override
			public void unload(String dirPath) {
				unloaded.add(dirPath);
			}
		};
		PhaseResourceLoader.phasesFileName = file.getAbsolutePath();

		PhaseResourceLoader.getInstance().switchPhase("menuScreen", "levelScreen");

		assertEquals(Arrays.asList("image/menu"), unloaded);
		PhaseResourceLoader.getInstance().dispose();
		PhaseResourceLoader.phasesFileName = phasesFileName;
		LorroLix.resourceUtils = resourceUtils;
		Gdx.files = files;
		Gdx.app = app;
	}
}
