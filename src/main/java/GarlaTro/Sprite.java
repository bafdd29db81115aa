/*
 * Frame-based sprite cut from one sheet image. Each frameRects entry holds a frame's source x, y,
 * width and height. sequence lists the frame numbers to play, and frameIndex points into it. (x,
 * y) is the bottom-center anchor: paint clips to the frame-sized box above it and draws the image
 * so the frame fills that box, and collides measures against the same box. nextFrame cycles the
 * sequence, and setFrameSequence replaces it.
 */
package GarlaTro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {// Sprite字符

    public int x;//x坐标
    public int y;//y坐标
    private Image image;//图片
    private int[][] frameRects;//frame坐标
    private int[] sequence;//序列
    public int frameIndex;//序列索引
    public boolean visible = true;
    /**
     * Selects the drawing transform: 0 plain, 1 mirrored, 2 mirrored and rotated 180 (a vertical
     * flip), 3 rotated 180.
     */
    int mode = 0;//操作模式

    public Sprite(Image image, int[][] frameRect) {
	if (image == null || frameRect == null) {
	    throw new NullPointerException("SpriteW()方法出错，图片或图片数组为空");
	}
	this.image = image;
	this.frameRects = frameRect;
	// The default sequence plays every frame in array order.
	sequence = new int[frameRect.length];
	for (int i = 0; i < sequence.length; i++) {
	    sequence[i] = i;
	}
    }

    public final void setFrameSequence(int[] frameArray) {//修改动作序列
	if (frameArray == null) {
	    throw new NullPointerException("setframeArray()方法出错,动作数组为空");
	}
	sequence = frameArray;
	// The index restarts so it cannot point past the end of a shorter new sequence.
	frameIndex = 0;
    }

    public final void paint(Graphics g) {
	if (visible) {
	    switch (mode) {
		case 0:
		    // The clip is the frame box above the anchor: a 20×30 frame at (50, 100) clips to (40,
		    // 70, 20, 30).
		    g.setClip(x - (frameRects[sequence[frameIndex]][2] >> 1), y - frameRects[sequence[frameIndex]][3], frameRects[sequence[frameIndex]][2], frameRects[sequence[frameIndex]][3]);
		    // The whole sheet is shifted by the frame's source offset so that corner lands on the
		    // clip origin. A frame at source (40, 0) in the example above gives a draw at (0, 70).
		    g.drawImage(image, x - frameRects[sequence[frameIndex]][0] - (frameRects[sequence[frameIndex]][2] >> 1), y - frameRects[sequence[frameIndex]][1] - frameRects[sequence[frameIndex]][3], 0);
		    break;
		case 1:
		    g.setClip(x - (frameRects[sequence[frameIndex]][2] >> 1), y - frameRects[sequence[frameIndex]][3], frameRects[sequence[frameIndex]][2], frameRects[sequence[frameIndex]][3]);
		    // drawRegion with HCENTER | BOTTOM puts the transformed frame's bottom-center on (x,
		    // y), matching the clip box.
		    g.drawRegion(image, frameRects[sequence[frameIndex]][0], frameRects[sequence[frameIndex]][1], frameRects[sequence[frameIndex]][2], frameRects[sequence[frameIndex]][3], javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, x, y, Graphics.HCENTER | Graphics.BOTTOM);
		    break;
		case 2:
		    g.setClip(x - (frameRects[sequence[frameIndex]][2] >> 1), y - frameRects[sequence[frameIndex]][3], frameRects[sequence[frameIndex]][2], frameRects[sequence[frameIndex]][3]);
		    g.drawRegion(image, frameRects[sequence[frameIndex]][0], frameRects[sequence[frameIndex]][1], frameRects[sequence[frameIndex]][2], frameRects[sequence[frameIndex]][3], javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180, x, y, Graphics.HCENTER | Graphics.BOTTOM);
		    break;
		case 3:
		    g.setClip(x - (frameRects[sequence[frameIndex]][2] >> 1), y - frameRects[sequence[frameIndex]][3], frameRects[sequence[frameIndex]][2], frameRects[sequence[frameIndex]][3]);
		    g.drawRegion(image, frameRects[sequence[frameIndex]][0], frameRects[sequence[frameIndex]][1], frameRects[sequence[frameIndex]][2], frameRects[sequence[frameIndex]][3], javax.microedition.lcdui.game.Sprite.TRANS_ROT180, x, y, Graphics.HCENTER | Graphics.BOTTOM);
		    break;
	    }
	    // The full-screen clip is restored so that later drawing is not confined to this frame.
	    g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}
    }

    public final void nextFrame() {//不断执行序列
	if (sequence == null) {
	    throw new NullPointerException(" nextFrame()方法出错,动作数组为空");
	}
	frameIndex++;
	if (frameIndex >= sequence.length) {
	    frameIndex = 0;
	}
    }

    public final void move(int x, int y) {//(x,y)移动(v1,v2)
	this.x += x;
	this.y += y;
    }

    public final void setPosition(int x, int y) {
	this.x = x;
	this.y = y;
    }

    public final boolean collides(int x, int y, int width, int height) {// 两个图片(现在的和要比较的) 相撞  传入要比较的x,y,下同 
	if (!visible) {
	    return false;
	}
	int left = this.x - (frameRects[sequence[frameIndex]][2] >> 1);
	int top = this.y - frameRects[sequence[frameIndex]][3];
	int frameWidth = frameRects[sequence[frameIndex]][2];
	int frameHeight = frameRects[sequence[frameIndex]][3];
	// The frame's top-left corner is compared with the given x, y on each axis, against the sum of
	// half sizes. With the 20×30 frame at anchor (50, 100), the corner is (40, 70). Testing (50,
	// 75, 10, 10) gives dx 10 < 15 and dy 5 < 20, so it is a hit.
	int dx = left - x;
	if (dx <= 0) {
	    dx = -dx;
	}

	int dy = top - y;
	if (dy <= 0) {
	    dy = -dy;
	}

	return ((dx < frameWidth / 2 + width / 2) && dy < frameHeight / 2 + height / 2);
    }
}
