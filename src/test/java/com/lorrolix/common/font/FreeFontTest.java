package com.lorrolix.common.font;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.lorrolix.common.platformutils.TextPixmapRenderer;
import com.lorrolix.device.GpuStandIn;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeFontTest {

	@Test
	public void laysOutTextWithTheRenderedGlyphSizes() {
		// The native libraries must be loaded before any Pixmap is created.
		GdxNativesLoader.load();
		Gdx.gl = Gdx.gl20 = new GpuStandIn().gl20();
		Gdx.app = stub(Application.class);
		Gdx.graphics = stub(Graphics.class);
		TextPixmapRenderer renderer = new TextPixmapRenderer(Robolectric.buildActivity(Activity.class).setup().get());
		FontSpec spec = new FontSpec();
		spec.setSize(40);
		Pixmap w = renderer.renderText("W", spec);
		Pixmap i = renderer.renderText("i", spec);

		BitmapFontEx font = new BitmapFontEx(renderer, spec);
		GlyphLayout layout = new GlyphLayout(font, "Wi");

		assertEquals(w.getWidth() + i.getWidth(), layout.width, 0.01f);
		assertEquals(w.getHeight(), font.getLineHeight(), 0.01f);
		font.dispose();
	}

	/**
	 * Answers every call with null, or false where a boolean is returned; hashCode gets the
	 * identity hash because a null cannot be unboxed to its int result.
	 */
	private static <T> T stub(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) ->
				"hashCode".equals(m.getName()) ? (Object) System.identityHashCode(proxy)
				: m.getReturnType() == boolean.class ? (Object) false : null));
	}
}
