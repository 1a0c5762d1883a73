/*
 * Holds one image to print: its source string, its top-left position and its size, all as plain
 * mutable properties. SimplePrintObj.drawImage fills them with values already converted to points,
 * and passes -1 for width and height when none are given.
 */
package com.eltemex.util.print;

import java.io.Serializable;

public class ImagePrintObj implements Serializable{
	protected String url;
	protected double x1;
	protected double y1;
	protected double width;
	protected double height;

    public ImagePrintObj(String url, double x, double y, double w, double h){
        this.url = url;
        x1 = x;
        y1 = y;
        width = w;
        height = h;
    }

	public double getHeight() {
		return height;
	}

	public String getUrl() {
		return url;
	}

	public double getWidth() {
		return width;
	}

	public double getX1() {
		return x1;
	}

	public double getY1() {
		return y1;
	}

	public void setHeight(double d) {
		height = d;
	}

	public void setUrl(String string) {
		url = string;
	}

	public void setWidth(double d) {
		width = d;
	}

	public void setX1(double d) {
		x1 = d;
	}

	public void setY1(double d) {
		y1 = d;
	}

}
