package com.lorrolix.common.font;

import com.badlogic.gdx.graphics.Color;

/**
 * How a free font is rendered. fontName is the TTF asset name ("" for the platform default),
 * characters are rendered up front, any other character when it is first laid out.
 */
public class FontSpec {
	private String fontName = "";
	private String characters;
	private int size = 30;
	private Color color = new Color(Color.WHITE);
	private Color strokeColor;
	private float strokeWidth;
	private boolean underline;
	private boolean strikeThru;
	private boolean bold;

	public String getFontName() {
		return fontName;
	}
	public void setFontFile(String fontFile) {
		this.fontName = fontFile;
	}
	public String getCharacters() {
		return characters;
	}
	public void setCharacters(String characters) {
		this.characters = characters;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public Color getStrokeColor() {
		return strokeColor;
	}
	public float getStrokeWidth() {
		return strokeWidth;
	}
	public boolean isUnderline() {
		return underline;
	}
	public boolean isStrikeThru() {
		return strikeThru;
	}
	public boolean isBold() {
		return bold;
	}
}
