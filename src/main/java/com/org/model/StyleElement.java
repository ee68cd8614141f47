package com.org.model;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Text style read from a CSS-like JSON object. fontFamily keeps the quotes the server sends, e.g.
 * 'Arial'.
 */
public class StyleElement {
	private float fontSize;
	private int color;
	private String colorCode;
	private String fontFamily;
	private String fontWeight;
	private String fontStyle;
	private String textDecoration;

	public float getFontSize() {
		return fontSize;
	}
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}

	public String getColorCode() {
		return colorCode;
	}
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getFontFamily() {
		return fontFamily;
	}
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public String getFontWeight() {
		return fontWeight;
	}
	public void setFontWeight(String fontWeight) {
		this.fontWeight = fontWeight;
	}

	public String getFontStyle() {
		return fontStyle;
	}
	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public String getTextDecoration() {
		return textDecoration;
	}
	public void setTextDecoration(String textDecoration) {
		this.textDecoration = textDecoration;
	}

	/**
	 * Typeface style from font-weight "bold" and font-style "italic", NORMAL otherwise.
	 */
	public int getTypefaceStyle() {
		boolean bold = "bold".equalsIgnoreCase(fontWeight);
		boolean italic = "italic".equalsIgnoreCase(fontStyle);
		if (bold && italic) {
			return Typeface.BOLD_ITALIC;
		}
		return bold ? Typeface.BOLD : (italic ? Typeface.ITALIC : Typeface.NORMAL);
	}

	/**
	 * Paint.UNDERLINE_TEXT_FLAG when text-decoration holds "underline", else 0.
	 */
	public int getUnderlineTextFlag() {
		return (textDecoration != null && textDecoration.contains("underline")) ? Paint.UNDERLINE_TEXT_FLAG : 0;
	}
}
