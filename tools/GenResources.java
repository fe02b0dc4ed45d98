// Writes the game's resources into src/main/resources: the images under /img and the animation
// tables under /dat (format in Fighter.java). The art is blank placeholder art: every image is one
// plain colour, so fighters, effects and glyphs show as coloured boxes.
// Run from the repository root: java tools/GenResources.java
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Builds every animation table in memory as lists of actions, each a list of 16-short frames, then
 * writes them as .dat files and paints matching single-colour PNGs. fighterAction and glyphs turn
 * the tables into actions, and both go through frame, which also grows the shared W and H sheet
 * sizes to fit each frame's source rectangle. The images are therefore written only after all data
 * files are built, so each sheet is as large as its biggest frame. Sheets 29 and 30 are sized by
 * hand because no frame uses them.
 */
public class GenResources {
    static final String OUT = "src/main/resources";

    // Colour of /img/<id>.png. 0-11 fighters (body, attack, special sheet of each character),
    // 12-15 effects, 16 font, 17 bars and corners, 18-25 select screen, 26-28 menu, 29 lost screen, 30 HUD.
    static final int[] COLORS = {
        0xBDF700, 0x5E7B00, 0xFF5E00, 0x8F3400, 0xFFAE80, 0xAE56FF, 0x572B80, 0xFF73A8,
        0x803954, 0x6E97FF, 0x374B80, 0xB6CBFF, 0xFFFF00, 0x00FFFF, 0xFF2000, 0xFFFFFF,
        0xFFE080, 0x808080, 0xF0F0F0, 0xFF0000, 0x404040, 0xFFD000, 0xC09070, 0xA07850,
        0xE0C0A0, 0xFFFF80, 0xFFFFE0, 0xFFC040, 0x203050, 0x600000, 0xC0C000};
    /**
     * One entry per stage i, written as B<i> (sky) and G<i> (floor).
     */
    static final int[] BACK_COLORS = {0x87CEEB, 0xD8D8C0, 0x2F4F4F, 0x8FA88F, 0x191970};
    static final int[] FLOOR_COLORS = {0x556B2F, 0x8B4513, 0x696969, 0x4B3B2B, 0x303030};
    // Image ids each character's frames may use (the ones loadImagesForState loads for it).
    static final int[][] CHAR_IMAGES = {{0, 1}, {2, 3, 4}, {5, 6}, {7, 8}, {9, 10, 11}};
    // Sheet sizes, grown to cover every frame drawn from them.
    static final int[] W = new int[31], H = new int[31];

    // Boxes are x, y, w, h from the feet, y down. Every fighter frame has BODY.
    static final int[] BODY = {-20, -60, 40, 60}, NONE = {0, 0, 0, 0};
    /**
     * Picked by the fourth entry of a COMMON row; special actions always use the ground box.
     */
    static final int[][] ATTACK = {{10, -60, 50, 60}, {0, -30, 50, 50}, {10, -90, 40, 70}}; // ground, air, rising
    // Fighter actions 0-28: frame count, then (if attacking) first and end attack frame and ATTACK index.
    static final int[][] COMMON = {
        {1}, {4}, {4}, {4}, {4}, {2}, {1}, {1}, {2},
        {6, 2, 3, 0}, {5, 2, 3, 0}, {5, 2, 3, 0}, {5, 2, 3, 0}, {7, 3, 4, 0},
        {4, 1, 3, 1}, {4, 1, 3, 1}, {5, 2, 3, 2}, {5, 2, 3, 2},
        {1}, {1}, {3}, {1}, {6}, {4}, {4}, {4}, {4}, {18}, {1}};
    // Actions 29 on, per character: frame count; "b" puts the ground attack box on frames 1 to the end.
    static final String[] SPECIALS = {
        "6 6b 1 6b 14 6b 14 27b 6",
        "24 24b 24 6 6b 1 6 1 17b 38b",
        "4 1 1 2 6 6b 1 6b 18b 48b 6",
        "6 6b 8b 1 6b 36b 50b",
        "6b 8b 6b 11b 1 6b 23b 24 38b"};
    // effect.dat actions: frame count, image, w, h, boxes (0 none, 1 attack and body, 2 attack),
    // lift. Action 2 starts at the fighter's posY and actions 4 and 5 at posY + 45, so action 2 and
    // its impact, action 3, are lifted by 45 to fly and strike at their height.
    static final int[][] EFFECTS = {
        {3, 12, 20, 20, 0, 0}, {3, 13, 20, 20, 0, 0}, {2, 14, 24, 24, 1, 45}, {3, 12, 28, 28, 0, 45},
        {2, 14, 24, 24, 1, 0}, {2, 14, 24, 24, 1, 0}, {2, 14, 24, 32, 2, 0}, {6, 15, 40, 40, 0, 0}};
    // One-frame glyph actions: first action, last action, image (-1: the character's body sheet), w, h, ox, oy.
    static final int[][] FONT = {
        {0, 2, 16, 80, 24, -40, -12}, {3, 17, 16, 20, 20, -10, -10}, {18, 19, 16, 56, 16, -28, -8},
        {20, 20, 16, 16, 10, -4, 0}, {21, 30, 16, 10, 14, 0, 0}, {31, 35, -1, 16, 16, -8, 0},
        {36, 36, 16, 10, 6, 0, 0}};
    static final int[][] MENU = {
        {0, 0, 28, 208, 208, 0, 0}, {1, 1, 17, 120, 22, -60, -11}, {2, 40, 26, 16, 16, 0, 0},
        {41, 46, 27, 16, 16, 0, 0}, {47, 50, 26, 16, 16, 0, 0},
        {51, 51, 25, 126, 4, 0, 102}, {52, 52, 25, 126, 4, -124, -106}};
    static final int[][] SELECT = {
        {0, 4, 18, 80, 18, -80, 0}, {5, 5, 17, 9, 9, 0, 0}, {6, 6, 17, 9, 9, -9, 0},
        {7, 7, 17, 9, 9, 0, -9}, {8, 8, 19, 36, 4, 2, -4}, {9, 9, 20, 36, 36, 0, 0},
        {10, 10, 17, 9, 9, -9, -9}, {11, 11, 21, 40, 24, -20, -12}, {12, 16, 22, 96, 150, 0, -150},
        {17, 21, 23, 100, 100, 0, 0}, {22, 26, 23, 100, 100, -100, -100}, {27, 31, 24, 28, 28, 0, 0},
        {32, 32, 21, 36, 36, 0, 0}, {33, 33, 21, 60, 16, -64, 0}};

