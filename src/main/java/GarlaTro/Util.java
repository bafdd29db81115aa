/*
 * Static helpers: a bounded random integer, a clock-based sleep, image loading that yields null on
 * IOException, wrapping of text to a pixel width, and drawing text with a one-pixel outline.
 */
package GarlaTro;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Util {//工具类

    private static int seed = 0;

    /**
     * For n ≤ 15 this returns a value from n to 15, and otherwise 0; m is not read. seed grows by
     * 3 per call, so calls within the same millisecond get different seeds. For example, n = 1
     * gives nextInt % 15 in -14..14, which is made non-negative and shifted to 1..15.
     */
    public static int randomInt(int n, int m) {//产生n-15之间的一个随机数，随机发生器
	seed += 2;
	Random r = new Random(System.currentTimeMillis() + (seed << 1));

	int i = 0;
	if (n <= 15) {
	    i = r.nextInt() % (16 - n);
	    if (i < 0) {
		i = -i;
	    }

	    i += n;
	}
	seed++;
	return i;
    }

    /**
     * Sleeps in sleepStep chunks until wait milliseconds have passed on the clock. An interrupt
     * ends the whole wait early and is swallowed.
     */
    public static void sleep(long wait) {//让程序休眠
	try {
	    long time = System.currentTimeMillis();
	    while (System.currentTimeMillis() - time < wait) {
		Thread.sleep(GameConfig.sleepStep);
	    }
	} catch (InterruptedException ex) {
	}
    }

    public static Image loadImage(String filename) {//载入指定的图片
	Image img = null;
	try {
	    img = Image.createImage(filename);
	} catch (IOException ex) {
	    ex.printStackTrace();
	}

	return img;
    }

    /**
     * Splits the text into lines that fit width. A line ends at a newline if the text up to it
     * fits; otherwise the line grows or shrinks from the previous line's length, and then backs up
     * to just after the last separator character. For example, with 10-pixel characters, width 50
     * and separators " ", "ab cd ef" becomes "ab " and "cd ef". Any exception is printed and the
     * lines gathered so far are returned.
     */
    public static Vector wrapText(String strText, Font font, int width, String separators) {//文字拆分
	Vector vector = new Vector();
	int indexSubtextWidth = 1;
	try {
	    while (!strText.equals("")) {
		int sectionLength = strText.indexOf("\n");
		if (sectionLength > 0) {
		    if (font.stringWidth(strText.substring(0, sectionLength)) > width) {
			sectionLength = -1;

		    }
		}
		if (sectionLength == -1) {
		    int countlen;
		    if (indexSubtextWidth > strText.length()) {
			sectionLength = strText.length();
		    } else {
			sectionLength = indexSubtextWidth;
			countlen = 1;
			if (font.stringWidth(strText.substring(0, sectionLength)) > width) {
			    countlen = -1;
			}
			if (sectionLength < strText.length()) {
			    while (true) {
				// This grows the line while one more character fits, or shrinks it while it is too
				// wide, but never below one character.
				if (sectionLength > 1 && font.stringWidth(strText.substring(0, sectionLength)) > width || font.stringWidth(strText.substring(0, sectionLength + 1)) <= width) {
				    sectionLength += countlen;
				    if (sectionLength == strText.length()) {
					break;
				    }
				} else {
				    break;
				}
			    }
			}
		    }
		    if (!separators.equals("")) {
			int invertlen = sectionLength;
			if (sectionLength < strText.length()) {
			    // If no separator is found, the full fitted length is kept so a long word is still
			    // broken.
			    while (separators.indexOf(strText.substring(sectionLength - 1, sectionLength)) == -1) {
				if (--sectionLength == 0) {
				    sectionLength = invertlen;
				    break;
				}
			    }
			}
		    }
		}
		indexSubtextWidth = sectionLength;
		vector.addElement(strText.substring(0, sectionLength));
		if (sectionLength == strText.length()) {
		    strText = "";
		} else {
		    strText = strText.substring(sectionLength);
		    // One leading newline is dropped, so a newline at the start of a section yields an
		    // empty line.
		    if (strText.substring(0, 1).equals("\n")) {
			strText = strText.substring(1);
		    }
		}
	    }
	    return vector;
	} catch (Exception exception) {
	    System.out.println(new StringBuffer().append("getSubsection:").append(exception).toString());
	}
	return vector;
    }

    /**
     * Draws the text four times, one pixel up, down, left and right, in brown, then white on top.
     * (x * 2 + 1) / 2 equals x for non-negative x.
     */
    public static void drawOutlinedString(String text, int x, int y, int i, Graphics g) {

	g.setColor(0x664624);
	int width = 1;
	for (int j = width; j > 0; j--) {
	    g.drawString(text, (x * 2 + 1) / 2, y + 1, 0);
	    g.drawString(text, (x * 2 + 1) / 2, y - 1, 0);
	    g.drawString(text, x + 1, (y * 2 + 1) / 2, 0);
	    g.drawString(text, x - 1, (y * 2 + 1) / 2, 0);
	}

	g.setColor(0xFFFFFF);
	g.drawString(text, x, y, 0);
    }
}
