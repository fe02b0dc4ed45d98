import java.util.function.BooleanSupplier;

/**
 * Starts GMIDlet once in this JVM through MicroEmulator's headless launcher, so tests drive the
 * very GameCanvas that GMIDlet creates with key events, as the keypad would, while its loop runs.
 */
public class Game {
    public static final int LSK = -6, RSK = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    public static GameCanvas start() {
        if (GMIDlet.canvas == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "208", "208",
                "--appclassloader", "system", "GMIDlet"});
        }
        waitFor("the game to start", () -> GMIDlet.canvas != null && GameCanvas.screenState == 2);
        return GMIDlet.canvas;
    }

    /** Waits for a condition the running loop brings about; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            sleep(10);
        }
    }

    /** Holds a key for three loop ticks, then lets it go and waits two more. */
    public static void press(int keyCode) {
        GMIDlet.canvas.keyPressed(keyCode);
        sleep(230);
        GMIDlet.canvas.keyReleased(keyCode);
        sleep(160);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