    public static void main(String[] args) throws IOException {
        new File(OUT + "/img").mkdirs();
        new File(OUT + "/dat").mkdirs();
        for (int c = 0; c < 5; c++) {
            List<List<short[]>> file = new ArrayList<List<short[]>>();
            // A one-entry row passes from = to = 0, so no frame attacks. For {6, 2, 3, 0} the
            // action has six frames, and only frame 2 draws from sheet ids[1] with the ground box.
            for (int[] r : COMMON)
                fighterAction(file, CHAR_IMAGES[c], false, r[0], r.length > 1 ? r[1] : 0, r.length > 1 ? r[2] : 0, ATTACK[r.length > 1 ? r[3] : 0]);
            // Appended after the 29 common actions, so the first entry becomes action 29. "6b"
            // gives from 1 and to 6, so frames 1-5 attack. "14" gives from = to = 14, so no frame
            // attacks, and every frame draws from the third sheet if the character has one.
            for (String s : SPECIALS[c].split(" ")) {
                int n = Integer.parseInt(s.replace("b", ""));
                fighterAction(file, CHAR_IMAGES[c], true, n, s.endsWith("b") ? 1 : n, n, ATTACK[0]);
            }
            writeData("C" + c, file);
        }
        List<List<short[]>> effects = new ArrayList<List<short[]>>();
        for (int[] r : EFFECTS) {
            List<short[]> act = new ArrayList<short[]>();
            // Centres the box on the effect's origin and raises it by the lift. For {2, 14, 24,
            // 24, 1, 45} this gives {-12, -57, 24, 24}, and the image is drawn at that same
            // offset.
            int[] box = {-r[2] / 2, -r[3] / 2 - r[5], r[2], r[3]};
            for (int f = 0; f < r[0]; f++)
                frame(act, r[1], box[0], box[1], r[2], r[3], r[4] == 1 ? box : NONE, r[4] > 0 ? box : NONE);
            effects.add(act);
        }
        writeData("effect", effects);
        writeData("font", glyphs(FONT));
        writeData("menu", glyphs(MENU));
        writeData("select", glyphs(SELECT));

        // These must be set before the write loop below. Sheet 30 is left out of that loop because
        // writeHud paints it.
        W[29] = 162; H[29] = 100;  // lost screen, drawn at (23, 60)
        W[30] = 161; H[30] = 32;   // HUD, read by drawSegment up to x 161, y 32
        for (int i = 0; i < 30; i++)
            writeImage(String.valueOf(i), Math.max(W[i], 1), Math.max(H[i], 1), COLORS[i]);
        writeHud();
        writeImage("cover", 176, 150, 0x804000);  // drawn at (16, 10)
        for (int i = 0; i < 5; i++) {
            writeImage("B" + i, 240, 208, BACK_COLORS[i]);
            writeImage("G" + i, 416, 64, FLOOR_COLORS[i]);  // cameraLimit 52, feet at y 187
        }
    }

