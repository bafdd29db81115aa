/*
 * Sprite that carries extra per-instance counters and flags for other code, with no behavior of
 * its own.
 */
package GarlaTro;

import javax.microedition.lcdui.Image;

public final class AnimatedSprite extends Sprite {

    int waitTicks = 0;
    int landDelay;
    int landTimer;

    boolean approaching = true;
    boolean active = true;

    public AnimatedSprite(Image image, int[][] frameRect) {
	super(image, frameRect);
    }
}
