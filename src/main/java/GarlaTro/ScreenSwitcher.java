/*
 * Creates GameScreen2, stores it on the midlet for pause and resume, and makes it the current
 * display.
 */
package GarlaTro;

final class ScreenSwitcher implements Runnable {//切换MID界面

    private ATTMID midlet;

    ScreenSwitcher(ATTMID midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        midlet.screen = new GameScreen2();
        midlet.display.setCurrent(midlet.screen);
    }
}
