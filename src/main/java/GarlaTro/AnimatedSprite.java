package GarlaTro;

import javax.microedition.lcdui.Image;

public final class AnimatedSprite extends Sprite {

    int phase = 0;
    int offsetX;
    int offsetY;

    boolean visible2 = true;
    boolean active = true;

    public AnimatedSprite(Image image, int[][] frameRect) {
	super(image, frameRect);
    }
}
