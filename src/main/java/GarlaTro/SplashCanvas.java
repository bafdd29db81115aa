/*
 * Full-screen splash that draws a centered logo under a grid of white blocks. A block hides its
 * cell while the cell's random value is above threshold. The constructor fills the grid, loads the
 * image, caches the canvas size and starts a RepaintTask thread. paint only reads these fields.
 * threshold and fadingIn are package-visible and are not changed here. The static getNext exposes
 * the Runnable to run after the splash.
 */
package GarlaTro;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    
    /**************************************/
    /**************输出画面***************/
    /**************************************/
     
    private Runnable next;

    private int width = 0;

    private int height = 0;

    private Image logo = null;

    private int gridCols = GameConfig.fadeCols;

    private int gridRows = GameConfig.fadeRows;

    private int[][] cells = new int[gridRows][gridCols];

    boolean fadingIn = true;

    int threshold = 1;

    private Runnable ticker;


    public SplashCanvas(Runnable nextScreen) {
	ticker = new RepaintTask(this);//repaint任务
        setFullScreenMode(true);
        next = nextScreen;

        for (int col = gridCols - 1; col >= 0; col--) {
            for (int row = gridRows - 1; row >= 0; row--) {
                // randomInt(1, 15) yields 1 to 15, so with threshold at 1 every cell above 1
                // starts covered and only cells equal to 1 show.
                cells[row][col] = Util.randomInt(1, 15);
            }
        }

        logo = Util.loadImage("/mlogo.png");
        // The size is read once, after setFullScreenMode, and paint uses these cached values.
        width = this.getWidth();
        height = this.getHeight();

        // The thread starts last because paint reads the grid, logo and size, and all three are
        // set by this point.
        new Thread(ticker).start();
    }

    protected final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, width, height);

        int x = (width - logo.getWidth()) / 2;
        int y = (height - logo.getHeight()) / 2;

        g.drawImage(logo, x, y, 0);
        for (int col = gridCols - 1; col >= 0; col--) {
            for (int row = gridRows - 1; row >= 0; row--) {
                if (cells[row][col] > threshold) {
                    // Each block is a cell wide plus one pixel, so integer-division rounding
                    // leaves no gaps between neighbouring blocks.
                    g.fillRect(
                        x + col * logo.getWidth() / gridCols,
                        y + row * logo.getHeight() / gridRows,
                        logo.getWidth() / gridCols + 1,
                        logo.getHeight() / gridRows + 1);
                }
            }
        }
    }

    static Runnable getNext(SplashCanvas canvas) {
        return canvas.next;
    }
}
