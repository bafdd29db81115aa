/*
 * Launches the game's MIDlet once in MicroEmulator's headless runner, copies all console output
 * into a buffer the tests can search, and offers key presses, polling waits and reflective field
 * access for the job tests. All of its members are static and work on the single running phone,
 * found through ATTMID.instance.
 */
package GarlaTro;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the game in MicroEmulator's headless phone, once per test JVM
 * (surefire forks one for each test class), sends the phone's keys and reads the game's state.
 */
final class Phone {

    /**
     * Passed unchanged to the display's keyPressed and keyReleased.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** Everything the game has printed since the phone started. */
    static final StringBuffer printed = new StringBuffer();

    /**
     * Lets a wait condition throw, so reflective reads can sit directly in lambdas; any exception
     * ends the wait as an AssertionError.
     */
    interface Condition {
        boolean holds() throws Exception;
    }

    private Phone() {
    }

    /**
     * Synchronized, and a no-op once the MIDlet exists, so several callers share the one phone.
     */
    static synchronized void start() {
        if (ATTMID.instance != null) {
            return;
        }
        // The original console is kept so that output still shows while it is also copied.
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                // Each byte becomes one char, so searches in printed hold for ASCII text only.
                printed.append((char) b);
                console.write(b);
            }
        }, true));
        Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "GarlaTro.ATTMID"});
        // Waits for the MIDlet's instance rather than relying on Headless.main to have created it.
        waitUntil("the MIDlet to start", () -> ATTMID.instance != null);
    }

    /** Starts the phone if needed and waits for the main menu. */
    static void startToMenu() {
        start();
        waitUntil("the main menu", () -> GameScreen2.gameState == 1 && GameScreen.state == 0);
    }

    static void press(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
    }

    static void release(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
    }

    /** Presses and releases each key in turn, as a thumb does, and waits until the game has taken them. */
    static void tap(int... keys) {
        // Each key is held for 60 ms before it is released, and the keys are sent in the order
        // given.
        for (int key : keys) {
            press(key);
            pause(60);
            release(key);
        }
        settle();
    }

    /** Waits until the phone's event queue has handed the game every key sent so far. */
    static void settle() {
        // callSerially runs its Runnable after the events already queued on the display, so once
        // the flag flips, every earlier key has been handed to the game; the one-element array
        // lets the lambda set it.
        final boolean[] reached = new boolean[1];
        MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay().callSerially(() -> reached[0] = true);
        waitUntil("the phone's events", () -> reached[0]);
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks the condition before the deadline, so a condition that already holds returns at once;
     * it polls every 20 ms and gives up after 20 s.
     */
    static void waitUntil(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (Exception e) {
                throw new AssertionError("while waiting for " + what, e);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    static GameScreen2 screen() {
        return ATTMID.instance.screen;
    }

    static GameScreen menu() {
        return (GameScreen) get(screen(), "menu");
    }

    static Object get(Object target, String name) {
        try {
            // A Class target means a static field, read with a null receiver.
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int getInt(Object target, String name) {
        return ((Integer) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Finds only no-argument methods declared on the target's own class, not its superclasses, and
     * wraps any failure, including one thrown inside the method.
     */
    static Object call(Object target, String name) {
        try {
            Method method = target.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks up the superclasses so that inherited private fields are found; a Class target starts
     * at that class itself.
     */
    private static Field field(Object target, String name) {
        Class type = target instanceof Class ? (Class) target : target.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new AssertionError("no field " + name);
    }
}
