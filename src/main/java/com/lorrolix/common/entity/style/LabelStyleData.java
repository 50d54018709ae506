/*
 * Carries one label's style as plain text and numbers and has no logic of its own: each getter and
 * setter only reads or writes its field, so whatever fills the object decides the values, and
 * whatever builds the label from it decides how the colour and alignment texts are read.
 */
package com.lorrolix.common.entity.style;

/**
 * The label style read from a UI layout entry: colours as text, alignments by name.
 */
public class LabelStyleData {
	/**
	 * The colour fields hold the text exactly as given; nothing here checks or parses it, and a
	 * colour that was never set stays null.
	 */
	private String color;
	private String strokeColor;
	/**
	 * A numeric field that was never set keeps Java's default of 0, and an unset wrap stays false.
	 */
	private float strokeWidth;
	private String shadowColor;
	private String shadowOption;
	private float shadowOffsetX;
	private float shadowOffsetY;
	private float spacing;
	private boolean wrap;
	private String labelAlign;
	private String lineAlign;
	/**
	 * Both font scales start at 0 rather than 1, so an entry that gives no scale leaves 0 here,
	 * and that 0 is what any code reading the value gets.
	 */
	private float fontScaleX;
	private float fontScaleY;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(String strokeColor) {
		this.strokeColor = strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public String getShadowColor() {
		return shadowColor;
	}

	public void setShadowColor(String shadowColor) {
		this.shadowColor = shadowColor;
	}

	public String getShadowOption() {
		return shadowOption;
	}

	public void setShadowOption(String shadowOption) {
		this.shadowOption = shadowOption;
	}

	public float getShadowOffsetX() {
		return shadowOffsetX;
	}

	public void setShadowOffsetX(float shadowOffsetX) {
		this.shadowOffsetX = shadowOffsetX;
	}

	public float getShadowOffsetY() {
		return shadowOffsetY;
	}

	public void setShadowOffsetY(float shadowOffsetY) {
		this.shadowOffsetY = shadowOffsetY;
	}

	public float getSpacing() {
		return spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public boolean isWrap() {
		return wrap;
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	public String getLabelAlign() {
		return labelAlign;
	}

	public void setLabelAlign(String labelAlign) {
		this.labelAlign = labelAlign;
	}

	public String getLineAlign() {
		return lineAlign;
	}

	public void setLineAlign(String lineAlign) {
		this.lineAlign = lineAlign;
	}

	public float getFontScaleX() {
		return fontScaleX;
	}

	public void setFontScaleX(float fontScaleX) {
		this.fontScaleX = fontScaleX;
	}

	public float getFontScaleY() {
		return fontScaleY;
	}

	public void setFontScaleY(float fontScaleY) {
		this.fontScaleY = fontScaleY;
	}
}
