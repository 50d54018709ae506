package com.lorrolix.common.entity;

import java.util.List;
import java.util.Map;

/**
 * The contents of freefonts.xml: the fonts by name (in file order) and, per locale, the TTF,
 * scale and characters to use.
 */
public class FreeFontConfig {
	private List<String> fontNames;
	private Map<String, FontEntry> fonts;
	private Map<String, FontMappingEntry> fontMappings;

	public List<String> getFontNames() {
		return fontNames;
	}

	public void setFontNames(List<String> fontNames) {
		this.fontNames = fontNames;
	}

	public Map<String, FontEntry> getFonts() {
		return fonts;
	}

	public void setFonts(Map<String, FontEntry> fonts) {
		this.fonts = fonts;
	}

	public Map<String, FontMappingEntry> getFontMappings() {
		return fontMappings;
	}

	public void setFontMappings(Map<String, FontMappingEntry> fontMappings) {
		this.fontMappings = fontMappings;
	}

	/** one font: name, colour text, size (null when not given) and bold flag */
	public static class FontEntry {
		private String name;
		private String color;
		private Integer textSize;
		private boolean bold;
		/** the TTF asset; "" is the platform default font */
		private String fontFile = "";

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public Integer getTextSize() {
			return textSize;
		}

		public void setTextSize(Integer textSize) {
			this.textSize = textSize;
		}

		public boolean isBold() {
			return bold;
		}

		public void setBold(boolean bold) {
			this.bold = bold;
		}

		public String getFontFile() {
			return fontFile;
		}

		public void setFontFile(String fontFile) {
			this.fontFile = fontFile;
		}
	}

	/** the font settings of one locale */
	public static class FontMappingEntry {
		private String locale;
		private String ttfFilePath;
		private float scale = 1f;
		private String characters;

		public String getLocale() {
			return locale;
		}

		public void setLocale(String locale) {
			this.locale = locale;
		}

		public String getTtfFilePath() {
			return ttfFilePath;
		}

		public void setTtfFilePath(String ttfFilePath) {
			this.ttfFilePath = ttfFilePath;
		}

		public float getScale() {
			return scale;
		}

		public void setScale(float scale) {
			this.scale = scale;
		}

		public String getCharacters() {
			return characters;
		}

		public void setCharacters(String characters) {
			this.characters = characters;
		}
	}
}
