/*
 * Walks the emulated phone from launch through the splash and logos into each main menu entry
 * (settings, about, help and exit), and checks the screen state numbers, volume and scroll offsets
 * that the menu keeps. The jobs run in name order on a single phone: job1 launches it, and each
 * later job calls startToMenu, which only waits for the menu once the phone is already running.
 */
package GarlaTro;

import static GarlaTro.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The start and the main menu's screens, each job walked on from where the one before left the phone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {

    /**
     * The Displayable that the emulated display is showing now.
     */
    private static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /** Chooses the main menu's entry at index and fires, then waits for the screen it opens. */
    private static void open(int index, int screen) {
        // Launches the phone if needed and waits for the main menu, so each job can open its entry
        // from a known screen.
        startToMenu();
        set(menu(), "menuIndex", Integer.valueOf(index));
        tap(FIRE);
        waitUntil("screen " + screen, () -> GameScreen.state == screen);
    }

    @Test
    public void job1StartShowsTheSplashTheTwoLogoFadesThenTheMainMenu() {
        // start returns at once if the MIDlet already exists, so the splash can only be seen by
        // the first job, which name order runs first.
        start();
        waitUntil("the splash", () -> current() instanceof SplashCanvas);
        waitUntil("the game canvas", () -> current() instanceof GameScreen2);
        assertEquals(0, GameScreen2.gameState);
        waitUntil("the second logo", () -> LogoAnimation.state == 1);
        waitUntil("the main menu", () -> GameScreen2.gameState == 1);
        assertEquals(0, GameScreen.state);
    }

    @Test
    public void job2MainMenuWrapsBothWaysAndFireOpensTheChosenEntry() {
        startToMenu();
        // The menu has five entries: Right steps through 1 to 4, then wraps back to 0.
        for (int i = 1; i <= 5; i++) {
            tap(RIGHT);
            assertEquals(i % 5, getInt(menu(), "menuIndex"));
        }
        // Left from 0 wraps to 4, and two Rights then reach 0 and 1, the settings entry.
        tap(LEFT);
        assertEquals(4, getInt(menu(), "menuIndex"));
        tap(RIGHT, RIGHT, FIRE);
        waitUntil("the settings", () -> GameScreen.state == 2);
        tap(SOFT_LEFT);
        waitUntil("the main menu", () -> GameScreen.state == 0);
    }

    @Test
    public void job3SettingsKeepTheVolumeWithinZeroToSixAndTheLeftSoftKeyGoesBack() {
        // The volume starts at 3; four Lefts would make -1 but it stops at 0, and seven Rights
        // would make 7 but it stops at 6.
        open(1, 2);
        assertEquals(3, menu().volumeLevel);
        tap(LEFT, LEFT, LEFT, LEFT);
        assertEquals(0, menu().volumeLevel);
        tap(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        assertEquals(6, menu().volumeLevel);
        tap(SOFT_LEFT);
        waitUntil("the main menu", () -> GameScreen.state == 0);
    }

    @Test
    public void job4AboutWrapsItsTextAndTheRightSoftKeyGoesBack() {
        open(2, 3);
        // The wrapped lines are a static field of GameScreen, which holds the text of whichever
        // screen is open.
        Vector lines = (Vector) get(GameScreen.class, "lines");
        assertEquals("Angry Thumb v1.0", lines.firstElement());
        assertEquals("All rights reserved.", lines.lastElement());
        press(DOWN);
        pause(500);
        release(DOWN);
        assertEquals("the about text fits, so Down stops at once", 0, getInt(menu(), "scrollOffset"));
        tap(SOFT_RIGHT);
        waitUntil("the main menu", () -> GameScreen.state == 0);
    }

    @Test
    public void job5HelpScrollsWhileDownIsHeldAndStopsAtTheEnd() {
        open(3, 4);
        Vector lines = (Vector) get(GameScreen.class, "lines");
        assertEquals("Middle / 5 \u2013 Jerry presses down", lines.lastElement());
        press(DOWN);
        waitUntil("the help to scroll", () -> getInt(menu(), "scrollOffset") > 0);
        release(DOWN);
        pause(200);
        int stopped = getInt(menu(), "scrollOffset");
        pause(300);
        assertEquals("the text stops when Down is let go", stopped, getInt(menu(), "scrollOffset"));
        // The text is taken as one and a half font heights per line, minus the visible height; for
        // example, 40 lines with a 12 pixel font give 720 minus a 320 pixel view, an end of 400.
        int end = lines.size() * GameConfig.smallFont.getHeight() * 3 / 2 - GameConfig.viewHeight;
        press(DOWN);
        waitUntil("the end of the help", () -> getInt(menu(), "scrollOffset") == end);
        pause(300);
        release(DOWN);
        assertEquals(end, getInt(menu(), "scrollOffset"));
        tap(SOFT_RIGHT);
        waitUntil("the main menu", () -> GameScreen.state == 0);
    }

    @Test
    public void job6ExitAsksThenTheRightSoftKeyGoesBackAndTheLeftEndsTheMidlet() {
        open(4, 5);
        tap(SOFT_RIGHT);
        waitUntil("the main menu", () -> GameScreen.state == 0);
        // The menu index is still 4 after going back, so fire asks the exit question again, and
        // the left soft key then ends the MIDlet.
        tap(FIRE);
        waitUntil("the exit question", () -> GameScreen.state == 5);
        tap(SOFT_LEFT);
        waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != ATTMID.instance);
    }
}
