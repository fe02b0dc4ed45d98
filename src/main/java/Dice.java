/*
 * Small helpers the game shares: a bounded roll drawn from GameCanvas.random, resource readers
 * that either return null (images) or throw (raw data), and a draw call that looks an image up in
 * GameCanvas.images, trims the source region to that image and resets the clip to the full 208 by
 * 208 screen on every call.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Random numbers, resource loading and clipped drawing from the shared image table.
 */
public class Dice {

    // Uniform from 0 to n - 1.
    public static int roll(int n) {
        // The unsigned shift clears the sign bit, so the remainder is never negative; n must be
        // positive, since zero throws ArithmeticException. A raw value of 100 becomes 50 % n, for
        // example 50 for n = 100.
        return (GameCanvas.random.nextInt() >>> 1) % n;
    }

    // The image, or null when it cannot be read.
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.println("missing image " + path);
            // Only an IOException is caught here, so callers must handle the null.
            return null;
        }
    }

    // The whole resource; throws when it is absent.
    public static byte[] loadData(String path) throws IOException {
        InputStream in = Dice.class.getResourceAsStream(path);
        if (in == null)
            throw new IOException("missing data " + path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1 at the end of the resource.
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /**
     * Draws the region (sx, sy, w, h) of images[id] with its top-left at (x + dx, y + dy), or,
     * with flip, mirrored with its right edge at x. The anchor is always top-left.
     */
    public static void drawRegion(int x, int y, int dx, int dy, int sx, int sy, int w, int h, int anchor, int id, boolean flip) {
        Image img = id >= 0 && id < GameCanvas.images.length ? GameCanvas.images[id] : null;
        if (img == null || sx < 0 || sy < 0)
            return;
        // Trims the region to what lies inside the image. With an image 100 wide, sx = 80 and w =
        // 40, only 20 columns are drawn. A region that starts outside the image leaves w or h at
        // zero or less and draws nothing.
        w = Math.min(w, img.getWidth() - sx);
        h = Math.min(h, img.getHeight() - sy);
        if (w <= 0 || h <= 0)
            return;
        Graphics g = GameCanvas.graphics;
        g.setClip(0, 0, 208, 208);
        // Mirrored drawing ignores dx and puts the left edge at x - w, so the flipped region ends
        // at x.
        if (flip)
            g.drawRegion(img, sx, sy, w, h, Sprite.TRANS_MIRROR, x - w, y + dy, Graphics.TOP | Graphics.LEFT);
        else
            g.drawRegion(img, sx, sy, w, h, Sprite.TRANS_NONE, x + dx, y + dy, Graphics.TOP | Graphics.LEFT);
    }
}
