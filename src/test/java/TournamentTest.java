/*
 * Plays tournament matches by forcing knockouts. A won match moves to the next stage and opponent,
 * while a lost one leads to the lost screen and back to the main menu. Winning the last stage
 * unlocks the fifth character and saves that to the record. Both tests share one JVM, so the
 * game's progress and its in-memory record carry over between them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class TournamentTest {
    /** Knocks out fighter f at the next tick and waits for the round to be settled. */
    static void knockOut(int f) {
        // Read before the knockout so that the wait counts exactly one more round win for the
        // other fighter.
        int wins = GameCanvas.roundWins[1 - f];
        Game.waitFor("a round in play", () -> GameCanvas.screenState == 5 && GameCanvas.subState == 2);
        // Health is zeroed in a paused window, so the loop sees the change within a single tick.
        Game.atOnce(() -> GameCanvas.health[f] = 0);
        Game.waitFor("the round win", () -> GameCanvas.roundWins[1 - f] == wins + 1);
    }

    static void confirmResult() {
        Game.waitFor("the match result", () -> GameCanvas.screenState == 4 && GameCanvas.subState == 3 && GameCanvas.animFrame >= 40);
        Game.press(Game.FIRE);
    }

    @Test
    public void wonMatchLeadsToTheNextOpponentAndALostOneToTheLostScreen() {
        Game.startFight();
        assertEquals(1, GameCanvas.stage);
        int first = GameCanvas.characterIndex[1];
        knockOut(1);
        Game.waitFor("round 2", () -> GameCanvas.roundNumber == 2 && GameCanvas.subState == 2);
        knockOut(1);
        confirmResult();
        assertEquals("two round wins take the match", 0, GameCanvas.roundWinner);
        Game.waitFor("the next opponent", () -> GameCanvas.subState == 2);
        assertEquals(2, GameCanvas.stage);
        assertFalse("an opponent is met once", GameCanvas.characterAvailable[GameCanvas.characterIndex[1]]);
        assertFalse(GameCanvas.characterAvailable[first]);

        Game.waitFor("the second match", () -> GameCanvas.screenState == 5 && GameCanvas.roundNumber == 1);
        knockOut(0);
        Game.waitFor("round 2", () -> GameCanvas.roundNumber == 2 && GameCanvas.subState == 2);
        knockOut(0);
        confirmResult();
        assertEquals(1, GameCanvas.roundWinner);
        Game.waitFor("the lost screen", () -> GameCanvas.subState == 4 && GameCanvas.animFrame >= 10);
        assertNotNull(GameCanvas.overlayImage);
        Game.press(Game.FIRE);
        Game.waitFor("the main menu", () -> GameCanvas.screenState == 3 && GameCanvas.subState == 1);
    }

    @Test
    public void fourWonMatchesOnNormalDifficultyUnlockTheFifthCharacter() throws Exception {
        Game.toCharacterSelect();
        Game.press(Game.LEFT);
        // While the fifth slot is locked, the cursor wraps among four characters.
        assertEquals("locked: left from the first wraps to the fourth", 3, GameCanvas.charCursor);
        Game.press(Game.RIGHT);
        Game.waitFor("first slot", () -> GameCanvas.animFrame == 0 && GameCanvas.currentSlot == 0);
        Game.press(Game.FIRE);
        Game.waitFor("the fight", () -> GameCanvas.screenState == 5 && GameCanvas.subState == 2);
        // Stage 4 makes this match the last one, so winning it leads to the credits rather than to
        // another opponent.
        Game.atOnce(() -> GameCanvas.stage = 4); // three matches already won
        knockOut(1);
        knockOut(1);
        confirmResult();
        Game.waitFor("the credits", () -> GameCanvas.subState == 5 && GameCanvas.animFrame >= 10);
        // The unlock takes effect only once the credits are confirmed.
        assertEquals(0, GameCanvas.bonusUnlocked);
        Game.press(Game.FIRE);
        Game.waitFor("the main menu", () -> GameCanvas.screenState == 3);
        assertEquals(1, GameCanvas.bonusUnlocked);
        // savedRecord's third int is the bonus flag.
        assertEquals("saved", 1, SettingsTest.savedRecord()[2]);

        Game.toCharacterSelect();
        Game.press(Game.LEFT);
        assertEquals("unlocked: the fifth character can be picked", 4, GameCanvas.charCursor);
    }
}
