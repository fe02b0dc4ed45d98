/*
 * Runs the tutorial twice. The first run uses pause, the pause menu and its help page before
 * quitting to the main menu. The second steps through the lessons by walking, then '*' and '#'.
 * NAME_ASCENDING orders by method name, so the pause test runs before the steps test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The pause menu test ends on the main menu, where the tutorial test begins. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TutorialTest {
    static void startTutorial() {
        Game.startGame(true);
        Game.waitFor("the tutorial", () -> GameCanvas.screenState == 5 && GameCanvas.subState == 9);
    }

    @Test
    public void pauseAndPauseMenuWorkAndItsLastRowReturnsToTheMainMenu() {
        startTutorial();
        // The right soft key pauses; confirm goes on.
        Game.press(Game.RSK);
        // Game.press returns only after the key is released, so the flag can be read at once.
        assertTrue(GameCanvas.interrupted);
        Game.press(Game.FIRE);
        assertFalse(GameCanvas.interrupted);

        Game.press(Game.LSK);
        Game.waitFor("the pause menu", () -> GameCanvas.subState == 6 && GameCanvas.menuPhase == 0);
        // Help from the pause menu scrolls and comes back.
        Game.press(Game.DOWN);
        Game.moveTo(Game.DOWN, 2);
        Game.press(Game.FIRE);
        // Within the fight screen, sub-state 8 is this help page, while in Game.startGame the same
        // number is the tutorial prompt on the main menu screen.
        Game.waitFor("the help page", () -> GameCanvas.subState == 8);
        Game.hold(Game.DOWN, 600);
        assertTrue(GameCanvas.scroll > 0);
        Game.press(Game.RSK);
        Game.waitFor("the pause menu", () -> GameCanvas.subState == 6 && GameCanvas.menuPhase == 0);
        // Continue goes back to the tutorial.
        Game.press(Game.UP);
        Game.moveTo(Game.UP, 0);
        Game.press(Game.FIRE);
        Game.waitFor("the tutorial", () -> GameCanvas.subState == 9);
        Game.press(Game.FIRE);

        Game.press(Game.LSK);
        Game.waitFor("the pause menu", () -> GameCanvas.subState == 6 && GameCanvas.menuPhase == 0);
        Game.moveTo(Game.UP, 3);
        Game.press(Game.FIRE);
        Game.waitFor("the main menu", () -> GameCanvas.screenState == 3 && GameCanvas.subState == 1);
    }

    @Test
    public void tutorialStepsAdvanceBySkipAndEndWithHash() {
        startTutorial();
        assertEquals(1, GameCanvas.tutorialStep);
        assertEquals("the computer stands still", 0, GameCanvas.aiLevel);
        // Step 1 asks to walk: about 21 ticks of walking, then standing again.
        Game.hold(Game.RIGHT, 2500);
        Game.waitFor("step 2", () -> GameCanvas.tutorialStep == 2);
        Game.press('*');
        assertEquals("* skips a step", 3, GameCanvas.tutorialStep);
        Game.press('#');
        Game.waitFor("# ends it at character select", () -> GameCanvas.screenState == 4 && GameCanvas.subState == 1);
        assertEquals(0, GameCanvas.tutorialStep);
    }
}
