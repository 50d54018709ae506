/*
 * Renders a string into a libGDX Pixmap with Android's Paint and Canvas. It loads the spec's font
 * from assets, sizes a bitmap to the measured text, draws an optional stroke pass and then the
 * fill pass, and encodes the bitmap as PNG bytes that the Pixmap decodes.
 */
package com.lorrolix.common.platformutils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.lorrolix.common.font.FontLibrary;
import com.lorrolix.common.font.FontSpec;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class TextPixmapRenderer implements FontLibrary {

	private Activity activity;

	private HashMap<String,Typeface> typefaceCache = new HashMap<String,Typeface>();
	public TextPixmapRenderer(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Scales each channel from 0..1 to 0..255 and packs it as ARGB; a=1, r=1, g=0.5, b=0 gives
	 * 0xFF, 0xFF, 0x7F, 0x00, that is 0xFFFF7F00.
	 */
	private int toArgb(Color color) {
		int alpha = (int) (color.a * 0xFF) << 24;
		int red= (int) (color.r * 0xFF) << 16;
		int green = (int) (color.g * 0xFF) << 8;
		int blue = (int) (color.b * 0xFF);

		return alpha | red | green | blue;
	}

	@Override
	public Pixmap renderText(String text, FontSpec spec) {

		//create paint
		Paint paint = new Paint();
		
		// An empty font name keeps the default typeface; a name without ".ttf" has it appended, so
		// "title" loads "title.ttf" from assets.
		if(!spec.getFontName().equals("")){
			Typeface typeface = Typeface.createFromAsset(activity.getAssets(), spec.getFontName()	+ (spec.getFontName().endsWith(".ttf")?"":".ttf"));					
			typefaceCache.put(spec.getFontName(), typeface);
			//set font
			paint.setTypeface(typeface);
		}
		//set antialias
		paint.setAntiAlias(true);

		paint.setTextSize(spec.getSize());

		Paint.FontMetrics metrics = paint.getFontMetrics();
		int textWidth = (int)paint.measureText(text);
		// Ascent is negative, so descent minus ascent is the full line height and drawing at y =
		// -ascent puts the top of the line at row 0.
		int textHeight = (int) (metrics.descent - metrics.ascent);

		// empty text: fall back to a square of the font size
		if (textWidth == 0) {
			// Bitmap.createBitmap rejects a zero width, so empty text yields a square of the font
			// size instead.
			textWidth = textHeight = spec.getSize();
		}
		
		Bitmap textBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
		Canvas textCanvas = new Canvas(textBitmap);

		//draw stroke
		if (spec.getStrokeColor() != null) {
			// The outline is drawn first with fill-and-stroke and fake bold, then the plain fill
			// is drawn over it with stroke width 0, leaving the stroke colour visible only around
			// the glyphs. Underline, strike-through and bold apply only when there is no stroke
			// colour.
			paint.setColor(toArgb(spec.getStrokeColor()));
			paint.setStrokeWidth(spec.getStrokeWidth());
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setFakeBoldText(true);
			textCanvas.drawText(text, 0, -metrics.ascent, paint);
			paint.setFakeBoldText(false);
		} else {
			// set underline
			paint.setUnderlineText(spec.isUnderline());
			// set linethru
			paint.setStrikeThruText(spec.isStrikeThru());
			// use fake bolded text
			paint.setFakeBoldText(spec.isBold());
		}
		// draw the text
		paint.setStrokeWidth(0);
		paint.setColor(toArgb(spec.getColor()));
		textCanvas.drawText(text, 0, -metrics.ascent, paint);
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect; the bytes are decoded back into
		// the returned Pixmap.
		textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

		byte[] buffer = out.toByteArray();

		return new Pixmap(buffer, 0, buffer.length);
	}

}
