/*
 * Test driver for the running game. start launches the emulator once per JVM and waits for the
 * first screen. The navigation helpers then walk from there to the main menu, the tutorial prompt,
 * character select or a fight, each skipping what is already done. press, hold and waitFor send
 * keys and poll the shared GameCanvas fields. Every helper blocks the test thread while the game
 * loop keeps running on its own, so state is read by polling rather than at a known tick.
 */
import java.util.function.BooleanSupplier;

/**
 * Starts GMIDlet once in this JVM through MicroEmulator's headless launcher, so tests drive the
 * very GameCanvas that GMIDlet creates with key events, as the keypad would, while its loop runs.
 * Each test class runs in a JVM of its own.
 */
public class Game {
    public static final int LSK = -6, RSK = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    public static GameCanvas start() {
        if (GMIDlet.canvas == null) {
            // Set before the launcher runs, so that AWT starts without a display.
            System.setProperty("java.awt.headless", "true");
            // Records stay in memory for this JVM only, and the 208 by 208 screen matches the clip
            // that Dice.drawRegion sets.
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "208", "208",
                "--appclassloader", "system", "GMIDlet"});
        }
        // This wait also runs when the canvas already exists, so it times out unless the game is
        // still on the music prompt.
        waitFor("the music prompt", () -> GMIDlet.canvas != null && GameCanvas.screenState == 2 && GameCanvas.subState == 1);
        return GMIDlet.canvas;
    }

    /** From the music prompt through the cover to the settled main menu, unless already there. */
    public static void toMainMenu() {
        // Skips the prompt and the cover when already on the main menu; otherwise the game must
        // still be on the music prompt.
        if (GMIDlet.canvas == null || GameCanvas.screenState != 3) {
            start();
            press(FIRE);
            waitFor("the cover", () -> GameCanvas.subState == 2);
            press(FIRE);
        }
        waitFor("the main menu", () -> GameCanvas.screenState == 3 && GameCanvas.subState == 1 && GameCanvas.menuPhase == 0);
    }

    /** Main menu, start game, then confirm (tutorial) or the right soft key (tournament). */
    public static void startGame(boolean tutorial) {
        toMainMenu();
        press(FIRE);
        waitFor("the tutorial prompt", () -> GameCanvas.subState == 8);
        press(tutorial ? FIRE : RSK);
    }

    /** Tournament: picks the first character and waits for the fight, or for the next round of one. */
    public static void startFight() {
        // Inside a fight this only waits, which also covers waiting for the next round of the same
        // match.
        if (GMIDlet.canvas == null || GameCanvas.screenState != 5) {
            toCharacterSelect();
            press(FIRE);
        }
        waitFor("the fight", () -> GameCanvas.screenState == 5 && GameCanvas.subState == 2);
    }

    public static void toCharacterSelect() {
        startGame(false);
        waitFor("character select", () -> GameCanvas.screenState == 4 && GameCanvas.subState == 1 && GameCanvas.animFrame == 0);
        // Extra time after the select screen has settled, before the first key is sent.
        sleep(300);
    }

    /** Moves a menu highlight with the key until it settles on the row. */
    public static void moveTo(int keyCode, int row) {
        press(keyCode);
        // A menuAnim of 1 or below is taken as the highlight having stopped moving.
        waitFor("row " + row, () -> GameCanvas.selection == row && GameCanvas.menuAnim <= 1);
    }

    /** Confirms the row and waits for the menu it opens to settle. */
    public static void open(int subState) {
        press(FIRE);
        waitFor("sub-state " + subState, () -> GameCanvas.subState == subState && GameCanvas.menuPhase == 0);
    }

    /** Runs a change while the loop is held, so the loop sees all of it in one tick. */
    public static void atOnce(Runnable change) {
        GameCanvas.paused = true;
        // Lets a tick that is already running finish before the change is made.
        sleep(200);
        change.run();
        GameCanvas.paused = false;
    }

    /** Waits for a condition the running loop brings about; fails after twenty seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            // Polls every 5 ms, and the AssertionError makes JUnit report a timeout as a failure.
            sleep(5);
        }
    }

    /** Holds a key for three loop ticks, then lets it go and waits two more. */
    public static void press(int keyCode) {
        hold(keyCode, 230);
        sleep(160);
    }

    public static void hold(int keyCode, long ms) {
        // Calls the canvas key handlers directly from the test thread rather than through the
        // emulator's input.
        GMIDlet.canvas.keyPressed(keyCode);
        sleep(ms);
        GMIDlet.canvas.keyReleased(keyCode);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
