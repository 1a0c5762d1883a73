/*
 * Mutable holder for one printed text: integer position, string, float size and font style. Each
 * field has a plain getter and setter with no checks, so a field stays 0 or null until it is set.
 */
package com.eltemex.util.print;

import java.io.Serializable;

/** A text that SimplePrintObj collects: its position in points, string, font size and style. */
public class TextPrintObj implements Serializable{
	/**
	 * Integer coordinates, unlike the double end points of LinePrintObj.
	 */
	protected int x;
	protected int y;
	protected String prtStr;
	protected float size;
	protected String fontStyle;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public String getPrtStr() {
		return prtStr;
	}

	public float getSize() {
		return size;
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public void setX(int i) {
		x = i;
	}

	public void setY(int i) {
		y = i;
	}

	public void setPrtStr(String string) {
		prtStr = string;
	}

	public void setSize(float f) {
		size = f;
	}

	public void setFontStyle(String string) {
		fontStyle = string;
	}
}
