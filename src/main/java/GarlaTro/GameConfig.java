/*
 * Holds package-wide static settings that other classes read directly: a small plain system font,
 * a 240x320 screen size, and pixel offsets, steps, sizes and flags for layout, scrolling and
 * timing.
 */
package GarlaTro;

import javax.microedition.lcdui.Font;

public final class  GameConfig {

	static Font smallFont=Font.getFont(
			  Font.FACE_SYSTEM,
              Font.STYLE_PLAIN,
              Font.SIZE_SMALL);
	/**
	 * GameScreen centres its images and text against these dimensions, so changing them moves the
	 * layouts it computes from them.
	 */
	static int screenWidth=240;
	static int screenHeight=320;
	static int originX=0;
	static int scrollStep=8;
	static int textWidth=150;
	static int viewHeight=180;
	static int menuDiff=20;
	static int menuYOffset=-20;
	static int coverX=55;
	static int coverY=220;
	static int labelMargin=30;
	static int maxSpeedX=5;
	static int maxSpeedY=5;
	static int frameStep=1;
	static int boardMargin=15;
	static boolean sound=false;
	static boolean music=false;
	static int sleepStep=10;
	static int fadeCols=19;
	static int fadeRows=15;
	static int timerY=5;
	static int moveDelay=10;
	static int hitWidth=20;
	static int hitHeight=20;


}
