import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas whose drawScene paints one scene per value of mode, using static state shared
 * with the rest of the class. Every bgLayer draw is a setFrame followed by drawAt, so the frame
 * set last decides what the next drawAt paints. Moving a drawAt away from its setFrame draws the
 * wrong tile.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Mode 8 paints through this directly rather than through bgLayer, so it must hold the current
     * paint target before drawScene runs.
     */
    public static Graphics graphics;
    /**
     * Selects the scene in drawScene. Only 1, 3, 4, 5, 6, 7 and 8 draw anything; any other value
     * leaves the screen untouched.
     */
    public static int mode;
    public static int[] cells;
    public static Fighter2 bgLayer;
    public static int cloudY;
    public static int leafX;
    /**
     * 0 draws the tile rows in place. 1 and 2 slide them sideways row by row, in opposite orders
     * and opposite directions.
     */
    public static int layout;
    /**
     * 0 gives a sign of +1 to the row offsets; any other value gives -1. Layout 2 subtracts the
     * signed offset, so the same value moves its rows the other way.
     */
    public static int direction;
    /**
     * Step counter for the marker and row motion. Layout 0 only draws the marker for 0 to 5. In
     * layouts 1 and 2 each step moves a row 45 px once that row's start step has passed.
     */
    public static int columnShift;
    public static int animIndex;

    /**
     * Draws the scene for the current mode onto the screen. Later draws paint over earlier ones,
     * so the order inside each case is the stacking order.
     */
    private static final void drawScene() {
        switch (mode) {
            case 1:
                // Frame 0 goes down first at the origin so every tile after it is layered on top.
                bgLayer.setFrame(0);
                bgLayer.drawAt(0, 0);
                switch (layout) {
                    case 0:
                        // In layout 0 the marker (frame 1) stays at x=104 and moves only
                        // vertically. Rows here are 36 px apart from y=47, so row r sits at 47 +
                        // r*36.
                        switch (columnShift) {
                            case 0:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 47 + cloudY * 36);
                                break;
                            case 1:
                                bgLayer.setFrame(1);
                                // From the cloudY row the marker is pushed toward the leafX row by
                                // a shrinking fraction of the gap: 34, 32, 29, 24, then 16 of the
                                // 36 px per row. All of these are below 36, so it never fully
                                // reaches the leafX row. With cloudY=1 and leafX=3: step 0 gives
                                // 83, step 1 gives 47+68+36=151 (row 3 is at 155), and step 5
                                // gives 47+32+36=115. When leafX equals cloudY, every step lands
                                // on 47 + cloudY*36.
                                bgLayer.drawAt(104, 47 + (leafX - cloudY) * 34 + cloudY * 36);
                                break;
                            case 2:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 47 + (leafX - cloudY) * 32 + cloudY * 36);
                                break;
                            case 3:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 47 + (leafX - cloudY) * 29 + cloudY * 36);
                                break;
                            case 4:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 47 + (leafX - cloudY) * 24 + cloudY * 36);
                                break;
                            case 5:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 47 + (leafX - cloudY) * 16 + cloudY * 36);
                                break;
                            // A columnShift outside 0..5 draws no marker in layout 0; the tiles
                            // below are still drawn.
                            default:
                                break;
                        }
                        // The rows are drawn after the marker, so any tile overlapping it covers
                        // it.
                        bgLayer.setFrame(2);
                        bgLayer.drawAt(64, 40);
                        bgLayer.setFrame(3);
                        bgLayer.drawAt(84, 40);
                        bgLayer.setFrame(4);
                        bgLayer.drawAt(104, 40);
                        bgLayer.setFrame(5);
                        bgLayer.drawAt(124, 40);
                        bgLayer.setFrame(4);
                        bgLayer.drawAt(64, 76);
                        bgLayer.setFrame(5);
                        bgLayer.drawAt(84, 76);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104, 76);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124, 76);
                        // This row has five tiles with uneven x steps (57, 77, 93, 111, 131)
                        // rather than the four 20 px steps of the other rows.
                        bgLayer.setFrame(10);
                        bgLayer.drawAt(57, 112);
                        bgLayer.setFrame(11);
                        bgLayer.drawAt(77, 112);
                        bgLayer.setFrame(49);
                        bgLayer.drawAt(93, 112);
                        bgLayer.setFrame(12);
                        bgLayer.drawAt(111, 112);
                        bgLayer.setFrame(13);
                        bgLayer.drawAt(131, 112);
                        bgLayer.setFrame(16);
                        bgLayer.drawAt(64, 148);
                        bgLayer.setFrame(17);
                        bgLayer.drawAt(84, 148);
                        bgLayer.setFrame(4);
                        bgLayer.drawAt(104, 148);
                        bgLayer.setFrame(5);
                        bgLayer.drawAt(124, 148);
                        // Ground strip at the bottom-left corner. It reuses frame 1, the same
                        // frame as the marker.
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-10, 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(1, 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(21, 187);
                        break;
                    // Rows slide bottom-first. The row at y=148 moves from step 1, y=112 after
                    // step 2, y=76 after step 4, and y=40 after step 6. Math.max holds each row at
                    // 0 until its start step passes. With direction 0 and columnShift 5, the
                    // offsets from bottom to top are 225, 135, 45 and 0.
                    case 1:
                        bgLayer.setFrame(1);
                        // Row cloudY starts moving after step (3 - cloudY)*2, which is the same
                        // start step as the tile row it sits on (7 px below that row's y). The
                        // marker therefore travels with its row. With cloudY=2 and columnShift 5:
                        // max(0, 5-2)*45 = 135, the same offset as the y=112 row.
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - (3 - cloudY) * 2) * 45, 47 + cloudY * 36);
                        bgLayer.setFrame(2);
                        bgLayer.drawAt(64 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 40);
                        bgLayer.setFrame(3);
                        bgLayer.drawAt(84 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 40);
                        bgLayer.setFrame(4);
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 40);
                        bgLayer.setFrame(5);
                        bgLayer.drawAt(124 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 40);
                        bgLayer.setFrame(4);
                        bgLayer.drawAt(64 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 76);
                        bgLayer.setFrame(5);
                        bgLayer.drawAt(84 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 76);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 76);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 76);
                        bgLayer.setFrame(10);
                        bgLayer.drawAt(57 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 112);
                        bgLayer.setFrame(11);
                        bgLayer.drawAt(77 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 112);
                        bgLayer.setFrame(49);
                        bgLayer.drawAt(93 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 112);
                        bgLayer.setFrame(12);
                        bgLayer.drawAt(111 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 112);
                        bgLayer.setFrame(13);
                        bgLayer.drawAt(131 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 112);
                        bgLayer.setFrame(16);
                        // The bottom row has no Math.max because it moves from the first step.
                        bgLayer.drawAt(64 + (direction == 0 ? 1 : -1) * columnShift * 45, 148);
                        bgLayer.setFrame(17);
                        bgLayer.drawAt(84 + (direction == 0 ? 1 : -1) * columnShift * 45, 148);
                        bgLayer.setFrame(4);
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * columnShift * 45, 148);
                        bgLayer.setFrame(5);
                        bgLayer.drawAt(124 + (direction == 0 ? 1 : -1) * columnShift * 45, 148);
                        bgLayer.setFrame(1);
                        // Ground pieces sit 72 px left of their layout-0 positions (-82/-71/-51 vs
                        // -10/1/21) plus whatever shiftRemainder returns. They match layout 0
                        // exactly when that result is 72. The value does not depend on direction.
                        bgLayer.drawAt(-82 + shiftRemainder(72, 10 - columnShift), 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(-71 + shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(-51 + shiftRemainder(72, 10 - columnShift), 187);
                        break;
                    // The reverse of layout 1. The top row moves from the first step and lower
                    // rows start after steps 2, 4 and 6. Offsets are subtracted, so with direction
                    // 0 the rows move left. At columnShift 7 the offsets from top to bottom are
                    // -315, -225, -135 and -45.
                    case 2:
                        bgLayer.setFrame(1);
                        // Row cloudY starts after step cloudY*2, so the marker again travels with
                        // the row it sits on.
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - cloudY * 2) * 45, 47 + cloudY * 36);
                        bgLayer.setFrame(2);
                        bgLayer.drawAt(64 - (direction == 0 ? 1 : -1) * columnShift * 45, 40);
                        bgLayer.setFrame(3);
                        bgLayer.drawAt(84 - (direction == 0 ? 1 : -1) * columnShift * 45, 40);
                        bgLayer.setFrame(4);
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * columnShift * 45, 40);
                        bgLayer.setFrame(5);
                        bgLayer.drawAt(124 - (direction == 0 ? 1 : -1) * columnShift * 45, 40);
                        bgLayer.setFrame(4);
                        bgLayer.drawAt(64 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 76);
                        bgLayer.setFrame(5);
                        bgLayer.drawAt(84 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 76);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 76);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 76);
                        bgLayer.setFrame(10);
                        bgLayer.drawAt(57 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 112);
                        bgLayer.setFrame(11);
                        bgLayer.drawAt(77 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 112);
                        bgLayer.setFrame(49);
                        bgLayer.drawAt(93 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 112);
                        bgLayer.setFrame(12);
                        bgLayer.drawAt(111 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 112);
                        bgLayer.setFrame(13);
                        bgLayer.drawAt(131 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 112);
                        bgLayer.setFrame(16);
                        bgLayer.drawAt(64 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 148);
                        bgLayer.setFrame(17);
                        bgLayer.drawAt(84 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 148);
                        bgLayer.setFrame(4);
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 148);
                        bgLayer.setFrame(5);
                        bgLayer.drawAt(124 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 148);
                        bgLayer.setFrame(1);
                        // After step 6 the ground strip slides left 30 px per step whatever the
                        // direction; at columnShift 8 it is 60 px left.
                        bgLayer.drawAt(-10 - Math.max(0, columnShift - 6) * 30, 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(1 - Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(21 - Math.max(0, columnShift - 6) * 30, 187);
                        break;
                    default:
                        break;
                }
                break;
            // Three rows 39 px apart (y 55, 94, 133). The marker starts at y=62, so row r is at 62
            // + r*39, and the interpolation steps scale to 37, 35, 32, 26 and 17 px.
            case 3:
                bgLayer.setFrame(0);
                bgLayer.drawAt(0, 0);
                switch (layout) {
                    case 0:
                        switch (columnShift) {
                            case 0:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 62 + cloudY * 39);
                                break;
                            case 1:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 62 + (leafX - cloudY) * 37 + cloudY * 39);
                                break;
                            case 2:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 62 + (leafX - cloudY) * 35 + cloudY * 39);
                                break;
                            case 3:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 62 + (leafX - cloudY) * 32 + cloudY * 39);
                                break;
                            case 4:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 62 + (leafX - cloudY) * 26 + cloudY * 39);
                                break;
                            case 5:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 62 + (leafX - cloudY) * 17 + cloudY * 39);
                                break;
                            default:
                                break;
                        }
                        bgLayer.setFrame(18);
                        bgLayer.drawAt(64, 55);
                        bgLayer.setFrame(19);
                        bgLayer.drawAt(84, 55);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104, 55);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124, 55);
                        bgLayer.setFrame(20);
                        bgLayer.drawAt(64, 94);
                        bgLayer.setFrame(21);
                        bgLayer.drawAt(84, 94);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104, 94);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124, 94);
                        bgLayer.setFrame(22);
                        bgLayer.drawAt(64, 133);
                        bgLayer.setFrame(23);
                        bgLayer.drawAt(84, 133);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104, 133);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124, 133);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-10, 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(1, 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(21, 187);
                        // A second ground group on the right edge, mirroring the left one.
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(218, 194);
                        bgLayer.setFrame(31);
                        bgLayer.drawAt(167, 187);
                        bgLayer.setFrame(32);
                        bgLayer.drawAt(187, 187);
                        break;
                    case 1:
                        bgLayer.setFrame(1);
                        // With three rows the bottom one is index 2, so the start step is (2 -
                        // cloudY)*2: 4, 2 and 0 for rows 0, 1 and 2. These match the rows at y 55,
                        // 94 and 133.
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - (2 - cloudY) * 2) * 45, 62 + cloudY * 39);
                        bgLayer.setFrame(18);
                        bgLayer.drawAt(64 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(19);
                        bgLayer.drawAt(84 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(20);
                        bgLayer.drawAt(64 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(21);
                        bgLayer.drawAt(84 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(22);
                        bgLayer.drawAt(64 + (direction == 0 ? 1 : -1) * columnShift * 45, 133);
                        bgLayer.setFrame(23);
                        bgLayer.drawAt(84 + (direction == 0 ? 1 : -1) * columnShift * 45, 133);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * columnShift * 45, 133);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 + (direction == 0 ? 1 : -1) * columnShift * 45, 133);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-82 + shiftRemainder(72, 10 - columnShift), 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(-71 + shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(-51 + shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(1);
                        // Mirror of the left group: 72 px further right than the layout-0
                        // positions (218/167/187) minus the same shiftRemainder result, so both
                        // groups close in together.
                        bgLayer.drawAt(290 - shiftRemainder(72, 10 - columnShift), 194);
                        bgLayer.setFrame(31);
                        bgLayer.drawAt(239 - shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(32);
                        bgLayer.drawAt(259 - shiftRemainder(72, 10 - columnShift), 187);
                        break;
                    case 2:
                        bgLayer.setFrame(1);
                        // Row cloudY starts after step cloudY*2, matching the rows at y 55, 94 and
                        // 133 below, which start after 0, 2 and 4.
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - cloudY * 2) * 45, 62 + cloudY * 39);
                        bgLayer.setFrame(18);
                        bgLayer.drawAt(64 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(19);
                        bgLayer.drawAt(84 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(20);
                        bgLayer.drawAt(64 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(21);
                        bgLayer.drawAt(84 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(22);
                        bgLayer.drawAt(64 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 133);
                        bgLayer.setFrame(23);
                        bgLayer.drawAt(84 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 133);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 133);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 133);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-10 - Math.max(0, columnShift - 6) * 30, 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(1 - Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(21 - Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(1);
                        // The right ground group slides outward, opposite to the left group, by 30
                        // px per step after step 6.
                        bgLayer.drawAt(218 + Math.max(0, columnShift - 6) * 30, 194);
                        bgLayer.setFrame(31);
                        bgLayer.drawAt(167 + Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(32);
                        bgLayer.drawAt(187 + Math.max(0, columnShift - 6) * 30, 187);
                        break;
                    default:
                        break;
                }
                break;
            // Text page: a bordered box over the backdrop, the story lines paged by animIndex, and
            // a hint at the bottom. The hint reads "press up/down to turn the page".
            case 4:
                bgLayer.setFrame(0);
                bgLayer.drawAt(0, 0);
                drawFrame(8, 8, 200, 200);
                drawTextLines(storyLines, 12, 12, 8, animIndex);
                drawOutlinedText("按上下键翻页", 8158310, 3353129, 53, 176, 0);
                break;
            // Four rows at y 40, 76, 112, 148, but the marker's y starts at 83. cloudY 0 therefore
            // means the y=76 row, and cloudY only spans the lower three rows.
            case 5:
                bgLayer.setFrame(0);
                bgLayer.drawAt(0, 0);
                switch (layout) {
                    case 0:
                        switch (columnShift) {
                            case 0:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 83 + cloudY * 36);
                                break;
                            case 1:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 83 + (leafX - cloudY) * 34 + cloudY * 36);
                                break;
                            case 2:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 83 + (leafX - cloudY) * 32 + cloudY * 36);
                                break;
                            case 3:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 83 + (leafX - cloudY) * 29 + cloudY * 36);
                                break;
                            case 4:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 83 + (leafX - cloudY) * 24 + cloudY * 36);
                                break;
                            case 5:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 83 + (leafX - cloudY) * 16 + cloudY * 36);
                                break;
                            default:
                                break;
                        }
                        bgLayer.setFrame(18);
                        bgLayer.drawAt(64, 40);
                        bgLayer.setFrame(19);
                        bgLayer.drawAt(84, 40);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104, 40);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124, 40);
                        // Rows below the top one hold two wide tiles at x 74 and 114 instead of
                        // four at 20 px spacing.
                        bgLayer.setFrame(24);
                        bgLayer.drawAt(74, 76);
                        bgLayer.setFrame(25);
                        bgLayer.drawAt(114, 76);
                        bgLayer.setFrame(26);
                        bgLayer.drawAt(74, 112);
                        bgLayer.setFrame(27);
                        bgLayer.drawAt(114, 112);
                        bgLayer.setFrame(28);
                        bgLayer.drawAt(74, 148);
                        bgLayer.setFrame(18);
                        bgLayer.drawAt(114, 148);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-10, 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(1, 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(21, 187);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(218, 194);
                        bgLayer.setFrame(36);
                        bgLayer.drawAt(167, 187);
                        bgLayer.setFrame(37);
                        bgLayer.drawAt(187, 187);
                        break;
                    case 1:
                        bgLayer.setFrame(1);
                        // (2 - cloudY)*2 gives start steps 4, 2 and 0, matching the rows at y 76,
                        // 112 and 148. The top row, which the marker never sits on, starts after
                        // 6.
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - (2 - cloudY) * 2) * 45, 83 + cloudY * 36);
                        bgLayer.setFrame(18);
                        bgLayer.drawAt(64 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 40);
                        bgLayer.setFrame(19);
                        bgLayer.drawAt(84 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 40);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 40);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 40);
                        bgLayer.setFrame(24);
                        bgLayer.drawAt(74 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 76);
                        bgLayer.setFrame(25);
                        bgLayer.drawAt(114 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 76);
                        bgLayer.setFrame(26);
                        bgLayer.drawAt(74 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 112);
                        bgLayer.setFrame(27);
                        bgLayer.drawAt(114 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 112);
                        bgLayer.setFrame(28);
                        bgLayer.drawAt(74 + (direction == 0 ? 1 : -1) * columnShift * 45, 148);
                        bgLayer.setFrame(18);
                        bgLayer.drawAt(114 + (direction == 0 ? 1 : -1) * columnShift * 45, 148);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-82 + shiftRemainder(72, 10 - columnShift), 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(-71 + shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(-51 + shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(290 - shiftRemainder(72, 10 - columnShift), 194);
                        bgLayer.setFrame(36);
                        bgLayer.drawAt(239 - shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(37);
                        bgLayer.drawAt(259 - shiftRemainder(72, 10 - columnShift), 187);
                        break;
                    case 2:
                        bgLayer.setFrame(1);
                        // The extra -2 accounts for cloudY 0 being the second row. It starts after
                        // steps 2, 4 and 6, matching the rows at y 76, 112 and 148 below.
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2 - cloudY * 2) * 45, 83 + cloudY * 36);
                        bgLayer.setFrame(18);
                        bgLayer.drawAt(64 - (direction == 0 ? 1 : -1) * columnShift * 45, 40);
                        bgLayer.setFrame(19);
                        bgLayer.drawAt(84 - (direction == 0 ? 1 : -1) * columnShift * 45, 40);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * columnShift * 45, 40);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 - (direction == 0 ? 1 : -1) * columnShift * 45, 40);
                        bgLayer.setFrame(24);
                        bgLayer.drawAt(74 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 76);
                        bgLayer.setFrame(25);
                        bgLayer.drawAt(114 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 76);
                        bgLayer.setFrame(26);
                        bgLayer.drawAt(74 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 112);
                        bgLayer.setFrame(27);
                        bgLayer.drawAt(114 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 112);
                        bgLayer.setFrame(28);
                        bgLayer.drawAt(74 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 148);
                        bgLayer.setFrame(18);
                        bgLayer.drawAt(114 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 6) * 45, 148);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-10 - Math.max(0, columnShift - 6) * 30, 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(1 - Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(21 - Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(218 + Math.max(0, columnShift - 6) * 30, 194);
                        bgLayer.setFrame(36);
                        bgLayer.drawAt(167 + Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(37);
                        bgLayer.drawAt(187 + Math.max(0, columnShift - 6) * 30, 187);
                        break;
                    default:
                        break;
                }
                break;
            // Three rows at y 55, 94, 133, but the marker's y starts at 101. cloudY 0 is therefore
            // the y=94 row and cloudY 1 the y=133 row.
            case 6:
                bgLayer.setFrame(0);
                bgLayer.drawAt(0, 0);
                switch (layout) {
                    case 0:
                        switch (columnShift) {
                            case 0:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + cloudY * 39);
                                break;
                            case 1:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + (leafX - cloudY) * 37 + cloudY * 39);
                                break;
                            case 2:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + (leafX - cloudY) * 35 + cloudY * 39);
                                break;
                            case 3:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + (leafX - cloudY) * 32 + cloudY * 39);
                                break;
                            case 4:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + (leafX - cloudY) * 26 + cloudY * 39);
                                break;
                            case 5:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + (leafX - cloudY) * 17 + cloudY * 39);
                                break;
                            default:
                                break;
                        }
                        bgLayer.setFrame(20);
                        bgLayer.drawAt(64, 55);
                        bgLayer.setFrame(21);
                        bgLayer.drawAt(84, 55);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104, 55);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124, 55);
                        bgLayer.setFrame(26);
                        bgLayer.drawAt(74, 94);
                        bgLayer.setFrame(27);
                        bgLayer.drawAt(114, 94);
                        bgLayer.setFrame(29);
                        bgLayer.drawAt(74, 133);
                        bgLayer.setFrame(30);
                        bgLayer.drawAt(114, 133);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-10, 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(1, 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(21, 187);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(218, 194);
                        bgLayer.setFrame(36);
                        bgLayer.drawAt(167, 187);
                        bgLayer.setFrame(37);
                        bgLayer.drawAt(187, 187);
                        break;
                    case 1:
                        bgLayer.setFrame(1);
                        // (1 - cloudY)*2 gives start steps 2 and 0, matching the rows at y 94 and
                        // 133.
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - (1 - cloudY) * 2) * 45, 101 + cloudY * 39);
                        bgLayer.setFrame(20);
                        bgLayer.drawAt(64 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(21);
                        bgLayer.drawAt(84 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(26);
                        bgLayer.drawAt(74 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(27);
                        bgLayer.drawAt(114 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(29);
                        bgLayer.drawAt(74 + (direction == 0 ? 1 : -1) * columnShift * 45, 133);
                        bgLayer.setFrame(30);
                        bgLayer.drawAt(114 + (direction == 0 ? 1 : -1) * columnShift * 45, 133);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-82 + shiftRemainder(72, 10 - columnShift), 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(-71 + shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(-51 + shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(290 - shiftRemainder(72, 10 - columnShift), 194);
                        bgLayer.setFrame(36);
                        bgLayer.drawAt(239 - shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(37);
                        bgLayer.drawAt(259 - shiftRemainder(72, 10 - columnShift), 187);
                        break;
                    case 2:
                        bgLayer.setFrame(1);
                        // Start steps 2 and 4 for cloudY 0 and 1 match the rows at y 94 and 133,
                        // which start after 2 and 4.
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2 - cloudY * 2) * 45, 101 + cloudY * 39);
                        bgLayer.setFrame(20);
                        bgLayer.drawAt(64 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(21);
                        bgLayer.drawAt(84 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(26);
                        bgLayer.drawAt(74 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(27);
                        bgLayer.drawAt(114 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(29);
                        bgLayer.drawAt(74 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 133);
                        bgLayer.setFrame(30);
                        bgLayer.drawAt(114 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 133);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-10 - Math.max(0, columnShift - 6) * 30, 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(1 - Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(21 - Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(218 + Math.max(0, columnShift - 6) * 30, 194);
                        bgLayer.setFrame(36);
                        bgLayer.drawAt(167 + Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(37);
                        bgLayer.drawAt(187 + Math.max(0, columnShift - 6) * 30, 187);
                        break;
                    default:
                        break;
                }
                break;
            // Same geometry and marker rules as mode 6, with different tile frames.
            case 7:
                bgLayer.setFrame(0);
                bgLayer.drawAt(0, 0);
                switch (layout) {
                    case 0:
                        switch (columnShift) {
                            case 0:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + cloudY * 39);
                                break;
                            case 1:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + (leafX - cloudY) * 37 + cloudY * 39);
                                break;
                            case 2:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + (leafX - cloudY) * 35 + cloudY * 39);
                                break;
                            case 3:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + (leafX - cloudY) * 32 + cloudY * 39);
                                break;
                            case 4:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + (leafX - cloudY) * 26 + cloudY * 39);
                                break;
                            case 5:
                                bgLayer.setFrame(1);
                                bgLayer.drawAt(104, 101 + (leafX - cloudY) * 17 + cloudY * 39);
                                break;
                            default:
                                break;
                        }
                        bgLayer.setFrame(22);
                        bgLayer.drawAt(64, 55);
                        bgLayer.setFrame(23);
                        bgLayer.drawAt(84, 55);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104, 55);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124, 55);
                        bgLayer.setFrame(40);
                        bgLayer.drawAt(74, 94);
                        bgLayer.setFrame(2);
                        bgLayer.drawAt(114, 94);
                        bgLayer.setFrame(38);
                        bgLayer.drawAt(74, 133);
                        bgLayer.setFrame(23);
                        bgLayer.drawAt(114, 133);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-10, 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(1, 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(21, 187);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(218, 194);
                        bgLayer.setFrame(36);
                        bgLayer.drawAt(167, 187);
                        bgLayer.setFrame(37);
                        bgLayer.drawAt(187, 187);
                        break;
                    case 1:
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - (1 - cloudY) * 2) * 45, 101 + cloudY * 39);
                        bgLayer.setFrame(22);
                        bgLayer.drawAt(64 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(23);
                        bgLayer.drawAt(84 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 55);
                        bgLayer.setFrame(40);
                        bgLayer.drawAt(74 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(2);
                        bgLayer.drawAt(114 + (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(38);
                        bgLayer.drawAt(74 + (direction == 0 ? 1 : -1) * columnShift * 45, 133);
                        bgLayer.setFrame(23);
                        bgLayer.drawAt(114 + (direction == 0 ? 1 : -1) * columnShift * 45, 133);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-82 + shiftRemainder(72, 10 - columnShift), 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(-71 + shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(-51 + shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(290 - shiftRemainder(72, 10 - columnShift), 194);
                        bgLayer.setFrame(36);
                        bgLayer.drawAt(239 - shiftRemainder(72, 10 - columnShift), 187);
                        bgLayer.setFrame(37);
                        bgLayer.drawAt(259 - shiftRemainder(72, 10 - columnShift), 187);
                        break;
                    case 2:
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2 - cloudY * 2) * 45, 101 + cloudY * 39);
                        bgLayer.setFrame(22);
                        bgLayer.drawAt(64 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(23);
                        bgLayer.drawAt(84 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(14);
                        bgLayer.drawAt(104 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(15);
                        bgLayer.drawAt(124 - (direction == 0 ? 1 : -1) * columnShift * 45, 55);
                        bgLayer.setFrame(40);
                        bgLayer.drawAt(74 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(2);
                        bgLayer.drawAt(114 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 2) * 45, 94);
                        bgLayer.setFrame(38);
                        bgLayer.drawAt(74 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 133);
                        bgLayer.setFrame(23);
                        bgLayer.drawAt(114 - (direction == 0 ? 1 : -1) * Math.max(0, columnShift - 4) * 45, 133);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(-10 - Math.max(0, columnShift - 6) * 30, 194);
                        bgLayer.setFrame(34);
                        bgLayer.drawAt(1 - Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(35);
                        bgLayer.drawAt(21 - Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(1);
                        bgLayer.drawAt(218 + Math.max(0, columnShift - 6) * 30, 194);
                        bgLayer.setFrame(36);
                        bgLayer.drawAt(167 + Math.max(0, columnShift - 6) * 30, 187);
                        bgLayer.setFrame(37);
                        bgLayer.drawAt(187 + Math.max(0, columnShift - 6) * 30, 187);
                        break;
                    default:
                        break;
                }
                break;
            // Tutorial prompt: "Need a beginner tutorial?", with "yes" at the left edge and "no"
            // at the right. It draws no bgLayer backdrop and paints through graphics directly.
            case 8:
                graphics.setColor(0);
                // The clip is reset to the full 208x208 area first, so a clip left by earlier
                // drawing cannot stop the fill from clearing the whole screen.
                graphics.setClip(0, 0, 208, 208);
                graphics.fillRect(0, 0, 208, 208);
                // MIDP system face, plain style, small size.
                graphics.setFont(Font.getFont(0, 0, 8));
                drawOutlinedText("是否需要新手教程?", 16777180, 3353129, 36, 174, 0);
                drawOutlinedText("是", 16777180, 3353129, 2, 183, 0);
                drawOutlinedText("否", 16777180, 3353129, 189, 183, 0);
                break;
            // Unlisted modes draw nothing, so whatever was on screen stays.
            default:
                break;
        }
    }
}
