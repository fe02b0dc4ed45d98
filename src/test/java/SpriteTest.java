/*
 * Builds a one-action animation table in memory and drives Fighter2 directly, without the
 * emulator. It covers frame stepping by duration, body and attack collisions with mirroring, and
 * refusal of a truncated table. The frames use image -1, so Dice.drawRegion returns before
 * touching GameCanvas.images and nothing is drawn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Test;

/** The animation table and the sprite rules that moves, hits and effects rest on. */
public class SpriteTest {
    // Action 0: two frames, the first lasting 2 ticks, the second with an attack box in front.
    static byte[] table() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeShort(2);
        // Frame 0 has a body box from -20 to 20 around posX. Frame 1 adds an attack box from 10 to
        // 60, or from -60 to -10 when facing left.
        int[][] frames = {
            {-1, 0, 0, 40, 60, -20, -60, 2, -20, -60, 40, 60, 0, 0, 0, 0},
            {-1, 0, 0, 40, 60, -20, -60, 1, -20, -60, 40, 60, 10, -60, 50, 60}};
        for (int[] f : frames)
            for (int v : f)
                out.writeShort(v);
        return bytes.toByteArray();
    }

    static Fighter2 sprite(int posX, boolean facingLeft) throws IOException {
        Fighter data = new Fighter();
        data.load(table());
        Fighter2 s = new Fighter2(data);
        s.setAnim(0);
        s.posX = posX;
        s.facingLeft = facingLeft;
        return s;
    }

    static void tick(Fighter2 s) {
        s.frameReady = true;
        s.drawAt(104, 150);
    }

    @Test
    public void framesAdvanceOnRequestByTheirDurationAndHoldTheLast() throws IOException {
        Fighter2 s = sprite(0, false);
        s.drawAt(104, 150);
        assertEquals("no step without frameReady", 0, s.frame);
        // Frame 0 lasts two steps: the first only raises tick to 1, and the second moves to frame
        // 1. Frame 1 lasts one step and, being the last frame, only sets animDone.
        tick(s);
        assertEquals(0, s.frame);
        tick(s);
        assertEquals(1, s.frame);
        assertFalse(s.animDone);
        tick(s);
        assertEquals(1, s.frame);
        assertTrue(s.animDone);
        s.restartAnim();
        assertEquals(0, s.frame);
        assertFalse(s.animDone);
        s.setAnim(7);
        tick(s);
        assertTrue("a missing action is one empty frame", s.animDone);
    }

    @Test
    public void onlyAnAttackFrameHitsAndItReachesTheSideFaced() throws IOException {
        // Body boxes are -20 to 20 for attacker, 50 to 90 for right once mirrored (70 - 20), and
        // -90 to -50 for left. The attack box, 10 to 60, reaches only right; mirrored to -60 to
        // -10, it reaches only left.
        Fighter2 attacker = sprite(0, false), right = sprite(70, true), left = sprite(-70, false);
        assertFalse("bodies 70 apart do not touch", attacker.collidesWith(right, 0));
        assertFalse("no attack box on frame 0", attacker.collidesWith(right, 1));
        tick(attacker);
        tick(attacker);
        assertTrue(attacker.collidesWith(right, 1));
        assertFalse(attacker.collidesWith(left, 1));
        attacker.facingLeft = true;
        assertTrue("mirrored", attacker.collidesWith(left, 1));
        left.active = false;
        assertFalse("an inactive sprite is never hit", attacker.collidesWith(left, 1));
        // A body from 10 to 50 against one from -20 to 20 overlaps by 10.
        assertTrue("close bodies overlap", sprite(0, false).pushApart(sprite(30, true), 0, 5));
    }

    @Test
    public void truncatedTableIsRefused() throws IOException {
        byte[] whole = table();
        // Dropping the last two bytes leaves the final readShort short of data, so load throws
        // EOFException.
        byte[] cut = new byte[whole.length - 2];
        System.arraycopy(whole, 0, cut, 0, cut.length);
        try {
            new Fighter().load(cut);
            fail("a short table must throw");
        } catch (IOException expected) {
        }
    }
}
