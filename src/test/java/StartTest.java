/*
 * Checks the first screen and the settings right after launch, in a JVM where the game has not run
 * before.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest {
    @Test
    public void gmidletShowsTheMusicPromptWithDefaultSettings() {
        Game.start();
        assertEquals(2, GameCanvas.screenState);
        assertEquals(1, GameCanvas.subState);
        // No saved record yet: loadSettings keeps the defaults.
        assertEquals(1, GameCanvas.difficulty);
        assertEquals(0, GameCanvas.bonusUnlocked);
        // Sound stays off until the music prompt is confirmed.
        assertFalse(GameCanvas.soundOn);
    }
}
