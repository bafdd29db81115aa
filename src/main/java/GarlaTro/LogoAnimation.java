/*
 * Plays two logos in turn with a block dissolve. Each logo is drawn centered on white, then every
 * grid cell whose random value (0 to 15) is above level is painted over in white. draw moves level
 * one step per call in the direction set by fadingIn. update tests level: it turns the fade around
 * at 23, switches from the first logo to the second at 0, and after the second logo sets
 * GameScreen2.gameState to 1. Both logos share one grid, and the static state selects which logo
 * is shown.
 */
package GarlaTro;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoAnimation {

    public static int state = 0;
    private Image logoA;
    private Image logoB;
    private int cols = GameConfig.fadeCols;
    private int rows = GameConfig.fadeRows;
    int level = 1;
    private boolean fadingIn = true;
    private int[][] grid = new int[rows][cols];
    private int offsetX;
    private int offsetY;

    LogoAnimation() {
	for (int col = cols - 1; col >= 0; col--) {
	    for (int row = rows - 1; row >= 0; row--) {
		grid[row][col] = Util.randomInt(0, 15);
	    }
	}

	try {
	    logoA = Image.createImage("/logo1.png");
	    logoB = Image.createImage("/logo2.png");
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    final void draw(Graphics g) {
	switch (state) {
	    case 0: {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		offsetX = (GameConfig.screenWidth - logoA.getWidth()) / 2;
		offsetY = (GameConfig.screenHeight - logoA.getHeight()) / 2;

		g.drawImage(logoA, offsetX, offsetY, 0);
		// At level 1 only cells holding 0 or 1 show through. From 15 upward nothing is covered, so
		// levels 16 to 23 hold the whole logo between the fade-in and the fade-out.
		for (int col = cols - 1; col >= 0; col--) {
		    for (int row = rows - 1; row >= 0; row--) {
			if (grid[row][col] > level) {
			    // Each block is one cell plus a pixel, so rounded cell edges overlap. A
			    // 100-pixel-wide logo with 8 columns gives 13-pixel blocks at offsets 0, 12, 25
			    // and so on up to 87.
			    g.fillRect(
				    offsetX + col * logoA.getWidth() / cols,
				    offsetY + row * logoA.getHeight() / rows,
				    logoA.getWidth() / cols + 1,
				    logoA.getHeight() / rows + 1);
			}
		    }
		}

		if (fadingIn) {
		    level++;
		} else {
		    level--;
		}
		break;
	    }

	    case 1: {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		offsetX = (GameConfig.screenWidth - logoB.getWidth()) / 2;
		offsetY = (GameConfig.screenHeight - logoB.getHeight()) / 2;

		g.drawImage(logoB, offsetX, offsetY, 0);
		for (int col = cols - 1; col >= 0; col--) {
		    for (int row = rows - 1; row >= 0; row--) {
			if (grid[row][col] > level) {
			    g.fillRect(
				    offsetX + col * logoB.getWidth() / cols,
				    offsetY + row * logoB.getHeight() / rows,
				    logoB.getWidth() / cols + 1,
				    logoB.getHeight() / rows + 1);
			}
		    }
		}
		if (fadingIn) {
		    level++;
		} else {
		    level--;
		}
		break;
	    }
	}
    }

    final void update() {
	switch (state) {
	    case 0: {
		// update relies on a draw between its calls: right after the switch to state 1, level is
		// still 0, and only the next draw moves it to 1.
		if (level == 0) {
		    fadingIn = true; // 图片完全被遮住时，切换到第二张图片并开始淡入
		    state = 1;
		}
		else if (level == 23) {
		    fadingIn = false; // 显示完毕图片后开始淡出图片
		}
		break;
	    }
	    case 1: {
		if (level == 0) {
		    fadingIn = true;
		    GameScreen2.gameState = 1;
		}
		else if (level == 23) {
		    fadingIn = false;
		}
		break;
	    }
	}
    }
}
