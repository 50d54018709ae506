package com.lorrolix.common.font;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * A BitmapFont whose glyphs are rendered at run time through a FontLibrary: the spec's characters
 * when the font is made, any other character the first time it is laid out. Each glyph is the
 * pixmap the library renders for that single character, so its advance is the pixmap width and
 * every line is one pixmap high.
 */
public class BitmapFontEx extends BitmapFont {

	public BitmapFontEx(FontLibrary fontLibrary) {
		this(fontLibrary, new FontSpec());
	}

	public BitmapFontEx(FontLibrary fontLibrary, FontSpec fontSpec) {
		this(new FreeFontData(fontLibrary, fontSpec));
	}

	private BitmapFontEx(FreeFontData data) {
		// The font keeps the data's region array, so pages the data adds later are drawn too.
		super(data, data.regions, false);
		String characters = data.spec.getCharacters();
		if (characters != null) {
			for (int i = 0; i < characters.length(); i++) {
				data.getGlyph(characters.charAt(i));
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		((FreeFontData) getData()).packer.dispose();
	}

	static class FreeFontData extends BitmapFontData {
		final FontLibrary library;
		final FontSpec spec;
		final PixmapPacker packer = new PixmapPacker(512, 512, Pixmap.Format.RGBA8888, 1, false);
		final Array<TextureRegion> regions = new Array<TextureRegion>();

		FreeFontData(FontLibrary library, FontSpec spec) {
			this.library = library;
			this.spec = spec;
			// Glyphs packed into a page that has a texture already are written into that texture.
			packer.setPackToTexture(true);
			// The space glyph gives the line metrics and the first page.
			Glyph space = createGlyph(' ');
			lineHeight = space.height;
			capHeight = space.height;
			xHeight = space.height;
			ascent = 0;
			descent = 0;
			down = -lineHeight;
			spaceXadvance = space.xadvance;
		}

		@Override
		public Glyph getGlyph(char ch) {
			Glyph glyph = super.getGlyph(ch);
			if (glyph == null) {
				glyph = createGlyph(ch);
			}
			return glyph;
		}

		private Glyph createGlyph(char ch) {
			Pixmap pixmap = library.renderText(String.valueOf(ch), spec);
			String name = String.valueOf((int) ch);
			Rectangle rect = packer.pack(name, pixmap);
			Glyph glyph = new Glyph();
			glyph.id = ch;
			glyph.width = pixmap.getWidth();
			glyph.height = pixmap.getHeight();
			glyph.xadvance = pixmap.getWidth();
			// The pixmap spans the whole line, so its top is the top of the line.
			glyph.yoffset = -glyph.height;
			glyph.srcX = (int) rect.x;
			glyph.srcY = (int) rect.y;
			glyph.page = packer.getPageIndex(name);
			pixmap.dispose();
			packer.updateTextureRegions(regions, TextureFilter.Linear, TextureFilter.Linear, false);
			setGlyphRegion(glyph, regions.get(glyph.page));
			setGlyph(ch, glyph);
			return glyph;
		}
	}
}
