/*
 * Walks the first screens in order: the music prompt, where confirming switches sound on, then the
 * cover, the four-row main menu with wrap-around, the help page with held-key scrolling, and
 * finally the exit row, which ends the game loop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
    @Test
    public void musicPromptCoverMenuHelpAndExit() {
        Game.start();
        Game.press(Game.FIRE);
        Game.waitFor("the cover", () -> GameCanvas.subState == 2);
        assertTrue("confirm turns the music on", GameCanvas.soundOn);
        Game.press(Game.FIRE);
        Game.waitFor("the main menu", () -> GameCanvas.screenState == 3 && GameCanvas.menuPhase == 0);

        // Up from the first row wraps to exit; down twice from there reaches help.
        Game.moveTo(Game.UP, 3);
        // From row 3, two presses wrap through row 0 to row 1, and moveTo's own press then lands
        // on row 2.
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.moveTo(Game.DOWN, 2);
        Game.press(Game.FIRE);
        Game.waitFor("the help page", () -> GameCanvas.subState == 4);
        Game.hold(Game.DOWN, 1200);
        assertTrue("a held key keeps scrolling", GameCanvas.scroll > 3);
        Game.hold(Game.DOWN, 6000);
        assertEquals("scrolling stops at the last page", GameCanvas.helpText.length - 8, GameCanvas.scroll);
        Game.press(Game.RSK);
        Game.waitFor("back on the menu", () -> GameCanvas.subState == 1 && GameCanvas.menuPhase == 0);
        // Leaving help keeps the menu on the row it was opened from.
        assertEquals(2, GameCanvas.selection);

        Game.moveTo(Game.DOWN, 3);
        Game.press(Game.FIRE);
        Game.waitFor("the loop to end", () -> !GameCanvas.running);
    }
}
