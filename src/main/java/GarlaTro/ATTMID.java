/*
 * MIDlet entry point: the constructor shows a SplashCanvas that is handed a ScreenSwitcher, which
 * later puts GameScreen2 into screen. Pause and resume are passed on to that screen once it
 * exists.
 */
package GarlaTro;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ATTMID extends MIDlet {

    static ATTMID instance;
    Display display;
    GameScreen2 screen;

    public ATTMID() {
	instance = this;
	display = Display.getDisplay(this);
	display.setCurrent(new SplashCanvas(new ScreenSwitcher(this)));
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
	if (screen != null) {
	    screen.hideNotify();
	}
    }

    protected void startApp() {
	if (screen != null) {
	    screen.showNotify();
	}
    }
}
