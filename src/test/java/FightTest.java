/*
 * Drives whole fights through Game against the running GameCanvas loop and checks the results in
 * its static fields. The cases are a landed hit, a knockout and a time-up on the same tick, the
 * loop stopping while hidden, projectiles meeting in flight, and the computer's choice against a
 * far projectile. Changes that must be seen together go inside Game.atOnce, and private methods
 * are reached by reflection. All tests in the class share one JVM and one game, so each begins
 * with startFight and puts back what it changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Random;

import org.junit.Test;

public class FightTest {
    @Test
    public void attackInRangeLowersHealthAndTheComputerFightsBack() {
        Game.startFight();
        int maxHp = GameCanvas.fighterMaxHp[GameCanvas.characterIndex[1]];
        // Walk in and attack until a hit lands.
        long end = System.currentTimeMillis() + 20000;
        // The loop is bounded by the same twenty seconds as waitFor, and the asserts below report
        // a miss. '5' is the key code Canvas uses for the 5 key.
        while (GameCanvas.health[1] == maxHp && System.currentTimeMillis() < end) {
            boolean facingRight = GameCanvas.fighters[0].posX < GameCanvas.fighters[1].posX;
            if (Math.abs(GameCanvas.fighters[0].posX - GameCanvas.fighters[1].posX) > 60)
                Game.hold(facingRight ? Game.RIGHT : Game.LEFT, 300);
            Game.press('5');
        }
        assertTrue("a landed hit lowers health", GameCanvas.health[1] < maxHp);
        assertTrue("and raises energy", GameCanvas.energy[0] > 0);
        // The computer picks keys through runAi and moves its fighter.
        Game.waitFor("the computer to act", () -> GameCanvas.aiPressedKey != 0 || GameCanvas.aiHeldKey != 0);
        // Move 1 is the standing move, the same one the projectile test below waits for.
        Game.waitFor("the computer fighter to move", () -> GameCanvas.moveIndices[1] != 1);
    }

    @Test
    public void knockoutAndTimeUpOnOneTickCountTheRoundOnce() {
        Game.startFight();
        // Both changes land in one paused window, so a single tick sees the knockout and the
        // time-up together. The sum below then shows the round was counted once, and counted for
        // fighter 0.
        Game.atOnce(() -> {
            GameCanvas.health[1] = 0;
            GameCanvas.roundTimer = 1;
        });
        Game.waitFor("the round end", () -> GameCanvas.subState != 2);
        assertEquals(0, GameCanvas.roundWinner);
        assertEquals(1, GameCanvas.roundWins[0] + GameCanvas.roundWins[1]);
    }

    @Test
    public void hiddenMidletStopsTheLoopAndTheSound() {
        Game.startFight();
        GMIDlet.canvas.hideNotify();
        // Gives a tick already under way time to finish before the clock is read.
        Game.sleep(200);
        int clock = GameCanvas.roundTimer;
        Game.sleep(500);
        assertEquals("no updates while hidden", clock, GameCanvas.roundTimer);
        // 1 is the same sound state that the settings test expects after the music is turned off.
        assertEquals(1, GameCanvas.sounds[GameCanvas.currentSound].getState());
        GMIDlet.canvas.showNotify();
        // showNotify alone does not resume the fight; the FIRE press below is what sets the clock
        // going again.
        assertTrue("the fight stays paused until confirmed", GameCanvas.interrupted);
        Game.press(Game.FIRE);
        Game.waitFor("the clock to run again", () -> GameCanvas.roundTimer < clock);
    }

    /** Fires fighter f's projectile of the kind from 58 px either side of the camera, as move 38 does. */
    static void fire(int f, int kind) {
        // The fighters stand 116 px apart, symmetric about the camera.
        GameCanvas.fighters[0].posX = GameCanvas.cameraX - 58;
        GameCanvas.fighters[1].posX = GameCanvas.cameraX + 58;
        GameCanvas.effectTypes[f] = kind;
        // spawnEffect is private and static, hence reflection with a null target. The checked
        // exception is wrapped because the Runnable that atOnce runs cannot throw one.
        try {
            Method spawnEffect = GameCanvas.class.getDeclaredMethod("spawnEffect", int.class);
            spawnEffect.setAccessible(true);
            spawnEffect.invoke(null, f);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        GameCanvas.projectileActive[f] = true;
    }

    @Test
    public void projectilesOfCharacters0And2CancelAndCharacter0sHitsAStandingOpponent() {
        Game.startFight();
        int hp0 = GameCanvas.health[0], hp1 = GameCanvas.health[1];
        Game.atOnce(() -> {
            fire(0, 4);
            fire(1, 6);
        });
        Game.waitFor("the projectiles to cancel", () -> GameCanvas.effectTypes[0] == 10 && GameCanvas.effectTypes[1] == 10);
        assertEquals(hp0, GameCanvas.health[0]);
        assertEquals(hp1, GameCanvas.health[1]);

        // The computer guards against projectiles and fires its own; at level 0, as in the
        // tutorial, it stands.
        int level = GameCanvas.aiLevel;
        // Level 0 keeps the computer standing so that the next projectile reaches it. The finally
        // block restores the level for the tests that follow in this JVM.
        GameCanvas.aiLevel = 0;
        try {
            Game.waitFor("the sparks to end and the opponent to stand", () -> !GameCanvas.effectSprites[0].active
                && !GameCanvas.effectSprites[1].active && GameCanvas.moveIndices[1] == 1);
            Game.atOnce(() -> fire(0, 4));
            Game.waitFor("character 0's projectile to hit", () -> GameCanvas.health[1] < hp1);
        } finally {
            GameCanvas.aiLevel = level;
        }
    }

    @Test
    public void aProjectileAtTheThirdDistanceGetsOnlyTheProjectileChoice() throws Exception {
        Game.startFight();
        Method runAi = GameCanvas.class.getDeclaredMethod("runAi");
        runAi.setAccessible(true);
        Fighter2 a = GameCanvas.fighters[0], b = GameCanvas.fighters[1];
        Random random = GameCanvas.random;
        int[] moves = GameCanvas.moveIndices.clone();
        int ax = a.posX, bx = b.posX, as = a.speedX, bs = b.speedX;
        boolean projectile = GameCanvas.projectileActive[0], inAir = a.inAir;
        // Holds the loop for the whole test, and the sleep lets a tick in progress end first.
        GameCanvas.paused = true;
        Game.sleep(200);
        try {
            // Fighter 0 jumps in with its projectile on screen, from the farthest distance the
            // third band takes, while the computer stands.
            a.posX = GameCanvas.cameraX - 40;
            // The gap is the computer character's far range plus fighter 0's character margin,
            // which is the edge of the third band.
            b.posX = a.posX + GameCanvas.aiFarRange[GameCanvas.characterIndex[1]] + GameCanvas.aiRangeMargin[GameCanvas.characterIndex[0]];
            a.speedX = b.speedX = 0;
            a.inAir = false;
            GameCanvas.projectileActive[0] = true;
            GameCanvas.moveIndices[0] = 5;
            GameCanvas.moveIndices[1] = 1;
            GameCanvas.aiQueuedKey = 0;
            // Rolls: 50, keeping the held key, then 0 from here on.
            GameCanvas.random = new Random() {
                int n;

                public int nextInt() {
                    return n++ == 0 ? 100 : 0;
                }
            };
            // runAi runs once on the test thread while the loop is paused, so only this call can
            // change the keys.
            runAi.invoke(null);
            assertTrue("the projectile roll of 0 holds a walk", GameCanvas.aiHeldKey != 0);
            assertEquals("and presses nothing else", 0, GameCanvas.aiPressedKey);
            assertEquals(0, GameCanvas.aiQueuedKey);
        } finally {
            GameCanvas.random = random;
            // Copies the saved moves back into the game's own array.
            System.arraycopy(moves, 0, GameCanvas.moveIndices, 0, moves.length);
            a.posX = ax;
            b.posX = bx;
            a.speedX = as;
            b.speedX = bs;
            GameCanvas.projectileActive[0] = projectile;
            a.inAir = inAir;
            GameCanvas.paused = false;
        }
    }
}
