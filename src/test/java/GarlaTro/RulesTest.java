/*
 * Checks the rules the job tests rest on by calling the game's helper classes directly: sprite
 * collision, text wrapping, random numbers, and how PlayerTask drives a Player. The phone is
 * started once before any check, so the LCDUI classes they build on run inside the emulator.
 */
package GarlaTro;

import static GarlaTro.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, run on the phone's own classes. */
public class RulesTest {

    @BeforeClass
    public static void startThePhone() {
        start();
    }

    @Test
    public void collidesComparesTheFramesTopLeftCornerWithinHalfOfBothSizes() {
        // Frame 0 is 20 by 30 and frame 1 is 40 by 60, each given as x, y, width and height within
        // the 60 by 60 image.
        Sprite sprite = new Sprite(Image.createImage(60, 60), new int[][] {{0, 0, 20, 30}, {20, 0, 40, 60}});
        sprite.setPosition(100, 100); // frame 0's top left corner: (90, 70)
        // A hit needs the gaps between the top left corners to be strictly less than half the
        // summed sizes: (20 + 20) / 2 = 20 across and (30 + 20) / 2 = 25 down, so (109, 94) hits
        // while (110, 70) and (90, 95) miss.
        assertTrue(sprite.collides(90, 70, 20, 20));
        assertTrue(sprite.collides(109, 94, 20, 20));
        assertFalse(sprite.collides(110, 70, 20, 20));
        assertFalse(sprite.collides(70, 70, 20, 20));
        assertFalse(sprite.collides(90, 95, 20, 20));
        assertFalse(sprite.collides(60, 40, 20, 20));
        sprite.setFrameSequence(new int[] {1}); // its top left corner: (80, 40)
        // Frame 1's corner is at (80, 40), and half the summed width is (40 + 20) / 2 = 30, so a
        // gap of 20 now hits.
        assertTrue("the current frame counts", sprite.collides(60, 40, 20, 20));
        sprite.visible = false;
        assertFalse("a hidden sprite is never hit", sprite.collides(80, 40, 20, 20));
    }

    @Test(timeout = 20000)
    public void wrapTextBreaksAtSpacesAndNewlinesWithinTheWidthAndLosesNothing() {
        String help = (String) get(new GameScreen(), "helpText");
        Vector lines = Util.wrapText(help, GameConfig.smallFont, GameConfig.textWidth, " ");
        int at = 0;
        // Rebuilds the help text from the lines in order, so any dropped, changed or reordered
        // character shows up.
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            assertTrue(line, GameConfig.smallFont.stringWidth(line) <= GameConfig.textWidth);
            assertTrue("nothing is lost or changed: " + line, help.startsWith(line, at));
            at += line.length();
            // A newline ends a line without being part of it, and is skipped; any other break must
            // fall after a space, which stays at the end of its line.
            if (at < help.length() && help.charAt(at) == '\n') {
                at++;
            } else {
                assertTrue("no word is cut: " + line, line.endsWith(" ") || at == help.length());
            }
        }
        assertEquals(help.length(), at);
        // Edge cases: a newline splits without any width limit, empty text gives no lines, and a
        // width of 0 still puts one letter on each line, whatever the separator.
        assertEquals(Arrays.asList("Controls:", "Up"), Util.wrapText("Controls:\nUp", GameConfig.smallFont, 150, " "));
        assertTrue(Util.wrapText("", GameConfig.smallFont, 150, " ").isEmpty());
        assertEquals("a line holds one letter at least", Arrays.asList("a", "b"), Util.wrapText("ab", GameConfig.smallFont, 0, ""));
        assertEquals(Arrays.asList("a", "b"), Util.wrapText("ab", GameConfig.smallFont, 0, " "));
    }

    @Test
    public void randomIntStaysWithinNToFifteenAndGivesZeroPastFifteen() {
        int lowest = 99;
        int highest = -1;
        // 400 draws all but ensure that both ends appear: the chance of missing a given value is
        // (14/15)^400, about 1e-12.
        for (int i = 0; i < 400; i++) {
            int r = Util.randomInt(1, 15);
            lowest = Math.min(lowest, r);
            highest = Math.max(highest, r);
        }
        assertEquals(1, lowest);
        assertEquals(15, highest);
        // A lower bound above 15 gives 0.
        assertEquals(0, Util.randomInt(16, 15));
    }

    @Test
    public void playerTaskStopsAPlayingSoundThenStartsItAtThePositionsVolume() {
        for (int state : new int[] {Player.STARTED, Player.PREFETCHED}) {
            List<String> calls = new ArrayList<>();
            // A single proxy acts as both Player and VolumeControl and records each call with its
            // arguments; getState returns the state under test, other int methods return 0, and
            // everything else returns null.
            Object player = Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class, VolumeControl.class},
                    (proxy, method, args) -> {
                        calls.add(method.getName() + (args == null ? "" : Arrays.asList(args).toString()));
                        return method.getReturnType() == int.class ? Integer.valueOf(method.getName().equals("getState") ? state : 0) : null;
                    });
            SoundPlayer sound = new SoundPlayer();
            sound.player = (Player) player;
            set(sound, "volumeControl", player);
            new PlayerTask(sound, 1, 50).run();
            // A started player is stopped first; a prefetched one goes straight to setting the
            // loop count to 1, the level to 50, and starting.
            List<String> expected = new ArrayList<>(Arrays.asList("getState", "stop", "setLoopCount[1]", "setLevel[50]", "start"));
            if (state != Player.STARTED) {
                expected.remove("stop");
            }
            assertEquals(expected, calls);
        }
    }
}
