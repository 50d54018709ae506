/*
 * Writes a three-level layout XML to a temporary file, reads it with UiLoader and builds actors
 * with EntryActorFactory. Then checks which attributes land on the inner actors.
 */
package com.lorrolix.common.uiediter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.lorrolix.common.loaders.UiLoader;

import java.io.File;

import org.junit.Test;

public class UiLayoutTest {

	@Test
	public void layoutFileBecomesActorTreeWithAttributes() throws Exception {
		File file = File.createTempFile("layout", ".xml");
		file.deleteOnExit();
		FileHandle handle = new FileHandle(file);
		handle.writeString("<GroupEntry name=\"dialog\" width=\"400\" height=\"300\">"
				+ "<GroupEntry name=\"contentGroup\" width=\"100\" height=\"60\" touchable=\"disabled\">"
				+ "<GroupEntry name=\"close\" x=\"10\" y=\"20\" width=\"30\" height=\"30\" visible=\"false\" rotation=\"45\"/>"
				+ "</GroupEntry></GroupEntry>", false);

		Group dialog = (Group) EntryActorFactory.createActor(UiLoader.read(handle), null);

		Actor content = dialog.findActor("contentGroup");
		assertEquals(150, content.getX(), 0.001f); // no x: centred in the parent
		// As with x, (400 - 100) / 2 = 150, y is centred too: (300 - 60) / 2 = 120.
		assertEquals(120, content.getY(), 0.001f);
		assertEquals(Touchable.disabled, content.getTouchable());
		Actor close = dialog.findActor("close");
		// Because close sets x and y, it is not centred and keeps 10 and 20 inside contentGroup.
		assertEquals(10, close.getX(), 0.001f);
		assertEquals(20, close.getY(), 0.001f);
		assertEquals(30, close.getWidth(), 0.001f);
		assertEquals(45, close.getRotation(), 0.001f);
		assertFalse(close.isVisible());
	}
}
