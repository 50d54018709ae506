/*
 * Extends a scene2d Label with a drop shadow, an eight-way outline and extra letter spacing.
 * layout lets Label place the glyphs, then shifts the x of every glyph's vertices in the font
 * cache. draw redraws that same cache first tinted and offset for the shadow, then eight times
 * round a circle for the outline, and finally as the normal label on top.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * A label with an outline (stroke), a drop shadow and extra space between letters.
 */
public class FntLabel extends Label {
	/**
	 * Where the shadow falls; the offsets give how far.
	 */
	public enum ShadowOption {
		/**
		 * Signs by which shadowOffsetX and shadowOffsetY are multiplied: with the default
		 * bottomRight and offsets of 2, the shadow sits 2 right and 2 down.
		 */
		topLeft(-1, 1), topRight(1, 1), bottomLeft(-1, -1), bottomRight(1, -1);

		final int x, y;

		ShadowOption(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	private Color strokeColor;
	private float strokeWidth;
	private Color shadowColor;
	private ShadowOption shadowOption = ShadowOption.bottomRight;
	private float shadowOffsetX = 2, shadowOffsetY = 2;
	private float spacing;
	private final Color tint = new Color();

	public FntLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public void setStroke(Color color, float width) {
		strokeColor = color;
		strokeWidth = width;
	}

	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
	}

	public void setShadowOption(ShadowOption shadowOption) {
		this.shadowOption = shadowOption;
	}

	public void setShadowOffsetX(float shadowOffsetX) {
		this.shadowOffsetX = shadowOffsetX;
	}

	public void setShadowOffsetY(float shadowOffsetY) {
		this.shadowOffsetY = shadowOffsetY;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
		// Spacing is applied in layout, so the label must be laid out again.
		invalidate();
	}

	@Override
	public void layout() {
		super.layout();
		if (spacing == 0) {
			return;
		}
		// Moves each glyph of a line right by its index times the spacing, then the line back by
		// part of the added width so that it keeps its alignment.
		BitmapFontCache cache = getBitmapFontCache();
		// One glyph counter per font page, since the cache keeps a separate vertex array for each
		// page and the glyphs of a run can lie on different pages.
		int[] next = new int[cache.getFont().getRegions().size];
		for (GlyphLayout.GlyphRun run : getGlyphLayout().runs) {
			int n = run.glyphs.size;
			// Example: 5 glyphs, spacing 2, centred: shift is -4, so the glyphs move by -4, -2, 0,
			// 2, 4 and the line's middle stays put; left-aligned lines only grow to the right.
			float shift = (getLineAlign() & Align.left) != 0 ? 0 : (getLineAlign() & Align.right) != 0 ? -(n - 1) * spacing : -(n - 1) * spacing / 2;
			for (int i = 0; i < n; i++) {
				int page = run.glyphs.get(i).page;
				// Each glyph quad in the cache is 20 floats (x, y, colour, u, v for 4 corners), so
				// x of corner v lies at start + v * 5.
				int start = next[page]++ * 20;
				// Stops when a page holds fewer quads than glyphs counted, leaving the remaining
				// glyphs where Label placed them.
				if (start + 20 > cache.getVertexCount(page)) {
					return;
				}
				float[] vertices = cache.getVertices(page);
				for (int v = 0; v < 4; v++) {
					vertices[start + v * 5] += shift + i * spacing;
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Layout must be done before the cache is drawn, as the copies below draw the cache
		// directly.
		validate();
		float alpha = getColor().a * parentAlpha;
		if (shadowColor != null && shadowOption != null) {
			drawCopy(batch, shadowColor, alpha, shadowOption.x * shadowOffsetX, shadowOption.y * shadowOffsetY);
		}
		if (strokeColor != null && strokeWidth > 0) {
			for (int i = 0; i < 8; i++) {
				// Eight copies at 45 degree steps on a circle of radius strokeWidth; with width 2
				// the diagonal copies sit about 1.41 off on each axis.
				drawCopy(batch, strokeColor, alpha, strokeWidth * MathUtils.cosDeg(i * 45), strokeWidth * MathUtils.sinDeg(i * 45));
			}
		}
		// Label.draw sets the cache's own tint and position again, so the copies leave no trace on
		// the label drawn last.
		super.draw(batch, parentAlpha);
	}

	private void drawCopy(Batch batch, Color color, float alpha, float offsetX, float offsetY) {
		tint.set(color);
		// Example: a shadow colour with alpha 0.5 on a label faded to 0.8 is drawn at 0.4, so the
		// shadow fades with the label.
		tint.a *= alpha;
		BitmapFontCache cache = getBitmapFontCache();
		cache.tint(tint);
		cache.setPosition(getX() + offsetX, getY() + offsetY);
		cache.draw(batch);
	}
}