    // An action of n fighter frames, 40x60 over the body box; frames from..to-1 attack and use the attack sheet.
    static void fighterAction(List<List<short[]>> file, int[] ids, boolean special, int n, int from, int to, int[] attack) {
        List<short[]> act = new ArrayList<short[]>();
        for (int f = 0; f < n; f++) {
            boolean hit = f >= from && f < to;
            // Attack frames use sheet ids[1]. Other frames use ids[2] only in special actions of
            // characters with three sheets, and ids[0] otherwise.
            int img = hit ? ids[1] : special && ids.length > 2 ? ids[2] : ids[0];
            frame(act, img, BODY[0], BODY[1], BODY[2], BODY[3], BODY, hit ? attack : NONE);
        }
        file.add(act);
    }

    /**
     * Each row adds one single-frame action for every index from r[0] to r[1] inclusive, appended
     * in row order. Rows must therefore cover 0, 1, 2, … with no gap for a file index to match its
     * action number.
     */
    static List<List<short[]>> glyphs(int[][] rows) {
        List<List<short[]>> file = new ArrayList<List<short[]>>();
        for (int[] r : rows)
            for (int a = r[0]; a <= r[1]; a++) {
                List<short[]> act = new ArrayList<short[]>();
                // For the per-character row, the action's offset within the row picks the
                // character. Action 33 in FONT is 33 - 31 = 2, so it uses sheet CHAR_IMAGES[2][0]
                // = 5.
                frame(act, r[2] < 0 ? CHAR_IMAGES[a - r[0]][0] : r[2], r[5], r[6], r[3], r[4], NONE, NONE);
                file.add(act);
            }
        return file;
    }

    // Adds a 1-tick frame drawing (0, 0, w, h) of image img with its top-left at (ox, oy).
    static void frame(List<short[]> act, int img, int ox, int oy, int w, int h, int[] body, int[] attack) {
        // Layout: image, source x and y (always 0), width, height, draw offset, ticks, body box,
        // attack box. The short cast wraps any value outside -32768..32767.
        int[] v = {img, 0, 0, w, h, ox, oy, 1, body[0], body[1], body[2], body[3], attack[0], attack[1], attack[2], attack[3]};
        short[] s = new short[16];
        for (int i = 0; i < 16; i++)
            s[i] = (short) v[i];
        act.add(s);
        // Every frame reads its source from (0, 0), so each sheet only needs to be as large as its
        // largest frame. For example, image 16 ends up 80x24, from the first FONT row.
        W[img] = Math.max(W[img], w);
        H[img] = Math.max(H[img], h);
    }

    static void writeData(String name, List<List<short[]>> actions) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(OUT + "/dat/" + name + ".dat"));
        // The file holds the action count, then for each action its frame count followed by 16
        // shorts per frame, all big-endian as DataOutputStream writes them.
        out.writeShort(actions.size());
        for (List<short[]> act : actions) {
            out.writeShort(act.size());
            for (short[] f : act)
                for (short v : f)
                    out.writeShort(v);
        }
        out.close();
    }

    static void writeImage(String name, int w, int h, int rgb) throws IOException {
        // TYPE_INT_RGB has no alpha channel, so every image is fully opaque in its one colour.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.setRGB(x, y, rgb);
        ImageIO.write(img, "png", new File(OUT + "/img/" + name + ".png"));
    }

    // The HUD sheet, as drawHud cuts it: the frame at x 0-87, from x 88 the health bar (rows 0-8 the
    // part above half health, rows 9-17 the part below, in two colours), the energy gauge (rows
    // 18-19) and the clock digits 0-9 in 6x12 cells (rows 20-31).
    static void writeHud() throws IOException {
        // Uses W[30] and H[30] from main, so it must run after they are set.
        BufferedImage img = new BufferedImage(W[30], H[30], BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(COLORS[30]));
        g.fillRect(0, 0, 88, 32);
        g.setColor(java.awt.Color.GREEN);
        g.fillRect(88, 0, W[30] - 88, 9);
        g.setColor(java.awt.Color.RED);
        g.fillRect(88, 9, W[30] - 88, 9);
        g.setColor(java.awt.Color.CYAN);
        g.fillRect(88, 18, W[30] - 88, 2);
        g.setColor(java.awt.Color.BLACK);
        g.fillRect(88, 20, W[30] - 88, 12);
        g.setColor(java.awt.Color.WHITE);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        for (int d = 0; d < 10; d++)
            g.drawString(String.valueOf(d), 88 + 6 * d, 30);
        ImageIO.write(img, "png", new File(OUT + "/img/30.png"));
    }
}
