package com.lorrolix.common.font;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Renders text into a Pixmap with the platform's own font engine (TextPixmapRenderer on Android).
 */
public interface FontLibrary {
	Pixmap renderText(String text, FontSpec spec);
}
