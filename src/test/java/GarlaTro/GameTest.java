/*
 * Drives the game's play through the emulated phone with key taps, then reads and writes the
 * game's private fields by reflection to check levels, kills, timers and sounds. The jobs run in
 * name order, and from job09 on most of them pick up the phone where the previous job left it
 * rather than starting afresh. The helpers make hits certain: they park bugs under the finger or
 * far off screen, and they push the spray can and bonus triggers out of reach. Every wait goes
 * through Phone.waitUntil, which polls the state the game thread keeps changing.
 */
package GarlaTro;

import static GarlaTro.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.sound.sampled.Clip;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Play, the games and their controls, each job walked on from where the one before left the phone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /**
     * Reads the static array again on each call, so callers see whichever array the game holds at
     * that moment.
     */
    private static AnimatedSprite[] bugs() {
        return (AnimatedSprite[]) get(GameScreen2.class, "cockroaches");
    }

    /**
     * Reads an int field of the current GameScreen2 instance; the cast inside getInt fails if the
     * field is not an int.
     */
    private static int state(String name) {
        return getInt(screen(), name);
    }

    /**
     * The finger image's width sets the offset of the point the finger presses, as
     * placeUnderFinger and the spray can's placement show.
     */
    private static int fingerWidth() {
        return ((Image) get(GameScreen2.class, "fingerImage")).getWidth();
    }

    /**
     * Once the game has brought bug i back and aimed it again since its last squash, as it does a frame
     * after it, sets the bug down, still, with its frame's top left corner on the point the finger presses.
     */
    private static void placeUnderFinger(int i) {
        waitUntil("bug " + i + " to come back", () -> bugs()[i].active && ((int[]) get(GameScreen2.class, "frameIndex"))[i] < 7);
        // Looks up the current frame's rectangle: the sequence maps the sprite's frame index to a
        // row of frameRects, whose third and fourth values are the frame's width and height.
        int[] frame = ((int[][]) get(bugs()[i], "frameRects"))[((int[]) get(bugs()[i], "sequence"))[bugs()[i].frameIndex]];
        // setPosition takes the frame's bottom centre, with the top left at x minus half the width
        // and y minus the height, so adding those back puts the corner on the press point; for
        // example, a finger at (50, 80), a finger image 60 wide and a 20 by 30 frame give
        // setPosition(70, 110) and a corner at (60, 80).
        place(bugs()[i], i, state("fingerX") + fingerWidth() / 6 + frame[2] / 2, state("fingerY") + frame[3]);
    }

    /**
     * Writes the spawn point as well as the sprite's position so that both hold the same spot, and
     * clears the approach flag so the bug sits still.
     */
    private static void place(AnimatedSprite bug, int i, int x, int y) {
        ((int[]) get(GameScreen2.class, "spawnX"))[i] = x;
        ((int[]) get(GameScreen2.class, "spawnY"))[i] = y;
        bug.waitTicks = 0;
        bug.landTimer = 1000;
        bug.active = true;
        bug.approaching = false;
        bug.setPosition(x, y);
    }

    /** Sends every bug far off the screen, where it stays for the test's few frames. */
    private static void clearBugs() {
        // Each bug is marked approaching and moved to (-1000, -1000), so a press during the next
        // few frames finds nothing to hit.
        for (int i = 0; i < bugs().length; i++) {
            bugs()[i].landTimer = 1000;
            bugs()[i].approaching = true;
            bugs()[i].setPosition(-1000, -1000);
        }
    }

    /** Keeps the spray can and the bonus away until a test calls for them. */
    private static void noProps() {
        set(screen(), "sprayTrigger", Integer.valueOf(1000));
        set(screen(), "bonusTrigger", Integer.valueOf(1000));
    }

    /**
     * Picks main menu entry 0 and fires, then waits through the loading state (2) for the mode
     * menu (3) to stop sliding, so that later key taps reach a settled menu.
     */
    private static void toModeMenu() {
        startToMenu();
        set(menu(), "menuIndex", Integer.valueOf(0));
        tap(FIRE);
        waitUntil("the loading screen", () -> GameScreen2.gameState == 2);
        waitUntil("the mode menu, still", () -> GameScreen2.gameState == 3 && menu().boardSlide == 0);
    }

    @Test
    public void job07PlayLoadsThenTheModeMenuChoosesAndTheRightSoftKeyGoesBack() {
        toModeMenu();
        assertEquals(0, state("modeIndex"));
        // The mode menu has two entries and wraps both ways: Down from 1 returns to 0, and Up from
        // 0 goes to 1.
        tap(DOWN);
        assertEquals(1, state("modeIndex"));
        tap(DOWN);
        assertEquals(0, state("modeIndex"));
        tap(UP);
        assertEquals(1, state("modeIndex"));
        tap(SOFT_RIGHT);
        waitUntil("the main menu", () -> GameScreen2.gameState == 1);
    }

    @Test
    public void job08ClassicLevelOneIsCockroachesAndClearingItLeadsToFliesOnGlass() {
        toModeMenu();
        set(screen(), "modeIndex", Integer.valueOf(0));
        tap(FIRE);
        // State 7 is the running game; classic level 1 is checked as level type 2, with a kill
        // target of 9, and with the cockroach frame table on its bugs.
        waitUntil("the game", () -> GameScreen2.gameState == 7);
        assertEquals(1, getInt(GameScreen2.class, "levelNumber"));
        assertEquals(2, state("levelType"));
        assertEquals(9, state("killTarget"));
        assertSame(get(GameScreen2.class, "cockroachFrameTable"), get(bugs()[0], "frameRects"));
        noProps();
        // Each pass parks bug 0 under the finger and presses fire; tap waits for the event queue,
        // so the kill count can be checked straight afterwards.
        for (int kill = 1; kill <= 9; kill++) {
            placeUnderFinger(0);
            tap(FIRE);
            assertEquals(kill, state("killCount"));
        }
        // The level change is detected by bug 5 switching to the flies' frame table, and the kill
        // count then starts again from 0.
        waitUntil("level 2, flies", () -> get(bugs()[5], "frameRects") == get(screen(), "fliesFrameTable"));
        assertEquals(2, getInt(GameScreen2.class, "levelNumber"));
        assertEquals(1, state("levelType"));
        assertEquals(0, state("killCount"));
    }

    @Test
    public void job09ArrowsMoveTheFingerMissesCountAndTheSprayCanKillsEveryBugOnTheScreen() {
        noProps(); // on level 2, glass, where job08 left the game
        int x = state("fingerX");
        int y = state("fingerY");
        // Each arrow is held for 400 ms; only the direction of the move is checked, not its size.
        press(RIGHT);
        pause(400);
        release(RIGHT);
        press(UP);
        pause(400);
        release(UP);
        assertTrue(state("fingerX") > x);
        assertTrue(state("fingerY") < y);

        // With every bug off screen, fire misses: on glass the miss costs one press and leaves one
        // mark of kind 0 at the finger's x.
        clearBugs();
        tap(FIRE);
        assertEquals("a miss on glass uses a press", 1, state("shotCount"));
        assertEquals("and marks the glass", 1, state("glassHitCount"));
        assertEquals(0, ((int[]) get(GameScreen2.class, "glassHitKind"))[0]);
        assertEquals(state("fingerX"), ((int[]) get(GameScreen2.class, "glassHitX"))[0]);

        set(screen(), "killCount", Integer.valueOf(state("killTarget")));
        // The kill count was just set to the target, so the game ends level 2 by itself, and bug 5
        // getting the cockroach table back marks level 3.
        waitUntil("level 3, on the floor", () -> get(bugs()[5], "frameRects") == get(GameScreen2.class, "cockroachFrameTable"));
        noProps();
        clearBugs();
        tap(FIRE);
        // A single miss on the floor sets the angry bar to 120 / 6, that is 20, while the press
        // count, which the glass miss raised to 1, reads 0 on the new level.
        assertEquals("a miss on the floor raises the angry meter", 120 / 6, state("hpBarWidth"));
        assertEquals(0, state("shotCount"));

        set(screen(), "sprayTrigger", Integer.valueOf(0));
        Sprite can = (Sprite) get(screen(), "spraySprite");
        waitUntil("the spray can", () -> can.visible);
        // Lines the bugs up at y 300, 35 pixels apart from x 30, so they are all on the screen
        // when the spray can is pressed.
        for (int i = 0; i < bugs().length; i++) {
            place(bugs()[i], i, 30 + 35 * i, 300);
            bugs()[i].waitTicks = -1000;
        }
        set(screen(), "sprayTimer", Integer.valueOf(11));
        can.setPosition(state("fingerX") + fingerWidth() / 5 + 11, state("fingerY") + 44);
        tap(FIRE);
        // One press on the can kills every bug in the array at once, so the kill count equals the
        // array's length.
        assertEquals(bugs().length, state("killCount"));
    }

    @Test
    public void job10PauseMenuSettingsHelpRestartMainMenuAndTheSoftKeyResumes() {
        // Opening the pause menu and firing on its first entry opens the same settings screen (2)
        // that the main menu uses; Right raises the volume from 3 to 4.
        tap(SOFT_LEFT); // on level 3, where job09 left the game
        assertTrue((Boolean) get(GameScreen2.class, "isPaused"));
        tap(FIRE);
        assertTrue(GameScreen2.settingsOpen);
        assertEquals(2, GameScreen.state);
        tap(RIGHT);
        assertEquals(4, menu().volumeLevel);
        tap(SOFT_LEFT);
        assertFalse(GameScreen2.settingsOpen);
        assertEquals(0, GameScreen.state);

        // One Down moves the pause selection to 1 and opens help (4); the first right soft key
        // closes help, and the second resumes the game.
        tap(DOWN, FIRE);
        assertTrue(GameScreen2.helpOpen);
        assertEquals(4, GameScreen.state);
        press(DOWN);
        waitUntil("the help to scroll", () -> getInt(menu(), "scrollOffset") > 0);
        release(DOWN);
        tap(SOFT_RIGHT);
        assertFalse(GameScreen2.helpOpen);
        tap(SOFT_RIGHT);
        assertFalse("the soft key resumes", (Boolean) get(GameScreen2.class, "isPaused"));

        // The pause selection stays at 1 from the help visit, so two Downs reach 3, and firing
        // there restarts at level 1 with no kills and an empty angry bar.
        tap(SOFT_LEFT, DOWN, DOWN);
        assertEquals(3, state("menuSelection"));
        tap(FIRE);
        assertFalse((Boolean) get(GameScreen2.class, "isPaused"));
        assertEquals(1, getInt(GameScreen2.class, "levelNumber"));
        assertEquals(0, state("killCount"));
        assertEquals(0, state("hpBarWidth"));

        // Firing on the entry two below the current one returns to the main menu (game state 1),
        // and the pause is cleared too.
        tap(SOFT_LEFT, DOWN, DOWN, FIRE);
        assertEquals(1, GameScreen2.gameState);
        assertFalse((Boolean) get(GameScreen2.class, "isPaused"));
    }

    @Test
    public void job11SpecialGameChoosesItsKindLoadsAndRunsTheClock() {
        toModeMenu();
        // Down then fire picks the special game, whose kind menu is state 4; choosing kind 1 loads
        // through state 5 into the game, on level 6 with flies on glass.
        tap(DOWN, FIRE);
        waitUntil("the kind menu", () -> GameScreen2.gameState == 4);
        tap(DOWN);
        assertEquals(1, state("subModeIndex"));
        tap(UP);
        assertEquals(0, state("subModeIndex"));
        tap(DOWN, FIRE);
        waitUntil("the loading screen", () -> GameScreen2.gameState == 5);
        waitUntil("the game", () -> GameScreen2.gameState == 7);
        assertEquals(6, getInt(GameScreen2.class, "levelNumber"));
        assertEquals(1, state("levelType"));
        assertSame(get(screen(), "fliesFrameTable"), get(bugs()[0], "frameRects"));
        // The clock starts at 60 and counts down, so any value below 60 shows that it runs.
        waitUntil("the clock to run", () -> state("timeLeft") < 60);
    }

    private static void assertPlays(String sound) {
        // Only output printed after this point is searched, so a line left by an earlier sound
        // cannot satisfy the wait.
        int from = printed.length();
        tap(FIRE);
        waitUntil(sound + " to load", () -> printed.indexOf("Realized Player: " + sound, from) >= 0);
        // The wait ends once the sound's clip is no longer open, which the helper takes as the
        // sound having played to its end.
        Object player = ((SoundPlayer) get(menu(), "sound")).player;
        waitUntil(sound + " to play to its end", () -> !((Clip) get(player, "clip")).isOpen());
    }

    @Test
    public void job12AHitAndAMissEachLoadTheirSoundAndStartIt() {
        noProps(); // on glass, in the special game job11 started
        // A press on a parked bug plays the glass hit sound and counts a kill; with every bug
        // cleared, the next press plays the miss sound and the count stays at 1.
        placeUnderFinger(0);
        assertPlays("/glassyes.wav");
        assertEquals(1, state("killCount"));
        clearBugs();
        assertPlays("/glassno.wav");
        assertEquals(1, state("killCount"));
    }

    @Test
    public void job13PauseAppAndStartAppPauseAndResumeTheGame() throws Exception {
        // The phone's pause sets isPaused and stops the clock for the whole 1.5 s wait; once the
        // game resumes, at most one second is lost within the next 300 ms.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue((Boolean) get(GameScreen2.class, "isPaused"));
        int frozen = state("timeLeft");
        pause(1500);
        assertEquals("the clock stands while the phone pauses the game", frozen, state("timeLeft"));
        MIDletBridge.getMIDletAccess().startApp();
        assertFalse((Boolean) get(GameScreen2.class, "isPaused"));
        pause(300);
        assertTrue("and the pause is not counted", state("timeLeft") >= frozen - 1);
        waitUntil("the clock to run on", () -> state("timeLeft") < frozen);

        // A pause the player chose with the left soft key is still in place after the phone's
        // pause and start, and after the right soft key resumes, the clock goes on within one
        // second of where it stopped.
        tap(SOFT_LEFT);
        int held = state("timeLeft");
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertTrue("a pause the player chose outlasts the phone's", (Boolean) get(GameScreen2.class, "isPaused"));
        tap(SOFT_RIGHT);
        pause(300);
        assertTrue("the clock runs on from where it stood", state("timeLeft") <= held && state("timeLeft") >= held - 1);
    }

    @Test
    public void job14EveryClassicLevelAlternatesFloorAndGlassAndCanBeWon() {
        GameScreen2.gameState = 4; // the kind menu: the game thread leaves the game's fields alone there
        pause(300);
        set(screen(), "modeIndex", Integer.valueOf(0));
        int lastTarget = 0;
        // Odd levels are on the floor (type 2) and even ones on glass (type 1); the targets never
        // fall and stay below 20, floor levels need a positive angry limit, and glass levels give
        // between target and 20 presses.
        for (int level = 1; level <= 16; level++) {
            set(GameScreen2.class, "levelNumber", Integer.valueOf(level));
            call(screen(), "resetLevel");
            int target = state("killTarget");
            assertEquals("level " + level, level % 2 == 1 ? 2 : 1, state("levelType"));
            assertTrue("level " + level + " asks no fewer kills than the one before", target >= lastTarget);
            assertTrue("level " + level + " asks fewer kills than the 20 squashed bugs the floor shows", target < 20);
            if (level % 2 == 1) {
                assertTrue("the angry meter divides by the level's limit", state("angryLimit") > 0);
            } else {
                assertTrue("level " + level + " gives a press for every fly", state("shotLimit") >= target);
                assertTrue("and no more presses than the glass has marks", state("shotLimit") <= 20);
            }
            lastTarget = target;
        }
        set(screen(), "modeIndex", Integer.valueOf(1));
        set(screen(), "subModeIndex", Integer.valueOf(0));
        // With the special mode chosen, resetLevel picks the level from the kind: kind 0 gives
        // level 5 and kind 1 gives level 6.
        call(screen(), "resetLevel");
        assertEquals("the special game's cockroaches play level 5", 5, getInt(GameScreen2.class, "levelNumber"));
        set(screen(), "subModeIndex", Integer.valueOf(1));
        call(screen(), "resetLevel");
        assertEquals("its flies level 6", 6, getInt(GameScreen2.class, "levelNumber"));
    }
}
