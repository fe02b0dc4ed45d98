/**
 * A sprite over a Fighter's data: a fighter, an effect or a set of glyphs. posX is the world x
 * (0 = stage centre) and posY the height above the ground, up positive. Boxes are in world x and
 * ground-relative y, down positive, refreshed from the current frame.
 */
public class Fighter2 {
    public int posX, posY, speedX, accelX, velocityY, accelY;
    public boolean inAir, facingLeft, active = true, frameReady, animDone;
    /**
     * width and height are the current frame's W and H, refreshed together with the boxes, and are
     * zero when the action has no frames.
     */
    public int frame, width, height;
    public int attackX, attackY, attackWidth, attackHeight;
    public int bodyX, bodyY, bodyWidth, bodyHeight;

    private final Fighter data;
    /**
     * tick counts step requests within the current frame and goes back to 0 whenever the frame
     * changes.
     */
    private int action, tick;
    // The current frame has an attack box of its own.
    private boolean canHit;

    public Fighter2(Fighter data) {
        this.data = data;
    }

    public void setAnim(int a) {
        action = a;
        frame = 0;
        tick = 0;
        animDone = false;
    }

    // Restarts the finished action, for effects that loop.
    public void restartAnim() {
        frame = 0;
        tick = 0;
        animDone = false;
    }

    // The frames of the current action; an action beyond the table has none.
    private short[][] frames() {
        return action >= 0 && action < data.act.length ? data.act[action] : NO_FRAMES;
    }

    /**
     * One shared empty table, so a missing action needs no allocation.
     */
    private static final short[][] NO_FRAMES = new short[0][];

    // World x of the left edge of a box at local x with width w, mirrored when facing left.
    private int worldX(int x, int w) {
        // Facing right, the box keeps its offset. Facing left, the span [x, x + w] becomes [-(x +
        // w), -x]. With posX 0, x = 10 and w = 50, facing left gives a left edge of -60, so the
        // box covers -60 to -10.
        return posX + (facingLeft ? -(x + w) : x);
    }

    private short[] current() {
        short[][] frames = frames();
        // Out-of-range frame numbers are clamped to the first or last frame, so the result is null
        // only for an action with no frames.
        return frames.length == 0 ? null : frames[Math.max(0, Math.min(frame, frames.length - 1))];
    }

    private void refresh() {
        short[] f = current();
        if (f == null) {
            // With no frame, every size becomes zero, which collidesWith reads as nothing to hit
            // and nothing to be hit.
            width = height = bodyWidth = bodyHeight = attackWidth = attackHeight = 0;
            canHit = false;
            return;
        }
        width = f[Fighter.W];
        height = f[Fighter.H];
        bodyX = worldX(f[Fighter.BX], f[Fighter.BW]);
        // Frame y is ground-relative and down positive, so subtracting the height lifts the box:
        // BY -60 at posY 20 gives -80.
        bodyY = f[Fighter.BY] - posY;
        bodyWidth = f[Fighter.BW];
        bodyHeight = f[Fighter.BH];
        // A frame marks an attack by a positive AW. Otherwise the attack fields copy the body box,
        // and canHit keeps collidesWith from using them.
        canHit = f[Fighter.AW] > 0;
        if (canHit) {
            attackX = worldX(f[Fighter.AX], f[Fighter.AW]);
            attackY = f[Fighter.AY] - posY;
            attackWidth = f[Fighter.AW];
            attackHeight = f[Fighter.AH];
        } else {
            attackX = bodyX;
            attackY = bodyY;
            attackWidth = bodyWidth;
            attackHeight = bodyHeight;
        }
    }

    // Draws the current frame with its anchor at screen (x, y), then takes one step if asked to.
    public void drawAt(int x, int y) {
        if (!active)
            return;
        // Boxes are refreshed from the frame being drawn, before any step, so collisions checked
        // after this call match the frame on screen.
        refresh();
        short[] f = current();
        if (f != null) {
            // Both branches apply OX so that the picture mirrors about x. With OX -20 and W 40,
            // facing right starts at x - 20 and facing left ends at x + 20, so both span x - 20 to
            // x + 20.
            if (facingLeft)
                Dice.drawRegion(x - f[Fighter.OX], y + f[Fighter.OY], 0, 0, f[Fighter.SX], f[Fighter.SY], f[Fighter.W], f[Fighter.H], 0, f[Fighter.IMG], true);
            else
                Dice.drawRegion(x + f[Fighter.OX], y + f[Fighter.OY], 0, 0, f[Fighter.SX], f[Fighter.SY], f[Fighter.W], f[Fighter.H], 0, f[Fighter.IMG], false);
        }
        // frameReady is consumed here, so the caller sets it once per step. Drawing without it
        // only shows the frame.
        if (frameReady) {
            frameReady = false;
            // A frame lasts DUR steps, and a DUR of 1 or less advances on every step. With no
            // frame the limit is 1 and frames().length - 1 is -1, so the first step sets animDone.
            if (++tick >= (f == null ? 1 : f[Fighter.DUR])) {
                tick = 0;
                // The last frame stays on screen, and animDone stays true until setAnim or
                // restartAnim is called.
                if (frame < frames().length - 1)
                    frame++;
                else
                    animDone = true;
            }
        }
    }

    // kind 0: body against body; kind 1: this sprite's attack box against the other's body.
    public boolean collidesWith(Fighter2 o, int kind) {
        // Both sprites are refreshed so that their boxes follow any posX, posY or facing set since
        // the last draw.
        refresh();
        o.refresh();
        if (!active || !o.active || o.bodyWidth <= 0 || o.bodyHeight <= 0)
            return false;
        if (kind == 0)
            return bodyWidth > 0 && bodyHeight > 0 && overlap(bodyX, bodyY, bodyWidth, bodyHeight, o);
        // Any kind other than 0 is treated as an attack check.
        return canHit && overlap(attackX, attackY, attackWidth, attackHeight, o);
    }

    private static boolean overlap(int x, int y, int w, int h, Fighter2 o) {
        // The comparisons are strict, so boxes that only share an edge do not overlap.
        return x < o.bodyX + o.bodyWidth && o.bodyX < x + w && y < o.bodyY + o.bodyHeight && o.bodyY < y + h;
    }

    // True while the kind's boxes overlap; the caller then moves this sprite by dx.
    public boolean pushApart(Fighter2 o, int kind, int dx) {
        // Works only through collidesWith and leaves posX unchanged.
        return collidesWith(o, kind);
    }
}
