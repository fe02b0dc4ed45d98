import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas drawn through the shared static Graphics g. Every full-screen fill below
 * assumes a 208x208 screen.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
  public static final int[] comboWindow = {8, 14, 5, 7, 18};
  public static Graphics g;
  public static int mode;
  public static boolean paused;
  public static int cameraX;
  public static int cameraY;
  public static int[] hitCount;
  public static int[] attackIds;
  public static int[] comboCount;
  public static int[] damageTotals;
  public static int[] hpValues;
  public static int[] powerValues;
  public static int[] scoreValues;
  public static boolean[] effectActive;
  public static int flashCounter;
  public static int menuSelection;
  public static Fighter2[] fighters;
  public static Fighter2[] effectSprites;
  public static Fighter2 bgLayer;
  public static int tutorialStep;
  public static int cursor;
  public static int targetCursor;
  public static int menuPhase;
  public static int slideDirection;
  public static int menuTick;
  public static int scrollLine;

  /**
   * 按当前画面状态绘制整屏。
   * flashCounter 为 10 / 11 时闪一帧红 / 白，12 及以上为红白交替的连闪，
   * 其余正值为黑屏倒计时。
   */
  private static final void drawScreen() {
    // Modes not listed here draw nothing, so the previous frame stays on screen.
    switch (mode) {
      case 1:
        drawStage(cameraX, cameraY);
        drawHud();
        drawMenu(menuSelection);
        return;
      case 2:
      case 3:
      case 5:
        // Values 10 and 11 give exactly one coloured frame, then reset to 0 so the next frame
        // draws normally. The solid fill replaces the stage backdrop for that frame.
        if (flashCounter == 10) {
          g.setColor(16711680);
          g.setClip(0, 0, 208, 208);
          g.fillRect(0, 0, 208, 208);
          drawFighters();
          drawHud();
          drawEffects();
          flashCounter = 0;
          return;
        }
        if (flashCounter == 11) {
          g.setColor(16777215);
          g.setClip(0, 0, 208, 208);
          g.fillRect(0, 0, 208, 208);
          drawFighters();
          drawHud();
          drawEffects();
          flashCounter = 0;
          return;
        }
        // Flash sequence advancing one step per frame: 12 is black, odd values 13 to 23 are red
        // and even values 14 to 24 are white.
        if (flashCounter >= 12) {
          // On reaching 25 the counter drops to 0. This frame then gets no fill, and the increment
          // below leaves 1. The next frame therefore takes the countdown branch once: one black
          // frame, and updateHitEffects sees 1 and hides any active effect.
          if (flashCounter >= 25) {
            flashCounter = 0;
          }
          switch (flashCounter) {
            case 12:
              g.setColor(0);
              g.setClip(0, 0, 208, 208);
              g.fillRect(0, 0, 208, 208);
              break;
            case 13:
            case 15:
            case 17:
            case 19:
            case 21:
            case 23:
              g.setColor(16711680);
              g.setClip(0, 0, 208, 208);
              g.fillRect(0, 0, 208, 208);
              break;
            case 14:
            case 16:
            case 18:
            case 20:
            case 22:
            case 24:
              g.setColor(16777215);
              g.setClip(0, 0, 208, 208);
              g.fillRect(0, 0, 208, 208);
              break;
            default:
              break;
          }
          drawFighters();
          drawHud();
          drawEffects();
          flashCounter++;
          return;
        }
        // Countdown of black frames. updateHitEffects runs before the decrement, so it sees every
        // value from the starting count down to 1. An effect only spawns if the count starts at 7
        // or more.
        if (flashCounter > 0) {
          g.setColor(0);
          g.setClip(0, 0, 208, 208);
          g.fillRect(0, 0, 208, 208);
          drawFighters();
          drawHud();
          drawEffects();
          updateHitEffects();
          flashCounter--;
          return;
        }
        drawStage(cameraX, cameraY);
        drawFighters();
        drawHud();
        drawEffects();
        // The pause label is drawn last so it sits on top of the scene.
        if (paused) {
          drawPauseLabel();
          return;
        }
        break;
      // Mode 4 draws stage and HUD only, with no fighters or effects.
      case 4:
        drawStage(cameraX, cameraY);
        drawHud();
        if (paused) {
          drawPauseLabel();
          return;
        }
        break;
      case 6:
        // menuPhase: 0 光标移动，1 菜单滑入，2 菜单滑出
        bgLayer.setFrame(0);
        bgLayer.draw(0, 0);
        switch (menuPhase) {
          case 0:
            // Highlight rows are 36 px apart. Tick k (1 to 5) places the highlight a fixed
            // fraction of the gap (34, 32, 29, 24, 16 of 36) toward targetCursor; tick 0 draws it
            // on the cursor row. Example: cursor 0, target 1 gives y 81 at tick 1 and y 63 at tick
            // 5.
            switch (menuTick) {
              case 0:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 47 + cursor * 36);
                break;
              case 1:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 47 + (targetCursor - cursor) * 34 + cursor * 36);
                break;
              case 2:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 47 + (targetCursor - cursor) * 32 + cursor * 36);
                break;
              case 3:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 47 + (targetCursor - cursor) * 29 + cursor * 36);
                break;
              case 4:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 47 + (targetCursor - cursor) * 24 + cursor * 36);
                break;
              case 5:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 47 + (targetCursor - cursor) * 16 + cursor * 36);
                break;
              // menuTick above 5 draws no highlight in this phase.
              default:
                break;
            }
            // Four rows of tiles at y 40, 76, 112 and 148. The highlight y is 7 px below its row.
            bgLayer.setFrame(31);
            bgLayer.draw(64, 40);
            bgLayer.setFrame(32);
            bgLayer.draw(84, 40);
            bgLayer.setFrame(4);
            bgLayer.draw(104, 40);
            bgLayer.setFrame(5);
            bgLayer.draw(124, 40);
            bgLayer.setFrame(22);
            bgLayer.draw(64, 76);
            bgLayer.setFrame(23);
            bgLayer.draw(84, 76);
            bgLayer.setFrame(14);
            bgLayer.draw(104, 76);
            bgLayer.setFrame(15);
            bgLayer.draw(124, 76);
            bgLayer.setFrame(10);
            bgLayer.draw(57, 112);
            bgLayer.setFrame(11);
            bgLayer.draw(77, 112);
            bgLayer.setFrame(49);
            bgLayer.draw(93, 112);
            bgLayer.setFrame(12);
            bgLayer.draw(111, 112);
            bgLayer.setFrame(13);
            bgLayer.draw(131, 112);
            bgLayer.setFrame(31);
            bgLayer.draw(64, 148);
            bgLayer.setFrame(32);
            bgLayer.draw(84, 148);
            bgLayer.setFrame(33);
            bgLayer.draw(104, 148);
            bgLayer.setFrame(25);
            bgLayer.draw(124, 148);
            // Bottom-left group at rest: x -10, 1 and 21.
            bgLayer.setFrame(1);
            bgLayer.draw(-10, 194);
            bgLayer.setFrame(34);
            bgLayer.draw(1, 187);
            bgLayer.setFrame(35);
            bgLayer.draw(21, 187);
            break;
          case 1:
            bgLayer.setFrame(1);
            // Slide-in: each row moves 45 px per tick once menuTick passes its delay. The delay is
            // 6 for the top row, then 4, 2 and 0 for the bottom row, so rows start one after
            // another. slideDirection 0 moves rightward, any other value leftward. The highlight
            // delay (3 - cursor) * 2 matches the delay of the row it sits on.
            bgLayer.draw(104 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - (3 - cursor) * 2) * 45, 47 + cursor * 36);
            bgLayer.setFrame(31);
            bgLayer.draw(64 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 6) * 45, 40);
            bgLayer.setFrame(32);
            bgLayer.draw(84 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 6) * 45, 40);
            bgLayer.setFrame(4);
            bgLayer.draw(104 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 6) * 45, 40);
            bgLayer.setFrame(5);
            bgLayer.draw(124 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 6) * 45, 40);
            bgLayer.setFrame(22);
            bgLayer.draw(64 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 76);
            bgLayer.setFrame(23);
            bgLayer.draw(84 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 76);
            bgLayer.setFrame(14);
            bgLayer.draw(104 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 76);
            bgLayer.setFrame(15);
            bgLayer.draw(124 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 76);
            bgLayer.setFrame(10);
            bgLayer.draw(57 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 112);
            bgLayer.setFrame(11);
            bgLayer.draw(77 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 112);
            bgLayer.setFrame(49);
            bgLayer.draw(93 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 112);
            bgLayer.setFrame(12);
            bgLayer.draw(111 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 112);
            bgLayer.setFrame(13);
            bgLayer.draw(131 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 112);
            bgLayer.setFrame(31);
            bgLayer.draw(64 + (slideDirection == 0 ? 1 : -1) * menuTick * 45, 148);
            bgLayer.setFrame(32);
            bgLayer.draw(84 + (slideDirection == 0 ? 1 : -1) * menuTick * 45, 148);
            bgLayer.setFrame(33);
            bgLayer.draw(104 + (slideDirection == 0 ? 1 : -1) * menuTick * 45, 148);
            bgLayer.setFrame(25);
            bgLayer.draw(124 + (slideDirection == 0 ? 1 : -1) * menuTick * 45, 148);
            bgLayer.setFrame(1);
            // These x values are exactly 72 px left of the resting ones. The group lands at rest
            // when ease(72, 10 - menuTick) returns 72.
            bgLayer.draw(-82 + ease(72, 10 - menuTick), 194);
            bgLayer.setFrame(34);
            bgLayer.draw(-71 + ease(72, 10 - menuTick), 187);
            bgLayer.setFrame(35);
            bgLayer.draw(-51 + ease(72, 10 - menuTick), 187);
            break;
          case 2:
            bgLayer.setFrame(1);
            // Slide-out uses the opposite sign and reversed delays: top row 0, then 2, 4 and 6.
            // The highlight delay cursor * 2 again matches its row.
            bgLayer.draw(104 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - cursor * 2) * 45, 47 + cursor * 36);
            bgLayer.setFrame(31);
            bgLayer.draw(64 - (slideDirection == 0 ? 1 : -1) * menuTick * 45, 40);
            bgLayer.setFrame(32);
            bgLayer.draw(84 - (slideDirection == 0 ? 1 : -1) * menuTick * 45, 40);
            bgLayer.setFrame(4);
            bgLayer.draw(104 - (slideDirection == 0 ? 1 : -1) * menuTick * 45, 40);
            bgLayer.setFrame(5);
            bgLayer.draw(124 - (slideDirection == 0 ? 1 : -1) * menuTick * 45, 40);
            bgLayer.setFrame(22);
            bgLayer.draw(64 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 76);
            bgLayer.setFrame(23);
            bgLayer.draw(84 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 76);
            bgLayer.setFrame(14);
            bgLayer.draw(104 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 76);
            bgLayer.setFrame(15);
            bgLayer.draw(124 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 76);
            bgLayer.setFrame(10);
            bgLayer.draw(41 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 112);
            bgLayer.setFrame(11);
            bgLayer.draw(61 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 112);
            bgLayer.setFrame(49);
            bgLayer.draw(77 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 112);
            bgLayer.setFrame(12);
            bgLayer.draw(95 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 112);
            bgLayer.setFrame(13);
            bgLayer.draw(115 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 112);
            bgLayer.setFrame(31);
            bgLayer.draw(64 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 6) * 45, 148);
            bgLayer.setFrame(32);
            bgLayer.draw(84 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 6) * 45, 148);
            bgLayer.setFrame(33);
            bgLayer.draw(104 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 6) * 45, 148);
            bgLayer.setFrame(25);
            bgLayer.draw(124 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 6) * 45, 148);
            bgLayer.setFrame(1);
            // After tick 6 the bottom-left group leaves to the left at 30 px per tick.
            bgLayer.draw(-10 - Math.max(0, menuTick - 6) * 30, 194);
            bgLayer.setFrame(34);
            bgLayer.draw(1 - Math.max(0, menuTick - 6) * 30, 187);
            bgLayer.setFrame(35);
            bgLayer.draw(21 - Math.max(0, menuTick - 6) * 30, 187);
            break;
          default:
            break;
        }
        return;
      // Same three-phase scheme with three rows at y 55, 94 and 133. Only the last two take the
      // highlight: y 101 for cursor 0 and y 140 for cursor 1.
      case 7:
        bgLayer.setFrame(0);
        bgLayer.draw(0, 0);
        switch (menuPhase) {
          case 0:
            // Here the fractions are of the 39 px row gap: 37, 35, 32, 26 and 17.
            switch (menuTick) {
              case 0:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 101 + cursor * 39);
                break;
              case 1:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 101 + (targetCursor - cursor) * 37 + cursor * 39);
                break;
              case 2:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 101 + (targetCursor - cursor) * 35 + cursor * 39);
                break;
              case 3:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 101 + (targetCursor - cursor) * 32 + cursor * 39);
                break;
              case 4:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 101 + (targetCursor - cursor) * 26 + cursor * 39);
                break;
              case 5:
                bgLayer.setFrame(1);
                bgLayer.draw(104, 101 + (targetCursor - cursor) * 17 + cursor * 39);
                break;
              default:
                break;
            }
            bgLayer.setFrame(22);
            bgLayer.draw(64, 55);
            bgLayer.setFrame(23);
            bgLayer.draw(84, 55);
            bgLayer.setFrame(14);
            bgLayer.draw(104, 55);
            bgLayer.setFrame(15);
            bgLayer.draw(124, 55);
            bgLayer.setFrame(40);
            bgLayer.draw(74, 94);
            bgLayer.setFrame(2);
            bgLayer.draw(114, 94);
            bgLayer.setFrame(38);
            bgLayer.draw(74, 133);
            bgLayer.setFrame(23);
            bgLayer.draw(114, 133);
            bgLayer.setFrame(1);
            bgLayer.draw(-10, 194);
            bgLayer.setFrame(34);
            bgLayer.draw(1, 187);
            bgLayer.setFrame(35);
            bgLayer.draw(21, 187);
            bgLayer.setFrame(1);
            bgLayer.draw(218, 194);
            bgLayer.setFrame(36);
            bgLayer.draw(167, 187);
            bgLayer.setFrame(37);
            bgLayer.draw(187, 187);
            break;
          case 1:
            bgLayer.setFrame(1);
            // Delays are 4, 2 and 0 from the top row down. (1 - cursor) * 2 gives 2 for cursor 0
            // and 0 for cursor 1, matching the highlighted row.
            bgLayer.draw(104 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - (1 - cursor) * 2) * 45, 101 + cursor * 39);
            bgLayer.setFrame(22);
            bgLayer.draw(64 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 55);
            bgLayer.setFrame(23);
            bgLayer.draw(84 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 55);
            bgLayer.setFrame(14);
            bgLayer.draw(104 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 55);
            bgLayer.setFrame(15);
            bgLayer.draw(124 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 55);
            bgLayer.setFrame(40);
            bgLayer.draw(74 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 94);
            bgLayer.setFrame(2);
            bgLayer.draw(114 + (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 94);
            bgLayer.setFrame(38);
            bgLayer.draw(74 + (slideDirection == 0 ? 1 : -1) * menuTick * 45, 133);
            bgLayer.setFrame(23);
            bgLayer.draw(114 + (slideDirection == 0 ? 1 : -1) * menuTick * 45, 133);
            bgLayer.setFrame(1);
            bgLayer.draw(-82 + ease(72, 10 - menuTick), 194);
            bgLayer.setFrame(34);
            bgLayer.draw(-71 + ease(72, 10 - menuTick), 187);
            bgLayer.setFrame(35);
            bgLayer.draw(-51 + ease(72, 10 - menuTick), 187);
            bgLayer.setFrame(1);
            // The right-hand group mirrors the left one. It starts 72 px right of its resting x
            // (218, 167, 187) and eases in.
            bgLayer.draw(290 - ease(72, 10 - menuTick), 194);
            bgLayer.setFrame(36);
            bgLayer.draw(239 - ease(72, 10 - menuTick), 187);
            bgLayer.setFrame(37);
            bgLayer.draw(259 - ease(72, 10 - menuTick), 187);
            break;
          case 2:
            bgLayer.setFrame(1);
            // Slide-out delays are 0, 2 and 4 from the top row. 2 + cursor * 2 gives the highlight
            // the same delay as its row.
            bgLayer.draw(104 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2 - cursor * 2) * 45, 101 + cursor * 39);
            bgLayer.setFrame(22);
            bgLayer.draw(64 - (slideDirection == 0 ? 1 : -1) * menuTick * 45, 55);
            bgLayer.setFrame(23);
            bgLayer.draw(84 - (slideDirection == 0 ? 1 : -1) * menuTick * 45, 55);
            bgLayer.setFrame(14);
            bgLayer.draw(104 - (slideDirection == 0 ? 1 : -1) * menuTick * 45, 55);
            bgLayer.setFrame(15);
            bgLayer.draw(124 - (slideDirection == 0 ? 1 : -1) * menuTick * 45, 55);
            bgLayer.setFrame(40);
            bgLayer.draw(74 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 94);
            bgLayer.setFrame(2);
            bgLayer.draw(114 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 2) * 45, 94);
            bgLayer.setFrame(38);
            bgLayer.draw(74 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 133);
            bgLayer.setFrame(23);
            bgLayer.draw(114 - (slideDirection == 0 ? 1 : -1) * Math.max(0, menuTick - 4) * 45, 133);
            bgLayer.setFrame(1);
            bgLayer.draw(-10 - Math.max(0, menuTick - 6) * 30, 194);
            bgLayer.setFrame(34);
            bgLayer.draw(1 - Math.max(0, menuTick - 6) * 30, 187);
            bgLayer.setFrame(35);
            bgLayer.draw(21 - Math.max(0, menuTick - 6) * 30, 187);
            bgLayer.setFrame(1);
            // After tick 6 the right-hand group leaves to the right at 30 px per tick.
            bgLayer.draw(218 + Math.max(0, menuTick - 6) * 30, 194);
            bgLayer.setFrame(36);
            bgLayer.draw(167 + Math.max(0, menuTick - 6) * 30, 187);
            bgLayer.setFrame(37);
            bgLayer.draw(187 + Math.max(0, menuTick - 6) * 30, 187);
            break;
          default:
            break;
        }
        return;
      case 8:
        bgLayer.setFrame(0);
        bgLayer.draw(0, 0);
        drawPanel(8, 8, 200, 200);
        // Shows 8 help lines starting at scrollLine.
        drawTextLines(helpText, 12, 12, 8, scrollLine);
        drawShadowString("\u6309\u4e0a\u4e0b\u952e\u7ffb\u9875", 8158310, 3353129, 53, 176, 0);
        break;
      case 9:
        // The tutorial has no 12-and-above flash sequence. Such values fall through to the
        // countdown below and show as black frames.
        if (flashCounter == 10) {
          g.setColor(16711680);
          g.setClip(0, 0, 208, 208);
          g.fillRect(0, 0, 208, 208);
          drawFighters();
          drawTutorial();
          drawHud();
          flashCounter = 0;
          return;
        }
        if (flashCounter == 11) {
          g.setColor(16777215);
          g.setClip(0, 0, 208, 208);
          g.fillRect(0, 0, 208, 208);
          drawFighters();
          drawTutorial();
          drawHud();
          flashCounter = 0;
          return;
        }
        // The countdown here omits drawTutorial and drawEffects, so the tip box disappears during
        // black frames.
        if (flashCounter > 0) {
          g.setColor(0);
          g.setClip(0, 0, 208, 208);
          g.fillRect(0, 0, 208, 208);
          drawFighters();
          drawHud();
          updateHitEffects();
          flashCounter--;
          return;
        }
        drawStage(cameraX, cameraY);
        drawFighters();
        drawTutorial();
        drawHud();
        if (paused) {
          drawPauseLabel();
          return;
        }
        break;
      default:
        break;
    }
  }

  /** 绘制教学提示框：每步显示四行说明。 */
  private static final void drawTutorial() {
    drawPanel(28, 31, 179, 128);
    drawTextLines(tutorialText, 32, 34, 4, (tutorialStep - 1) * 4);
    // The small font is set after the body text, so the body uses whatever font was current. The
    // small font stays set on the shared g afterwards.
    g.setFont(Font.getFont(0, 0, 8));
    // Step 17 is the last one, so only the end hint is shown there.
    if (tutorialStep < 17) {
      drawShadowString("*\uff1a\u4e0b\u4e00\u6b65", 27480, 326864, 32, 107, 0);
    }
    drawShadowString("#\uff1a\u7ed3\u675f", 27480, 326864, 113, 107, 0);
  }

  /** 在屏幕中央绘制暂停字样。 */
  private static final void drawPauseLabel() {
    bgLayer.setFrame(1);
    bgLayer.draw(104, 104);
    bgLayer.setFrame(43);
    bgLayer.draw(54, 97);
    bgLayer.setFrame(44);
    bgLayer.draw(74, 97);
    bgLayer.setFrame(46);
    bgLayer.draw(94, 97);
    bgLayer.setFrame(41);
    bgLayer.draw(114, 97);
    bgLayer.setFrame(42);
    bgLayer.draw(134, 97);
  }

  /**
   * 按黑屏倒计时更新两名角色的受击特效：
   * 第 7 帧在角色身前生成特效，最后一帧将其隐藏。
   */
  private static final void updateHitEffects() {
    // Assumes fighters, effectSprites and effectActive each hold at least 2 entries.
    for (int i = 0; i < 2; i++) {
      if (effectActive[i]) {
        switch (flashCounter) {
          case 1:
            effectSprites[i].visible = false;
            effectActive[i] = false;
            break;
          // The effect is placed a quarter of the fighter's width ahead of it in its facing
          // direction, two thirds of the way down. Example: width 40, height 60, facing left gives
          // x - 10 and y + 40.
          case 7:
            effectSprites[i].setFrame(7);
            effectSprites[i].visible = true;
            effectSprites[i].facingLeft = fighters[i].facingLeft;
            effectSprites[i].x = fighters[i].x + (fighters[i].facingLeft ? -fighters[i].width / 4 : fighters[i].width / 4);
            effectSprites[i].y = fighters[i].y + fighters[i].height * 2 / 3;
            break;
          // Every other countdown value sets animating. If the countdown starts above 7, this
          // happens on a sprite not yet positioned.
          default:
            effectSprites[i].animating = true;
            break;
        }
      }
    }
  }
}
