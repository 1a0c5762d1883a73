/*
 * Builds a page description for printing without drawing anything. Each call converts millimetre
 * arguments to points (1/72 inch) and queues a line, text or image object in one of three vectors,
 * in call order. The getters return those vectors along with the page and imageable-area sizes.
 * The printMultiText methods wrap text to a width and return a y position in millimetres, so
 * callers can stack blocks of text.
 */
package com.eltemex.util.print;

import java.io.Serializable;
import java.util.Vector;

public class SimplePrintObj implements Serializable{

	private Vector shapes = null;
	private Vector texts = null;
	private Vector images = null;

	private double width;
	private double height;
	private double imageableX;
	private double imageableY;
	private double imageableWidth;
	private double imageableHeight;

    /**
     * Used as the text size for printText(str, x, y), as the line step in millimetres for
     * printMultiText, and as the divisor in its width-to-character count.
     */
    int defCharSize = 3;

    public SimplePrintObj() {
		shapes = new Vector();
		texts = new Vector();
		images = new Vector();
    }

    // 毫米转换为点(1/72英寸)
    public double transform(double i) {
        // Example: 25.4 mm gives 72 points, and 10 mm gives about 28.35 points.
        return i * 72 / 25.4;
    }

    public void printLine(int x1, int y1, int x2, int y2) {
        shapes.add(new LinePrintObj(transform(x1), transform(y1), transform(x2), transform(y2)));
	}

	public void printText(String str, int x1, int y1) {
		TextPrintObj t = new TextPrintObj();
		t.setPrtStr(str);
        // Text positions are truncated to whole points, while lines and images keep fractional
        // points.
        t.setX((int) transform(x1));
        t.setY((int) transform(y1));
        t.setSize(defCharSize);
		texts.addElement(t);
	}

	public int printMultiText(Object s, int x1, int y1,int x2,int y2) {
		TextPrintObj t = null;
		if(s==null)
			return y1;
		String str = s.toString();

		// Capacity is counted in width units. With x1 = 10, x2 = 40 and defCharSize 3, c = 30 * 2
		// / 3 = 20.
		int c = (x2-x1)*2/defCharSize;
        int l = 0;
        StringBuffer stB = new StringBuffer();
        System.out.println("width:"+c);
		// 根据超出行宽换行
        for(int i=0;str!=null&&i<str.length();i++) {
			char ch = str.charAt(i);
            // Characters with codes above 256 take two width units, and all others take one.
            if(ch>256)
                l+=2;
            else
                l++;
            stB.append(ch);
            // A line is flushed when one more unit would reach c, at a newline (which is kept in
            // the text), or at the last character. With c = 20, a line holds 19 single-width or 10
            // double-width characters.
            if (l + 1 >= c || ch == '\n' || i == str.length() - 1) {
                t = new TextPrintObj();
                t.setPrtStr(stB.toString());
                t.setX((int) transform(x1));
                t.setY((int) transform(y1));
                // Wrapped lines are printed at size 8 while y steps by defCharSize (3 mm).
                t.setSize((float)8);
                texts.addElement(t);
                // y轴向下增加行高
                y1 += defCharSize;
                // 当y超出y2时不在换行并显示余下字符
                if(y1>=y2){
                    t = new TextPrintObj();
                    t.setPrtStr(str.substring(i+1));
                    t.setX((int) transform(x1));
                    t.setY((int) transform(y1));
                    t.setSize((float)8);
                    texts.addElement(t);
                    y1 += defCharSize;
                    break;
                }
                l = 0;
                stB = new StringBuffer();
            }
        }
        // Undoes the last step, so the result is the y of the last queued line. An empty string
        // therefore returns y1 minus one step, while null returns y1 unchanged.
        y1 -= defCharSize;
        return y1;
    }

    public int printMultiText(Object s, int x1, int y1,int x2) {
        TextPrintObj t = null;
        if(s==null)
            return y1;
        String str = s.toString();

        int c = (x2-x1)*2/defCharSize;
        int l = 0;
        StringBuffer stB = new StringBuffer();
        // 根据超出行宽换行
        for(int i=0;str!=null&&i<str.length();i++) {
            char ch = str.charAt(i);
            if(ch>256)
                l+=2;
            else
                l++;
            stB.append(ch);
            if (l + 1 >= c || ch == '\n' || i == str.length() - 1) {
                t = new TextPrintObj();
                t.setPrtStr(stB.toString());
                t.setX((int) transform(x1));
                t.setY((int) transform(y1));
                t.setSize((float)8);
                texts.addElement(t);
                // y轴向下增加行高
                y1 += defCharSize;
                l = 0;
                stB = new StringBuffer();
            }
        }
        // Unlike the bounded form, this returns the y just below the last line, and an empty
        // string returns y1 unchanged.
        return y1;
    }
    public void printText(String str, int x1, int y1, float size) {
        TextPrintObj t = new TextPrintObj();
        t.setPrtStr(str);
        t.setX((int) transform(x1));
        t.setY((int) transform(y1));
        t.setSize(size);
        texts.addElement(t);
    }

	public void printText(String str, int x1, int y1,String fStyle, float size) {
		TextPrintObj t = new TextPrintObj();
		t.setPrtStr(str);
        t.setX((int) transform(x1));
        t.setY((int) transform(y1));
		t.setFontStyle(fStyle);
		t.setSize(size);
		texts.addElement(t);
	}

    public void drawImage(String url, int x1, int y1, int w, int h) {
		ImagePrintObj img = new ImagePrintObj(url,transform(x1),transform(y1),transform(w),transform(h));
		images.addElement(img);
	}

    public void drawImage(String url, int x1, int y1) {
        // Width and height of -1 mark an image with no size given, and transform is not applied to
        // them.
        ImagePrintObj img = new ImagePrintObj(url, transform(x1), transform(y1), -1, -1);
        images.addElement(img);
    }

	public Vector getShapes() {
		return shapes;
	}

	public Vector getTexts() {
		return texts;
	}

	public Vector getImages() {
		return images;
	}

	public double getImageableHeight() {
		return imageableHeight;
	}

	public double getImageableWidth() {
		return imageableWidth;
	}

	public double getImageableX() {
		return imageableX;
	}

	public double getImageableY() {
		return imageableY;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

    /**
     * Page and imageable sizes are stored in points and stay 0 until these setters are called.
     */
    public void setPageSize(int w, int h) {
        width = transform(w);
        height = transform(h);
	}

    public void setImageable(int x, int y, int w, int h) {
        imageableX = transform(x);
        imageableY = transform(y);
        imageableWidth = transform(w);
        imageableHeight = transform(h);
	}

}
