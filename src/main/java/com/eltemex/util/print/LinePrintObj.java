/*
 * Holds the two end points of one line as doubles. The constructor sets them and the getters
 * return them; the class defines no setters.
 */
package com.eltemex.util.print;

import java.io.Serializable;

/** A line that SimplePrintObj collects, from (x1,y1) to (x2,y2) in points. */
public class LinePrintObj implements Serializable{
	protected double x1;
	protected double y1;
	protected double x2;
	protected double y2;

    public LinePrintObj(double x1, double y1, double x2, double y2){
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

	public double getX1() {
		return x1;
	}

	public double getY1() {
		return y1;
	}

	public double getX2() {
		return x2;
	}

	public double getY2() {
		return y2;
	}
}
