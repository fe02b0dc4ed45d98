import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameCanvas extends FullCanvas implements Runnable {
    public static final String helpText[] = {
        "\u6e38\u620f\u80cc\u666f\uff1a",
        "\u4e2d\u56fd\u81ea\u53e4\u82f1\u96c4\u65e0\u6570\uff0c\u7136\u800c",
        "\u8ffd\u7a76\u5176\u8c01\u662f\u82f1\u96c4\u4e2d\u7684\u82f1\u96c4",
        "\uff0c\u4f53\u73b0\u81ea\u8eab\u7684\u771f\u6b63\u5b9e\u529b\u4e00",
        "\u5207\u5c3d\u5728\u8fd9\u6b21\u6bd4\u6b66\u5927\u4f1a\u4e2d\u5f97",
        "\u4ee5\u5206\u6653\uff01", "", "\u6e38\u620f\u89c4\u5219\uff1a", "\u4e09\u5c40\u4e24\u80dc\uff0c\u80dc\u8005\u4e3a\u738b", "",
        "\u6e38\u620f\u83dc\u5355\u64cd\u4f5c\uff1a", "\u5de6\u8f6f\u952e\uff1a\u786e\u5b9a",
        "\u53f3\u8f6f\u952e\uff1a\u8fd4\u56de/\u53d6\u6d88", "", "\u51b3\u6218\u4e2d\u6309\u952e\u64cd\u4f5c\uff1a",
        "1\uff1a\u5411\u5de6\u8df3", "2\uff1a\u5411\u4e0a\u8df3", "3\uff1a\u5411\u53f3\u8df3",
        "4\uff1a\u5411\u5de6\u79fb\u52a8", "\u5012\u5730\u65f6\u6309\u4f4f\u4e3a\u5de6\u56de\u907f",
        "6\uff1a\u5411\u53f3\u79fb\u52a8", "\u5012\u5730\u65f6\u6309\u4f4f\u4e3a\u53f3\u56de\u907f",
        "44\uff1a\u5411\u5de6\u5feb\u901f\u79fb\u52a8", "66\uff1a\u5411\u53f3\u5feb\u901f\u79fb\u52a8",
        "5\uff1a\u8f7b\u653b\u51fb", "8\uff1a\u91cd\u653b\u51fb", "05\uff1a\u6b66\u62801", "08\uff1a\u6b66\u62802",
        "07\uff1a\u8d85\u6b66\u6280", "\u4f7f\u75281\u683c\u5185\u529b", "09\uff1a\u8d85\u8d85\u6b66\u6280",
        "\u4f7f\u75282\u683c\u5185\u529b", "\u53f3\u8f6f\u952e\uff1a\u6682\u505c",
        "\u5de6\u8f6f\u952e\uff1a\u6253\u5f00\u83dc\u5355", "", "\u5173\u4e8e\u6211\u4eec\uff1a",
        "示例无线代理发行", "\u5ba2\u670d\u7535\u8bdd\uff1a", "000-00000000",
        "\u5ba2\u670demail\uff1a", "support@mail.example", "\u5185\u5bb9\u63d0\u4f9b:",
        "示例软件", "\u6709\u9650\u516c\u53f8", "\u7248\u672c\u53f7:1.0.0"
    };

    public static final String creditsText[] = {
        "\u5236\u4f5c\u4eba\u5458\uff1a", "",
        "\u9879\u76ee\u603b\u76d1\uff1a周明", "\u6e38\u620f\u7b56\u5212\uff1aKT.R",
        "\u3000\u3000\u3000\u3000\u3000吴亮", "\u4eba\u7269\u8bbe\u8ba1\uff1aKT.R",
        "\u7f8e\u672f\u5236\u4f5c\uff1aKT.R\u3001孙涛",
        "\u3000\u3000\u3000\u3000\u3000林静\u3001赵雪",
        "\u97f3\u4e50\u5236\u4f5c\uff1a钱进", "\u7a0b\u5e8f\u5236\u4f5c\uff1a吴亮",
        "\u6e38\u620f\u6d4b\u8bd5\uff1a何平"
    };

    public static final String taunts[] = {
        "\u3000\u3000\u3000\u8fc7\u763e\u8fc7\u763e\uff01\u3000\u3000\u3000\u543e\u613f\u4e0e\u4f60\u518d\u6218\u4e00\u628a\uff01",
        "\u54fc\uff0c\u4f60\u8fd8\u80fd\u7ad9\u8d77\u6765\u5417\uff1f",
        "\u3000\u3000\u3000\u77a7\u77a7\u4f60\uff0c\u3000\u3000\u3000\u5915\u9633\u7f8e\u666f\u90fd\u88ab\u7834\u574f\u4e86\u5440",
        "\u3000\u3000\u672c\u59d1\u5a18\u8fd8\u6ca1\u3000\u3000\u3000\u3000\u3000\u8f93\u7ed9\u8fc7\u7537\u4eba\u5462",
        "\u3000\u3000\u82f1\u96c4\u91cd\u82f1\u96c4\uff0c\u3000\u3000\u968f\u8001\u592b\u4e00\u8d77\u96c4\u9738\u5929\u4e0b\u5427",
        "\u3000\u3000\u3000\u53ef\u60dc\u54b1\u5bb6\u3000\u3000\u3000\u3000\u8fd8\u672a\u6253\u5f97\u5c3d\u5174\u554a\uff01",
        "\u5927\u7237\u6211\u5c31\u662f\u5929\u4e0b\u65e0\u654c\uff01",
        "\u3000\u3000\u3000\u54ce\u5440\u5440\u5440\uff01\u3000\u3000\u3000\u3000\u5931\u793c\uff01\u5931\u793c\u5566\uff01",
        "\u770b\u8c01\u8fd8\u6562\u8bf4\u5973\u5b50\u4e0d\u5982\u7537\uff01",
        "\u6ca1\u4eba\u80fd\u593a\u8d70\u8001\u5b50\u7684\u5929\u4e0b\uff01"
    };

    public static final String tutorialText[] = {
        "\u57fa\u672c\u64cd\u4f5c1\uff1a", "\u63094:\u5411\u5de6\u79fb\u52a8",
        "\u63096:\u5411\u53f3\u79fb\u52a8", "\u8bf7\u60a8\u5de6\u53f3\u79fb\u52a8",
        "\u57fa\u672c\u64cd\u4f5c2\uff1a", "\u6309\u4e24\u6b214:\u5feb\u901f\u5de6\u79fb",
        "\u6309\u4e24\u6b216:\u5feb\u901f\u53f3\u79fb", "\u8bf7\u60a8\u5feb\u901f\u79fb\u52a8",
        "\u57fa\u672c\u64cd\u4f5c3\uff1a", "\u63091:\u5de6\u8df3 \u63093:\u53f3\u8df3", "\u63092:\u4e0a\u8df3",
        "\u8bf7\u60a8\u8df3\u8dc3", "\u57fa\u672c\u64cd\u4f5c4\uff1a", "\u63095:\u8f7b\u653b\u51fb", "",
        "\u8bf7\u60a8\u8f7b\u653b\u51fb", "\u57fa\u672c\u64cd\u4f5c5\uff1a", "\u63098:\u91cd\u653b\u51fb", "",
        "\u8bf7\u60a8\u91cd\u653b\u51fb", "\u57fa\u672c\u64cd\u4f5c6\uff1a", "\u8df3\u8dc3\u4e2d\u63095:",
        "\u8df3\u8dc3\u8f7b\u653b\u51fb", "\u8bf7\u60a8\u8df3\u8dc3\u8f7b\u653b\u51fb",
        "\u57fa\u672c\u64cd\u4f5c7\uff1a", "\u8df3\u8dc3\u4e2d\u63098:", "\u8df3\u8dc3\u91cd\u653b\u51fb",
        "\u8bf7\u60a8\u8df3\u8dc3\u91cd\u653b\u51fb", "\u6b66\u6280\u64cd\u4f5c1\uff1a",
        "\u5feb\u901f\u630905:\u6b66\u62801", "\u5173\u7fbd\u6b66\u62801:\u9f99\u6f5c\u5728\u7530",
        "\u8bf7\u60a8\u4f7f\u7528\u6b66\u62801", "\u6b66\u6280\u64cd\u4f5c2\uff1a",
        "\u5feb\u901f\u630908:\u6b66\u62802", "\u5173\u7fbd\u6b66\u62802:\u9f99\u98de\u5728\u5929",
        "\u8bf7\u60a8\u4f7f\u7528\u6b66\u62802", "\u6b66\u6280\u64cd\u4f5c3\uff1a",
        "\u5feb\u901f\u630907:\u8d85\u6b66\u6280", "\u9700\u8981\u4e00\u683c\u5185\u529b",
        "\u8bf7\u60a8\u4f7f\u7528\u8d85\u6b66\u6280", "\u6b66\u6280\u64cd\u4f5c4\uff1a",
        "\u5feb\u901f\u630909:\u8d85\u8d85\u6b66\u6280", "\u9700\u8981\u4e24\u683c\u5185\u529b",
        "\u8bf7\u60a8\u4f7f\u7528\u8d85\u8d85\u6b66\u6280", "\u8fdb\u9636\u64cd\u4f5c1\uff1a",
        "\u9760\u8fd1\u8fde\u63095\u53ef\u4ee5\u8fde\u51fb",
        "\u8fde\u51fb\u4e2d\u53ef\u4ee5\u53d8\u6362\u62db\u5f0f", "\u8bf7\u60a8\u8fdb\u884c\u8fde\u51fb",
        "\u8fdb\u9636\u64cd\u4f5c2\uff1a", "\u6309\u4f4f\u540e\u65b9\u5411\u952e\u9632\u5fa1", "",
        "\u8bf7\u60a8\u9632\u5fa1", "\u8fdb\u9636\u64cd\u4f5c3\uff1a", "\u5012\u5730\u65f6\u6309\u4f4f4\u62166",
        "\u53ef\u8fdb\u884c\u95ea\u907f", "\u8bf7\u60a8\u5012\u5730\u95ea\u907f", "\u8fdb\u9636\u64cd\u4f5c4\uff1a",
        "\u5012\u5730\u95ea\u907f\u65f6\u8fc5\u901f\u63095",
        "\u53ef\u4ee5\u8fdb\u884c\u8d77\u8eab\u8f7b\u653b\u51fb", "\u8bf7\u60a8\u8d77\u8eab\u8f7b\u653b\u51fb",
        "\u8fdb\u9636\u64cd\u4f5c5\uff1a", "\u5012\u5730\u95ea\u907f\u65f6\u8fc5\u901f\u63098",
        "\u53ef\u4ee5\u8fdb\u884c\u8d77\u8eab\u91cd\u653b\u51fb", "\u8bf7\u60a8\u8d77\u8eab\u91cd\u653b\u51fb",
        "\u60a8\u5df2\u7ecf\u5b8c\u6210\u65b0\u624b\u6559\u7a0b", "\u66f4\u591a\u7684\u683c\u6597\u6280\u5de7",
        "\u8bf7\u60a8\u5728\u5b9e\u6218\u4e2d\u53d1\u6398", "\u8bf7\u6309#\u5f00\u59cb\u6e38\u620f"
    };

    /**
     * Each per-character table from here down holds five entries in the same character order. They
     * must stay the same length as each other and as characterAvailable.
     */
    public static final int colors[] = {
        12449536, 16735744, 11425535, 16741288, 7247871
    };

    public static final int fighterMaxHp[] = {
        200, 200, 200, 200, 200
    };

    public static final int lightDamage[] = {
        4, 4, 3, 3, 5
    };

    // Damage of moves 13 and 19 (second chain hit, light rising attack) and of some special hits.
    public static final int secondChainDamage[] = {
        5, 5, 4, 4, 6
    };

    public static final int thirdChainDamage[] = {
        7, 6, 6, 6, 8
    };

    // Damage of moves 15 and 18 (last chain hit, heavy air attack on a grounded defender).
    public static final int lastChainDamage[] = {
        9, 9, 7, 8, 10
    };

    // Damage of moves 16 and 20 (heavy, heavy rising attack), of move 18 on an airborne defender.
    public static final int heavyDamage[] = {
        14, 12, 11, 10, 16
    };

    // Damage of the first skill, move 38.
    public static final int skillOneDamage[] = {
        8, 14, 5, 7, 18
    };

    // Damage of the second skill, move 39.
    public static final int skillTwoDamage[] = {
        15, 16, 12, 16, 18
    };

    // Damage of the closing hits of the super, move 40.
    public static final int superDamage[] = {
        50, 10, 10, 10, 26
    };

    // Damage of the late hits of the super-super, move 41.
    public static final int superSuperDamage[] = {
        60, 10, 18, 10, 28
    };

    public static final int aiRangeMargin[] = {
        12, 12, 10, 10, 14
    };

    public static final int aiNearRange[] = {
        42, 42, 40, 33, 66
    };

    public static final int aiFarRange[] = {
        80, 61, 59, 90, 80
    };

    // Least height for the light air attack while falling.
    public static final int airLightMinHeight[] = {
        25, 25, 25, 25, 25
    };

    public static final int airHeavyMinHeight[] = {
        40, 45, 45, 45, 45
    };

    public static final int forwardSpeeds[] = {
        4, 4, 6, 5, 4
    };

    public static final int backwardSpeeds[] = {
        3, 3, 5, 4, 3
    };

    public static final int dashSpeed[] = {
        14, 14, 18, 15, 12
    };

    public static final int backDashSpeed[] = {
        12, 12, 15, 12, 9
    };

    public static final int jumpSpeedX[] = {
        5, 5, 6, 6, 5
    };

    public static final int jumpVelocity[] = {
        22, 24, 28, 26, 20
    };

    /**
     * Clearing this ends the loop in run, which then exits the MIDlet.
     */
    public static boolean running;

    public static Graphics graphics;

    public static Random random;

    public static boolean paused;

    public static int screenState;

    public static int subState;

    // The state stack pushed and popped by changeState and its helpers.
    public static int[] stateStack;

    // Top of the state stack; -1 when it is empty.
    public static int stateStackTop;

    public static long msecStart;

    public static long msecNow;

    public static boolean interrupted;

    public static boolean soundOn;

    public static int difficulty;

    public static int timerSetting;

    public static int soundSetting;

    public static int bonusUnlocked;

    public static int aiLevel;

    public static int aiDelay;

    public static boolean[] characterAvailable;

    public static int animFrame;

    public static int roundEndWait;

    public static int bannerType;

    public static int newKeys;

    public static long keyPressTime[];

    public static long keyReleaseTime[];

    public static int keyHoldTime[];

    public static int keyGapTime[];

    public static int keyState;

    public static int lastKeys;

    public static int aiPressedKey;

    public static int aiHeldKey;

    public static int aiQueuedKey;

    public static int stageImageId;

    public static int cameraX;

    public static int cameraY;

    public static int characterIndex[];

    public static int moveIndices[];

    // Move requested this tick per fighter, 0 for none; cleared every tick before updatePhysics.
    public static int requestedMoves[];

    // Move taken when the current one ends; reset to 1 on each switch.
    public static int nextMoves[];

    // Step inside the current move; step 0 runs its setup.
    public static int moveSteps[];

    // Last newly pressed key mask per fighter, for dashes and the 0 prefix.
    public static int lastPressedKeys[];

    // Set when backing off is requested; an attacking opponent turns the request into a guard.
    public static boolean backOffRequested[];

    public static int comboHits[];

    public static int guardedHits[];

    // Landed the round's first hit; picks the side of the first-hit banner.
    public static boolean firstHitLanded[];

    // The fighter's own projectile is on screen.
    public static boolean projectileActive[];

    public static boolean superFlashPending[];

    // The fighter's guard is broken (banner).
    public static boolean guardBroken[];

    public static int effectTypes[];

    public static int attackerIndex;

    public static int hitStopFrames;

    public static int flashCounter;

    public static int dashCheckX;

    // Scratch value of the computer's dice rolls.
    public static int aiRoll;

    public static int health[];

    public static int energy[];

    public static int roundTimer;

    public static int roundNumber;

    public static int roundWins[];

    public static int roundWinner;

    // Animation data of both fighters, from C<n>.dat.
    public static Fighter fighterData[];

    public static Fighter2 fighters[];

    public static Fighter effectData;

    public static Fighter2 effectSprites[];

    public static Fighter fontData;

    public static Fighter2 fontSprite;

    public static Fighter menuData;

    public static Fighter2 menuSprite;

    // Animation data of the select screen, from select.dat.
    public static Fighter selectData;

    public static Fighter2 selectSprite;

    public static int tutorialStep;

    public static int tutorialProgress;

    public static int prevX[];

    // posY before this tick's move; written, never read.
    public static int prevY[];

    public static int floorWidth;

    public static int floorHeight;

    public static int backWidth;

    public static int backHeight;

    public static int cameraLimit;

    public static int floorScreenHeight;

    public static int floorTop;

    public static int floorCenterX;

    public static int shearPerRow;

    public static int rowStep;

    public static int sliceX;

    public static int sliceSrcY;

    public static int sliceHeight;

    public static int selection;

    public static int cursor;

    public static int menuPhase;

    public static int menuDirection;

    public static int menuAnim;

    public static int scroll;

    public static int currentSlot;

    public static int charCursor;

    public static int stage;

    public static Image overlayImage;

    public static Image background;

    // Stage floor image G<n>.png.
    public static Image floorImage;

    public static Image images[];

    public static int currentSound;

    public static Sound sounds[];

    /**
     * Every shared field is set before the game-loop thread is started on the last line, because
     * run begins updating and repainting at once.
     */
    public GameCanvas() {
        sounds = new Sound[2];
        sounds[0] = new Sound(SoundData.FIRST, 1);
        sounds[1] = new Sound(SoundData.SECOND, 1);
        graphics = null;
        random = new Random();
        // paint has no case for state 1, so the screen stays blank until the state changes.
        screenState = 1;
        subState = 0;
        running = true;
        stateStack = new int[3];
        stateStackTop = -1;
        soundOn = false;
        msecStart = 0L;
        msecNow = 0L;
        interrupted = false;
        stageImageId = 0;
        cameraX = 0;
        cameraY = 0;
        // Per-fighter arrays have two slots. Slot 0 follows the keypad and slot 1 is fed by aiPressKey
        // and aiHoldKey.
        characterIndex = new int[2];
        moveIndices = new int[2];
        requestedMoves = new int[2];
        nextMoves = new int[2];
        fighterData = new Fighter[2];
        fighters = new Fighter2[2];
        moveSteps = new int[2];
        lastPressedKeys = new int[2];
        backOffRequested = new boolean[2];
        comboHits = new int[2];
        guardedHits = new int[2];
        firstHitLanded = new boolean[2];
        projectileActive = new boolean[2];
        superFlashPending = new boolean[2];
        guardBroken = new boolean[2];
        attackerIndex = 0;
        hitStopFrames = 0;
        flashCounter = 0;
        roundNumber = 0;
        roundWins = new int[2];
        for (int i = 0; i < 2; i++)
            roundWins[i] = 0;

        // -1 lies outside the fighter indices 0 and 1.
        roundWinner = -1;
        aiRoll = 0;
        health = new int[2];
        energy = new int[2];
        effectSprites = new Fighter2[2];
        effectTypes = new int[2];
        tutorialStep = 0;
        tutorialProgress = 0;
        prevX = new int[2];
        prevY = new int[2];
        // Index 0 holds the keypad timings and index 1 those of the computer fighter.
        keyPressTime = new long[2];
        keyReleaseTime = new long[2];
        keyGapTime = new int[2];
        keyHoldTime = new int[2];
        newKeys = 0;
        keyState = 0;
        lastKeys = 0;
        for (int i = 0; i < 2; i++) {
            keyPressTime[i] = 0L;
            keyReleaseTime[i] = 0L;
            keyGapTime[i] = 0;
            keyHoldTime[i] = 0;
        }

        aiPressedKey = 0;
        aiHeldKey = 0;
        aiQueuedKey = 0;
        difficulty = 1;
        timerSetting = 0;
        soundSetting = 0;
        bonusUnlocked = 0;
        // One flag per character, matching the five-entry tables above; Java starts them all
        // false.
        characterAvailable = new boolean[5];
        animFrame = 0;
        roundEndWait = 0;
        currentSlot = 0;
        charCursor = 0;
        menuPhase = 0;
        menuDirection = 0;
        selection = 0;
        cursor = 0;
        menuAnim = 0;
        scroll = 0;
        stage = 0;
        aiDelay = 0;
        images = new Image[35];
        new Thread(this).start();
    }

    public final void showNotify() {
        paused = false;
    }

    public final void hideNotify() {
        // Only hideNotify sets interrupted; showNotify clears paused but leaves interrupted set.
        interrupted = true;
        paused = true;
    }

    public final void paint(Graphics g) {
        // Drawing helpers read the static graphics field. It is set only for the length of this
        // call and cleared afterwards. States without a case, such as the starting state 1, draw
        // nothing.
        graphics = g;
        switch (screenState) {
            case 2:
                drawTitle();
                break;

            case 3:
                drawMenu();
                break;

            case 4:
                drawTournament();
                break;

            case 5:
                drawGame();
                break;

            case 6:
                drawLoadingScreen();
                break;
        }
        graphics = null;
    }

    public final void keyPressed(int keyCode) {
        keyState |= getKeyMask(keyCode);
        keyPressTime[0] = msecNow;
        // Time from the previous release to this press. Both stamps come from msecNow, which only
        // the game loop refreshes, so they are accurate to one loop pass and do not advance while
        // paused.
        keyGapTime[0] = (int) (keyPressTime[0] - keyReleaseTime[0]);
    }

    public final void keyReleased(int keyCode) {
        keyState &= ~getKeyMask(keyCode);
        keyReleaseTime[0] = msecNow;
        // Time the key was held, measured the same way from msecNow.
        keyHoldTime[0] = (int) (keyReleaseTime[0] - keyPressTime[0]);
    }

    // Key input of the second, computer-controlled fighter
    private static final void aiPressKey(int keyCode) {
        aiPressedKey = keyCode;
        // The computer fighter stamps with System.currentTimeMillis rather than msecNow, so its
        // times are not tied to the loop pass. aiPressKey and aiHoldKey share keyPressTime[1], so a gap or
        // hold is measured from whichever of the two ran last.
        keyPressTime[1] = System.currentTimeMillis();
        keyGapTime[1] = (int) (keyPressTime[1] - keyReleaseTime[1]);
    }

    private static final void aiHoldKey(int keyCode) {
        aiHeldKey = keyCode;
        keyPressTime[1] = System.currentTimeMillis();
        keyGapTime[1] = (int) (keyPressTime[1] - keyReleaseTime[1]);
    }

    /**
     * Clears only aiPressedKey; aiHeldKey is cleared by aiReleaseHeldKey. Both share keyReleaseTime[1].
     */
    private static final void aiReleasePressedKey() {
        aiPressedKey = 0;
        keyReleaseTime[1] = System.currentTimeMillis();
        keyHoldTime[1] = (int) (keyReleaseTime[1] - keyPressTime[1]);
    }

    private static final void aiReleaseHeldKey() {
        aiHeldKey = 0;
        keyReleaseTime[1] = System.currentTimeMillis();
        keyHoldTime[1] = (int) (keyReleaseTime[1] - keyPressTime[1]);
    }

    // Maps a key code (soft and game keys are negative) to its bit in the key state
    private static final int getKeyMask(int keyCode) {
        // Negative codes map onto the same bits as their positive values, so -1 and 1 both give
        // 4096. Unknown codes give 0, which leaves keyState unchanged while the press and release
        // times are still stamped.
        keyCode = Math.abs(keyCode);
        switch (keyCode) {
            case KEY_NUM1:
                return 2;

            case KEY_NUM2:
                return 4;

            case KEY_NUM3:
                return 8;

            case KEY_NUM4:
                return 16;

            case KEY_NUM5:
                return 32;

            case KEY_NUM6:
                return 64;

            case KEY_NUM7:
                return 128;

            case KEY_NUM8:
                return 256;

            case KEY_NUM9:
                return 512;

            case KEY_NUM0:
                return 1;

            case KEY_STAR:
                return 1024;

            case KEY_POUND:
                return 2048;

            case 11:
                return 1048576;

            case 1:
                return 4096;

            case 2:
                return 8192;

            case 3:
                return 16384;

            case 4:
                return 32768;

            case 5:
                return 2097152;

            case 6:
                return 131072;

            case 7:
                return 262144;
        }
        return 0;
    }

    // Keeps only the keys that went down since the previous call
    private static final void updateKeyEdges() {
        // A bit survives only if it is set in keyState and differs from lastKeys, so a key still
        // held drops out after one pass. Example: lastKeys 2 ('1' down) and keyState 34 ('1' and
        // '5' down) give 34 ^ 2 = 32, then 32 & 34 = 32, so only '5' counts as new.
        newKeys = (lastKeys ^ keyState) & keyState;
        lastKeys = keyState;
    }

    /**
     * The human fighter (0) is tested against keys that went down since the last edge update, not
     * against keys still held. The computer fighter keeps one key code in aiPressedKey, so the
     * argument must equal it exactly; a mask of several keys never matches.
     */
    private static final boolean isPressed(int key, int player) {
        if (player == 0)
            return (newKeys & key) != 0;
        return aiPressedKey == key;
    }

    /**
     * The human fighter is tested against every key down at the last edge update. The computer
     * fighter is tested against the single code in aiHeldKey, again by equality.
     */
    private static final boolean isHeld(int key, int player) {
        if (player == 0)
            return (lastKeys & key) != 0;
        return aiHeldKey == key;
    }

    public final void run() {
        while (running) {
            if (!paused) {
                msecStart = System.currentTimeMillis();
                update();
                repaintNow();
                if (soundOn) {
                    // Sound is left stopped in state 4, substate 3, even when enabled.
                    if (screenState != 4 || subState != 3) {
                        resumeSound();
                    }
                } else {
                    stopSound();
                }
                // Each frame lasts at least 75 ms
                do {
                    // This wait also refreshes msecNow, the clock the key handlers stamp with. It
                    // stops early if the clock reads zero or less.
                    msecNow = System.currentTimeMillis();
                } while (msecNow - msecStart < 75L && msecNow > 0L);
            } else {
                stopSound();
                // All key bits are cleared while hidden, so no key counts as held or newly pressed
                // when play resumes.
                keyState = 0;
                lastKeys = 0;
                newKeys = 0;
            }
        }
        // Reached only once running is false.
        GMIDlet.exit();
    }

	/**
	 * 生成角色特效动画
	 * 根据角色动作类型设置对应的特效动画
	 * 
	 * @param index 角色索引（0=玩家1, 1=玩家2）
	 */
	private static final void spawnEffect(int index) {
		// 启用特效
		effectSprites[index].active = true;
		
		// 根据角色动作类型选择对应的特效动画
		switch (effectTypes[index]) {
			case 1:
			case 2:
				effectSprites[index].facingLeft = fighters[index].facingLeft;

				// 计算特效位置（基于角色攻击区域中心）
				effectSprites[index].posX = fighters[index].attackX + fighters[index].attackWidth / 2;
				// posY is the negated centre of the attack box. For example, attackY 40 and
				// attackHeight 20 give posY = -50.
				effectSprites[index].posY = -fighters[index].attackY
						- fighters[index].attackHeight / 2;
				
				// 特效X坐标不在对手身体范围内时，移到对手身体中心
				if (effectSprites[index].posX > fighters[1 - index].bodyX + fighters[1 - index].bodyWidth
						|| effectSprites[index].posX < fighters[1 - index].bodyX)
					effectSprites[index].posX = fighters[1 - index].bodyX
							+ fighters[1 - index].bodyWidth / 2;

				// 设置特效速度为0（静止特效）
				effectSprites[index].speedX = 0;
				effectSprites[index].accelX = 0;
				effectSprites[index].velocityY = 0;
				effectSprites[index].accelY = 0;

				// 动画0
				effectSprites[index].setAnim(0);
				return;

			case 3:
				effectSprites[index].facingLeft = fighters[index].facingLeft;

				// 计算特效位置（确保在有效范围内）
				effectSprites[index].posX = fighters[index].attackX + fighters[index].attackWidth / 2;
				effectSprites[index].posY = -fighters[index].attackY
						- fighters[index].attackHeight / 2;
				if (effectSprites[index].posX > fighters[1 - index].bodyX + fighters[1 - index].bodyWidth
						|| effectSprites[index].posX < fighters[1 - index].bodyX)
					effectSprites[index].posX = fighters[1 - index].bodyX
							+ fighters[1 - index].bodyWidth / 2;

				// 设置特效速度为0（静止特效）
				effectSprites[index].speedX = 0;
				effectSprites[index].accelX = 0;
				effectSprites[index].velocityY = 0;
				effectSprites[index].accelY = 0;

				// 动画1
				effectSprites[index].setAnim(1);
				return;

			case 4:
				effectSprites[index].facingLeft = fighters[index].facingLeft;

				// 特效位置：在角色前方
				effectSprites[index].posX = fighters[index].posX
						+ (isLeftOfOpponent(index) ? 30 : -30);
				effectSprites[index].posY = fighters[index].posY;
				
				// 水平速度（向前移动）
				effectSprites[index].velocityY = 0;
				// Speed and offset use the same isLeftOfOpponent test: positive when it is true,
				// negative otherwise.
				effectSprites[index].speedX = isLeftOfOpponent(index) ? 10 : -10;

				// 动画2
				effectSprites[index].setAnim(2);
				return;

			case 5:
				effectSprites[index].facingLeft = fighters[index].facingLeft;

				// 动画3
				effectSprites[index].setAnim(3);
				return;

			case 6:
				effectSprites[index].facingLeft = fighters[index].facingLeft;

				// 特效位置
				effectSprites[index].posX = fighters[index].posX
						+ (isLeftOfOpponent(index) ? 18 : -18);
				effectSprites[index].posY = fighters[index].posY + 45;

				// 水平速度
				effectSprites[index].velocityY = 0;
				effectSprites[index].speedX = isLeftOfOpponent(index) ? 12 : -12;

				// 动画4
				effectSprites[index].setAnim(4);
				return;

			case 7:
				effectSprites[index].facingLeft = fighters[index].facingLeft;

				// 特效位置
				effectSprites[index].posX = fighters[index].posX
						+ (isLeftOfOpponent(index) ? 30 : -30);
				effectSprites[index].posY = fighters[index].posY + 45;

				// 水平速度
				effectSprites[index].velocityY = 0;
				effectSprites[index].speedX = isLeftOfOpponent(index) ? 16 : -16;

				// 动画5
				effectSprites[index].setAnim(5);
				return;

			case 8:
				effectSprites[index].facingLeft = fighters[index].facingLeft;

				// 特效位置：在对手上方
				effectSprites[index].posX = fighters[1 - index].posX;
				effectSprites[index].posY = fighters[1 - index].posY + 60;

				// 垂直速度（向下移动）
				effectSprites[index].velocityY = -20;
				effectSprites[index].speedX = 0;

				// 动画6
				effectSprites[index].setAnim(6);
				// break has the same effect as the return used in the other cases.
				break;

			case 10:
				effectSprites[index].facingLeft = fighters[index].facingLeft;

				// 设置特效速度为0
				effectSprites[index].speedX = 0;
				effectSprites[index].accelX = 0;
				effectSprites[index].velocityY = 0;
				effectSprites[index].accelY = 0;

				// 动画1
				effectSprites[index].setAnim(1);
				return;

			default:
				// 默认：不生成特效
				break;
		}
	}

	/**
	 * 改变游戏状态（切换界面）
	 * 根据newState加载对应的游戏资源，并切换到newState状态
	 * 
	 * @param newState 新状态
	 * @param newMode 新状态的子模式
	 */
	private final void changeState(int newState, int newMode) {
		// This collection runs even when the call returns early because the state is unchanged.
		System.gc();

		if (newState == screenState)
			return;

		pushState(screenState);
		// Setting 6 before loading means the helpers below push and pop 6 and restore it. The real
		// new state is only set by the final assignment.
		screenState = 6; // 设置当前状态为切换中
		
		switch (newState) {
			case 2: // 封面菜单
				loadSettings();
				loadSpriteData(); // 加载绘图数据
				overlayImage = Dice.loadImage("/img/cover.png"); // 加载封面图像
				loadImagesForState(newState);
				subState = newMode;
				break;

			case 3:
				selection = 0;
				cursor = 0;
				menuPhase = 1;
				menuDirection = 0;
				menuAnim = 10;
				loadImagesForState(newState);
				subState = newMode;
				break;

			case 4:
				animFrame = 0;
				loadImagesForState(newState); // 加载图片
				subState = newMode;
				break;

			case 5: // 游戏中状态
				// This call must come before initGame. It clears background, and initGame then
				// loads the stage background and frame. Swapping the two calls would leave
				// background null when initGame reads its width.
				loadImagesForState(newState); // 加载图片
				initGame();
				playSound(1, 0);
				subState = newMode;
				break;
			default:
				break;
		}

		popState();
		screenState = newState;
	}

	/**
	 * 立即重绘并服务repaint队列
	 * 强制立即刷新画面，不等待队列
	 */
	private final void repaintNow() {
		repaint();
		// serviceRepaints blocks until the pending paint has run, so the frame is drawn when this
		// returns.
		serviceRepaints();
	}

	/**
	 * 初始化游戏
	 * 设置游戏初始状态和资源
	 */
	private final void initGame() {
		// 保存当前状态
		pushState(screenState);
		System.gc();

		// 加载关卡图像
		loadStageImages();

		// 获取图像尺寸
		floorWidth = floorImage.getWidth();
		floorHeight = floorImage.getHeight();
		backWidth = background.getWidth();
		backHeight = background.getHeight();

		// 计算边框位置
		cameraLimit = (floorWidth - 208) / 2 - 52;
		
		// 设置相机初始X坐标
		cameraX = 0;
		cameraY = 0;
		
		// 设置战斗计时器初始值
		roundTimer = 999;
		bannerType = 0;

		System.gc();

		// 初始化角色
		initFighters(true);

		System.gc();

		// 恢复之前状态
		screenState = popState();

	}

	/**
	 * 加载舞台图像
	 * 根据当前关卡加载背景和框架图像
	 */
	private final void loadStageImages() {
		// 释放之前的图像
		background = null;
		floorImage = null;

		// 加载新关卡图像
		background = Dice.loadImage("/img/B" + stageImageId + ".png");
		floorImage = Dice.loadImage("/img/G" + stageImageId + ".png");
	}

	/**
	 * 根据游戏状态加载图片
	 * 先释放所有图片，再加载新状态需要的图片
	 * 
	 * @param newState 要加载图片的状态
	 */
	private final void loadImagesForState(int newState) {
		// 保存当前状态
		pushState(screenState);

		// 释放之前的图片
		for (int i = 0; i < 35; i++) {
			images[i] = null;
		}
		// background is released too, but floorImage and overlayImage keep their images.
		background = null;

		// 根据新状态加载图片
		switch (newState) {
			case 2:
			case 3:
				// 加载图片26-28
				for (int i = 26; i < 29; i++)
					images[i] = Dice.loadImage("/img/" + i + ".png");
				// 加载图片17
				images[17] = Dice.loadImage("/img/17.png");
				break;
			case 4:
				// 加载图片17-25
				for (int i = 17; i < 26; i++)
					images[i] = Dice.loadImage("/img/" + i + ".png");
				images[28] = Dice.loadImage("/img/28.png");
				break;
			case 5: // 游戏中
				// Each collection between loads requests that released images be reclaimed before
				// the next one is decoded.
				System.gc();
				// 加载第一个玩家角色资源
				switch (characterIndex[0]) {
					case 0:
						images[0] = Dice.loadImage("/img/0.png");
						images[1] = Dice.loadImage("/img/1.png");
						break;
					case 1:
						images[2] = Dice.loadImage("/img/2.png");
						images[3] = Dice.loadImage("/img/3.png");
						images[4] = Dice.loadImage("/img/4.png");
						break;
					case 2:
						images[5] = Dice.loadImage("/img/5.png");
						images[6] = Dice.loadImage("/img/6.png");
						break;
					case 3:
						images[7] = Dice.loadImage("/img/7.png");
						images[8] = Dice.loadImage("/img/8.png");
						break;
					case 4:
						images[9] = Dice.loadImage("/img/9.png");
						images[10] = Dice.loadImage("/img/10.png");
						images[11] = Dice.loadImage("/img/11.png");
						break;
				}
				System.gc();
				// 加载第二个玩家角色资源（如果不同角色）
				if (characterIndex[1] != characterIndex[0]) {
					switch (characterIndex[1]) {
						case 0:
							images[0] = Dice.loadImage("/img/0.png");
							images[1] = Dice.loadImage("/img/1.png");
							break;
						case 1:
							images[2] = Dice.loadImage("/img/2.png");
							images[3] = Dice.loadImage("/img/3.png");
							images[4] = Dice.loadImage("/img/4.png");
							break;
						case 2:
							images[5] = Dice.loadImage("/img/5.png");
							images[6] = Dice.loadImage("/img/6.png");
							break;
						case 3:
							images[7] = Dice.loadImage("/img/7.png");
							images[8] = Dice.loadImage("/img/8.png");
							break;
						case 4:
							images[9] = Dice.loadImage("/img/9.png");
							images[10] = Dice.loadImage("/img/10.png");
							images[11] = Dice.loadImage("/img/11.png");
							break;
					}
				}
				System.gc();
				// 加载通用图片（12-16）
				for (int i = 12; i < 17; i++)
					images[i] = Dice.loadImage("/img/" + i + ".png");

				System.gc();
				// 加载图片26-27
				for (int i = 26; i < 28; i++)
					images[i] = Dice.loadImage("/img/" + i + ".png");

				System.gc();
				// 加载图片17, 28, 30
				images[17] = Dice.loadImage("/img/17.png");
				images[28] = Dice.loadImage("/img/28.png");
				images[30] = Dice.loadImage("/img/30.png");

				System.gc();
				break;
		}

		// 恢复之前状态
		screenState = popState();
	}

	/**
	 * 暂停（睡眠）
	 * 使当前线程休眠指定毫秒数
	 * 
	 * @param time 休眠时间（毫秒）
	 */
	public static final void sleep(int time) {
		try {
			// An interrupted sleep is printed, and the method returns early.
			Thread.sleep(time);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 加载游戏数据
	 * 加载特效、字体、选择画面和菜单的绘图数据
	 */
	private static final void loadSpriteData() {
		// 加载特效数据
		effectData = new Fighter();
		try {
			// A failed load is only printed. The Fighter stays as constructed, and a Fighter2 is
			// still built over it.
			effectData.load(Dice.loadData("/dat/effect.dat"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 新建特效（2个，P1和P2）
		for (int i = 0; i < 2; i++) {
			// effectSprites is filled here, and initFighters reads it right away. So the cover
			// state (2) must be entered before the play state (5).
			effectSprites[i] = new Fighter2(effectData);
		}

		sleep(100);

		// 加载字体数据
		fontData = new Fighter();
		try {
			fontData.load(Dice.loadData("/dat/font.dat"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 新建字体
		fontSprite = new Fighter2(fontData);

		sleep(100);

		// 加载选择画面数据
		selectData = new Fighter();
		try {
			selectData.load(Dice.loadData("/dat/select.dat"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 新建选择画面组件
		selectSprite = new Fighter2(selectData);

		sleep(100);

		// 加载菜单数据
		menuData = new Fighter();
		try {
			menuData.load(Dice.loadData("/dat/menu.dat"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 新建菜单
		menuSprite = new Fighter2(menuData);
	}

	/**
	 * 初始化角色
	 * 设置角色的初始状态和属性
	 * 
	 * @param resetEnergy 是否同时把能量清零
	 */
	private static final void initFighters(boolean resetEnergy) {
		// 禁用特效
		for (int i = 0; i < 2; i++) {
			effectSprites[i].active = false;
		}

		// 初始化角色数据
		for (int i = 0; i < 2; i++) {
			moveIndices[i] = 1;
			requestedMoves[i] = 1;
			nextMoves[i] = 1;
			lastPressedKeys[i] = 0;
			backOffRequested[i] = false;
			comboHits[i] = 0;
			guardedHits[i] = 0;
			firstHitLanded[i] = false;
			projectileActive[i] = false;
			superFlashPending[i] = false;
			guardBroken[i] = false;
			moveSteps[i] = 0;

			// 新建Fighter对象并加载角色数据
			fighterData[i] = new Fighter();
			// As in loadSpriteData, a failed load is printed and play continues with this Fighter
			// unloaded.
			try {
				fighterData[i].load(Dice.loadData("/dat/C" + characterIndex[i]
						+ ".dat"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// 新建Fighter2对象（实际绘制组件）
			fighters[i] = new Fighter2(fighterData[i]);

			sleep(100);

			updateFighterState(i);

			sleep(100);
		}

		// 设置角色初始位置
		fighters[0].posX = -58;
		fighters[0].posY = 0;
		fighters[1].posX = 58;
		fighters[1].posY = 0;

		// 设置角色朝向
		fighters[0].facingLeft = fighters[0].posX > fighters[1].posX;

		fighters[1].facingLeft = fighters[0].posX < fighters[1].posX;

		// 设置角色初始血量
		for (int i = 0; i < 2; i++) {
			// Starting health is taken from fighterMaxHp for the chosen character, and every
			// entry there is 200.
			health[i] = fighterMaxHp[characterIndex[i]];
			// Passing false keeps each fighter's energy from before.
			if(resetEnergy) {
				energy[i] = 0;
			}
		}

	}

	/**
	 * 将状态加入栈
	 * 用于状态切换时保存当前状态，栈满时忽略
	 * 
	 * @param i 要保存的状态索引
	 */
	private static final void pushState(int i) {
		// The stack holds at most three entries, at indices 0 to 2. A push onto a full stack is
		// dropped without error, so a later pop returns an older state.
		if(stateStackTop >= 2) return;
		stateStack[++stateStackTop] = i;
	}

	/**
	 * 弹出状态（从栈中获取状态索引）
	 * 用于恢复之前保存的状态，栈空时返回当前状态
	 * 
	 * @return 状态索引
	 */
	private static final int popState() {
		// An empty stack (top index -1) returns the current screenState, so an unmatched pop
		// leaves the state unchanged.
		if(stateStackTop <= -1) {
			return screenState;
		}
		return stateStack[stateStackTop--];
	}

	/**
	 * 将数值连续减半j次，返回原值与减半结果之差
	 * 用于比例计算
	 * 
	 * @param i 数值
	 * @param j 减半次数
	 * @return 原值减去减半后的值
	 */
	private static final int easeOffset(int i, int j) {
		// Integer halving truncates toward zero. For example, i = 100 and j = 2 go 100 to 50 to
		// 25, giving 75. A j of zero or less returns 0.
		int k = i;
		for(int l = 0;l < j;l++) {
			k/=2;
		}
		return i-k;
	}

	private static final void drawTitle() {
		switch(subState) {
			case 1:
				graphics.setColor(0x000000);
				// The clip is reset to the full 208 by 208 area before filling, so a clip left by
				// earlier drawing does not cut the fill short.
				graphics.setClip(0, 0, 208, 208);
				graphics.fillRect(0, 0, 208, 208);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				drawOutlinedText("是否打开音乐?", 0xffffdc, 0x332a29, 0x35, 0xae, 0x0);
				drawOutlinedText("是", 0xffffdc, 0x332a29, 0x2, 0xb7, 0x0);
				drawOutlinedText("否", 0xffffdc, 0x332a29, 0xbd, 0xb7, 0x0);
				return;
			case 2:
				// Every menu element shares menuSprite, so its action must be set again before each
				// draw.
				menuSprite.setAnim(0);
				menuSprite.drawAt(0, 0);
				graphics.drawImage(overlayImage, 16, 10, 0x0);
				menuSprite.setAnim(1);
				menuSprite.drawAt(104, 184);
				menuSprite.setAnim(43);
				menuSprite.drawAt(54, 177);
				menuSprite.setAnim(44);
				menuSprite.drawAt(74, 177);
				menuSprite.setAnim(46);
				menuSprite.drawAt(94, 177);
				menuSprite.setAnim(41);
				menuSprite.drawAt(114, 177);
				menuSprite.setAnim(42);
				menuSprite.drawAt(134, 177);
				break;
			default:
				break;
		}
	}

    private final void update() {
        updateKeyEdges();
        switch (screenState) {
            case 1:
                changeState(2, 1);
                return;
            case 2:
                updateTitle();
                return;
            case 3:
                updateMenu();
                return;
            case 4:
                updateTournament();
                return;
            case 5:
                updateGame();
                break;
            default:
                break;
        }
    }

    private final void updateTitle() {
        switch (subState) {
            case 1:
                // Sound on / off prompt
                if (isPressed(2228256, 0)) {
                    soundOn = true;
                    soundSetting = 0;
                    playSound(0, 0);
                    subState = 2;
                    return;
                }
                if (isPressed(262144, 0)) {
                    soundOn = false;
                    soundSetting = 1;
                    playSound(0, 0);
                    subState = 2;
                    return;
                }
                break;
            case 2:
                if (isPressed(2228256, 0)) {
                    overlayImage = null;
                    changeState(3, 1);
                }
                break;
            default:
                break;
        }
    }

    private final void updateMenu() {
        switch (subState) {
            case 1:
                // Main menu
                switch (menuPhase) {
                    case 0:
                        if (menuAnim <= 1) {
                            selection = cursor;
                            if (isPressed(2228256, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 0;
                            } else if (isPressed(4100, 0)) {
                                menuAnim = 5;
                                cursor = selection - 1;
                                if (cursor < 0) {
                                    cursor = 3;
                                }
                            } else if (isPressed(8448, 0)) {
                                menuAnim = 5;
                                cursor = selection + 1;
                                if (cursor > 3) {
                                    cursor = 0;
                                }
                            }
                        }
                        if (menuAnim > 0) {
                            menuAnim--;
                        }
                        break;
                    case 1:
                        if (menuAnim > 0) {
                            menuAnim--;
                            break;
                        }
                        menuPhase = 0;
                        break;
                    case 2:
                        if (menuAnim < 10) {
                            menuAnim++;
                            break;
                        }
                        switch (selection) {
                            case 0:
                                subState = 8;
                                break;
                            case 1:
                                menuPhase = 1;
                                selection = 0;
                                cursor = 0;
                                menuAnim = 10;
                                subState = 3;
                                break;
                            case 2:
                                menuPhase = 1;
                                selection = 0;
                                cursor = 0;
                                menuAnim = 10;
                                scroll = 0;
                                subState = 4;
                                break;
                            case 3:
                                stopSound();
                                running = false;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 3:
                // Options menu
                switch (menuPhase) {
                    case 0:
                        if (menuAnim <= 1) {
                            selection = cursor;
                            if (isPressed(2228256, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 0;
                            } else if (isPressed(262144, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 1;
                            } else if (isPressed(4100, 0)) {
                                menuAnim = 5;
                                cursor = selection - 1;
                                if (cursor < 0) {
                                    cursor = 2;
                                }
                            } else if (isPressed(8448, 0)) {
                                menuAnim = 5;
                                cursor = selection + 1;
                                if (cursor > 2) {
                                    cursor = 0;
                                }
                            }
                        }
                        if (menuAnim > 0) {
                            menuAnim--;
                        }
                        break;
                    case 1:
                        if (menuAnim > 0) {
                            menuAnim--;
                            break;
                        }
                        menuPhase = 0;
                        break;
                    case 2:
                        if (menuAnim < 10) {
                            menuAnim++;
                            break;
                        }
                        switch (menuDirection) {
                            case 0:
                                switch (selection) {
                                    case 0:
                                        menuPhase = 1;
                                        selection = difficulty;
                                        cursor = difficulty;
                                        menuAnim = 10;
                                        subState = 5;
                                        break;
                                    case 1:
                                        menuPhase = 1;
                                        selection = timerSetting;
                                        cursor = timerSetting;
                                        menuAnim = 10;
                                        subState = 6;
                                        break;
                                    case 2:
                                        menuPhase = 1;
                                        selection = soundSetting;
                                        cursor = soundSetting;
                                        menuAnim = 10;
                                        subState = 7;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                                menuPhase = 1;
                                menuDirection = 1;
                                selection = 1;
                                cursor = 1;
                                subState = 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 4:
                // Scrolling text page
                if (!isPressed(2228256, 0) && !isPressed(262144, 0)) {
                    if (!isPressed(4100, 0) && !isHeld(4100, 0)) {
                        if (!isPressed(8448, 0) && !isHeld(8448, 0) || scroll >= helpText.length - 9 + 1) {
                            break;
                        }
                        scroll++;
                        return;
                    }
                    if (scroll > 0) {
                        scroll--;
                        return;
                    }
                    break;
                }
                menuPhase = 1;
                menuDirection = 1;
                selection = 2;
                cursor = 2;
                subState = 1;
                return;
            case 5:
                // Difficulty choice
                switch (menuPhase) {
                    case 0:
                        if (menuAnim <= 1) {
                            selection = cursor;
                            if (isPressed(2228256, 0)) {
                                difficulty = selection;
                                saveSettings();
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 1;
                            } else if (isPressed(262144, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 1;
                            } else if (isPressed(4100, 0)) {
                                menuAnim = 5;
                                cursor = selection - 1;
                                if (cursor < 0) {
                                    cursor = 2;
                                }
                            } else if (isPressed(8448, 0)) {
                                menuAnim = 5;
                                cursor = selection + 1;
                                if (cursor > 2) {
                                    cursor = 0;
                                }
                            }
                        }
                        if (menuAnim > 0) {
                            menuAnim--;
                        }
                        break;
                    case 1:
                        if (menuAnim > 0) {
                            menuAnim--;
                            break;
                        }
                        menuPhase = 0;
                        break;
                    case 2:
                        if (menuAnim < 10) {
                            menuAnim++;
                            break;
                        }
                        selection = 0;
                        cursor = 0;
                        menuPhase = 1;
                        menuDirection = 1;
                        subState = 3;
                        break;
                    default:
                        break;
                }
                return;
            case 6:
                switch (menuPhase) {
                    case 0:
                        if (menuAnim <= 1) {
                            selection = cursor;
                            if (isPressed(2228256, 0)) {
                                timerSetting = selection;
                                saveSettings();
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 1;
                            }
                            if (isPressed(262144, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 1;
                            } else if (isPressed(4100, 0)) {
                                menuAnim = 5;
                                cursor = selection - 1;
                                if (cursor < 0) {
                                    cursor = 1;
                                }
                            } else if (isPressed(8448, 0)) {
                                menuAnim = 5;
                                cursor = selection + 1;
                                if (cursor > 1) {
                                    cursor = 0;
                                }
                            }
                        }
                        if (menuAnim > 0) {
                            menuAnim--;
                        }
                        break;
                    case 1:
                        if (menuAnim > 0) {
                            menuAnim--;
                            break;
                        }
                        menuPhase = 0;
                        break;
                    case 2:
                        if (menuAnim < 10) {
                            menuAnim++;
                            break;
                        }
                        selection = 1;
                        cursor = 1;
                        menuPhase = 1;
                        menuDirection = 1;
                        subState = 3;
                        break;
                    default:
                        break;
                }
                return;
            case 7:
                // Sound choice
                switch (menuPhase) {
                    case 0:
                        if (menuAnim <= 1) {
                            selection = cursor;
                            if (isPressed(2228256, 0)) {
                                soundSetting = selection;
                                if (soundSetting == 0) {
                                    soundOn = true;
                                    playSound(currentSound, 0);
                                } else {
                                    soundOn = false;
                                    stopSound();
                                }
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 1;
                            } else if (isPressed(262144, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 1;
                            } else if (isPressed(4100, 0)) {
                                menuAnim = 5;
                                cursor = selection - 1;
                                if (cursor < 0) {
                                    cursor = 1;
                                }
                            } else if (isPressed(8448, 0)) {
                                menuAnim = 5;
                                cursor = selection + 1;
                                if (cursor > 1) {
                                    cursor = 0;
                                }
                            }
                        }
                        if (menuAnim > 0) {
                            menuAnim--;
                        }
                        break;
                    case 1:
                        if (menuAnim > 0) {
                            menuAnim--;
                            break;
                        }
                        menuPhase = 0;
                        break;
                    case 2:
                        if (menuAnim < 10) {
                            menuAnim++;
                            break;
                        }
                        selection = 2;
                        cursor = 2;
                        menuPhase = 1;
                        menuDirection = 1;
                        subState = 3;
                        break;
                    default:
                        break;
                }
                return;
            case 8:
                // Choice of game mode
                if (isPressed(2228256, 0)) {
                    animFrame = 0;
                    characterIndex[0] = 0;
                    characterIndex[1] = 1;
                    aiLevel = 0;
                    stageImageId = 0;
                    roundNumber = 1;
                    roundWinner = -1;
                    roundWins[0] = 0;
                    roundWins[1] = 0;
                    tutorialStep = 1;
                    interrupted = false;
                    aiReleasePressedKey();
                    aiReleaseHeldKey();
                    stopSound();
                    changeState(5, 9);
                    images[17] = Dice.loadImage("/img/17.png");
                    images[28] = Dice.loadImage("/img/28.png");
                    return;
                }
                if (isPressed(262144, 0)) {
                    characterIndex[0] = 0;
                    characterIndex[1] = 0;
                    currentSlot = 0;
                    charCursor = 0;
                    tutorialStep = 0;
                    for (int index = 0; index < 5; index++) {
                        characterAvailable[index] = true;
                    }
                    changeState(4, 1);
                }
                break;
            default:
                break;
        }
    }

    private final void updateTournament() {
        switch (subState) {
            case 1:
                // Character selection
                if (animFrame <= 5) {
                    currentSlot = charCursor;
                    if (isPressed(2228256, 0)) {
                        animFrame = 0;
                        stage = 1;
                        characterIndex[0] = currentSlot;
                        characterAvailable[characterIndex[0]] = false;
                        do {
                            characterIndex[1] = Dice.roll(4);
                        } while (!characterAvailable[characterIndex[1]]);
                        characterAvailable[characterIndex[1]] = false;
                        subState = 2;
                    } else if (isPressed(32832, 0)) {
                        animFrame = 8;
                        charCursor = currentSlot + 1;
                        if (bonusUnlocked == 0) {
                            if (charCursor > 3) {
                                charCursor = 0;
                            }
                        } else if (charCursor > 4) {
                            charCursor = 0;
                        }
                    } else if (isPressed(16400, 0)) {
                        animFrame = 8;
                        charCursor = currentSlot - 1;
                        if (bonusUnlocked == 0) {
                            if (charCursor < 0) {
                                charCursor = 3;
                            }
                        } else if (charCursor < 0) {
                            charCursor = 4;
                        }
                    }
                }
                if (animFrame > 0) {
                    animFrame--;
                    return;
                }
                break;
            case 2:
                // Opponent announcement before a match
                if (animFrame == 0) {
                    if (currentSound != 0) {
                        playSound(0, 0);
                    }
                    animFrame++;
                } else if (animFrame > 60) {
                    animFrame = 0;
                    aiLevel = 1 + difficulty + stage / 4;
                    stageImageId = characterIndex[1];
                    roundNumber = 1;
                    roundWinner = -1;
                    roundWins[0] = 0;
                    roundWins[1] = 0;
                    interrupted = false;
                    stopSound();
                    changeState(5, 1);
                }
                animFrame++;
                return;
            case 3:
                // Match result
                if (animFrame == 0) {
                    playSound(0, 0);
                    animFrame++;
                    return;
                }
                if (animFrame < 40) {
                    animFrame++;
                    return;
                }
                if (isPressed(2097184, 0)) {
                    if (roundWinner == 0) {
                        animFrame = 0;
                        stage++;
                        if (stage == 5) {
                            scroll = 0;
                            subState = 5;
                            return;
                        }
                        if (stage < 4) {
                            do {
                                characterIndex[1] = Dice.roll(4);
                            } while (!characterAvailable[characterIndex[1]]);
                            characterAvailable[characterIndex[1]] = false;
                        } else if (characterIndex[0] == 4) {
                            do {
                                characterIndex[1] = Dice.roll(4);
                            } while (!characterAvailable[characterIndex[1]]);
                            characterAvailable[characterIndex[1]] = false;
                        } else {
                            // The last opponent is character 4
                            characterIndex[1] = 4;
                            characterAvailable[4] = false;
                        }
                        subState = 2;
                        return;
                    }
                    animFrame = 0;
                    overlayImage = Dice.loadImage("/img/29.png");
                    subState = 4;
                    return;
                }
                break;
            case 4:
                // Lost match screen
                if (animFrame == 0) {
                    animFrame++;
                    return;
                }
                if (animFrame < 10) {
                    animFrame++;
                    return;
                }
                if (!isPressed(2097184, 0) && !isPressed(2228256, 0)) {
                    break;
                }
                overlayImage = null;
                changeState(3, 1);
                return;
            case 5:
                // Tournament won
                if (animFrame < 10) {
                    animFrame++;
                    return;
                }
                if (!isPressed(2097184, 0) && !isPressed(2228256, 0)) {
                    break;
                }
                if (difficulty > 0) {
                    bonusUnlocked = 1;
                    saveSettings();
                }
                changeState(3, 1);
                break;
            default:
                break;
        }
    }

    private final void updateGame() {
        switch (subState) {
            case 1:
                updateIntro();
                return;
            case 2:
            case 3:
            case 4:
            case 5:
                if (interrupted) {
                    if (isPressed(2228256, 0)) {
                        interrupted = false;
                        return;
                    }
                    break;
                }
                if (isPressed(131072, 0)) {
                    if (subState == 2) {
                        interrupted = true;
                        menuPhase = 1;
                        menuAnim = 10;
                        menuDirection = 0;
                        subState = 6;
                        return;
                    }
                    break;
                }
                if (isPressed(262144, 0)) {
                    interrupted = true;
                    return;
                }
                if (flashCounter == 0) {
                    if (subState == 2) {
                        updateMatch();
                        // The opponent acts once its delay has run out
                        if (aiDelay == 0) {
                            if (aiLevel != 0) {
                                runAi();
                            } else {
                                aiReleaseHeldKey();
                                aiReleasePressedKey();
                            }
                            switch (aiLevel) {
                                case 1:
                                    aiDelay = 3 + Dice.roll(4);
                                    break;
                                case 2:
                                    aiDelay = 1 + Dice.roll(2);
                                    break;
                                case 3:
                                    aiDelay = 0;
                                    break;
                                case 4:
                                    aiDelay = 0;
                                    break;
                                default:
                                    break;
                            }
                            return;
                        }
                        aiDelay--;
                        return;
                    }
                    updateRound();
                    return;
                }
                break;
            case 6:
                // Pause menu
                switch (menuPhase) {
                    case 0:
                        if (menuAnim <= 1) {
                            selection = cursor;
                            if (isPressed(2228256, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 0;
                            } else if (isPressed(262144, 0)) {
                                if (tutorialStep == 0) {
                                    subState = 2;
                                } else {
                                    subState = 9;
                                }
                            } else if (isPressed(4100, 0)) {
                                menuAnim = 5;
                                cursor = selection - 1;
                                if (cursor < 0) {
                                    cursor = 3;
                                }
                            } else if (isPressed(8448, 0)) {
                                menuAnim = 5;
                                cursor = selection + 1;
                                if (cursor > 3) {
                                    cursor = 0;
                                }
                            }
                        }
                        if (menuAnim > 0) {
                            menuAnim--;
                        }
                        break;
                    case 1:
                        if (menuAnim > 0) {
                            menuAnim--;
                            break;
                        }
                        menuPhase = 0;
                        break;
                    case 2:
                        if (menuAnim < 10) {
                            menuAnim++;
                            break;
                        }
                        switch (selection) {
                            case 0:
                                if (tutorialStep == 0) {
                                    subState = 2;
                                    break;
                                }
                                subState = 9;
                                break;
                            case 1:
                                menuPhase = 1;
                                selection = soundSetting;
                                cursor = soundSetting;
                                menuAnim = 10;
                                subState = 7;
                                break;
                            case 2:
                                menuPhase = 1;
                                selection = 0;
                                cursor = 0;
                                menuAnim = 10;
                                scroll = 0;
                                subState = 8;
                                break;
                            case 3:
                                stopSound();
                                changeState(3, 1);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 7:
                // Sound choice from the pause menu
                switch (menuPhase) {
                    case 0:
                        if (menuAnim <= 1) {
                            selection = cursor;
                            if (isPressed(2228256, 0)) {
                                soundSetting = selection;
                                if (soundSetting == 0) {
                                    soundOn = true;
                                    playSound(currentSound, 0);
                                } else {
                                    soundOn = false;
                                    stopSound();
                                }
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 1;
                            } else if (isPressed(262144, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuDirection = 1;
                            } else if (isPressed(4100, 0)) {
                                menuAnim = 5;
                                cursor = selection - 1;
                                if (cursor < 0) {
                                    cursor = 1;
                                }
                            } else if (isPressed(8448, 0)) {
                                menuAnim = 5;
                                cursor = selection + 1;
                                if (cursor > 1) {
                                    cursor = 0;
                                }
                            }
                        }
                        if (menuAnim > 0) {
                            menuAnim--;
                        }
                        break;
                    case 1:
                        if (menuAnim > 0) {
                            menuAnim--;
                            break;
                        }
                        menuPhase = 0;
                        break;
                    case 2:
                        if (menuAnim < 10) {
                            menuAnim++;
                            break;
                        }
                        selection = 1;
                        cursor = 1;
                        menuPhase = 1;
                        menuDirection = 1;
                        subState = 6;
                        break;
                    default:
                        break;
                }
                return;
            case 8:
                // Scrolling text page from the pause menu
                if (!isPressed(2228256, 0) && !isPressed(262144, 0)) {
                    if (!isPressed(4100, 0) && !isHeld(4100, 0)) {
                        if (!isPressed(8448, 0) && !isHeld(8448, 0) || scroll >= helpText.length - 9 + 1) {
                            break;
                        }
                        scroll++;
                        break;
                    }
                    if (scroll > 0) {
                        scroll--;
                        return;
                    }
                    break;
                }
                menuPhase = 1;
                menuDirection = 1;
                selection = 2;
                cursor = 2;
                subState = 6;
                return;
            case 9:
                if (interrupted) {
                    if (isPressed(2228256, 0)) {
                        interrupted = false;
                        return;
                    }
                    break;
                }
                if (isPressed(131072, 0)) {
                    interrupted = true;
                    menuPhase = 1;
                    menuAnim = 10;
                    menuDirection = 0;
                    subState = 6;
                    return;
                }
                if (isPressed(262144, 0)) {
                    interrupted = true;
                    return;
                }
                if (flashCounter == 0) {
                    updateTraining();
                    return;
                }
                break;
            default:
                break;
        }
    }

    private static final void updateIntro() {
        if (animFrame > 28) {
            subState = 2;
            animFrame = 0;
            keyState = 0;
            lastKeys = 0;
            newKeys = 0;
        }
        for (int index = 0; index < 2; index++) {
            if (fighters[index].animDone) {
                requestedMoves[index] = 1;
                fighters[index].frameReady = true;
                updateFighterState(index);
            }
        }
        animFrame++;
    }

    // Computer opponent: picks the next key presses from the distance between the fighters and their states.
    private static final void runAi() {
        // Runs first on every call, the queued-combo path included, so a pressed key set below
        // stands only until the next call. The held key has no reset here and stays until one
        // of the aiReleaseHeldKey calls below runs.
        aiReleasePressedKey();
        // A queued follow-up uses the whole call: it is sent, cleared and the method returns
        // without a new choice. Clearing it keeps the same value from going out on every later
        // call. Every aiQueuedKey assignment below comes with a aiPressKey in the same branch,
        // usually aiPressKey(1), so the two values go out on two calls in a row.
        if (aiQueuedKey > 0) {
            aiPressKey(aiQueuedKey);
            aiQueuedKey = 0;
            return;
        }
        // Chooses by the computer side's own state in moveIndices[1]; an id with no case here sets
        // no key this call, and only the release at the top takes effect. In the comments below,
        // "pair A" means 16400 when isLeftOfOpponent(1) is true and 32832 otherwise, and "pair B" means
        // the opposite choice. "2/8" picks 2 when isLeftOfOpponent(1) is true and 8 otherwise; "8/2"
        // picks the other. A "repeat" sends the value now and also queues it, so it goes out on
        // two calls in a row.
        switch (moveIndices[1]) {

            case 33:
                // In this distance check fighter 1's speedX counts twice, while fighter 0's
                // counts once. The threshold is 2 * aiNearRange of the computer's character plus
                // aiRangeMargin of the other fighter's character. For characters 0 against 0 that is
                // 42*2 + 12 = 96; for character 4 against character 3 it is 66*2 + 10 = 142.
                if (Math.abs((fighters[0].posX + fighters[0].speedX) - (fighters[1].posX + fighters[1].speedX * 2)) <= aiNearRange[characterIndex[1]] * 2 + aiRangeMargin[characterIndex[0]]) {
                    // The roll bands are cumulative: values below 60 send 2097184, 60 to 79 send
                    // 8448, and 80 and up fall through to a second roll for a character-specific
                    // follow-up.
                    aiRoll = Dice.roll(100);
                    if (aiRoll < 60) {
                        aiPressKey(2097184);
                        return;
                    } else if (aiRoll < 80) {
                        aiPressKey(8448);
                        return;
                    }
                    // This is a new roll, so the character bands below do not depend on the value
                    // that got past the first bands. In all of these character cases a queued 128
                    // needs energy[1] of at least 100 and a queued 512 needs at least 200. If
                    // there is too little energy, nothing is sent and nothing is queued.
                    aiRoll = Dice.roll(100);
                    // A characterIndex[1] outside 0..4 matches no case here and reaches the return
                    // with no key set.
                    switch (characterIndex[1]) {
                        case 0:
                            if (aiRoll < 3) {
                                if (energy[1] >= 100) {
                                    // Two-step input: 1 goes out on this call and 128 on the next,
                                    // through the queue check at the top.
                                    aiPressKey(1);
                                    aiQueuedKey = 128;
                                }
                            } else if (aiRoll < 6) {
                                if (energy[1] >= 200) {
                                    aiPressKey(1);
                                    aiQueuedKey = 512;
                                }
                            }
                            break;
                        case 1:
                            if (aiRoll < 3) {
                                if (energy[1] >= 100) {
                                    aiPressKey(1);
                                    aiQueuedKey = 128;
                                }
                            } else if (aiRoll < 6) {
                                if (energy[1] >= 200) {
                                    aiPressKey(1);
                                    aiQueuedKey = 512;
                                }
                            }
                            break;
                        // Character 2 also has an 8448 follow-up for roll values 0 and 1 with no
                        // energy check. The 128 and 512 bands shrink to one value each (2 and 3).
                        case 2:
                            if (aiRoll < 2) {
                                aiPressKey(1);
                                aiQueuedKey = 8448;
                            } else if (aiRoll < 3) {
                                if (energy[1] >= 100) {
                                    aiPressKey(1);
                                    aiQueuedKey = 128;
                                }
                            } else if (aiRoll < 4) {
                                if (energy[1] >= 200) {
                                    aiPressKey(1);
                                    aiQueuedKey = 512;
                                }
                            }
                            break;
                        // Character 3 has the widest bands here: 0 to 4 for 128 and 5 to 7 for
                        // 512.
                        case 3:
                            if (aiRoll < 5) {
                                if (energy[1] >= 100) {
                                    aiPressKey(1);
                                    aiQueuedKey = 128;
                                }
                            } else if (aiRoll < 8) {
                                if (energy[1] >= 200) {
                                    aiPressKey(1);
                                    aiQueuedKey = 512;
                                }
                            }
                            break;
                        case 4:
                            if (aiRoll < 2) {
                                if (energy[1] >= 100) {
                                    aiPressKey(1);
                                    aiQueuedKey = 128;
                                }
                            } else if (aiRoll < 4) {
                                if (energy[1] >= 200) {
                                    aiPressKey(1);
                                    aiQueuedKey = 512;
                                }
                            }
                            break;
                    }
                    // Returns even when no character band fires. The wider aiFarRange check below
                    // is therefore reached only when the distance is above the first threshold.
                    return;
                }
                // This is a wider band with the same doubled offset: 2 * aiFarRange of the
                // computer's character plus the other fighter's aiRangeMargin. For characters 0
                // against 0 that is 80*2 + 12 = 172; for character 3 against character 0 it is
                // 90*2 + 12 = 192.
                if (Math.abs((fighters[0].posX + fighters[0].speedX) - (fighters[1].posX + fighters[1].speedX * 2)) <= aiFarRange[characterIndex[1]] * 2 + aiRangeMargin[characterIndex[0]]) {
                    aiRoll = Dice.roll(100);
                    // Compared with the nearer band, 2097184 drops to values 0 to 19 and 8448
                    // takes 20 to 79. The second roll starts at the same value, 80.
                    if (aiRoll < 20) {
                        aiPressKey(2097184);
                        return;
                    } else if (aiRoll < 80) {
                        aiPressKey(8448);
                        return;
                    }
                    aiRoll = Dice.roll(100);
                    switch (characterIndex[1]) {
                        case 0:
                            if (aiRoll < 3) {
                                if (energy[1] >= 100) {
                                    aiPressKey(1);
                                    aiQueuedKey = 128;
                                }
                            } else if (aiRoll < 6) {
                                if (energy[1] >= 200) {
                                    aiPressKey(1);
                                    aiQueuedKey = 512;
                                }
                            }
                            break;
                        case 1:
                            if (aiRoll < 3) {
                                if (energy[1] >= 100) {
                                    aiPressKey(1);
                                    aiQueuedKey = 128;
                                }
                            } else if (aiRoll < 6) {
                                if (energy[1] >= 200) {
                                    aiPressKey(1);
                                    aiQueuedKey = 512;
                                }
                            }
                            break;
                        case 2:
                            if (aiRoll < 2) {
                                aiPressKey(1);
                                aiQueuedKey = 8448;
                            } else if (aiRoll < 3) {
                                if (energy[1] >= 100) {
                                    aiPressKey(1);
                                    aiQueuedKey = 128;
                                }
                            } else if (aiRoll < 4) {
                                if (energy[1] >= 200) {
                                    aiPressKey(1);
                                    aiQueuedKey = 512;
                                }
                            }
                            break;
                        case 3:
                            if (aiRoll < 5) {
                                if (energy[1] >= 100) {
                                    aiPressKey(1);
                                    aiQueuedKey = 128;
                                }
                            } else if (aiRoll < 8) {
                                if (energy[1] >= 200) {
                                    aiPressKey(1);
                                    aiQueuedKey = 512;
                                }
                            }
                            break;
                        // Character 4 returns inside its branches, unlike the others. It reaches
                        // the same return at the end either way.
                        case 4:
                            if (aiRoll < 2) {
                                if (energy[1] >= 100) {
                                    aiPressKey(1);
                                    aiQueuedKey = 128;
                                    return;
                                }
                            } else if (aiRoll < 4) {
                                if (energy[1] >= 200) {
                                    aiPressKey(1);
                                    aiQueuedKey = 512;
                                    return;
                                }
                            }
                            break;
                    }
                }
                // When the distance is above both thresholds, this state sets no key on this call.
                return;

            // States 30 and 31 only use the held key. Roll values 0 to 79 set pair A and the
            // rest set nothing. No distance check applies.
            case 30:
            case 31:
                aiRoll = Dice.roll(100);
                if (aiRoll < 80) {
                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                    return;
                }
                return;

            // State 29 sends through the pressed key instead: values 0 to 59 send pair B, 60 and
            // 61 send pair A, and the rest send nothing.
            case 29:
                aiRoll = Dice.roll(100);
                if (aiRoll < 60) {
                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                    return;
                }
                if (aiRoll < 62) {
                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                    return;
                }
                return;

            // State 14 uses per-character roll bands. The 128 and 512 follow-ups are also blocked
            // while the other fighter's moveIndices[0] is 27, not only when energy is short.
            case 14:
                switch (characterIndex[1]) {
                    case 0:
                        aiRoll = Dice.roll(100);
                        // Character 0 bands: 0 to 49 send 2097184, 50 to 53 queue 8448, 54 to 57
                        // queue 128, and 58 to 61 queue 512. Values 62 and up send nothing.
                        if (aiRoll < 50) {
                            aiPressKey(2097184);
                        } else if (aiRoll < 54) {
                            aiPressKey(1);
                            aiQueuedKey = 8448;
                        } else if (aiRoll < 58) {
                            // When this gate fails, the band sends nothing. The roll does not move
                            // on to the 512 band.
                            if (moveIndices[0] != 27 &&
                                    energy[1] >= 100) {
                                aiPressKey(1);
                                aiQueuedKey = 128;
                            }
                        } else if (aiRoll < 62 &&
                                moveIndices[0] != 27 &&
                                energy[1] >= 200) {
                            aiPressKey(1);
                            aiQueuedKey = 512;
                        }

                        return;
                    // Character 1 bands: 0 to 49 send 2097184, value 50 queues 8448, 51 to 54
                    // queue 128, and 55 to 59 queue 512.
                    case 1:
                        aiRoll = Dice.roll(100);
                        if (aiRoll < 50) {
                            aiPressKey(2097184);
                        } else if (aiRoll < 51) {
                            aiPressKey(1);
                            aiQueuedKey = 8448;
                        } else if (aiRoll < 55) {
                            if (moveIndices[0] != 27 &&
                                    energy[1] >= 100) {
                                aiPressKey(1);
                                aiQueuedKey = 128;
                            }
                        } else if (aiRoll < 60 &&
                                moveIndices[0] != 27 &&
                                energy[1] >= 200) {
                            aiPressKey(1);
                            aiQueuedKey = 512;
                        }

                        return;
                    // Character 2 bands: 0 to 49 send 2097184, value 50 queues 8448, 51 to 55
                    // queue 128, and 56 to 65 queue 512.
                    case 2:
                        aiRoll = Dice.roll(100);
                        if (aiRoll < 50) {
                            aiPressKey(2097184);
                        } else if (aiRoll < 51) {
                            aiPressKey(1);
                            aiQueuedKey = 8448;
                        } else if (aiRoll < 56) {
                            if (moveIndices[0] != 27 &&
                                    energy[1] >= 100) {
                                aiPressKey(1);
                                aiQueuedKey = 128;
                            }
                        } else if (aiRoll < 66 &&
                                moveIndices[0] != 27 &&
                                energy[1] >= 200) {
                            aiPressKey(1);
                            aiQueuedKey = 512;
                        }

                        return;
                    // Character 3 bands: 0 to 49 send 2097184, 50 to 54 queue 8448, 55 to 64 queue
                    // 128, and 65 to 74 queue 512.
                    case 3:
                        aiRoll = Dice.roll(100);
                        if (aiRoll < 50) {
                            aiPressKey(2097184);
                        } else if (aiRoll < 55) {
                            aiPressKey(1);
                            aiQueuedKey = 8448;
                        } else if (aiRoll < 65) {
                            if (moveIndices[0] != 27 &&
                                    energy[1] >= 100) {
                                aiPressKey(1);
                                aiQueuedKey = 128;
                            }
                        } else if (aiRoll < 75 &&
                                moveIndices[0] != 27 &&
                                energy[1] >= 200) {
                            aiPressKey(1);
                            aiQueuedKey = 512;
                        }

                        return;
                    // Character 4 bands: 0 to 49 send 2097184, value 50 queues 8448, 51 to 69
                    // queue 128, and 70 to 89 queue 512.
                    case 4:
                        aiRoll = Dice.roll(100);
                        if (aiRoll < 50) {
                            aiPressKey(2097184);
                        } else if (aiRoll < 51) {
                            aiPressKey(1);
                            aiQueuedKey = 8448;
                        } else if (aiRoll < 70) {
                            if (moveIndices[0] != 27 &&
                                    energy[1] >= 100) {
                                aiPressKey(1);
                                aiQueuedKey = 128;
                            }
                        } else if (aiRoll < 90 &&
                                moveIndices[0] != 27 &&
                                energy[1] >= 200) {
                            aiPressKey(1);
                            aiQueuedKey = 512;
                        }

                        return;
                }

                return;

            // These states go through four distance bands in order and then a fallback switch on
            // moveIndices[0]. Each band returns, so the first matching threshold decides, and a
            // later band is used only when the distance is above every earlier threshold.
            case 1:
            case 2:
            case 3:
            case 9:
            case 10:
            case 11:
            case 26:
            case 27:
            case 28:
                // This is the nearest band, with each fighter's speedX counted once. The
                // threshold is aiNearRange of the computer's character plus aiRangeMargin of the other
                // fighter's character. For characters 0 against 0 it is 42 + 12 = 54; for the
                // computer as character 4 against character 3 it is 66 + 10 = 76.
                if (Math.abs(fighters[0].posX + fighters[0].speedX - fighters[1].posX - fighters[1].speedX) <= aiNearRange[characterIndex[1]] + aiRangeMargin[characterIndex[0]]) {
                    // From here on the reaction depends on the other fighter's state. A state not
                    // listed in any case returns with no key set.
                    switch (moveIndices[0]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 10:
                        case 11:
                        case 12:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 23:
                        case 38:
                        case 39:
                            // Three branches follow, based on fighter 0: not inAir; inAir with
                            // posY below 80; inAir with posY 80 or more.
                            if (!fighters[0].inAir) {
                                // The held-key release here does not depend on a roll, so a
                                // held key carried over from an earlier call ends before the
                                // new choice.
                                aiReleaseHeldKey();
                                aiRoll = Dice.roll(100);
                                // Grounded bands: 0 to 24 send 2097184, 25 to 39 set pair A on the
                                // held key, 40 and 41 send 4100, 42 and 43 send 2/8, 44 and 45
                                // repeat pair A, and 46 and up go to a second roll.
                                if (aiRoll < 25) {
                                    aiPressKey(2097184);

                                } else if (aiRoll < 40) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);

                                } else if (aiRoll < 42) {
                                    aiPressKey(4100);

                                } else if (aiRoll < 44) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);

                                } else if (aiRoll < 46) {
                                    // The same value is sent now and queued, so it goes out again
                                    // on the next call.
                                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                } else {
                                    // Characters 0 and 1 only queue 128, for values 0 to 4.
                                    // Characters 2 to 4 split the values between 8448, 128 and
                                    // 512.
                                    aiRoll = Dice.roll(100);
                                    switch (characterIndex[1]) {
                                        case 0:
                                            if (aiRoll < 5 &&
                                                    energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            break;
                                        case 1:
                                            if (aiRoll < 5 &&
                                                    energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            break;
                                        case 2:
                                            // Character 2 sends 8448 directly on this call instead
                                            // of sending 1 and queueing the value.
                                            if (aiRoll < 3) {
                                                aiPressKey(8448);
                                                break;
                                            }
                                            if (aiRoll < 4) {
                                                if (energy[1] >= 100) {
                                                    aiPressKey(1);
                                                    aiQueuedKey = 128;
                                                }
                                                break;
                                            }
                                            if (aiRoll < 5 &&
                                                    energy[1] >= 200) {
                                                aiPressKey(1);
                                                aiQueuedKey = 512;
                                            }
                                            break;
                                        case 3:
                                            if (aiRoll < 5) {
                                                if (energy[1] >= 100) {
                                                    aiPressKey(1);
                                                    aiQueuedKey = 128;
                                                }
                                                break;
                                            }
                                            if (aiRoll < 7 &&
                                                    energy[1] >= 200) {
                                                aiPressKey(1);
                                                aiQueuedKey = 512;
                                            }
                                            break;
                                        case 4:
                                            if (aiRoll < 10) {
                                                aiPressKey(1);
                                                aiQueuedKey = 8448;

                                                break;
                                            }
                                            if (aiRoll < 12) {
                                                if (energy[1] >= 100) {
                                                    aiPressKey(1);
                                                    aiQueuedKey = 128;
                                                }
                                                break;
                                            }
                                            if (aiRoll < 14 &&
                                                    energy[1] >= 200) {
                                                aiPressKey(1);
                                                aiQueuedKey = 512;
                                            }
                                            break;
                                    }
                                }
                            } else if (fighters[0].posY < 80) {
                                // Bouncing with low posY: 0 to 19 send 2097184, 20 to 79 set pair A
                                // on the held key, 80 sends 4100, 81 sends 2/8, 82 repeats
                                // pair A, and 83 and up go to a second roll.
                                aiReleaseHeldKey();
                                aiRoll = Dice.roll(100);
                                if (aiRoll < 20) {
                                    aiPressKey(2097184);

                                } else if (aiRoll < 80) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);

                                } else if (aiRoll < 81) {
                                    aiPressKey(4100);

                                } else if (aiRoll < 82) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);

                                } else if (aiRoll < 83) {
                                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                } else {
                                    aiRoll = Dice.roll(100);
                                    // Only characters 0 and 2 have a follow-up here; for other
                                    // characters this roll sends nothing.
                                    switch (characterIndex[1]) {
                                        case 0:
                                            if (aiRoll < 25) {
                                                aiPressKey(1);
                                                aiQueuedKey = 8448;
                                            }
                                            break;
                                        case 2:
                                            if (aiRoll < 35) {
                                                aiPressKey(1);
                                                aiQueuedKey = 8448;
                                            }
                                            break;
                                    }
                                }
                            } else {
                                // Only 15 of the 100 roll values release the held key.
                                // Otherwise the earlier held key stays held alongside what is
                                // chosen next.
                                if (Dice.roll(100) < 15) {
                                    aiReleaseHeldKey();
                                }
                                aiRoll = Dice.roll(100);
                                // Values 0 to 7 set pair B and 8 to 47 set pair A on the held
                                // key. 48 and 49 send 4100, 50 and 51 send 8/2, 52 sends 2/8, 53
                                // and 54 repeat pair B, and 55 and up send nothing.
                                if (aiRoll < 8) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);

                                } else if (aiRoll < 48) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);

                                } else if (aiRoll < 50) {
                                    aiPressKey(4100);

                                } else if (aiRoll < 52) {
                                    aiPressKey(isLeftOfOpponent(1) ? 8 : 2);

                                } else if (aiRoll < 53) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);

                                } else if (aiRoll < 55) {
                                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                }
                            }

                            return;

                        // For these states of the other fighter, roll values 0 to 49 set pair A on
                        // the held key and the rest set nothing.
                        case 13:
                        case 14:
                        case 15:
                        case 40:
                        case 41:
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 50) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                            }
                            return;

                        // Cumulative bands: 0 and 1 send 8448, 2 to 6 set pair B and 7 to 11 set
                        // pair A on the held key, 12 to 15 send 4100, 16 to 19 send 8/2, 20 to
                        // 23 send 2/8, 24 repeats pair B, 25 repeats pair A, and 26 and up go to a
                        // second roll.
                        case 22:
                        case 29:
                        case 30:
                        case 31:
                        case 33:
                        case 34:
                            if (Dice.roll(100) < 15) {
                                aiReleaseHeldKey();
                            }
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 2) {
                                aiPressKey(8448);
                                return;
                            }
                            if (aiRoll < 7) {
                                aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                return;
                            }
                            if (aiRoll < 12) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                return;
                            }
                            if (aiRoll < 16) {
                                aiPressKey(4100);
                                return;
                            }
                            if (aiRoll < 20) {
                                aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                return;
                            }
                            if (aiRoll < 24) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                return;
                            }
                            if (aiRoll < 25) {
                                aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                return;
                            }
                            if (aiRoll < 26) {
                                aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                return;
                            }
                            aiRoll = Dice.roll(100);
                            // Character 0 has no case, so its second roll sends nothing.
                            switch (characterIndex[1]) {
                                case 1:
                                    if (aiRoll < 2) {
                                        aiPressKey(1);
                                        aiQueuedKey = 2097184;
                                        return;
                                    }
                                    if (aiRoll < 3) {
                                        aiPressKey(1);
                                        aiQueuedKey = 8448;
                                        return;
                                    }
                                    return;
                                case 2:
                                    if (aiRoll < 1) {
                                        if (energy[1] >= 100) {
                                            aiPressKey(1);
                                            aiQueuedKey = 128;
                                        }
                                        return;
                                    }
                                    if (aiRoll < 2 &&
                                            energy[1] >= 200) {
                                        aiPressKey(1);
                                        aiQueuedKey = 512;
                                    }
                                    return;
                                case 3:
                                    if (aiRoll < 1) {
                                        aiPressKey(1);
                                        aiQueuedKey = 8448;
                                    }
                                    return;
                                // Here character 4 queues 128 for values 0 and 1 when energy[1] is
                                // at least 100.
                                case 4:
                                    if (aiRoll < 2 &&
                                            energy[1] >= 100) {
                                        aiPressKey(1);
                                        aiQueuedKey = 128;
                                    }
                                    return;
                            }

                            return;

                        // The held key is always released for these states. Bands: 0 to 19
                        // send 2097184, 20 to 39 set pair A, 40 sends 4100, 41 to 44 send 2/8, 45
                        // and 46 repeat pair A, and 47 and up go to a second roll.
                        case 26:
                        case 27:
                        case 28:
                            aiReleaseHeldKey();
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 20) {
                                aiPressKey(2097184);
                                return;
                            }
                            if (aiRoll < 40) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                return;
                            }
                            if (aiRoll < 41) {
                                aiPressKey(4100);
                                return;
                            }
                            if (aiRoll < 45) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                return;
                            }
                            if (aiRoll < 47) {
                                aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                return;
                            }
                            aiRoll = Dice.roll(100);
                            // Only character 4 acts on the second roll: 0 to 49 queue 8448.
                            switch (characterIndex[1]) {
                                case 4:
                                    if (aiRoll < 50) {
                                        aiPressKey(1);
                                        aiQueuedKey = 8448;
                                    }
                                    return;
                            }

                            return;
                    }

                    return;
                }
                // In this second band the character indices are swapped: aiNearRange of the other
                // fighter's character plus aiRangeMargin of the computer's. With the other fighter as
                // character 4 and the computer as character 0, the first threshold is 42 + 14 = 56
                // and this one is 66 + 12 = 78, so distances 57 to 78 land here.
                if (Math.abs((fighters[0].posX + fighters[0].speedX) - fighters[1].posX - fighters[1].speedX) <= aiNearRange[characterIndex[0]] + aiRangeMargin[characterIndex[1]]) {
                    // In this band state 12 of the other fighter joins 13 to 15 in the group below
                    // instead of the attack list. State 9 is in neither list.
                    switch (moveIndices[0]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 10:
                        case 11:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 23:
                        case 38:
                        case 39:
                            if (!fighters[0].inAir) {
                                aiReleaseHeldKey();
                                aiRoll = Dice.roll(100);
                                // Grounded bands: 0 and 1 send 2097184, 2 to 41 set pair A on the
                                // held key, 42 to 44 send 4100, 45 to 47 send 2/8, 48 to 52
                                // repeat pair A, and 53 and up go to a second roll.
                                if (aiRoll < 2) {
                                    aiPressKey(2097184);

                                } else if (aiRoll < 42) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);

                                } else if (aiRoll < 45) {
                                    aiPressKey(4100);

                                } else if (aiRoll < 48) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);

                                } else if (aiRoll < 53) {
                                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                } else {
                                    aiRoll = Dice.roll(100);
                                    switch (characterIndex[1]) {
                                        case 0:
                                            if (aiRoll < 5) {
                                                aiPressKey(1);
                                                aiQueuedKey = 8448;
                                                break;
                                            }
                                            if (aiRoll < 10 &&
                                                    energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            break;
                                        case 1:
                                            if (aiRoll < 1) {
                                                aiPressKey(1);
                                                aiQueuedKey = 2097184;
                                                break;
                                            }
                                            if (aiRoll < 2) {
                                                aiPressKey(1);
                                                aiQueuedKey = 8448;
                                                break;
                                            }
                                            if (aiRoll < 5 &&
                                                    energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                                break;
                                            }
                                            if (aiRoll < 8 &&
                                                    energy[1] >= 200) {
                                                aiPressKey(1);
                                                aiQueuedKey = 512;
                                            }
                                            break;
                                        case 2:
                                            if (aiRoll < 3) {
                                                aiPressKey(8448);
                                                break;
                                            }
                                            if (aiRoll < 4 &&
                                                    energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                                break;
                                            }
                                            if (aiRoll < 5 &&
                                                    energy[1] >= 200) {
                                                aiPressKey(1);
                                                aiQueuedKey = 512;
                                            }
                                            break;
                                        // Character 3's bands match the nearer band: 0 to 4 queue
                                        // 128 and 5 and 6 queue 512, each with its energy gate.
                                        case 3:
                                            if (aiRoll < 5) {
                                                if (energy[1] >= 100) {
                                                    aiPressKey(1);
                                                    aiQueuedKey = 128;
                                                }
                                                break;
                                            }
                                            if (aiRoll < 7 &&
                                                    energy[1] >= 200) {
                                                aiPressKey(1);
                                                aiQueuedKey = 512;
                                            }
                                            break;
                                        case 4:
                                            if (aiRoll < 10) {
                                                aiPressKey(1);
                                                aiQueuedKey = 8448;

                                                break;
                                            }
                                            if (aiRoll < 12) {
                                                if (energy[1] >= 100) {
                                                    aiPressKey(1);
                                                    aiQueuedKey = 128;
                                                }
                                                break;
                                            }
                                            if (aiRoll < 14 &&
                                                    energy[1] >= 200) {
                                                aiPressKey(1);
                                                aiQueuedKey = 512;
                                            }
                                            break;
                                    }
                                }

                            } else if (fighters[0].posY < 80) {
                                // This branch keeps the same roll bands as the airborne, low-posY
                                // branch of the nearer band.
                                aiReleaseHeldKey();
                                aiRoll = Dice.roll(100);
                                if (aiRoll < 20) {
                                    aiPressKey(2097184);

                                } else if (aiRoll < 80) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);

                                } else if (aiRoll < 81) {
                                    aiPressKey(4100);

                                } else if (aiRoll < 82) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);

                                } else if (aiRoll < 83) {
                                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                } else {
                                    aiRoll = Dice.roll(100);
                                    switch (characterIndex[1]) {
                                        case 0:
                                            if (aiRoll < 25) {
                                                aiPressKey(1);
                                                aiQueuedKey = 8448;
                                            }
                                            break;
                                        case 2:
                                            if (aiRoll < 35) {
                                                aiPressKey(1);
                                                aiQueuedKey = 8448;
                                            }
                                            break;
                                    }
                                }
                            } else {
                                // This branch keeps the same roll bands as the last branch of the
                                // nearer band.
                                if (Dice.roll(100) < 15) {
                                    aiReleaseHeldKey();
                                }
                                aiRoll = Dice.roll(100);
                                if (aiRoll < 8) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);

                                } else if (aiRoll < 48) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);

                                } else if (aiRoll < 50) {
                                    aiPressKey(4100);

                                } else if (aiRoll < 52) {
                                    aiPressKey(isLeftOfOpponent(1) ? 8 : 2);

                                } else if (aiRoll < 53) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);

                                } else if (aiRoll < 55) {
                                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                }
                            }

                            return;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 40:
                        case 41:
                            // Here 80 of the roll values set pair A, compared with 50 in the
                            // nearer band.
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 80) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                            }
                            return;

                        // This is the same table as the nearer band. The difference is that
                        // character 4's second roll queues 512 for values 0 and 1, and it needs
                        // energy[1] of at least 200.
                        case 22:
                        case 29:
                        case 30:
                        case 31:
                        case 33:
                        case 34:
                            if (Dice.roll(100) < 15) {
                                aiReleaseHeldKey();
                            }
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 2) {
                                aiPressKey(8448);
                                return;
                            }
                            if (aiRoll < 7) {
                                aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                return;
                            }
                            if (aiRoll < 12) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                return;
                            }
                            if (aiRoll < 16) {
                                aiPressKey(4100);
                                return;
                            }
                            if (aiRoll < 20) {
                                aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                return;
                            }
                            if (aiRoll < 24) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                return;
                            }
                            if (aiRoll < 25) {
                                aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                return;
                            }
                            if (aiRoll < 26) {
                                aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                return;
                            }
                            aiRoll = Dice.roll(100);
                            switch (characterIndex[1]) {
                                case 1:
                                    if (aiRoll < 2) {
                                        aiPressKey(1);
                                        aiQueuedKey = 2097184;
                                        return;
                                    }
                                    if (aiRoll < 3) {
                                        aiPressKey(1);
                                        aiQueuedKey = 8448;
                                        return;
                                    }
                                    return;
                                case 2:
                                    if (aiRoll < 1) {
                                        if (energy[1] >= 100) {
                                            aiPressKey(1);
                                            aiQueuedKey = 128;
                                        }
                                        return;
                                    }
                                    if (aiRoll < 2 &&
                                            energy[1] >= 200) {
                                        aiPressKey(1);
                                        aiQueuedKey = 512;
                                    }
                                    return;
                                case 3:
                                    if (aiRoll < 1) {
                                        aiPressKey(1);
                                        aiQueuedKey = 8448;
                                        return;
                                    }
                                    return;
                                case 4:
                                    if (aiRoll < 2 &&
                                            energy[1] >= 200) {
                                        aiPressKey(1);
                                        aiQueuedKey = 512;
                                    }
                                    return;
                            }

                            return;

                        case 26:
                        case 27:
                        case 28:
                            aiReleaseHeldKey();
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 20) {
                                aiPressKey(2097184);
                                return;
                            }
                            if (aiRoll < 40) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                return;
                            }
                            if (aiRoll < 41) {
                                aiPressKey(4100);
                                return;
                            }
                            if (aiRoll < 45) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                return;
                            }
                            if (aiRoll < 47) {
                                aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                return;
                            }
                            aiRoll = Dice.roll(100);
                            switch (characterIndex[1]) {
                                case 4:
                                    if (aiRoll < 50) {
                                        aiPressKey(1);
                                        aiQueuedKey = 8448;
                                    }
                                    return;
                            }

                            return;
                    }

                    return;
                }
                // The third band uses aiFarRange of the computer's character plus aiRangeMargin of the
                // other fighter's character. For characters 0 against 0 it is 80 + 12 = 92; for
                // the computer as character 3 against character 0 it is 90 + 12 = 102.
                if (Math.abs((fighters[0].posX + fighters[0].speedX) - fighters[1].posX - fighters[1].speedX) <= aiFarRange[characterIndex[1]] + aiRangeMargin[characterIndex[0]]) {
                    switch (moveIndices[0]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 10:
                        case 11:
                        case 12:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 23:
                        case 38:
                        case 39:
                            // Fighter 0's projectile on screen is checked before the inAir and posY
                            // branches, and its choice ends the call.
                            if (projectileActive[0]) {
                                // Only 10 of the 100 roll values release the held key here.
                                if (Dice.roll(100) < 10) {
                                    aiReleaseHeldKey();
                                }
                                aiRoll = Dice.roll(100);
                                // Projectile bands: 0 to 31 set pair A, 32 to 34 send 4100, 35 and
                                // 36 send 8/2, 37 to 44 send 2/8, 45 to 49 repeat pair B, and 50
                                // and up go to a second roll.
                                if (aiRoll < 32) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                } else if (aiRoll < 35) {
                                    aiPressKey(4100);
                                } else if (aiRoll < 37) {
                                    aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                } else if (aiRoll < 45) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                } else if (aiRoll < 50) {
                                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                } else {
                                    aiRoll = Dice.roll(100);
                                    // On the second roll characters 0 to 3 queue 2097184 for the
                                    // first 60, 50, 60 and 90 values. Character 4 has no case and
                                    // sends nothing.
                                    switch (characterIndex[1]) {
                                        case 0:
                                            if (aiRoll < 60) {
                                                aiPressKey(1);
                                                aiQueuedKey = 2097184;
                                            }
                                            break;
                                        case 1:
                                            if (aiRoll < 50) {
                                                aiPressKey(1);
                                                aiQueuedKey = 2097184;
                                            }
                                            break;
                                        case 2:
                                            if (aiRoll < 60) {
                                                aiPressKey(1);
                                                aiQueuedKey = 2097184;
                                            }
                                            break;
                                        case 3:
                                            if (aiRoll < 90) {
                                                aiPressKey(1);
                                                aiQueuedKey = 2097184;
                                            }
                                            break;
                                    }
                                }
                                return;
                            }
                            if (!fighters[0].inAir) {
                                if (Dice.roll(100) < 15) {
                                    aiReleaseHeldKey();
                                }
                                // Grounded bands: 0 sends 2097184, 1 to 14 send 8448, 15 sets pair
                                // B, 16 and 17 set pair A, 18 sends 4100, 19 to 21 send 8/2, 22
                                // sends 2/8, 23 and 24 repeat pair B, 25 repeats pair A, and 26
                                // and up go to a second roll.
                                aiRoll = Dice.roll(100);
                                if (aiRoll < 1) {
                                    aiPressKey(2097184);
                                    return;
                                }
                                if (aiRoll < 15) {
                                    aiPressKey(8448);
                                    return;
                                }
                                if (aiRoll < 16) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    return;
                                }
                                if (aiRoll < 18) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    return;
                                }
                                if (aiRoll < 19) {
                                    aiPressKey(4100);
                                    return;
                                }
                                if (aiRoll < 22) {
                                    aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                    return;
                                }
                                if (aiRoll < 23) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                    return;
                                }
                                if (aiRoll < 25) {
                                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                    return;
                                }
                                if (aiRoll < 26) {
                                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                    return;
                                }
                                aiRoll = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 5) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 6) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 7 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                    case 1:
                                        if (aiRoll < 1) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 5) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                            return;
                                        }
                                        if (aiRoll < 6) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 7 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                    case 2:
                                        if (aiRoll < 4) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 5) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                            return;
                                        }
                                        if (aiRoll < 8) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 10 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                    case 3:
                                        if (aiRoll < 4) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 7) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                            return;
                                        }
                                        return;
                                    case 4:
                                        if (aiRoll < 1) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 2 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                }

                                return;
                            } else if (fighters[0].posY < 80) {
                                if (Dice.roll(100) < 12) {
                                    aiReleaseHeldKey();
                                }
                                // Bands: 0 and 1 send 2097184, 2 to 5 send 8448, 6 and 7 set pair
                                // B, 8 to 15 set pair A, 16 sends 4100, 17 sends 8/2, 18 and 19
                                // send 2/8, 20 and 21 repeat pair B, 22 repeats pair A, and 23 and
                                // up go to a second roll.
                                aiRoll = Dice.roll(100);
                                if (aiRoll < 2) {
                                    aiPressKey(2097184);
                                    return;
                                }
                                if (aiRoll < 6) {
                                    aiPressKey(8448);
                                    return;
                                }
                                if (aiRoll < 8) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    return;
                                }
                                if (aiRoll < 16) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    return;
                                }
                                if (aiRoll < 17) {
                                    aiPressKey(4100);
                                    return;
                                }
                                if (aiRoll < 18) {
                                    aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                    return;
                                }
                                if (aiRoll < 20) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                    return;
                                }
                                if (aiRoll < 22) {
                                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                    return;
                                }
                                if (aiRoll < 23) {
                                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                    return;
                                }
                                aiRoll = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 1) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 16) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                            return;
                                        }
                                        return;
                                    case 1:
                                        if (aiRoll < 1) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                            return;
                                        }
                                        if (aiRoll < 2) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 3 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                    case 2:
                                        if (aiRoll < 6) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 21) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                            return;
                                        }
                                        if (aiRoll < 22) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 23 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                    case 3:
                                        if (aiRoll < 8) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        return;
                                    case 4:
                                        if (aiRoll < 1) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 2 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                }

                                return;
                            } else {
                                if (Dice.roll(100) < 12) {
                                    aiReleaseHeldKey();
                                }
                                // Bands: 0 sends 8448, 1 to 8 set pair B, 9 to 18 set pair A, 19
                                // sends 4100, 20 sends 8/2, 21 and 22 send 2/8, 23 and 24 repeat
                                // pair B, 25 repeats pair A, and 26 and up go to a second roll.
                                // Only characters 0, 2 and 3 act on the second roll.
                                aiRoll = Dice.roll(100);
                                if (aiRoll < 1) {
                                    aiPressKey(8448);
                                    return;
                                }
                                if (aiRoll < 9) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    return;
                                }
                                if (aiRoll < 19) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    return;
                                }
                                if (aiRoll < 20) {
                                    aiPressKey(4100);
                                    return;
                                }
                                if (aiRoll < 21) {
                                    aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                    return;
                                }
                                if (aiRoll < 23) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                    return;
                                }
                                if (aiRoll < 25) {
                                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                    return;
                                }
                                if (aiRoll < 26) {
                                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                    return;
                                }
                                aiRoll = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 6) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                        }
                                        return;
                                    case 2:
                                        if (aiRoll < 6) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 11) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                        }
                                        return;
                                    case 3:
                                        if (aiRoll < 8) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        return;
                                }

                                return;
                            }

                        // In this band state 33 of the other fighter joins the movement group.
                        // Bands: 0 to 49 set pair A, 50 to 54 send 4100, 55 to 69 send 2/8, and 70
                        // and up send nothing.
                        case 13:
                        case 14:
                        case 15:
                        case 33:
                        case 40:
                        case 41:
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 50) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                return;
                            }
                            if (aiRoll < 55) {
                                aiPressKey(4100);
                                return;
                            }
                            if (aiRoll < 70) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                            }
                            return;

                        // This is the same table as the nearer bands without state 33. Character 2
                        // has no case on the second roll.
                        case 22:
                        case 29:
                        case 30:
                        case 31:
                        case 34:
                            if (Dice.roll(100) < 15) {
                                aiReleaseHeldKey();
                            }
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 2) {
                                aiPressKey(8448);
                                return;
                            }
                            if (aiRoll < 7) {
                                aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                return;
                            }
                            if (aiRoll < 12) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                return;
                            }
                            if (aiRoll < 16) {
                                aiPressKey(4100);
                                return;
                            }
                            if (aiRoll < 20) {
                                aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                return;
                            }
                            if (aiRoll < 24) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                return;
                            }
                            if (aiRoll < 25) {
                                aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                return;
                            }
                            if (aiRoll < 26) {
                                aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                return;
                            }
                            aiRoll = Dice.roll(100);
                            switch (characterIndex[1]) {
                                case 1:
                                    if (aiRoll < 2) {
                                        aiPressKey(1);
                                        aiQueuedKey = 2097184;
                                        return;
                                    }
                                    if (aiRoll < 3) {
                                        aiPressKey(1);
                                        aiQueuedKey = 8448;
                                        return;
                                    }
                                    return;
                                case 3:
                                    if (aiRoll < 1) {
                                        aiPressKey(1);
                                        aiQueuedKey = 8448;
                                        return;
                                    }
                                    return;
                                case 4:
                                    if (aiRoll < 1 &&
                                            energy[1] >= 100) {
                                        aiPressKey(1);
                                        aiQueuedKey = 128;
                                    }
                                    return;
                            }

                            return;
                    }

                    return;
                }
                // The fourth band swaps indices again: aiFarRange of the other fighter's character
                // plus aiRangeMargin of the computer's. With the other fighter as character 3 and the
                // computer as character 0, the third threshold is 80 + 10 = 90 and this one is 90
                // + 12 = 102, so distances 91 to 102 land here.
                if (Math.abs((fighters[0].posX + fighters[0].speedX) - fighters[1].posX - fighters[1].speedX) <= aiFarRange[characterIndex[0]] + aiRangeMargin[characterIndex[1]]) {
                    // In this band state 16 leaves the attack list and joins 13 to 15 below.
                    switch (moveIndices[0]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 10:
                        case 11:
                        case 12:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 23:
                        case 38:
                        case 39:
                            // This projectile branch returns on every path, so the inAir and posY
                            // checks below only apply when fighter 0 has no projectile on screen.
                            if (projectileActive[0]) {
                                if (Dice.roll(100) < 10) {
                                    aiReleaseHeldKey();
                                }
                                aiRoll = Dice.roll(100);
                                // Bands: 0 to 31 set pair A, 32 to 34 send 4100, 35 to 49 send
                                // 8/2, 50 to 54 send 2/8, 55 to 57 repeat pair B, and 58 and up go
                                // to a second roll.
                                if (aiRoll < 32) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    return;
                                }
                                if (aiRoll < 35) {
                                    aiPressKey(4100);
                                    return;
                                }
                                if (aiRoll < 50) {
                                    aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                    return;
                                }
                                if (aiRoll < 55) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                    return;
                                }
                                if (aiRoll < 58) {
                                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                    return;
                                }
                                aiRoll = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 60) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        return;
                                    case 1:
                                        if (aiRoll < 50) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        return;
                                    case 2:
                                        if (aiRoll < 60) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        return;
                                    case 3:
                                        if (aiRoll < 90) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        return;
                                }

                                return;
                            }
                            if (!fighters[0].inAir) {
                                if (Dice.roll(100) < 15) {
                                    aiReleaseHeldKey();
                                }
                                // Grounded bands: 0 sends 8448, 1 sets pair B, 2 to 9 set pair A,
                                // 10 to 17 send 4100, 18 to 24 send 8/2, 25 to 27 send 2/8, 28 and
                                // 29 repeat pair B, 30 to 32 repeat pair A, and 33 and up go to a
                                // second roll.
                                aiRoll = Dice.roll(100);
                                if (aiRoll < 1) {
                                    aiPressKey(8448);
                                    return;
                                }
                                if (aiRoll < 2) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    return;
                                }
                                if (aiRoll < 10) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    return;
                                }
                                if (aiRoll < 18) {
                                    aiPressKey(4100);
                                    return;
                                }
                                if (aiRoll < 25) {
                                    aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                    return;
                                }
                                if (aiRoll < 28) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                    return;
                                }
                                if (aiRoll < 30) {
                                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                    return;
                                }
                                if (aiRoll < 33) {
                                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                    return;
                                }
                                aiRoll = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 5) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 6) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 7 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                    case 1:
                                        if (aiRoll < 5) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 6) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                            return;
                                        }
                                        if (aiRoll < 7) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 8 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                    case 2:
                                        if (aiRoll < 4) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 5) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                            return;
                                        }
                                        if (aiRoll < 7) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 8 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                    case 3:
                                        if (aiRoll < 3) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 9) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                        }
                                        return;
                                    case 4:
                                        if (aiRoll < 1) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 2 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                }

                                return;
                            } else if (fighters[0].posY < 80) {
                                if (Dice.roll(100) < 12) {
                                    aiReleaseHeldKey();
                                }
                                // Low-posY bands: 0 and 1 send 2097184, 2 to 4 send 8448, 5 and
                                // 6 set pair B, 7 to 19 set pair A, 20 sends 4100, 21 sends 8/2,
                                // 22 and 23 send 2/8, 24 and 25 repeat pair B, 26 repeats pair A,
                                // and 27 and up go to a second roll.
                                aiRoll = Dice.roll(100);
                                if (aiRoll < 2) {
                                    aiPressKey(2097184);
                                    return;
                                }
                                if (aiRoll < 5) {
                                    aiPressKey(8448);
                                    return;
                                }
                                if (aiRoll < 7) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    return;
                                }
                                if (aiRoll < 20) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    return;
                                }
                                if (aiRoll < 21) {
                                    aiPressKey(4100);
                                    return;
                                }
                                if (aiRoll < 22) {
                                    aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                    return;
                                }
                                if (aiRoll < 24) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                    return;
                                }
                                if (aiRoll < 26) {
                                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                    return;
                                }
                                if (aiRoll < 27) {
                                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                    return;
                                }
                                aiRoll = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 1) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 16) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                        }
                                        return;
                                    case 1:
                                        if (aiRoll < 1) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                            return;
                                        }
                                        if (aiRoll < 2) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 3 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                    case 2:
                                        if (aiRoll < 6) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 21) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                            return;
                                        }
                                        if (aiRoll < 22) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 23 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                    case 3:
                                        if (aiRoll < 8) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        return;
                                    case 4:
                                        if (aiRoll < 1) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            return;
                                        }
                                        if (aiRoll < 2 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        return;
                                }

                                return;
                            } else {
                                // This branch keeps the same bands and second-roll cases as the
                                // matching branch of the third band.
                                if (Dice.roll(100) < 12) {
                                    aiReleaseHeldKey();
                                }
                                aiRoll = Dice.roll(100);
                                if (aiRoll < 1) {
                                    aiPressKey(8448);
                                    return;
                                }
                                if (aiRoll < 9) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    return;
                                }
                                if (aiRoll < 19) {
                                    aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    return;
                                }
                                if (aiRoll < 20) {
                                    aiPressKey(4100);
                                    return;
                                }
                                if (aiRoll < 21) {
                                    aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                    return;
                                }
                                if (aiRoll < 23) {
                                    aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                    return;
                                }
                                if (aiRoll < 25) {
                                    aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                    return;
                                }
                                if (aiRoll < 26) {
                                    aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                    aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                    return;
                                }
                                aiRoll = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 6) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                        }
                                        return;
                                    case 2:
                                        if (aiRoll < 6) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            return;
                                        }
                                        if (aiRoll < 11) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                        }
                                        return;
                                    case 3:
                                        if (aiRoll < 8) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        return;
                                }

                                return;
                            }

                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 33:
                        case 40:
                        case 41:
                            // Bands: 0 to 59 set pair A, 60 to 64 send 4100, 65 to 79 send 2/8,
                            // and 80 and up send nothing.
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 60) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                return;
                            }
                            if (aiRoll < 65) {
                                aiPressKey(4100);
                                return;
                            }
                            if (aiRoll < 80) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                            }
                            return;

                        case 22:
                        case 29:
                        case 30:
                        case 31:
                        case 34:
                            if (Dice.roll(100) < 15) {
                                aiReleaseHeldKey();
                            }
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 2) {
                                aiPressKey(8448);
                                return;
                            }
                            if (aiRoll < 7) {
                                aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                return;
                            }
                            if (aiRoll < 12) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                return;
                            }
                            if (aiRoll < 16) {
                                aiPressKey(4100);
                                return;
                            }
                            if (aiRoll < 20) {
                                aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                                return;
                            }
                            if (aiRoll < 24) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                                return;
                            }
                            if (aiRoll < 25) {
                                aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                                return;
                            }
                            if (aiRoll < 26) {
                                aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                                return;
                            }
                            aiRoll = Dice.roll(100);
                            switch (characterIndex[1]) {
                                case 1:
                                    if (aiRoll < 2) {
                                        aiPressKey(1);
                                        aiQueuedKey = 2097184;
                                        return;
                                    }
                                    if (aiRoll < 3) {
                                        aiPressKey(1);
                                        aiQueuedKey = 8448;
                                        return;
                                    }
                                    return;
                                case 3:
                                    if (aiRoll < 1) {
                                        aiPressKey(1);
                                        aiQueuedKey = 8448;
                                        return;
                                    }
                                    return;
                                case 4:
                                    if (aiRoll < 1 &&
                                            energy[1] >= 100) {
                                        aiPressKey(1);
                                        aiQueuedKey = 128;
                                    }
                                    return;
                            }

                            return;
                    }

                    return;
                }
                // This fallback is used when the distance is above all four thresholds. States 9,
                // 40 and 41 of the other fighter are handled in the attack list here.
                switch (moveIndices[0]) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 23:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                        if (projectileActive[0]) {
                            // This uses the same 10-value held-key release as the other projectile
                            // branches.
                            if (Dice.roll(100) < 10) {
                                aiReleaseHeldKey();
                            }
                            // Bands: 0 and 1 set pair B, 2 to 31 set pair A, 32 to 39 send 4100,
                            // 40 to 64 send 8/2, 65 and 66 send 2/8, 67 to 69 repeat pair B, and
                            // 70 and up go to a second roll. On the second roll, character 1
                            // queues 2097184 for only 15 values, compared with 50 in the nearer
                            // bands.
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 2) {
                                aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                            } else if (aiRoll < 32) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                            } else if (aiRoll < 40) {
                                aiPressKey(4100);
                            } else if (aiRoll < 65) {
                                aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                            } else if (aiRoll < 67) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                            } else if (aiRoll < 70) {
                                aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                            } else {
                                aiRoll = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 60) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        break;
                                    case 1:
                                        if (aiRoll < 15) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        break;
                                    case 2:
                                        if (aiRoll < 60) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        break;
                                    case 3:
                                        if (aiRoll < 90) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        break;
                                }
                            }
                            return;
                        }
                        if (!fighters[0].inAir) {
                            // At this distance the release happens for 14 of the 100 roll values.
                            if (Dice.roll(100) < 14) {
                                aiReleaseHeldKey();
                            }
                            // Bands: 0 and 1 send 8448, 2 to 7 set pair B, 8 and 9 set pair A, 10
                            // sends 4100, 11 to 16 send 8/2, 17 sends 2/8, 18 repeats pair B, and
                            // 19 and up go to a second roll. There is no pair A repeat band here.
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 2) {
                                aiPressKey(8448);

                            } else if (aiRoll < 8) {
                                aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);

                            } else if (aiRoll < 10) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);

                            } else if (aiRoll < 11) {
                                aiPressKey(4100);

                            } else if (aiRoll < 17) {
                                aiPressKey(isLeftOfOpponent(1) ? 8 : 2);

                            } else if (aiRoll < 18) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);

                            } else if (aiRoll < 19) {
                                aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                            } else {
                                aiRoll = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 8) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        break;
                                    case 1:
                                        if (aiRoll < 2) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;

                                            break;
                                        }
                                        if (aiRoll < 5) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;

                                            break;
                                        }
                                        if (aiRoll < 7) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            break;
                                        }
                                        if (aiRoll < 9 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        break;
                                    case 2:
                                        if (aiRoll < 8) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;

                                            break;
                                        }
                                        if (aiRoll < 10) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            break;
                                        }
                                        if (aiRoll < 12 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        break;
                                    case 3:
                                        if (aiRoll < 8) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;

                                            break;
                                        }
                                        if (aiRoll < 10) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;

                                            break;
                                        }
                                        break;
                                }
                            }

                        } else if (fighters[0].posY < 80) {
                            // Low-posY bands: 0 and 1 send 8448, 2 to 9 set pair B, 10 and 11
                            // set pair A, 12 and 13 send 4100, 14 and 15 send 8/2, 16 sends 2/8,
                            // 17 and 18 repeat pair B, and 19 and up go to a second roll.
                            if (Dice.roll(100) < 14) {
                                aiReleaseHeldKey();
                            }
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 2) {
                                aiPressKey(8448);

                            } else if (aiRoll < 10) {
                                aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);

                            } else if (aiRoll < 12) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);

                            } else if (aiRoll < 14) {
                                aiPressKey(4100);

                            } else if (aiRoll < 16) {
                                aiPressKey(isLeftOfOpponent(1) ? 8 : 2);

                            } else if (aiRoll < 17) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);

                            } else if (aiRoll < 19) {
                                aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                            } else {
                                aiRoll = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 4) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;

                                            break;
                                        }
                                        break;
                                    case 1:
                                        if (aiRoll < 1) {

                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            break;
                                        }
                                        if (aiRoll < 2 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        break;
                                    case 2:
                                        if (aiRoll < 2) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                            break;
                                        }
                                        if (aiRoll < 3) {
                                            if (energy[1] >= 100) {
                                                aiPressKey(1);
                                                aiQueuedKey = 128;
                                            }
                                            break;
                                        }
                                        if (aiRoll < 4 &&
                                                energy[1] >= 200) {
                                            aiPressKey(1);
                                            aiQueuedKey = 512;
                                        }
                                        break;
                                    case 3:
                                        if (aiRoll < 2) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;

                                            break;
                                        }
                                        break;
                                }
                            }

                        } else {
                            // Bands: 0 to 9 set pair B, 10 to 17 set pair A, 18 sends 4100, 19 and
                            // 20 send 8/2, 21 and 22 send 2/8, 23 and 24 repeat pair B, 25 repeats
                            // pair A, and 26 and up go to a second roll where each listed
                            // character acts on value 0 only.
                            if (Dice.roll(100) < 15) {
                                aiReleaseHeldKey();
                            }
                            aiRoll = Dice.roll(100);
                            if (aiRoll < 10) {
                                aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);

                            } else if (aiRoll < 18) {
                                aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);

                            } else if (aiRoll < 19) {
                                aiPressKey(4100);

                            } else if (aiRoll < 21) {
                                aiPressKey(isLeftOfOpponent(1) ? 8 : 2);

                            } else if (aiRoll < 23) {
                                aiPressKey(isLeftOfOpponent(1) ? 2 : 8);

                            } else if (aiRoll < 25) {
                                aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                                aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                            } else if (aiRoll < 26) {
                                aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                                aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                            } else {
                                aiRoll = Dice.roll(100);

                                switch (characterIndex[1]) {
                                    case 0:
                                        if (aiRoll < 1) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                        }
                                        break;
                                    case 2:
                                        if (aiRoll < 1) {
                                            aiPressKey(1);
                                            aiQueuedKey = 8448;
                                        }
                                        break;
                                    case 3:
                                        if (aiRoll < 1) {
                                            aiPressKey(1);
                                            aiQueuedKey = 2097184;
                                        }
                                        break;
                                }
                            }
                        }
                        return;
                    case 13:
                    case 14:
                    case 15:
                        aiRoll = Dice.roll(100);
                        if (aiRoll < 50) {
                            aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                        }
                        return;

                    // This table has no second roll. 0 sends 8448, 1 to 16 set pair B, 17 sets
                    // pair A, 18 sends 4100, 19 sends 8/2, 20 sends 2/8, 21 to 23 repeat pair B,
                    // 24 repeats pair A, and 25 and up send nothing.
                    case 22:
                    case 29:
                    case 30:
                    case 31:
                    case 33:
                    case 34:
                        if (Dice.roll(100) < 15) {
                            aiReleaseHeldKey();
                        }
                        aiRoll = Dice.roll(100);
                        if (aiRoll < 1) {
                            aiPressKey(8448);
                            return;
                        }
                        if (aiRoll < 17) {
                            aiHoldKey(isLeftOfOpponent(1) ? 32832 : 16400);
                            return;
                        }
                        if (aiRoll < 18) {
                            aiHoldKey(isLeftOfOpponent(1) ? 16400 : 32832);
                            return;
                        }
                        if (aiRoll < 19) {
                            aiPressKey(4100);
                            return;
                        }
                        if (aiRoll < 20) {
                            aiPressKey(isLeftOfOpponent(1) ? 8 : 2);
                            return;
                        }
                        if (aiRoll < 21) {
                            aiPressKey(isLeftOfOpponent(1) ? 2 : 8);
                            return;
                        }
                        if (aiRoll < 24) {
                            aiPressKey(isLeftOfOpponent(1) ? 32832 : 16400);
                            aiQueuedKey = isLeftOfOpponent(1) ? 32832 : 16400;
                            return;
                        }
                        if (aiRoll < 25) {
                            aiPressKey(isLeftOfOpponent(1) ? 16400 : 32832);
                            aiQueuedKey = isLeftOfOpponent(1) ? 16400 : 32832;
                            return;
                        }
                        return;
                }

                return;
            case 8:
            case 7:
                // Unlike the other distance checks, this one uses posX alone, with no speedX. The
                // threshold is 2 * aiNearRange of the computer's character plus the other fighter's
                // aiRangeMargin; for characters 0 against 0 it is 42*2 + 12 = 96. Outside it nothing
                // is sent.
                if (Math.abs(fighters[0].posX - fighters[1].posX) <= 2 * aiNearRange[characterIndex[1]] + aiRangeMargin[characterIndex[0]]) {
                    aiRoll = Dice.roll(100);
                    // Values 0 to 9 send 2097184, 10 to 19 send 8448, and the rest send nothing.
                    if (aiRoll < 10) {
                        aiPressKey(2097184);
                    } else if (aiRoll < 20) {
                        aiPressKey(8448);
                    }
                }
                return;

            // State 12 has no distance check: 0 to 79 send 2097184, 80 and 81 send 8448, and the
            // rest send nothing.
            case 12:
                aiRoll = Dice.roll(100);
                if (aiRoll < 80) {
                    aiPressKey(2097184);
                    return;
                }
                if (aiRoll < 82) {
                    aiPressKey(8448);
                    return;
                }
                return;

            // States 13 and 19 follow the per-character layout of state 14, with narrower
            // follow-up bands. The same moveIndices[0] != 27 gate applies.
            case 13:
            case 19:
                switch (characterIndex[1]) {
                    case 0:
                        aiRoll = Dice.roll(100);
                        // Character 0 bands: 0 to 49 send 2097184, 50 and 51 queue 8448, 52 and 53
                        // queue 128, and 54 to 57 queue 512.
                        if (aiRoll < 50) {
                            aiPressKey(2097184);
                        } else if (aiRoll < 52) {
                            aiPressKey(1);
                            aiQueuedKey = 8448;
                        } else if (aiRoll < 54) {
                            if (moveIndices[0] != 27 &&
                                    energy[1] >= 100) {
                                aiPressKey(1);
                                aiQueuedKey = 128;
                            }
                        } else if (aiRoll < 58 &&
                                moveIndices[0] != 27 &&
                                energy[1] >= 200) {
                            aiPressKey(1);
                            aiQueuedKey = 512;
                        }

                        return;
                    // Character 1 bands: 0 to 49 send 2097184, 50 and 51 queue 8448, 52 and 53
                    // queue 128, and 54 queues 512.
                    case 1:
                        aiRoll = Dice.roll(100);
                        if (aiRoll < 50) {
                            aiPressKey(2097184);
                        } else if (aiRoll < 52) {
                            aiPressKey(1);
                            aiQueuedKey = 8448;
                        } else if (aiRoll < 54) {
                            if (moveIndices[0] != 27 &&
                                    energy[1] >= 100) {
                                aiPressKey(1);
                                aiQueuedKey = 128;
                            }
                        } else if (aiRoll < 55 &&
                                moveIndices[0] != 27 &&
                                energy[1] >= 200) {
                            aiPressKey(1);
                            aiQueuedKey = 512;
                        }

                        return;
                    // Character 2 bands: 0 to 49 send 2097184, 50 queues 8448, 51 to 53 queue 128,
                    // and 54 and 55 queue 512.
                    case 2:
                        aiRoll = Dice.roll(100);
                        if (aiRoll < 50) {
                            aiPressKey(2097184);
                        } else if (aiRoll < 51) {
                            aiPressKey(1);
                            aiQueuedKey = 8448;
                        } else if (aiRoll < 54) {
                            if (moveIndices[0] != 27 &&
                                    energy[1] >= 100) {
                                aiPressKey(1);
                                aiQueuedKey = 128;
                            }
                        } else if (aiRoll < 56 &&
                                moveIndices[0] != 27 &&
                                energy[1] >= 200) {
                            aiPressKey(1);
                            aiQueuedKey = 512;
                        }

                        return;
                    // Character 3 bands: 0 to 49 send 2097184, 50 and 51 queue 8448, 52 to 55
                    // queue 128, and 56 to 59 queue 512.
                    case 3:
                        aiRoll = Dice.roll(100);
                        if (aiRoll < 50) {
                            aiPressKey(2097184);
                        } else if (aiRoll < 52) {
                            aiPressKey(1);
                            aiQueuedKey = 8448;
                        } else if (aiRoll < 56) {
                            if (moveIndices[0] != 27 &&
                                    energy[1] >= 100) {
                                aiPressKey(1);
                                aiQueuedKey = 128;
                            }
                        } else if (aiRoll < 60 &&
                                moveIndices[0] != 27 &&
                                energy[1] >= 200) {
                            aiPressKey(1);
                            aiQueuedKey = 512;
                        }

                        return;
                    // Character 4 bands: 0 to 49 send 2097184, then one value each for 8448, 128
                    // and 512 (50, 51 and 52).
                    case 4:
                        aiRoll = Dice.roll(100);
                        if (aiRoll < 50) {
                            aiPressKey(2097184);
                        } else if (aiRoll < 51) {
                            aiPressKey(1);
                            aiQueuedKey = 8448;
                        } else if (aiRoll < 52) {
                            if (moveIndices[0] != 27 &&
                                    energy[1] >= 100) {
                                aiPressKey(1);
                                aiQueuedKey = 128;
                            }
                        } else if (aiRoll < 53 &&
                                moveIndices[0] != 27 &&
                                energy[1] >= 200) {
                            aiPressKey(1);
                            aiQueuedKey = 512;
                        }
                        return;
                }
        }
    }

	/**
	 * One game tick. Positions are saved before movement, hitstun ends the tick before overlaps
	 * and hits, and overlap is resolved before the stage clamp and the hit checks.
	 */
	private static final void updatePhysics() {

		// Camera follows both fighters
		if (Math.abs(fighters[1].posX - fighters[0].posX) >= 96) {
			// With 0 and 100 the camera goes to 50. Closer fighters only drag the camera, so each
			// stays within 48 of it.
			cameraX = (fighters[0].posX + fighters[1].posX) / 2;

		} else {

			for (int i = 0; i < 2; i++) {
				if (cameraX - fighters[i].posX > 48) {
					cameraX = fighters[i].posX + 48;
				} else if (fighters[i].posX - cameraX > 48) {
					cameraX = fighters[i].posX - 48;
				}
			}
		}
		// The camera stops at plus or minus cameraLimit, while fighters may go 76 further.
		if (cameraX < -cameraLimit) {
			cameraX = -cameraLimit;
		} else if (cameraX > cameraLimit) {
			cameraX = cameraLimit;
		}

		// This takes the higher of the two heights, divided by 3 with truncation: posY 7 and 12
		// give 4.
		cameraY = Math.max(fighters[0].posY / 3, fighters[1].posY / 3);

		// Remember positions before moving
		for (int i = 0; i < 2; i++) {
			prevX[i] = fighters[i].posX;
			prevY[i] = fighters[i].posY;
		}
		for (int i = 0; i < 2; i++) {
			// Fighters and effects move only while no hitstun is pending.
			switch (hitStopFrames) {
			case 0:
				if (fighters[i].inAir) {
					fighters[i].posY = Math.max(0, fighters[i].posY
							+ fighters[i].velocityY);
					fighters[i].velocityY += fighters[i].accelY;
					if (fighters[i].posY == 0) {
						fighters[i].inAir = false;
					}
				}
				// This runs after the bounce step, so states 1 to 3 always pin the fighter to the
				// ground.
				if (moveIndices[i] == 1 || moveIndices[i] == 2
						|| moveIndices[i] == 3) {
					fighters[i].posY = 0;
					fighters[i].inAir = false;
				}
				fighters[i].posX += fighters[i].speedX;
				fighters[i].speedX += fighters[i].accelX;

				if (effectSprites[i].active) {
					effectSprites[i].posY += effectSprites[i].velocityY;
					effectSprites[i].velocityY += effectSprites[i].accelY;
					effectSprites[i].posX += effectSprites[i].speedX;
					effectSprites[i].speedX += effectSprites[i].accelX;
				}
				break;
			default:
				break;
			}

			// Facing is refreshed only on the ground and only in the listed states.
			if (!fighters[i].inAir) {
				switch (moveIndices[i]) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 9:
				case 12:
				case 16:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 26:
				case 27:
				case 28:
					fighters[i].facingLeft = isLeftOfOpponent(1 - i);
					break;
				default:
					break;
				}
			}

			if (effectSprites[i].active) {
				effectSprites[i].frameReady = true;

				// Effects leaving the visible area disappear
				if (effectSprites[i].posX < cameraX - 104
						|| effectSprites[i].posX > cameraX + 104
						|| effectSprites[i].posY < 0) {
					// projectileActive[i] is cleared at every deactivation and has to stay in step with
					// active.
					effectSprites[i].active = false;
					projectileActive[i] = false;
				}

				// Types 1, 2, 3, 5 and 10 are removed when their animation finishes. Types 4, 6
				// and 7 restart it through restartAnim, and 8 also follows the opponent's x.
				switch (effectTypes[i]) {
				case 1:
				case 2:
				case 3:
				case 5:
				case 10:
					if (effectSprites[i].animDone) {
						effectSprites[i].active = false;
						projectileActive[i] = false;
					}
					break;

				case 4:
				case 6:
				case 7:
					if (effectSprites[i].animDone && effectSprites[i].active) {
						effectSprites[i].restartAnim();
					}
					break;
				case 8:
					effectSprites[i].posX = fighters[1 - i].posX;
					if (effectSprites[i].animDone && effectSprites[i].active) {
						effectSprites[i].restartAnim();
					}
					break;
				default:
					break;
				}
			}

		}

		// Effects hitting each other cancel out
		if (effectSprites[0].collidesWith(effectSprites[1], 1)
				&& effectSprites[1].collidesWith(effectSprites[0], 1)) {
			// Both directions must report a collision. The type 10 replacements are one-shot and
			// vanish after their animation.
			effectSprites[0].active = false;
			projectileActive[0] = false;
			effectSprites[1].active = false;
			projectileActive[1] = false;

			effectTypes[0] = 10;
			spawnEffect(0);
			effectTypes[1] = 10;
			spawnEffect(1);
		}
		// Every landed hit sets this to 2 and only this line lowers it, so the next two frames
		// skip movement and everything below: no push-out, no stage clamp, no hit checks. Both
		// fighters share the counter, so either one's hit freezes both.
		if (hitStopFrames > 0) {
			hitStopFrames--;
			return;
		}

		// Overlapping fighters share their movement
		if (fighters[0].collidesWith(fighters[1], 0)) {
			for (int i = 0; i < 2; i++) {
				// Both fighters move from their saved positions by the average velocity, so a
				// walker drags a standing opponent at half speed: speedX 4 and -2 move both by +1.
				// speedX has already been advanced by accelX this frame.
				fighters[i].posX = prevX[i]
						+ (fighters[0].speedX + fighters[1].speedX) / 2;
			}
			for (int i = 0; i < 2; i++) {
				// Saved again so the distance undo and the wall push below start from the shared
				// positions.
				prevX[i] = fighters[i].posX;
				prevY[i] = fighters[i].posY;
			}
		}

		for (int i = 0; i < 2; i++) {
			// Left?
			if (fighters[i].posX < -cameraLimit - 76) {

				fighters[i].posX = -cameraLimit - 76;

				if (fighters[1 - i].pushApart(fighters[i], 0,
						-cameraLimit - 76 - prevX[i] - fighters[i].speedX)) {

					// The opponent is shifted by the amount the wall cut from this fighter's move.
					// With cameraLimit 100, prevX -170 and speedX -10, the move to -180 is
					// clamped to -176 and the opponent moves right by 4.
					fighters[1 - i].posX += -cameraLimit - 76 - prevX[i]
							- fighters[i].speedX;
				}
			}
			// Right?
			if (fighters[i].posX > cameraLimit + 76) {
				fighters[i].posX = cameraLimit + 76;
				// push the opponent in the proper position
				if (fighters[1 - i].pushApart(fighters[i], 0,
						cameraLimit + 76 - prevX[i] - fighters[i].speedX)) {

					// Mirror of the left wall: prevX 170 and speedX 10 clamped at 176 move the
					// opponent left by 4.
					fighters[1 - i].posX += cameraLimit + 76 - prevX[i]
							- fighters[i].speedX;
				}
			}
		}

		// Still overlapping: push both fighters apart
		if (fighters[0].collidesWith(fighters[1], 0)) {
			for (int i = 0; i < 2; i++) {
				fighters[i].posX += isLeftOfOpponent(i) ? -2 : 2;
			}
		}

		for (int i = 0; i < 2; i++) {

			// This is checked inside the loop, so once fighter 0 is restored the distance is
			// measured again before fighter 1 is considered.
			if (Math.abs(fighters[0].posX - fighters[1].posX) > 152) {
				fighters[i].posX = prevX[i];
			}
			if (fighters[i].posX < -cameraLimit - 76) {

				fighters[i].posX = -cameraLimit - 76;
				if (fighters[0].collidesWith(fighters[1], 0)) {
					fighters[1 - i].posX += -cameraLimit - 76
							- prevX[i] - fighters[i].speedX;
				}

			}
			if (fighters[i].posX > cameraLimit + 76) {
				fighters[i].posX = cameraLimit + 76;
				if (fighters[0].collidesWith(fighters[1], 0)) {
					fighters[1 - i].posX += cameraLimit + 76 - prevX[i]
							- fighters[i].speedX;
				}
			}

		}

		// Fighter hits
		for (int i = 0; i < 2; i++) {

			if (fighters[i].collidesWith(fighters[1 - i], 1)) {
				// This is set on any hitbox overlap, before it is known whether a hit lands. Both
				// fighters are checked in the same frame, so hits can trade.
				attackerIndex = i;

				// This switches on the defender's state, and each landed hit ends this fighter's
				// checks with continue. Damage comes from the attacker's character: 12 and 17 use
				// lightDamage, 13 and 19 secondChainDamage, 14 thirdChainDamage, 15 and 18 lastChainDamage, 16
				// and 20 heavyDamage. Health and energy are not clamped here.
				switch (moveIndices[1 - i]) {

				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 38:
				case 39:
				case 40:
				case 41:
					if (!fighters[1 - i].inAir) {
						switch (moveIndices[i]) {
						case 12:
							comboHits[i]++;
							requestedMoves[1 - i] = 21;
							hitStopFrames = 2;
							health[1 - i] -= lightDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 13:
							comboHits[i]++;
							requestedMoves[1 - i] = 21;
							hitStopFrames = 2;
							health[1 - i] -= secondChainDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 14:
							comboHits[i]++;
							requestedMoves[1 - i] = 21;
							hitStopFrames = 2;
							health[1 - i] -= thirdChainDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 15:
							comboHits[i]++;
							requestedMoves[1 - i] = 22;
							hitStopFrames = 2;
							health[1 - i] -= lastChainDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 16:
							comboHits[i]++;
							requestedMoves[1 - i] = 22;
							hitStopFrames = 2;
							health[1 - i] -= heavyDamage[characterIndex[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 17:
							comboHits[i]++;
							requestedMoves[1 - i] = 21;
							hitStopFrames = 2;
							health[1 - i] -= lightDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 18:
							comboHits[i]++;
							requestedMoves[1 - i] = 22;
							hitStopFrames = 2;
							health[1 - i] -= lastChainDamage[characterIndex[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 19:
							comboHits[i]++;
							requestedMoves[1 - i] = 21;
							hitStopFrames = 2;
							health[1 - i] -= secondChainDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 20:
							comboHits[i]++;
							requestedMoves[1 - i] = 22;
							hitStopFrames = 2;
							health[1 - i] -= heavyDamage[characterIndex[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						default:
							continue;
						}
					}
					// The target is in the air: only hits from the proper side count
					if (fighters[i].facingLeft && !isLeftOfOpponent(i)
							|| !fighters[i].facingLeft && isLeftOfOpponent(i)) {
						// Against an airborne defender only these ids land, with 18 taking
						// heavyDamage damage.
						switch (moveIndices[i]) {
						case 12:
						case 17:
							comboHits[i]++;
							requestedMoves[1 - i] = 24;
							hitStopFrames = 2;
							health[1 - i] -= lightDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							break;
						case 16:
						case 18:
						case 20:
							comboHits[i]++;
							requestedMoves[1 - i] = 25;
							hitStopFrames = 2;
							health[1 - i] -= heavyDamage[characterIndex[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							effectTypes[i] = 2;
							spawnEffect(i);
							break;
						case 19:
							comboHits[i]++;
							requestedMoves[1 - i] = 24;
							hitStopFrames = 2;
							health[1 - i] -= secondChainDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							break;
						default:
							break;
						}
					}

					break;

				// States 21 and 23 take every hit, airborne or not; 17 and 18 do nothing here.
				case 21:
				case 23:
					switch (moveIndices[i]) {
					case 12:
						comboHits[i]++;
						requestedMoves[1 - i] = 21;
						hitStopFrames = 2;
						health[1 - i] -= lightDamage[characterIndex[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						effectTypes[i] = 1;
						spawnEffect(i);
						continue;
					case 13:
						comboHits[i]++;
						requestedMoves[1 - i] = 21;
						hitStopFrames = 2;
						health[1 - i] -= secondChainDamage[characterIndex[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						effectTypes[i] = 1;
						spawnEffect(i);
						continue;
					case 14:
						comboHits[i]++;
						requestedMoves[1 - i] = 21;
						hitStopFrames = 2;
						health[1 - i] -= thirdChainDamage[characterIndex[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						effectTypes[i] = 1;
						spawnEffect(i);
						continue;
					case 15:
						comboHits[i]++;
						requestedMoves[1 - i] = 22;
						hitStopFrames = 2;
						health[1 - i] -= lastChainDamage[characterIndex[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						effectTypes[i] = 2;
						spawnEffect(i);
						continue;
					case 16:
						comboHits[i]++;
						requestedMoves[1 - i] = 22;
						hitStopFrames = 2;
						health[1 - i] -= heavyDamage[characterIndex[i]];
						energy[i] += 14;
						energy[1 - i] += 6;
						effectTypes[i] = 2;
						spawnEffect(i);
						continue;
					case 19:
						comboHits[i]++;
						requestedMoves[1 - i] = 21;
						hitStopFrames = 2;
						health[1 - i] -= secondChainDamage[characterIndex[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						effectTypes[i] = 1;
						spawnEffect(i);
						continue;
					case 20:
						comboHits[i]++;
						requestedMoves[1 - i] = 22;
						hitStopFrames = 2;
						health[1 - i] -= heavyDamage[characterIndex[i]];
						energy[i] += 14;
						energy[1 - i] += 6;
						effectTypes[i] = 2;
						spawnEffect(i);
						continue;
					default:
						continue;
					}

				case 26:
				case 27:
				case 28:
					// A guard broken after five blocked hits
					if (guardedHits[1 - i] >= 5) {
						// Reached on the sixth contact, after five blocked ones have raised the
						// count. The count resets and the contact scores as an unblocked hit. The
						// break state is set before the attacker's id is checked, so any overlap
						// triggers it.
						guardBroken[1 - i] = true;
						guardedHits[1 - i] = 0;
						bannerType = 2;
						switch (moveIndices[i]) {
						case 12:
							comboHits[i]++;
							requestedMoves[1 - i] = 21;
							hitStopFrames = 2;
							health[1 - i] -= lightDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 13:
							comboHits[i]++;
							requestedMoves[1 - i] = 21;
							hitStopFrames = 2;
							health[1 - i] -= secondChainDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 14:
							comboHits[i]++;
							requestedMoves[1 - i] = 21;
							hitStopFrames = 2;
							health[1 - i] -= thirdChainDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 15:
							comboHits[i]++;
							requestedMoves[1 - i] = 22;
							hitStopFrames = 2;
							health[1 - i] -= lastChainDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 16:
							comboHits[i]++;
							requestedMoves[1 - i] = 22;
							hitStopFrames = 2;
							health[1 - i] -= heavyDamage[characterIndex[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 17:
							comboHits[i]++;
							requestedMoves[1 - i] = 21;
							hitStopFrames = 2;
							health[1 - i] -= lightDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 18:
							comboHits[i]++;
							requestedMoves[1 - i] = 22;
							hitStopFrames = 2;
							health[1 - i] -= lastChainDamage[characterIndex[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 19:
							comboHits[i]++;
							requestedMoves[1 - i] = 21;
							hitStopFrames = 2;
							health[1 - i] -= secondChainDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 20:
							comboHits[i]++;
							requestedMoves[1 - i] = 22;
							hitStopFrames = 2;
							health[1 - i] -= heavyDamage[characterIndex[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						default:
							continue;
						}
					}
					// A block costs no health. It raises the defender's count and gives the
					// attacker 4 energy, or 7 for 16, 18 and 20.
					switch (moveIndices[i]) {
					case 12:
					case 13:
					case 14:
					case 17:
					case 19:
						guardedHits[1 - i]++;
						requestedMoves[1 - i] = 27;
						energy[i] += 4;
						effectTypes[i] = 3;
						spawnEffect(i);
						continue;
					case 15:
						guardedHits[1 - i]++;
						requestedMoves[1 - i] = 28;
						energy[i] += 4;
						effectTypes[i] = 3;
						spawnEffect(i);
						continue;
					case 16:
					case 18:
					case 20:
						guardedHits[1 - i]++;
						requestedMoves[1 - i] = 28;
						energy[i] += 7;
						effectTypes[i] = 3;
						spawnEffect(i);
						continue;
					default:
						continue;
					}

				default:
					break;
				}
			}
		}

		// Effect collisions
		for (int i = 0; i < 2; i++) {
			if (effectSprites[i].active
					&& effectSprites[i].collidesWith(fighters[1 - i], 1)) {

				switch (moveIndices[1 - i]) {

				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 23:
				case 38:
				case 39:
				case 40:
				case 41:
				case 99:

					// Effect hits use requestedMoves 25 on an airborne defender and 23 otherwise, and 22
					// for type 8 either way. Type 8 gives the attacker no energy.
					if (fighters[1 - i].inAir) {
						switch (effectTypes[i]) {
						case 4:
							comboHits[i]++;
							requestedMoves[1 - i] = 25;
							hitStopFrames = 2;
							health[1 - i] -= skillOneDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							// Type 4 becomes 5, and 6 and 7 become 2. Both are one-shot types, so
							// a looping effect is removed once its hit animation finishes.
							effectTypes[i] = 5;
							spawnEffect(i);
							continue;
						case 6:
							comboHits[i]++;
							requestedMoves[1 - i] = 25;
							hitStopFrames = 2;
							health[1 - i] -= skillOneDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 7:
							comboHits[i]++;
							requestedMoves[1 - i] = 25;
							hitStopFrames = 2;
							health[1 - i] -= skillOneDamage[characterIndex[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 8:
							comboHits[i]++;
							requestedMoves[1 - i] = 22;
							hitStopFrames = 2;
							health[1 - i] -= heavyDamage[characterIndex[i]];
							energy[1 - i] += 6;
							effectTypes[i] = 2;
							spawnEffect(i);
							continue;
						default:
							continue;
						}
					}

					switch (effectTypes[i]) {
					case 4:
						comboHits[i]++;
						requestedMoves[1 - i] = 23;
						hitStopFrames = 2;
						health[1 - i] -= skillOneDamage[characterIndex[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						effectTypes[i] = 5;
						spawnEffect(i);
						continue;
					case 6:
						comboHits[i]++;
						requestedMoves[1 - i] = 23;
						hitStopFrames = 2;
						health[1 - i] -= skillOneDamage[characterIndex[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						effectTypes[i] = 2;
						spawnEffect(i);
						continue;
					case 7:
						comboHits[i]++;
						requestedMoves[1 - i] = 23;
						hitStopFrames = 2;
						health[1 - i] -= skillOneDamage[characterIndex[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						effectTypes[i] = 2;
						spawnEffect(i);
						continue;
					case 8:
						comboHits[i]++;
						requestedMoves[1 - i] = 22;
						hitStopFrames = 2;
						health[1 - i] -= heavyDamage[characterIndex[i]];
						energy[1 - i] += 6;
						effectTypes[i] = 2;
						spawnEffect(i);
						continue;
					default:
						continue;
					}

				case 26:
				case 27:
				case 28:
					// Blocked effect
					switch (effectTypes[i]) {
					// Blocked effects give energy but never raise guardedHits, so only fighter
					// contact can break a guard.
					case 4:
					case 6:
					case 7:
					case 8:
						requestedMoves[1 - i] = 28;
						energy[i] += 4;
						effectTypes[i] = 3;
						spawnEffect(i);
						continue;
					default:
						continue;
					}

				default:
					break;
				}
			}
		}

	}

    /**
     * Per-frame round step. It clears requests, advances the frame, runs the timer, caps energy
     * and settles the round result, then runs the fighter state machine. The state machine still
     * runs on the frame that ends the round.
     */
    private static final void updateMatch() {
        // Requests start at 0 each frame, so a fighter with no input keeps its current state. It
        // also lets the state machine below pass its requestedMoves == 0 check.
        requestedMoves[0] = 0;
        requestedMoves[1] = 0;
        updatePhysics();
        if (timerSetting == 0) {
            roundTimer--;
        }
        // The cap comes before the state machine, so the energy costs below are checked against at
        // most 300. Example: 340 becomes 300.
        for (int i = 0; i < 2; i++) {
            if (energy[i] > 300) {
                energy[i] = 300;
            }
        }
        // Each single-knockout branch needs the other fighter still above 0 health, so on a double
        // knockout only the draw branch below runs.
        if (health[1] <= 0 && health[0] > 0) {
            hitStopFrames = 4;
            flashCounter = 12;
            roundWinner = 0;
            roundWins[0]++;
            subState = 3;
        }
        if (health[0] <= 0 && health[1] > 0) {
            hitStopFrames = 4;
            flashCounter = 12;
            roundWinner = 1;
            roundWins[1]++;
            subState = 3;
        }
        // A double knockout counts no win for either fighter and leaves hitStopFrames and
        // flashCounter unchanged.
        if (health[1] <= 0 && health[0] <= 0) {
            roundWinner = 2;
            subState = 3;
        }
        // Checked after the knockout checks and only while subState is still 2, so on a frame with
        // both a knockout and a timeout the knockout result stands and the round is counted once.
        // Equal health is a draw with no win counted.
        if (roundTimer <= 0 && subState == 2) {
            if (health[0] > health[1]) {
                roundWinner = 0;
                roundWins[0]++;
            } else if (health[0] < health[1]) {
                roundWinner = 1;
                roundWins[1]++;
            } else {
                roundWinner = 2;
            }
            subState = 5;
        }
        updateFighterStates();
    }

    // ================================================================
    //  updateFighterStates()
    // ================================================================
    //
    //  Per-fighter state machine for the two fighters (0 and 1):
    //  picks the next state from the current state and the keys.

    private static final void updateFighterStates() {
        for (int i = 0; i < 2; i++) {
            // Reset every frame, so the cross-fighter pass only sees back-off requests made this
            // frame.
            backOffRequested[i] = false;

            // Skipped when something has already requested a state for this fighter this frame.
            if (requestedMoves[i] == 0) {

                switch (moveIndices[i]) {

                case 1:
                case 2:
                case 3:
                case 9:
                case 26:
                    comboHits[1 - i] = 0;

                    // Pressed is tested before held. lastPressedKeys still holds the mask remembered on
                    // the previous frame, because it is only updated after this switch. So the
                    // same mask on two frames in a row, with keyGapTime below 1000, gives 10 or 11
                    // instead of 2 or 3.
                    if (isPressed(32832, i)) {
                        if (isLeftOfOpponent(i)) {
                            if (lastPressedKeys[i] == 32832 && keyGapTime[i] < 1000) {
                                requestedMoves[i] = 10;
                            } else {
                                requestedMoves[i] = 2;
                            }
                        } else {
                            if (lastPressedKeys[i] == 32832 && keyGapTime[i] < 1000) {
                                requestedMoves[i] = 11;
                            } else {
                                requestedMoves[i] = 3;
                            }
                            // Requesting state 3 or 11 always sets backOffRequested. The 32832 and
                            // 16400 branches mirror each other with isLeftOfOpponent swapped.
                            backOffRequested[i] = true;
                        }

                    } else if (isHeld(32832, i)) {
                        if (isLeftOfOpponent(i)) {
                            requestedMoves[i] = 2;
                        } else {
                            requestedMoves[i] = 3;
                            backOffRequested[i] = true;
                        }

                    } else if (isPressed(16400, i)) {
                        if (isLeftOfOpponent(i)) {
                            if (lastPressedKeys[i] == 16400 && keyGapTime[i] < 1000) {
                                requestedMoves[i] = 11;
                            } else {
                                requestedMoves[i] = 3;
                            }
                            backOffRequested[i] = true;
                        } else if (lastPressedKeys[i] == 16400 && keyGapTime[i] < 1000) {
                            requestedMoves[i] = 10;
                        } else {
                            requestedMoves[i] = 2;
                        }
                    } else if (isHeld(16400, i)) {
                        if (isLeftOfOpponent(i)) {
                            requestedMoves[i] = 3;
                            backOffRequested[i] = true;
                        } else {
                            requestedMoves[i] = 2;
                        }

                    } else if (isPressed(4100, i)) {
                        requestedMoves[i] = 4;

                    } else if (isPressed(8, i)) {
                        if (isLeftOfOpponent(i)) {
                            requestedMoves[i] = 5;
                        } else {
                            requestedMoves[i] = 6;
                        }

                    } else if (isPressed(2, i)) {
                        if (isLeftOfOpponent(i)) {
                            requestedMoves[i] = 6;
                        } else {
                            requestedMoves[i] = 5;
                        }

                    } else if (isPressed(2097184, i) || isHeld(2097184, i)) {
                        // Needs the remembered mask to be exactly 1 on the previous frame, not the
                        // mask being tested here.
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000) {
                            // Characters 1 and 4 always get 38. Characters 0, 2 and 3 get 12
                            // instead when projectileActive is set. An index outside 0-4 requests
                            // nothing.
                            switch (characterIndex[i]) {
                            case 0:
                                if (!projectileActive[i]) {
                                    requestedMoves[i] = 38;
                                } else {
                                    requestedMoves[i] = 12;
                                }
                                break;
                            case 1:
                                requestedMoves[i] = 38;
                                break;
                            case 2:
                                if (!projectileActive[i]) {
                                    requestedMoves[i] = 38;
                                } else {
                                    requestedMoves[i] = 12;
                                }
                                break;
                            case 3:
                                if (!projectileActive[i]) {
                                    requestedMoves[i] = 38;
                                } else {
                                    requestedMoves[i] = 12;
                                }
                                break;
                            case 4:
                                requestedMoves[i] = 38;
                                break;
                            }
                        } else {
                            requestedMoves[i] = 12;
                        }

                    } else if (isPressed(8448, i) || isHeld(8448, i)) {
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000) {
                            requestedMoves[i] = 39;
                        } else {
                            requestedMoves[i] = 16;
                        }

                    } else if (isPressed(128, i)) {
                        // Costs 100 energy
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000 && energy[i] >= 100) {
                            energy[i] -= 100;
                            requestedMoves[i] = 40;
                            superFlashPending[i] = true;
                            flashCounter = 7;
                        }

                    } else if (isPressed(512, i)) {
                        // Costs 200 energy
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000 && energy[i] >= 200) {
                            energy[i] -= 200;
                            requestedMoves[i] = 41;
                            superFlashPending[i] = true;
                            flashCounter = 7;
                        }
                    }
                    break;

                case 4:
                case 5:
                case 6:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    // These states write nextMoves, not requestedMoves, so the request stays 0 for them.
                    // nextMoves takes state numbers from the same set.
                    nextMoves[i] = 7;
                    break;

                case 7:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    if (isPressed(2097184, i)) {
                        requestedMoves[i] = 17;
                    } else if (isPressed(8448, i)) {
                        requestedMoves[i] = 18;
                    }
                    nextMoves[i] = 8;
                    break;

                case 8:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    if (isPressed(2097184, i)) {
                        // The posY must be strictly greater than the limit. For character 0, a
                        // posY of 26 passes the limit of 25 for state 17, and state 18 needs at
                        // least 41.
                        if (fighters[i].posY > airLightMinHeight[characterIndex[i]]) {
                            requestedMoves[i] = 17;
                        }
                    } else if (isPressed(8448, i)) {
                        if (fighters[i].posY > airHeavyMinHeight[characterIndex[i]]) {
                            requestedMoves[i] = 18;
                        }
                    }
                    nextMoves[i] = 9;
                    break;

                case 10:
                case 11:
                case 27:
                case 28:
                case 30:
                case 31:
                    comboHits[1 - i] = 0;
                    // The level test: a direction still held counts here, not only a fresh press.
                    if (isHeld(32832, i)) {
                        if (isLeftOfOpponent(i)) {
                            nextMoves[i] = 2;
                        } else {
                            nextMoves[i] = 3;
                            backOffRequested[i] = true;
                        }
                    } else if (isHeld(16400, i)) {
                        if (isLeftOfOpponent(i)) {
                            nextMoves[i] = 3;
                            backOffRequested[i] = true;
                        } else {
                            nextMoves[i] = 2;
                        }
                    } else if (isPressed(2097184, i) || isHeld(2097184, i)) {
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000) {
                            switch (characterIndex[i]) {
                            case 0:
                                if (!projectileActive[i]) {
                                    nextMoves[i] = 38;
                                } else {
                                    nextMoves[i] = 12;
                                }
                                break;
                            case 1:
                                nextMoves[i] = 38;
                                break;
                            case 2:
                                if (!projectileActive[i]) {
                                    nextMoves[i] = 38;
                                } else {
                                    nextMoves[i] = 12;
                                }
                                break;
                            case 3:
                                if (!projectileActive[i]) {
                                    nextMoves[i] = 38;
                                } else {
                                    nextMoves[i] = 12;
                                }
                                break;
                            case 4:
                                nextMoves[i] = 38;
                                break;
                            }
                        } else {
                            nextMoves[i] = 12;
                        }
                    } else if (isPressed(8448, i) || isHeld(8448, i)) {
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000) {
                            nextMoves[i] = 39;
                        } else {
                            nextMoves[i] = 16;
                        }
                    }
                    break;

                case 12:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    if (isPressed(2097184, i) || isHeld(2097184, i)) {
                        // Only some opponent states give a result. When the opponent is in 26 or
                        // 27, the opponent's own nextMoves entry is also set to 26.
                        switch (moveIndices[1 - i]) {
                        case 21:
                            nextMoves[i] = 13;
                            break;
                        case 26:
                        case 27:
                            nextMoves[i] = 13;
                            nextMoves[1 - i] = 26;
                            break;
                        }
                    }
                    break;

                case 13:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    if (isPressed(2097184, i) || isHeld(2097184, i)) {
                        switch (moveIndices[1 - i]) {
                        case 21:
                            nextMoves[i] = 14;
                            break;
                        case 26:
                        case 27:
                            nextMoves[i] = 14;
                            nextMoves[1 - i] = 26;
                            break;
                        }
                    } else if (isPressed(8448, i) || isHeld(8448, i)) {
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000) {
                            requestedMoves[i] = 39;
                        } else {
                            requestedMoves[i] = 16;
                        }
                    } else if (isPressed(128, i)) {
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000 && energy[i] >= 100) {
                            energy[i] -= 100;
                            requestedMoves[i] = 40;
                            superFlashPending[i] = true;
                            flashCounter = 7;
                        }
                    } else if (isPressed(512, i)) {
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000 && energy[i] >= 200) {
                            energy[i] -= 200;
                            requestedMoves[i] = 41;
                            superFlashPending[i] = true;
                            flashCounter = 7;
                        }
                    }
                    break;

                case 14:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    if (isPressed(2097184, i) || isHeld(2097184, i)) {
                        switch (moveIndices[1 - i]) {
                        case 21:
                            nextMoves[i] = 15;
                            break;
                        case 26:
                        case 27:
                            nextMoves[i] = 15;
                            nextMoves[1 - i] = 26;
                            break;
                        }
                    } else if (isPressed(8448, i) || isHeld(8448, i)) {
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000) {
                            requestedMoves[i] = 39;
                        } else {
                            requestedMoves[i] = 16;
                        }
                    } else if (isPressed(128, i)) {
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000 && energy[i] >= 100) {
                            energy[i] -= 100;
                            requestedMoves[i] = 40;
                            superFlashPending[i] = true;
                            flashCounter = 7;
                        }
                    } else if (isPressed(512, i)) {
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000 && energy[i] >= 200) {
                            energy[i] -= 200;
                            requestedMoves[i] = 41;
                            superFlashPending[i] = true;
                            flashCounter = 7;
                        }
                    }
                    break;

                case 15:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    break;

                case 16:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    break;

                case 17:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    nextMoves[i] = 8;
                    break;

                case 18:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    nextMoves[i] = 8;
                    break;

                case 19:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    if (isPressed(2097184, i) || isHeld(2097184, i)) {
                        // This state answers a wider set of opponent states than cases 12-14.
                        switch (moveIndices[1 - i]) {
                        case 1:
                        case 2:
                        case 3:
                        case 9:
                        case 10:
                        case 11:
                        case 16:
                        case 19:
                        case 20:
                        case 21:
                            nextMoves[i] = 14;
                            break;
                        case 26:
                        case 27:
                            nextMoves[i] = 14;
                            nextMoves[1 - i] = 26;
                            break;
                        }
                    } else if (isPressed(8448, i) || isHeld(8448, i)) {
                        if (lastPressedKeys[i] == 1 && keyGapTime[i] < 1000) {
                            requestedMoves[i] = 39;
                        } else {
                            requestedMoves[i] = 16;
                        }
                    }
                    break;

                case 20:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    break;

                case 21:
                    guardedHits[i] = 0;
                    // Only the first fighter to reach this check while neither firstHitLanded flag is set
                    // sets the other's. Fighter 0 is checked first within a frame.
                    if (!firstHitLanded[0] && !firstHitLanded[1]) {
                        firstHitLanded[1 - i] = true;
                        bannerType = 1;
                    }
                    break;

                case 22:
                    guardedHits[i] = 0;
                    if (!firstHitLanded[0] && !firstHitLanded[1]) {
                        firstHitLanded[1 - i] = true;
                        bannerType = 1;
                    }
                    nextMoves[i] = 29;
                    break;

                case 23:
                    guardedHits[i] = 0;
                    if (!firstHitLanded[0] && !firstHitLanded[1]) {
                        firstHitLanded[1 - i] = true;
                        bannerType = 1;
                    }
                    break;

                case 24:
                    guardedHits[i] = 0;
                    if (!firstHitLanded[0] && !firstHitLanded[1]) {
                        firstHitLanded[1 - i] = true;
                        bannerType = 1;
                    }
                    nextMoves[i] = 32;
                    break;

                case 25:
                    guardedHits[i] = 0;
                    if (!firstHitLanded[0] && !firstHitLanded[1]) {
                        firstHitLanded[1 - i] = true;
                        bannerType = 1;
                    }
                    nextMoves[i] = 29;
                    break;

                case 29:
                    // The 32832 mask beats 16400. States 33 and 34 swap with isLeftOfOpponent between
                    // the two masks.
                    if (!isHeld(32832, i) && !isPressed(32832, i)) {
                        if (!isHeld(16400, i) && !isPressed(16400, i)) {
                            nextMoves[i] = 30;
                        } else if (isLeftOfOpponent(i)) {
                            nextMoves[i] = 34;
                        } else {
                            nextMoves[i] = 33;
                        }
                    } else if (isLeftOfOpponent(i)) {
                        nextMoves[i] = 33;
                    } else {
                        nextMoves[i] = 34;
                    }
                    break;

                case 32:
                    guardedHits[i] = 0;
                    nextMoves[i] = 8;
                    break;

                case 33:
                case 34:
                    comboHits[1 - i] = 0;
                    guardedHits[i] = 0;
                    if (isHeld(2097184, i) || isPressed(2097184, i)) {
                        nextMoves[i] = 19;
                    } else if (isHeld(8448, i) || isPressed(8448, i)) {
                        nextMoves[i] = 20;
                    } else if (nextMoves[i] != 19 && nextMoves[i] != 20) {
                        nextMoves[i] = 31;
                    }
                    break;
                }
            }

            // --- Remember the last pressed key ---
            if (isPressed(4100, i)) {
                lastPressedKeys[i] = 4100;
            } else if (isPressed(8448, i)) {
                lastPressedKeys[i] = 8448;
            } else if (isPressed(16400, i)) {
                lastPressedKeys[i] = 16400;
            } else if (isPressed(32832, i)) {
                lastPressedKeys[i] = 32832;
            } else if (isPressed(1, i)) {
                lastPressedKeys[i] = 1;
            } else if (isPressed(2, i)) {
                lastPressedKeys[i] = 2;
            } else if (isPressed(8, i)) {
                lastPressedKeys[i] = 8;
            } else if (isPressed(2097184, i)) {
                lastPressedKeys[i] = 2097184;
            }
        }

        // --- Cross-fighter attack interactions -------------------------

        for (int i = 0; i < 2; i++) {
            if (backOffRequested[i]) {
                // The other fighter's current state may turn this back-off request into state 26
                switch (moveIndices[1 - i]) {
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 33:
                case 38:
                case 39:
                case 40:
                case 41:
                    // A request of 27 or 28 is kept here. Any other back-off request becomes 26.
                    if (requestedMoves[i] != 27 && requestedMoves[i] != 28) {
                        requestedMoves[i] = 26;
                    }
                    break;
                }

                // ... and so may the state it requested this frame
                switch (requestedMoves[1 - i]) {
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 38:
                case 39:
                case 40:
                case 41:
                    if (requestedMoves[i] != 27 && requestedMoves[i] != 28) {
                        requestedMoves[i] = 26;
                    }
                    break;
                }

                // Not guarded like the checks above, so an opponent's projectile on screen turns even 27 or 28
                // into 26.
                if (projectileActive[1 - i]) {
                    requestedMoves[i] = 26;
                }
            }
        }

        // --- Update each fighter ----------------------------------------

        updateFighterState(0);
        updateFighterState(1);
    }

    private final void updateRound() {
        // Health and energy are copied before the mode switch and updateFighterState run, so any change
        // those make here is undone at the end of the method unless a new round was started.
        int[] storedHealth = new int[2];
        int[] storedEnergy = new int[2];
        storedHealth[0] = health[0];
        storedHealth[1] = health[1];
        storedEnergy[0] = energy[0];
        storedEnergy[1] = energy[1];
        // The move requests in requestedMoves are cleared every frame before updatePhysics runs. Anything
        // that sets them must do so again each frame.
        requestedMoves[0] = 0;
        requestedMoves[1] = 0;
        updatePhysics();
        switch (subState) {
            case 3:  {
                for (int f = 0; f < 2; f++) {
                    backOffRequested[f] = false;
                    switch (moveIndices[f]) {
                        case 1:
                        case 2:
                        case 3:
                        case 9:
                        case 10:
                        case 11:
                        case 26:
                        case 27:
                        case 28:
                        case 30:
                        case 31:
                            comboHits[1 - f] = 0;
                            // The winner is moved to 35 only after the loser has reached 37. A
                            // loser or a draw sends the fighter to 37.
                            if (roundWinner == f && moveIndices[1 - f] == 37) {
                                nextMoves[f] = 35;
                            }
                            if (roundWinner == 1 - f || roundWinner == 2) {
                                nextMoves[f] = 37;
                            }
                            break;
                        case 4:
                        case 5:
                        case 6:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            // Actions 4 to 8 each move to the next step in the chain 7, 8, 9, and
                            // both the opponent's comboHits and this fighter's guardedHits are
                            // cleared.
                            nextMoves[f] = 7;
                            break;
                        case 7:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            nextMoves[f] = 8;
                            break;
                        case 8:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            nextMoves[f] = 9;
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 19:
                        case 20:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            break;
                        case 17:
                        case 18:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            nextMoves[f] = 8;
                            break;
                        case 21:
                        case 23:
                        case 25:
                            guardedHits[f] = 0;
                            if (roundWinner == 1 - f || roundWinner == 2) {
                                nextMoves[f] = 22;
                            }
                            break;
                        case 22:
                            guardedHits[f] = 0;
                            nextMoves[f] = 29;
                            break;
                        case 24:
                            guardedHits[f] = 0;
                            // Action 24 leads to 25 on a loss or draw, and to 32 otherwise.
                            if (roundWinner == 1 - f || roundWinner == 2) {
                                nextMoves[f] = 25;
                            } else {
                                nextMoves[f] = 32;
                            }
                            break;
                        case 29:
                            // Action 29 leads to 37 when this fighter lost or drew, and to 30
                            // otherwise.
                            if (roundWinner == 1 - f || roundWinner == 2) {
                                nextMoves[f] = 37;
                            } else {
                                nextMoves[f] = 30;
                            }
                            break;
                        case 32:
                            guardedHits[f] = 0;
                            nextMoves[f] = 8;
                            break;
                        case 33:
                        case 34:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            nextMoves[f] = 31;
                            break;
                        case 35:
                            // The loop still handles the second fighter under the mode-3 rules
                            // after subState changes, because the outer switch has already been
                            // chosen.
                            subState = 4;
                            break;
                        case 37:
                            // In mode 3 the round closes when the winner reaches 35, or when both
                            // fighters sit in 37, as after a draw.
                            if (moveIndices[1 - f] == 37) {
                                subState = 4;
                            }
                            break;
                        default:
                            break;
                    }
                }
            } break;

            case 4:  {  // wait after a round, then start the next one or end the match
                roundEndWait++;
                // A nonzero lastKeys shortens the wait between rounds from 64 ticks to 16.
                if ((lastKeys != 0 && roundEndWait >= 16) || roundEndWait >= 64) {
                    roundEndWait = 0;
                    roundNumber++;
                    // The match ends after round 3, or as soon as either side has two wins.
                    // Because the comparison below is strict, equal round counts give index 1 as
                    // the winner.
                    if (roundNumber > 3
                            || (roundWins[0] >= 2)
                            || (roundWins[1] >= 2)) {
                        if (roundWins[0] > roundWins[1]) {
                            roundWinner = 0;
                        } else {
                            roundWinner = 1;
                        }
                        stopAllSounds();
                        changeState(4, 3);
                    } else {
                        animFrame = 0;
                        roundWinner = -1;
                        interrupted = false;
                        cameraX = 0;
                        cameraY = 0;
                        roundTimer = 999;
                        bannerType = 0;
                        initFighters(false);
                        // Setting mode 1 is the only path that keeps the health and energy written
                        // by initFighters; every other mode restores the snapshot.
                        subState = 1;
                    }
                }
            } break;

            case 5:  {
                for (int f = 0; f < 2; f++) {
                    backOffRequested[f] = false;
                    switch (moveIndices[f]) {
                        case 1:
                        case 2:
                        case 3:
                        case 9:
                        case 10:
                        case 11:
                        case 26:
                        case 27:
                        case 28:
                        case 30:
                        case 31:
                            comboHits[1 - f] = 0;
                            // In mode 5 the winner goes to 35 and the loser to 36. A draw closes
                            // the round directly once the other fighter is in action 1.
                            if (roundWinner == f) {
                                nextMoves[f] = 35;
                            } else if (roundWinner == 1 - f) {
                                nextMoves[f] = 36;
                            } else if (roundWinner == 2
                                    && moveIndices[1 - f] == 1) {
                                subState = 4;
                            }
                            break;
                        case 4:
                        case 5:
                        case 6:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            nextMoves[f] = 7;
                            break;
                        case 7:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            nextMoves[f] = 8;
                            break;
                        case 8:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            nextMoves[f] = 9;
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 19:
                        case 20:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            break;
                        case 17:
                        case 18:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            nextMoves[f] = 8;
                            break;
                        case 21:
                        case 22:
                        case 23:
                        case 25:
                            guardedHits[f] = 0;
                            break;
                        case 24:
                            guardedHits[f] = 0;
                            nextMoves[f] = 32;
                            break;
                        case 29:
                            nextMoves[f] = 30;
                            break;
                        case 32:
                            guardedHits[f] = 0;
                            nextMoves[f] = 8;
                            break;
                        case 33:
                        case 34:
                            comboHits[1 - f] = 0;
                            guardedHits[f] = 0;
                            nextMoves[f] = 31;
                            break;
                        case 35:
                            // In mode 5, 35 closes the round only once the other fighter is in 36.
                            if (moveIndices[1 - f] == 36) {
                                subState = 4;
                            }
                            break;
                        default:
                            break;
                    }
                }
            } break;
            default:
                break;
        }
        updateFighterState(0);
        updateFighterState(1);
        // health and energy stay frozen unless a new round was started
        if (subState != 1) {
            health[0] = storedHealth[0];
            health[1] = storedHealth[1];
            energy[0] = storedEnergy[0];
            energy[1] = storedEnergy[1];
        }
    }

    private final void updateTraining() {
        requestedMoves[0] = 0;
        requestedMoves[1] = 0;
        updatePhysics();
        for (int i = 0; i < 2; i++) {
            // Energy is capped at 300 before the step checks run.
            if (energy[i] > 300) {
                energy[i] = 300;
            }
            // Health never stays at or below zero in this mode. It is refilled to the character's
            // fighterMaxHp entry, which is 200 for every character.
            if (health[i] <= 0) {
                health[i] = fighterMaxHp[characterIndex[i]];
            }
        }
        updateFighterStates();
        // each step rewards the action it asks the player to perform
        switch (tutorialStep) {
            case 1:
                if (moveIndices[0] != 2 && moveIndices[0] != 3) {
                    break;
                }
                tutorialProgress += 5;
                break;
            case 2:
                if (moveIndices[0] != 10 && moveIndices[0] != 11) {
                    break;
                }
                tutorialProgress += 14;
                break;
            case 3:
                if (moveIndices[0] != 7) {
                    break;
                }
                tutorialProgress += 9;
                break;
            case 4:
                if (moveIndices[0] != 12) {
                    break;
                }
                tutorialProgress += 10;
                break;
            case 5:
                if (moveIndices[0] != 16) {
                    break;
                }
                tutorialProgress += 50;
                break;
            case 6:
                if (moveIndices[0] != 17) {
                    break;
                }
                tutorialProgress += 50;
                break;
            case 7:
                if (moveIndices[0] != 18) {
                    break;
                }
                tutorialProgress += 50;
                break;
            case 8:
                if (moveIndices[0] != 38) {
                    break;
                }
                tutorialProgress += 12;
                break;
            case 9:
                if (moveIndices[0] != 39) {
                    break;
                }
                tutorialProgress += 8;
                break;
            case 10:
                // During steps 10 and 11, fighter 0's energy is refilled to the 300 cap on every
                // frame.
                energy[0] = 300;
                if (moveIndices[0] != 40) {
                    break;
                }
                tutorialProgress += 10;
                break;
            case 11:
                energy[0] = 300;
                if (moveIndices[0] != 41) {
                    break;
                }
                tutorialProgress += 10;
                break;
            case 12:
                if (moveIndices[0] != 14) {
                    break;
                }
                tutorialProgress += 20;
                break;
            case 13:
                // During steps 13 to 16, key code 8448 is pressed for the computer on every frame.
                // aiReleasePressedKey clears it whenever the step advances or is skipped.
                aiPressKey(8448);
                if (moveIndices[0] != 26) {
                    break;
                }
                tutorialProgress += 15;
                break;
            case 14:
                aiPressKey(8448);
                if (moveIndices[0] != 33 && moveIndices[0] != 34) {
                    break;
                }
                tutorialProgress += 50;
                break;
            case 15:
                aiPressKey(8448);
                if (moveIndices[0] != 19) {
                    break;
                }
                tutorialProgress += 20;
                break;
            case 16:
                aiPressKey(8448);
                if (moveIndices[0] != 20) {
                    break;
                }
                tutorialProgress += 20;
                break;
        }
        // A step advances only once progress exceeds 100 and fighter 0 is back in action 1. At +5
        // per frame, step 1 needs 21 qualifying frames (105). At +50, steps 5 to 7 need three
        // frames, because two frames give exactly 100, which is not enough.
        if (tutorialProgress > 100 && moveIndices[0] == 1) {
            aiReleasePressedKey();
            tutorialProgress = 0;
            // tutorialStep stops at 17, and no case above matches 17, so progress no longer grows
            // there.
            if (tutorialStep < 17) {
                tutorialStep++;
            }
        }
        // Key 1024 skips the current step whatever its progress. The early return means the 2048
        // check is not reached on the same frame.
        if (isPressed(1024, 0)) {
            aiReleasePressedKey();
            tutorialProgress = 0;
            if (tutorialStep < 17) {
                tutorialStep++;
            }
            return;
        }
        // Key 2048 resets the character, slot, charCursor and step before the state change. The
        // loop assumes characterAvailable holds at least five entries.
        if (isPressed(2048, 0)) {
            characterIndex[0] = 0;
            currentSlot = 0;
            charCursor = 0;
            tutorialStep = 0;
            for (int i = 0; i < 5; i++) {
                characterAvailable[i] = true;
            }
            stopAllSounds();
            changeState(4, 1);
        }
    }

    /**
     * This returns true only when fighter f has the smaller posX. Equal positions give false. f
     * must be 0 or 1, because the opponent is read at 1 - f.
     */
    private static final boolean isLeftOfOpponent(int f) {
        return fighters[f].posX < fighters[1 - f].posX;
    }

    // Updates fighter state based on current state, animation progress, and combat logic
    private static final void updateFighterState(int fighterIndex) {
        // A requested move takes over the current one
        if (requestedMoves[fighterIndex] > 0) {
            // This method never clears requestedMoves. A request that stays equal to the current move
            // therefore restarts that move each time its animation finishes, not on every call.
            if (requestedMoves[fighterIndex] == moveIndices[fighterIndex]) {
                // Same move again: restart it only once its animation has finished
                if (fighters[fighterIndex].animDone) {
                    moveIndices[fighterIndex] = requestedMoves[fighterIndex];
                    nextMoves[fighterIndex] = 1;
                    moveSteps[fighterIndex] = 0;
                }
            } else {
                // Switching moves resets moveSteps to 0, so the second switch runs the new move's
                // setup in this same call. nextMoves goes back to 1, so the new move falls back to
                // standing when it ends unless a later write queues another move.
                moveIndices[fighterIndex] = requestedMoves[fighterIndex];
                nextMoves[fighterIndex] = 1;
                moveSteps[fighterIndex] = 0;
            }
        } else {
            // With no request, each move decides here whether it has ended and hands over to the
            // move queued in nextMoves.
            switch (moveIndices[fighterIndex]) {
                // Walking (moves 2 and 3) and guard stance (move 26) last only while requested.
                // Without a request they drop to standing, whose setup then runs in this same
                // call.
                case 2: case 3: case 26:
                    moveIndices[fighterIndex] = 1;
                    nextMoves[fighterIndex] = 1;
                    moveSteps[fighterIndex] = 0;
                    break;
                case 7:
                    // Move 7 ends on velocityY rather than on its animation.
                    if (fighters[fighterIndex].velocityY <= 0) {
                        moveIndices[fighterIndex] = nextMoves[fighterIndex];
                        nextMoves[fighterIndex] = 1;
                        moveSteps[fighterIndex] = 0;
                    }
                    break;
                case 8: case 17: case 18: case 22: case 25:
                    // These moves end when inAir clears, not when their animation
                    // finishes. If inAir is already false on entry, they end on the next
                    // update without a request.
                    if (!fighters[fighterIndex].inAir) {
                        moveIndices[fighterIndex] = nextMoves[fighterIndex];
                        nextMoves[fighterIndex] = 1;
                        moveSteps[fighterIndex] = 0;
                    }
                    break;
                // A reaction never ends here. The second switch returns it to standing once the
                // opponent's move is no longer 38 to 41.
                case 99:
                    break;
                // Return to the queued move once the animation has finished
                default:
                    if (fighters[fighterIndex].animDone) {
                        moveIndices[fighterIndex] = nextMoves[fighterIndex];
                        nextMoves[fighterIndex] = 1;
                        moveSteps[fighterIndex] = 0;
                    }
                    break;
            }
        }
        
        // In most cases step 0 runs the one-time setup and then becomes 1. Multi-step moves keep
        // counting the step to sequence their phases.
        switch (moveIndices[fighterIndex]) {
            case 1:
                // On entry - set default standing params
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX   = 0;
                    fighters[fighterIndex].accelX   = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY     = 0;
                    fighters[fighterIndex].setAnim(1);
                    moveSteps[fighterIndex] = 1;
                }
                // Moves 1 to 11 and 31 to 34 set frameReady on every update regardless of hitstun.
                // Moves 12 to 20, 29, 30 and the specials wait until hitStopFrames is 0.
                fighters[fighterIndex].frameReady = true;
                break;

            case 2:
                if (moveSteps[fighterIndex] == 0) {
                    // Walking forward gives a positive speedX when isLeftOfOpponent holds. Moves 5 and
                    // 10 use the same sign rule.
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ?
                        forwardSpeeds[characterIndex[fighterIndex]] :
                        -forwardSpeeds[characterIndex[fighterIndex]];
                    fighters[fighterIndex].accelX   = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY     = 0;
                    fighters[fighterIndex].setAnim(2);
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;

            case 3:
                if (moveSteps[fighterIndex] == 0) {
                    // Walking back uses the opposite sign; for example, character 0 gets -3 when
                    // isLeftOfOpponent holds.
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ?
                        -backwardSpeeds[characterIndex[fighterIndex]] :
                        backwardSpeeds[characterIndex[fighterIndex]];
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(3);
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;

            case 4:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    // Moves 4 and 5 share animation 5, but move 4 stays in place.
                    fighters[fighterIndex].setAnim(5);
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 5:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ?
                        jumpSpeedX[characterIndex[fighterIndex]] :
                        -jumpSpeedX[characterIndex[fighterIndex]];
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(5);
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 6:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ?
                        -jumpSpeedX[characterIndex[fighterIndex]] :
                        jumpSpeedX[characterIndex[fighterIndex]];
                    fighters[fighterIndex].accelX       = 0;
                    fighters[fighterIndex].velocityY     = 0;
                    // Signed like move 3. Unlike moves 1 to 5, this one starts with accelY -4.
                    fighters[fighterIndex].accelY         = -4;
                    fighters[fighterIndex].setAnim(5);
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 7:
                if (moveSteps[fighterIndex] == 0) {
                    // speedX and accelX are not reset, so move 7 keeps whatever drift the previous
                    // move left. velocityY starts from jumpVelocity, and the first switch uses it to
                    // end the move.
                    fighters[fighterIndex].velocityY = jumpVelocity[characterIndex[fighterIndex]];
                    fighters[fighterIndex].accelY = -4;
                    fighters[fighterIndex].inAir = true;
                    if (characterIndex[fighterIndex] == 2) {
                        // Character 2 picks its animation by moving direction against facing
                        if ((fighters[fighterIndex].speedX >= 0 && !fighters[fighterIndex].facingLeft) ||
                            (fighters[fighterIndex].speedX <= 0 && fighters[fighterIndex].facingLeft)) {
                            // A speedX of 0 always takes this branch. For example, speedX -4 while
                            // not facing left takes the other branch.
                            fighters[fighterIndex].setAnim(6);
                        } else {
                            fighters[fighterIndex].setAnim(30);
                        }
                    } else {
                        fighters[fighterIndex].setAnim(6);
                    }
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 8:
                if (moveSteps[fighterIndex] == 0) {
                    // Move 8 leaves speed and velocityY as they were and does not set inAir.
                    // It therefore ends as soon as inAir is false.
                    fighters[fighterIndex].accelY = -4;
                    if (characterIndex[fighterIndex] == 2) {
                        // Same direction test as move 7, choosing animation 7 or 31.
                        if ((fighters[fighterIndex].speedX >= 0 && !fighters[fighterIndex].facingLeft) ||
                            (fighters[fighterIndex].speedX <= 0 && fighters[fighterIndex].facingLeft)) {
                            fighters[fighterIndex].setAnim(7);
                        } else {
                            fighters[fighterIndex].setAnim(31);
                        }
                    } else {
                        fighters[fighterIndex].setAnim(7);
                    }
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 9:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    if (characterIndex[fighterIndex] == 2) {
                        fighters[fighterIndex].setAnim(32);
                    } else {
                        fighters[fighterIndex].setAnim(8);
                    }
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 10:
                if (moveSteps[fighterIndex] == 0) {
                    // Signed like move 2, with the magnitude from dashSpeed (14 for character 0).
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ?
                        dashSpeed[characterIndex[fighterIndex]] :
                        -dashSpeed[characterIndex[fighterIndex]];
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(4);
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 11:
                if (moveSteps[fighterIndex] == 0) {
                    // Signed like move 3, with the magnitude from backDashSpeed. Character 2 uses
                    // animation 29 instead.
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ?
                        -backDashSpeed[characterIndex[fighterIndex]] :
                        backDashSpeed[characterIndex[fighterIndex]];
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    if (characterIndex[fighterIndex] == 2) {
                        fighters[fighterIndex].setAnim(29);
                    } else {
                        fighters[fighterIndex].setAnim(4);
                    }
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 12:
                // Move 12 has two steps: 0 sets up, and 1 holds for the rest of the move.
                switch (moveSteps[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = 0;
                        fighters[fighterIndex].accelX = 0;
                        fighters[fighterIndex].velocityY = 0;
                        fighters[fighterIndex].accelY = 0;
                        fighters[fighterIndex].setAnim(9);
                        moveSteps[fighterIndex] = 1;
                        break;
                    case 1: // Finish early when move 13 is queued and the frame is reached
                        // Character 4 waits one frame longer before finishing, frame 5 instead of
                        // 4.
                        if (characterIndex[fighterIndex] == 4) {
                            if (nextMoves[fighterIndex] == 13 && fighters[fighterIndex].frame >= 5) {
                                fighters[fighterIndex].animDone = true;
                            }
                        } else {
                            if (nextMoves[fighterIndex] == 13 && fighters[fighterIndex].frame >= 4) {
                                fighters[fighterIndex].animDone = true;
                            }
                        }
                        break;
                }
                // No frame is marked ready while any hitstun is pending.
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 13:
                if (moveSteps[fighterIndex] == 0) {
                    // Moves 13 and 14 use a fixed 4 instead of a character table, signed like move
                    // 2.
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(10);
                    moveSteps[fighterIndex] = 1;
                }
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 14:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(11);
                    moveSteps[fighterIndex] = 1;
                }
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 15:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(12);
                    moveSteps[fighterIndex] = 1;
                }
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 16:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(13);
                    moveSteps[fighterIndex] = 1;
                }
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 17:
                if (moveSteps[fighterIndex] == 0) {
                    // Moves 17 and 18 change only the animation. Motion, velocityY and inAir
                    // carry over from the previous move, and the first switch ends them when
                    // inAir goes false.
                    fighters[fighterIndex].setAnim(14);
                    moveSteps[fighterIndex] = 1;
                }
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 18:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].setAnim(15);
                    moveSteps[fighterIndex] = 1;
                }
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 19:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(16);
                    moveSteps[fighterIndex] = 1;
                }
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 20:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(17);
                    moveSteps[fighterIndex] = 1;
                }
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 21:
                // Step 0 does not mark itself; the shared increment below does. Speed steps down
                // 8, 5, 2, 0 in the move 3 direction, and animDone is set on the fifth update.
                switch (moveSteps[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -8 : 8;
                        fighters[fighterIndex].accelX = 0;
                        fighters[fighterIndex].velocityY = 0;
                        fighters[fighterIndex].accelY = 0;
                        fighters[fighterIndex].setAnim(18);
                        break;
                    case 1:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -5 : 5;
                        break;
                    case 2:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -2 : 2;
                        break;
                    case 3:
                        fighters[fighterIndex].speedX = 0;
                        break;
                    case 4:
                        fighters[fighterIndex].animDone = true;
                        break;
                }
                // The step advances only while hitStopFrames is 0. During hitstun the current
                // step, including the setup, repeats on each update.
                if (hitStopFrames == 0) {
                    moveSteps[fighterIndex]++;
                }
                break;
                
            case 22:
                if (moveSteps[fighterIndex] == 0) {
                    // Attacks request this move on the defender. It is pushed the way move 3 goes,
                    // with velocityY 12 and inAir set, and the first switch ends it when the
                    // inAir flag clears.
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -10 : 10;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 12;
                    fighters[fighterIndex].accelY = -4;
                    fighters[fighterIndex].inAir = true;
                    fighters[fighterIndex].setAnim(19);
                    moveSteps[fighterIndex] = 1;
                } 
                break;
                
            case 23:
                // The same slide as move 21, but at 10, 6, 3, 0 and without setting animDone.
                // After step 3 the step keeps counting with no case matching.
                switch (moveSteps[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -10 : 10;
                        fighters[fighterIndex].accelX = 0;
                        fighters[fighterIndex].velocityY = 0;
                        fighters[fighterIndex].accelY = 0;
                        fighters[fighterIndex].setAnim(20);
                        break;
                    case 1:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -6 : 6;
                        break;
                    case 2:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -3 : 3;
                        break;
                    case 3:
                        fighters[fighterIndex].speedX = 0;
                        break;
                }
                // Both the step and frameReady advance only while hitStopFrames is 0.
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                    moveSteps[fighterIndex]++;
                }
                break;
                
            case 24:
                // The steps here are set directly and ignore hitstun: 8, then 6, then animDone on
                // the third update.
                switch (moveSteps[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -8 : 8;
                        fighters[fighterIndex].accelX = 0;
                        fighters[fighterIndex].velocityY = 4;
                        fighters[fighterIndex].accelY = -4;
                        fighters[fighterIndex].inAir = true;
                        fighters[fighterIndex].setAnim(19);
                        moveSteps[fighterIndex] = 1;
                        break;
                    case 1:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -6 : 6;
                        moveSteps[fighterIndex] = 2;
                        break;
                    case 2:
                        fighters[fighterIndex].animDone = true;
                        moveSteps[fighterIndex] = 3;
                        break;
                }
                break;
                
            case 25:
                if (moveSteps[fighterIndex] == 0) {
                    // Like move 22 but with velocityY 6, and it does not set inAir. The
                    // first switch therefore ends it as soon as inAir is false.
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -10 : 10;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 6;
                    fighters[fighterIndex].accelY = -4;
                    fighters[fighterIndex].setAnim(19);
                    moveSteps[fighterIndex] = 1;
                } 
                break;
                
            case 26:
                // Guard stance. Contact on a defender in move 26, 27 or 28 counts as guarded.
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(21);
                    moveSteps[fighterIndex] = 1;
                } 
                break;
                
            case 27:
                // Guard pushback requested by attacks on a guarding defender: 8, 5, 2, 0, with
                // animDone on the fourth update. The step counts on every update, even during
                // hitstun.
                switch (moveSteps[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -8 : 8;
                        fighters[fighterIndex].accelX = 0;
                        fighters[fighterIndex].velocityY = 0;
                        fighters[fighterIndex].accelY = 0;
                        fighters[fighterIndex].setAnim(21);
                        break;
                    case 1:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -5 : 5;
                        break;
                    case 2:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -2 : 2;
                        break;
                    case 3:
                        fighters[fighterIndex].speedX = 0;
                        fighters[fighterIndex].animDone = true;
                        break;
                }
                moveSteps[fighterIndex]++;
                break;
                
            case 28:
                // Heavier guard pushback: 12, 8, 4, 0, with animDone on the fourth update. The
                // step counts the same unconditional way as move 27.
                switch (moveSteps[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -12 : 12;
                        fighters[fighterIndex].accelX = 0;
                        fighters[fighterIndex].velocityY = 0;
                        fighters[fighterIndex].accelY = 0;
                        fighters[fighterIndex].setAnim(21);
                        break;
                    case 1:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -8 : 8;
                        break;
                    case 2:
                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -4 : 4;
                        break;
                    case 3:
                        fighters[fighterIndex].speedX = 0;
                        fighters[fighterIndex].animDone = true;
                        break;
                }
                moveSteps[fighterIndex]++;
                break;
                
            case 29:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -6 : 6;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(22);
                    moveSteps[fighterIndex] = 1;
                }
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 30:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(23);
                    moveSteps[fighterIndex] = 1;
                }
                if (hitStopFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 31:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(24);
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 32:
                if (moveSteps[fighterIndex] == 0) {
                    // Only speedX and the animation are set here; accelX, velocityY and accelY carry
                    // over.
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -6 : 6;
                    fighters[fighterIndex].setAnim(26);
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 33:
                if (moveSteps[fighterIndex] == 0) {
                    // Move 33 travels the way move 2 goes, while moves 32 and 34 travel the way
                    // move 3 goes.
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 16 : -16;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(25);
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 34:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -14 : 14;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(26);
                    moveSteps[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 35:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(27);
                    moveSteps[fighterIndex] = 1;
                }
                // frameReady is set only up to frame 16; from frame 17 on this move no longer
                // marks frames ready.
                if (fighters[fighterIndex].frame <= 16) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 36:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    // Moves 36 and 37 never set frameReady in this method.
                    fighters[fighterIndex].setAnim(28);
                    moveSteps[fighterIndex] = 1;
                } 
                break;
                
            case 37:
                if (moveSteps[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].accelX = 0;
                    fighters[fighterIndex].velocityY = 0;
                    fighters[fighterIndex].accelY = 0;
                    fighters[fighterIndex].setAnim(22);
                    moveSteps[fighterIndex] = 1;
                } 
                break;
                
            case 38:
                // Move 38 is a per-character special. Each character runs its own step sequence,
                // and the defender's move 99 reaction is keyed to the same character and step.
                switch (characterIndex[fighterIndex]) {
                    case 0:
                        switch (moveSteps[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].accelX = 0;
                                fighters[fighterIndex].velocityY = 0;
                                fighters[fighterIndex].accelY = 0;
                                fighters[fighterIndex].setAnim(29);
                                moveSteps[fighterIndex] = 1;
                                break;
                            case 1:
                                // The effect fires once frame 1 is reached. Step 2 has no case, so
                                // the move then plays out until the first switch ends it.
                                if (fighters[fighterIndex].frame >= 1) {
                                    effectTypes[fighterIndex] = 4;
                                    spawnEffect(fighterIndex);
                                    projectileActive[fighterIndex] = true;
                                    moveSteps[fighterIndex] = 2;
                                }
                                break;
                        }
                        if (hitStopFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 1:
                        switch (moveSteps[fighterIndex]) {
                            case 0:
                                // Dashes 15 the way move 2 goes, with velocityY 24 and inAir
                                // set.
                                fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 15 : -15;
                                fighters[fighterIndex].accelX = 0;
                                fighters[fighterIndex].velocityY = 24;
                                fighters[fighterIndex].accelY = -4; 
                                fighters[fighterIndex].inAir = true;
                                fighters[fighterIndex].setAnim(29);
                                moveSteps[fighterIndex] = 1;
                                break;
                            case 1:
                                // Stop once close to the opponent
                                if (Math.abs(fighters[fighterIndex].posX - fighters[1 - fighterIndex].posX) < 15 &&
                                    fighters[fighterIndex].posY >= fighters[1 - fighterIndex].posY) {
                                    // Worked example: posX 100 against 112 is 12 apart, under 15,
                                    // so the dash stops, provided posY is at least the opponent's
                                    // posY.
                                    fighters[fighterIndex].speedX = 0;
                                    fighters[fighterIndex].velocityY = 0;
                                    fighters[fighterIndex].accelY = -5;
                                    fighters[fighterIndex].setAnim(30);
                                    moveSteps[fighterIndex] = 2;
                                }
                                break;
                            case 2:
                                // Step 2 waits one update before the contact checks start in step
                                // 3.
                                moveSteps[fighterIndex] = 3;
                                break;
                            case 3:
                                // Check collision with opponent
                                if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    attackerIndex = fighterIndex;
                                    // The listed moves take the hit, and 26, 27 and 28 count as
                                    // guarding. Any other move, for example 22, 24 or 99, ignores
                                    // the contact. This list also lets moves 7, 8, 17, 18, 29 and
                                    // 30 be hit, which most other lists do not.
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 7: 
                                        case 8: case 9: case 10: case 11: case 12: case 13: 
                                        case 14: case 15: case 16: case 17: case 18: case 19: 
                                        case 20: case 21: case 23: case 29: case 30: case 38: 
                                        case 39: case 40: case 41:
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 22;
                                            hitStopFrames = 2;
                                            // skillOneDamage sets the damage: 14 HP for character 1.
                                            health[1 - fighterIndex] -= skillOneDamage[characterIndex[fighterIndex]];
                                            energy[fighterIndex] += 15;
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            // The defender is updated right away so it enters its
                                            // new move (22, 27, 28 or 99) in this same call. This
                                            // fighter's step is written only after that call
                                            // returns, so during it the defender still sees step
                                            // 3. The recursion never goes deeper than one level
                                            // because moves 22, 27, 28 and 99 never call back into
                                            // this method.
                                            updateFighterState(1 - fighterIndex);
                                            moveSteps[fighterIndex] = 4;
                                            break;
                                        case 26: case 27: case 28:
                                            // Guarded contact. The increment that takes
                                            // guardedHits to 5 breaks the guard, and the hit then
                                            // lands in full. For example, counts 1 to 4 give
                                            // pushback and the fifth contact breaks. Nothing here
                                            // resets guardedHits, so every guarded contact after
                                            // that breaks too.
                                            guardedHits[1 - fighterIndex]++;
                                            if (guardedHits[1 - fighterIndex] >= 5) {
                                                guardBroken[1 - fighterIndex] = true;
                                                bannerType = 2;
                                                comboHits[fighterIndex]++;
                                                requestedMoves[1 - fighterIndex] = 22;
                                                hitStopFrames = 2;
                                                health[1 - fighterIndex] -= skillOneDamage[characterIndex[fighterIndex]];
                                                energy[fighterIndex] += 15;
                                                energy[1 - fighterIndex] += 6;
                                                effectTypes[fighterIndex] = 2;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                moveSteps[fighterIndex] = 4;
                                            } else {
                                                // Guarded without a break: the defender gets move 27
                                                // and this fighter gains 7 energy. The step stays at
                                                // 3, so contact found on a later update is counted
                                                // against guardedHits again.
                                                requestedMoves[1 - fighterIndex] = 27;
                                                energy[fighterIndex] += 7;
                                                effectTypes[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                            }
                                            break;
                                    }
                                }
                                // This check also runs after a landed hit has just set step 4. If
                                // the inAir flag is already off, the fighter goes straight to
                                // animation 32 and step 6 and never plays step 4's animation 31.
                                if (!fighters[fighterIndex].inAir) {
                                    fighters[fighterIndex].setAnim(32);
                                    moveSteps[fighterIndex] = 6;
                                }
                                break;
                            case 4:
                                // Step 4 swaps to the follow-through animation once, then step 5
                                // waits for the inAir flag to clear.
                                fighters[fighterIndex].setAnim(31);
                                moveSteps[fighterIndex] = 5;
                                break;
                            case 5:
                                if (!fighters[fighterIndex].inAir) {
                                    fighters[fighterIndex].setAnim(32);
                                    moveSteps[fighterIndex] = 6;
                                }
                                break;
                        }
                        if (hitStopFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 2:
                        switch (moveSteps[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].accelX = 0;
                                fighters[fighterIndex].velocityY = 0;
                                fighters[fighterIndex].accelY = 0;
                                fighters[fighterIndex].setAnim(33);
                                moveSteps[fighterIndex] = 1;
                                break;
                            case 1:
                                // Character 2 fires its effect, kind 6, at frame 2; character 0
                                // fires at frame 1 and character 3 at frame 3.
                                if (fighters[fighterIndex].frame >= 2) {
                                    effectTypes[fighterIndex] = 6;
                                    spawnEffect(fighterIndex);
                                    projectileActive[fighterIndex] = true;
                                    moveSteps[fighterIndex] = 2;
                                }
                                break;
                        }
                        if (hitStopFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 3:
                        switch (moveSteps[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].accelX = 0;
                                fighters[fighterIndex].velocityY = 0;
                                fighters[fighterIndex].accelY = 0;
                                fighters[fighterIndex].setAnim(29);
                                moveSteps[fighterIndex] = 1;
                                break;
                            case 1:
                                if (fighters[fighterIndex].frame >= 3) {
                                    effectTypes[fighterIndex] = 7;
                                    spawnEffect(fighterIndex);
                                    projectileActive[fighterIndex] = true;
                                    moveSteps[fighterIndex] = 2;
                                }
                                break;
                        }
                        if (hitStopFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 4:
                        switch (moveSteps[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].accelX = 0;
                                fighters[fighterIndex].velocityY = 0;
                                fighters[fighterIndex].accelY = 0;
                                fighters[fighterIndex].setAnim(29);
                                moveSteps[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    attackerIndex = fighterIndex;
                                    // Unlike character 1's list, contact does nothing against
                                    // moves 7, 8, 17, 18, 29 or 30.
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                        case 10: case 11: case 12: case 13: case 14: case 15: 
                                        case 16: case 19: case 20: case 21: case 23: case 38: 
                                        case 39: case 40: case 41:
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            // The opening hit takes lightDamage, 5 HP for character
                                            // 4. The defender's reaction to this move pushes it
                                            // back 4 while this fighter is in step 2 and stops it
                                            // at step 4.
                                            health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                            energy[fighterIndex] += 8;
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            moveSteps[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            guardedHits[1 - fighterIndex]++;
                                            if (guardedHits[1 - fighterIndex] >= 5) {
                                                guardBroken[1 - fighterIndex] = true;
                                                bannerType = 2;
                                                comboHits[fighterIndex]++;
                                                requestedMoves[1 - fighterIndex] = 99;
                                                hitStopFrames = 2;
                                                health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                energy[fighterIndex] += 8;
                                                energy[1 - fighterIndex] += 2;
                                                effectTypes[fighterIndex] = 1;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                moveSteps[fighterIndex] = 2;
                                            } else {
                                                requestedMoves[1 - fighterIndex] = 28;
                                                energy[fighterIndex] += 7;
                                                effectTypes[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                // Moves forward 4 and switches animation so the second hit can
                                // connect in step 3.
                                fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                                fighters[fighterIndex].setAnim(30);
                                moveSteps[fighterIndex] = 3;
                                break;
                            case 3:
                                // The second hit needs only contact and takes secondChainDamage, 6 HP for
                                // character 4.
                                if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    comboHits[fighterIndex]++;
                                    requestedMoves[1 - fighterIndex] = 99;
                                    hitStopFrames = 2;
                                    health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                    energy[fighterIndex] += 8;
                                    energy[1 - fighterIndex] += 2;
                                    effectTypes[fighterIndex] = 1;
                                    spawnEffect(fighterIndex);
                                    updateFighterState(1 - fighterIndex);
                                    moveSteps[fighterIndex] = 4;
                                }
                                break;
                            case 4:
                                fighters[fighterIndex].speedX = 0;
                                // The fighter stops, and the third hit lands from frame 7 on with
                                // skillOneDamage's 18 HP. All three hits take 5 + 6 + 18 = 29 HP.
                                if (fighters[fighterIndex].frame >= 7 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    comboHits[fighterIndex]++;
                                    requestedMoves[1 - fighterIndex] = 22;
                                    hitStopFrames = 2;
                                    health[1 - fighterIndex] -= skillOneDamage[characterIndex[fighterIndex]];
                                    energy[fighterIndex] += 15;
                                    energy[1 - fighterIndex] += 6;
                                    effectTypes[fighterIndex] = 1;
                                    spawnEffect(fighterIndex);
                                    updateFighterState(1 - fighterIndex);
                                    moveSteps[fighterIndex] = 5;
                                }
                                break;
                        }
                        if (hitStopFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                }
                break;
                
            case 39:
                switch (characterIndex[fighterIndex]) {
                    case 0:
                        switch (moveSteps[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].accelX = 0;
                                // Character 0 stands still with velocityY 22 and inAir set,
                                // and makes one contact hit.
                                fighters[fighterIndex].velocityY = 22;
                                fighters[fighterIndex].accelY = -4;
                                fighters[fighterIndex].inAir = true;
                                fighters[fighterIndex].setAnim(30);
                                moveSteps[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    attackerIndex = fighterIndex;
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 7: 
                                        case 8: case 9: case 10: case 11: case 12: case 13: 
                                        case 14: case 15: case 16: case 17: case 18: case 19: 
                                        case 20: case 21: case 23: case 38: case 39: case 40: 
                                        case 41:
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 22;
                                            hitStopFrames = 2;
                                            // skillTwoDamage sets the damage: 15 HP for character 0.
                                            health[1 - fighterIndex] -= skillTwoDamage[characterIndex[fighterIndex]];
                                            energy[fighterIndex] += 15;
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            moveSteps[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            guardedHits[1 - fighterIndex]++;
                                            if (guardedHits[1 - fighterIndex] >= 5) {
                                                guardBroken[1 - fighterIndex] = true;
                                                bannerType = 2;
                                                comboHits[fighterIndex]++;
                                                requestedMoves[1 - fighterIndex] = 22;
                                                hitStopFrames = 2;
                                                health[1 - fighterIndex] -= skillTwoDamage[characterIndex[fighterIndex]];
                                                energy[fighterIndex] += 15;
                                                energy[1 - fighterIndex] += 6;
                                                effectTypes[fighterIndex] = 2;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                moveSteps[fighterIndex] = 2;
                                            } else {
                                                requestedMoves[1 - fighterIndex] = 28;
                                                energy[fighterIndex] += 7;
                                                effectTypes[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                // One update later the move idles in step 3 until the first switch
                                // ends it on animDone.
                                moveSteps[fighterIndex] = 3;
                                break;
                        }
                        if (hitStopFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 1:
                        switch (moveSteps[fighterIndex]) {
                            case 0:
                                // Dashes 16 the way move 2 goes.
                                fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 16 : -16;
                                fighters[fighterIndex].accelX = 0;
                                fighters[fighterIndex].velocityY = 0;
                                fighters[fighterIndex].accelY = 0;
                                fighters[fighterIndex].setAnim(33);
                                dashCheckX = fighters[fighterIndex].posX; // Store for direction change detection
                                moveSteps[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    attackerIndex = fighterIndex;
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                        case 10: case 11: case 12: case 13: case 14: case 15: 
                                        case 16: case 19: case 20: case 21: case 23: case 38: 
                                        case 39: case 40: case 41:
                                            // A landed contact here only sets hitstun 1 and moves
                                            // to step 2; the damage is applied in step 3.
                                            hitStopFrames = 1;
                                            moveSteps[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            guardedHits[1 - fighterIndex]++;
                                            if (guardedHits[1 - fighterIndex] >= 5) {
                                                guardBroken[1 - fighterIndex] = true;
                                                bannerType = 2;
                                                // A guard break here skips the guard pushback and
                                                // goes straight to the damaging steps.
                                                moveSteps[fighterIndex] = 2;
                                            } else {
                                                requestedMoves[1 - fighterIndex] = 28;
                                                energy[fighterIndex] += 7;
                                                effectTypes[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                // Guarded without a break: step 4 ends the sequence,
                                                // and only frameReady updates remain.
                                                moveSteps[fighterIndex] = 4;
                                            }
                                            break;
                                    }
                                }
                                // During the first two frames the fighter skips the stall check
                                // and sets frameReady, even while hitStopFrames is not 0.
                                if (fighters[fighterIndex].frame < 2) {
                                    fighters[fighterIndex].frameReady = true;
                                    break;
                                }
                                // Stop once the fighter no longer advances in its facing direction
                                if (hitStopFrames == 0) {
                                    // Worked example: a fighter not facing left, with dashCheckX 80
                                    // and posX still 80, has made no progress. It recoils 5
                                    // against its facing with velocityY 12 and inAir set,
                                    // and jumps to step 4. At posX 96 the snapshot moves to 96
                                    // instead and the dash goes on.
                                    if ((dashCheckX >= fighters[fighterIndex].posX && !fighters[fighterIndex].facingLeft) ||
                                        (dashCheckX <= fighters[fighterIndex].posX && fighters[fighterIndex].facingLeft)) {
                                        fighters[fighterIndex].speedX = fighters[fighterIndex].facingLeft ? 5 : -5;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 12;
                                        fighters[fighterIndex].accelY = -4;
                                        fighters[fighterIndex].inAir = true;
                                        fighters[fighterIndex].setAnim(35);
                                        moveSteps[fighterIndex] = 4;
                                    } else {
                                        dashCheckX = fighters[fighterIndex].posX;
                                    }
                                }
                                break;
                            case 2:
                                fighters[fighterIndex].speedX = 0;
                                // Stops and swaps animation, then step 3 applies the hit in a
                                // single update.
                                fighters[fighterIndex].setAnim(34);
                                moveSteps[fighterIndex] = 3;
                                break;
                            case 3:
                                fighters[fighterIndex].speedX = fighters[fighterIndex].facingLeft ? 5 : -5;
                                fighters[fighterIndex].accelX = 0;
                                fighters[fighterIndex].velocityY = 12;
                                fighters[fighterIndex].accelY = -4;
                                fighters[fighterIndex].inAir = true;
                                fighters[fighterIndex].setAnim(35);
                                // The damage lands without another contact check because step 1
                                // already found contact: skillTwoDamage takes 16 HP for character 1.
                                comboHits[fighterIndex]++;
                                requestedMoves[1 - fighterIndex] = 22;
                                hitStopFrames = 2;
                                health[1 - fighterIndex] -= skillTwoDamage[characterIndex[fighterIndex]];
                                energy[fighterIndex] += 15;
                                energy[1 - fighterIndex] += 6;
                                effectTypes[fighterIndex] = 2;
                                spawnEffect(fighterIndex);
                                updateFighterState(1 - fighterIndex);
                                moveSteps[fighterIndex] = 4;
                                break;
                            case 4:
                                // Step 4 is the end state for every path, whether the dash hit,
                                // was guarded or stalled.
                                if (hitStopFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                        }
                        break;
                    case 2:
                        switch (moveSteps[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].accelX = 0;
                                fighters[fighterIndex].velocityY = 0;
                                fighters[fighterIndex].accelY = 0;
                                // Character 2 stands still and checks for contact on each update.
                                // After one hit, step 2 has no case, so the move plays out.
                                fighters[fighterIndex].setAnim(34);
                                moveSteps[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    attackerIndex = fighterIndex;
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 7: 
                                        case 8: case 9: case 10: case 11: case 12: case 13: 
                                        case 14: case 15: case 16: case 17: case 18: case 19: 
                                        case 20: case 21: case 23: case 38: case 39: case 40: 
                                        case 41:
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 22;
                                            hitStopFrames = 2;
                                            // skillTwoDamage takes 12 HP for character 2.
                                            health[1 - fighterIndex] -= skillTwoDamage[characterIndex[fighterIndex]];
                                            energy[fighterIndex] += 15;
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            moveSteps[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            guardedHits[1 - fighterIndex]++;
                                            if (guardedHits[1 - fighterIndex] >= 5) {
                                                guardBroken[1 - fighterIndex] = true;
                                                bannerType = 2;
                                                comboHits[fighterIndex]++;
                                                requestedMoves[1 - fighterIndex] = 22;
                                                hitStopFrames = 2;
                                                health[1 - fighterIndex] -= skillTwoDamage[characterIndex[fighterIndex]];
                                                energy[fighterIndex] += 15;
                                                energy[1 - fighterIndex] += 6;
                                                effectTypes[fighterIndex] = 2;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                moveSteps[fighterIndex] = 2;
                                            } else {
                                                requestedMoves[1 - fighterIndex] = 28;
                                                energy[fighterIndex] += 7;
                                                effectTypes[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                            }
                                            break;
                                    }
                                }
                                break;
                        }
                        if (hitStopFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 3:
                        switch (moveSteps[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].accelX = 0;
                                fighters[fighterIndex].velocityY = 0;
                                fighters[fighterIndex].accelY = 0;
                                fighters[fighterIndex].setAnim(30);
                                moveSteps[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    attackerIndex = fighterIndex;
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 9:
                                        case 10: case 11: case 12: case 13: case 14: case 15:
                                        case 16: case 19: case 20: case 21: case 23: case 38:
                                        case 39: case 40: case 41:
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            // The opener uses a shorter hitstun of 1; lightDamage
                                            // takes 3 HP.
                                            hitStopFrames = 1;
                                            health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                            energy[fighterIndex] += 8;
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            moveSteps[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            guardedHits[1 - fighterIndex]++;
                                            if (guardedHits[1 - fighterIndex] >= 5) {
                                                guardBroken[1 - fighterIndex] = true;
                                                bannerType = 2;
                                                comboHits[fighterIndex]++;
                                                requestedMoves[1 - fighterIndex] = 99;
                                                hitStopFrames = 1;
                                                health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                energy[fighterIndex] += 8;
                                                energy[1 - fighterIndex] += 2;
                                                effectTypes[fighterIndex] = 1;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                moveSteps[fighterIndex] = 2;
                                            } else {
                                                requestedMoves[1 - fighterIndex] = 27;
                                                energy[fighterIndex] += 7;
                                                effectTypes[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                fighters[fighterIndex].setAnim(31);
                                moveSteps[fighterIndex] = 3;
                                break;
                            case 3:
                                // Within 70 px the animation jumps straight to frame 3, and step 4
                                // follows in this same update; farther away the move waits until
                                // frame 3 comes. For example, 60 px apart jumps and 90 px apart
                                // waits. The defender's reaction uses the same 70 px split.
                                if (Math.abs(fighters[1 - fighterIndex].posX - fighters[fighterIndex].posX) < 70) {
                                    fighters[fighterIndex].frame = 3;
                                }
                                if (fighters[fighterIndex].frame >= 3) {
                                    moveSteps[fighterIndex] = 4;
                                }
                                break;
                            case 4:
                                // One-update gap before step 5 starts checking for the final hit.
                                moveSteps[fighterIndex] = 5;
                                break;
                            case 5:
                                // The final hit lands from frame 7 on with skillTwoDamage' 16 HP;
                                // together with the opener that is 3 + 16 = 19 HP.
                                if (fighters[fighterIndex].frame >= 7 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    comboHits[fighterIndex]++;
                                    requestedMoves[1 - fighterIndex] = 22;
                                    hitStopFrames = 2;
                                    health[1 - fighterIndex] -= skillTwoDamage[characterIndex[fighterIndex]];
                                    energy[fighterIndex] += 15;
                                    energy[1 - fighterIndex] += 6;
                                    effectTypes[fighterIndex] = 1;
                                    spawnEffect(fighterIndex);
                                    updateFighterState(1 - fighterIndex);
                                    moveSteps[fighterIndex] = 6;
                                }
                                break;
                        }
                        if (hitStopFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 4:
                        switch (moveSteps[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].accelX = 0;
                                fighters[fighterIndex].velocityY = 0;
                                fighters[fighterIndex].accelY = 0;
                                fighters[fighterIndex].setAnim(31);
                                moveSteps[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    attackerIndex = fighterIndex;
                                    // Guarding does not help against this move. Moves 26, 27 and
                                    // 28 always break the guard, and guardedHits is neither read
                                    // nor raised.
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                        case 10: case 11: case 12: case 13: case 14: case 15: 
                                        case 16: case 19: case 20: case 21: case 23: case 38: 
                                        case 39: case 40: case 41:
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                            energy[fighterIndex] += 8;
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            moveSteps[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            guardBroken[1 - fighterIndex] = true;
                                            bannerType = 2;
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                            energy[fighterIndex] += 8;
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            moveSteps[fighterIndex] = 2;
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                fighters[fighterIndex].setAnim(32);
                                moveSteps[fighterIndex] = 3;
                                break;
                            case 3:
                                // The second hit lands from frame 10 with skillTwoDamage' 18 HP, 5 +
                                // 18 = 23 HP with the opener.
                                if (fighters[fighterIndex].frame >= 10 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                    comboHits[fighterIndex]++;
                                    requestedMoves[1 - fighterIndex] = 22;
                                    hitStopFrames = 2;
                                    health[1 - fighterIndex] -= skillTwoDamage[characterIndex[fighterIndex]];
                                    energy[fighterIndex] += 15;
                                    energy[1 - fighterIndex] += 6;
                                    effectTypes[fighterIndex] = 1;
                                    spawnEffect(fighterIndex);
                                    updateFighterState(1 - fighterIndex);
                                    moveSteps[fighterIndex] = 4;
                                }
                                break;
                        }
                        if (hitStopFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                }
                break;
                
            case 40:
                switch (characterIndex[fighterIndex]) {
                    case 0:
                        // Steps run only while flashCounter is 0. At 7 the move just sets its
                        // alternate animation, and at any other value this method leaves it
                        // untouched.
                        switch (flashCounter) {
                            case 0:
                                switch (moveSteps[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(32);
                                        moveSteps[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            attackerIndex = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    comboHits[fighterIndex]++;
                                                    requestedMoves[1 - fighterIndex] = 99;
                                                    hitStopFrames = 2;
                                                    // This hit gives the attacker no energy and the
                                                    // defender 2.
                                                    health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                                    energy[1 - fighterIndex] += 2;
                                                    effectTypes[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    // Step 2 cannot run until flashCounter is 0 again.
                                                    flashCounter = 10;
                                                    moveSteps[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    guardedHits[1 - fighterIndex]++;
                                                    if (guardedHits[1 - fighterIndex] >= 5) {
                                                        guardBroken[1 - fighterIndex] = true;
                                                        bannerType = 2;
                                                        comboHits[fighterIndex]++;
                                                        requestedMoves[1 - fighterIndex] = 99;
                                                        hitStopFrames = 2;
                                                        health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                                        energy[1 - fighterIndex] += 2;
                                                        effectTypes[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        flashCounter = 10;
                                                        moveSteps[fighterIndex] = 2;
                                                    } else {
                                                        requestedMoves[1 - fighterIndex] = 28;
                                                        effectTypes[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        // The walk stops from frame 4 whether or not anything was
                                        // hit.
                                        if (fighters[fighterIndex].frame >= 4) {
                                            fighters[fighterIndex].speedX = 0;
                                        }
                                        break;
                                    case 2:
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].setAnim(33);
                                        moveSteps[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        // From frame 4 the fighter lunges 5 forward with velocityY
                                        // 22 and inAir set.
                                        if (fighters[fighterIndex].frame >= 4) {
                                            fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 5 : -5;
                                            fighters[fighterIndex].accelX = 0;
                                            fighters[fighterIndex].velocityY = 22;
                                            fighters[fighterIndex].inAir = true;
                                            fighters[fighterIndex].accelY = -4;
                                            moveSteps[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (fighters[fighterIndex].frame >= 13) {
                                            fighters[fighterIndex].setAnim(34);
                                            moveSteps[fighterIndex] = 5;
                                        }
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].frame >= 2 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 22;
                                            hitStopFrames = 2;
                                            // The closing hit lands from frame 2 of animation 34
                                            // with superDamage, 50 HP for character 0, for 5 +
                                            // 50 = 55 HP with the opener.
                                            health[1 - fighterIndex] -= superDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 6;
                                        }
                                        break;
                                }
                                if (hitStopFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(31);
                                break;
                        }
                        break;
                    case 1:
                        switch (flashCounter) {
                            case 0:
                                switch (moveSteps[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 16 : -16;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(33);
                                        dashCheckX = fighters[fighterIndex].posX;
                                        moveSteps[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            attackerIndex = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    comboHits[fighterIndex]++;
                                                    requestedMoves[1 - fighterIndex] = 99;
                                                    hitStopFrames = 2;
                                                    health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                                    energy[fighterIndex] += 8;
                                                    energy[1 - fighterIndex] += 2;
                                                    effectTypes[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    moveSteps[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    guardedHits[1 - fighterIndex]++;
                                                    if (guardedHits[1 - fighterIndex] >= 5) {
                                                        guardBroken[1 - fighterIndex] = true;
                                                        bannerType = 2;
                                                        comboHits[fighterIndex]++;
                                                        requestedMoves[1 - fighterIndex] = 99;
                                                        hitStopFrames = 2;
                                                        health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                                        energy[fighterIndex] += 8;
                                                        energy[1 - fighterIndex] += 2;
                                                        effectTypes[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        moveSteps[fighterIndex] = 2;
                                                    } else {
                                                        // This undoes the increment, so guarding this move
                                                        // never brings guardedHits closer to a break; 3 goes
                                                        // to 4 and straight back to 3. Step 4 then skips the
                                                        // speed-up and goes directly to the repeated kicks.
                                                        guardedHits[1 - fighterIndex]--;
                                                        requestedMoves[1 - fighterIndex] = 28;
                                                        effectTypes[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        moveSteps[fighterIndex] = 4;
                                                    }
                                                    break;
                                            }
                                        }
                                        if (fighters[fighterIndex].frame < 2) {
                                            fighters[fighterIndex].frameReady = true;
                                            break;
                                        }
                                        // Stop once the fighter no longer advances in its facing direction
                                        if (hitStopFrames == 0) {
                                            if ((dashCheckX >= fighters[fighterIndex].posX && !fighters[fighterIndex].facingLeft) ||
                                                (dashCheckX <= fighters[fighterIndex].posX && fighters[fighterIndex].facingLeft)) {
                                                fighters[fighterIndex].speedX = fighters[fighterIndex].facingLeft ? 5 : -5;
                                                fighters[fighterIndex].accelX = 0;
                                                fighters[fighterIndex].velocityY = 12;
                                                fighters[fighterIndex].accelY = -4;
                                                fighters[fighterIndex].inAir = true;
                                                fighters[fighterIndex].setAnim(35);
                                                // Step 20 has no case, so a stalled dash ends the
                                                // sequence, and the check below then sets
                                                // frameReady.
                                                moveSteps[fighterIndex] = 20;
                                            } else {
                                                dashCheckX = fighters[fighterIndex].posX;
                                            }
                                        }
                                        break;
                                    case 2:
                                        // After a landed opener the dash speeds up to 26 in the
                                        // same direction, and step 3 keeps sampling dashCheckX.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 26 : -26;
                                        moveSteps[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (hitStopFrames == 0) {
                                            if ((dashCheckX >= fighters[fighterIndex].posX && !fighters[fighterIndex].facingLeft) ||
                                                (dashCheckX <= fighters[fighterIndex].posX && fighters[fighterIndex].facingLeft)) {
                                                // Once forward progress stops, the fighter switches
                                                // to animation 37 and the repeated kicks begin.
                                                fighters[fighterIndex].setAnim(37);
                                                moveSteps[fighterIndex] = 4;
                                            } else {
                                                dashCheckX = fighters[fighterIndex].posX;
                                            }
                                        }
                                        break;
                                    case 4:
                                        fighters[fighterIndex].speedX = 0;
                                        moveSteps[fighterIndex] = 5;
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        if (hitStopFrames == 0) {
                                            // Steps 5 and 6 loop, one kick per contact, until
                                            // frame 16. Each kick sets flashCounter to 10, so each
                                            // pass also waits for it to return to 0. For example,
                                            // a hit at frame 12 goes back to step 5, and one at
                                            // frame 16 stops the fighter and moves to step 7.
                                            if (fighters[fighterIndex].frame >= 16) {
                                                fighters[fighterIndex].speedX = 0;
                                                moveSteps[fighterIndex] = 7;
                                            } else {
                                                moveSteps[fighterIndex] = 5;
                                            }
                                        }
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 22;
                                            hitStopFrames = 2;
                                            // The closing hit takes superDamage, 10 HP for
                                            // character 1.
                                            health[1 - fighterIndex] -= superDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 8;
                                        }
                                        break;
                                }
                                // Below step 4, only step 1's early exit sets frameReady.
                                if (hitStopFrames == 0 && moveSteps[fighterIndex] >= 4) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(36);
                                break;
                        }
                        break;
                    case 2:
                        switch (flashCounter) {
                            case 0:
                                switch (moveSteps[fighterIndex]) {
                                    case 0:
                                        // Dashes 18 the way move 2 goes.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 18 : -18;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(36);
                                        moveSteps[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            attackerIndex = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    comboHits[fighterIndex]++;
                                                    requestedMoves[1 - fighterIndex] = 99;
                                                    hitStopFrames = 2;
                                                    health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                    energy[1 - fighterIndex] += 2;
                                                    effectTypes[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    moveSteps[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    guardedHits[1 - fighterIndex]++;
                                                    if (guardedHits[1 - fighterIndex] >= 5) {
                                                        guardBroken[1 - fighterIndex] = true;
                                                        bannerType = 2;
                                                        comboHits[fighterIndex]++;
                                                        requestedMoves[1 - fighterIndex] = 99;
                                                        hitStopFrames = 2;
                                                        health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                        energy[1 - fighterIndex] += 2;
                                                        effectTypes[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        moveSteps[fighterIndex] = 2;
                                                    } else {
                                                        // Same undo as character 1's, but the step stays at
                                                        // 1, so later contacts can repeat it.
                                                        guardedHits[1 - fighterIndex]--;
                                                        requestedMoves[1 - fighterIndex] = 28;
                                                        effectTypes[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        // Slows to 6 and switches to animation 37 for the repeated
                                        // kicks.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 6 : -6;
                                        fighters[fighterIndex].setAnim(37);
                                        moveSteps[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 1;
                                            health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            // flashCounter is set only on even frames, so a hit on an
                                            // odd frame lets the loop go on without pausing. For
                                            // example, a hit on frame 8 pauses and a hit on frame
                                            // 9 does not.
                                            if (fighters[fighterIndex].frame % 2 == 0) {
                                                flashCounter = 11;
                                            }
                                            moveSteps[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (hitStopFrames == 0) {
                                            // Kicks repeat from step 3 until frame 17, then the
                                            // fighter stops for the finisher.
                                            if (fighters[fighterIndex].frame >= 17) {
                                                fighters[fighterIndex].speedX = 0;
                                                moveSteps[fighterIndex] = 5;
                                            } else {
                                                moveSteps[fighterIndex] = 3;
                                            }
                                        }
                                        break;
                                    case 5:
                                        // The finisher needs no contact check and sets hitstun 3:
                                        // superDamage takes 10 HP for character 2.
                                        comboHits[fighterIndex]++;
                                        requestedMoves[1 - fighterIndex] = 22;
                                        hitStopFrames = 3;
                                        health[1 - fighterIndex] -= superDamage[characterIndex[fighterIndex]];
                                        energy[1 - fighterIndex] += 6;
                                        effectTypes[fighterIndex] = 2;
                                        spawnEffect(fighterIndex);
                                        updateFighterState(1 - fighterIndex);
                                        flashCounter = 11;
                                        moveSteps[fighterIndex] = 6;
                                        break;
                                }
                                if (hitStopFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(35);
                                break;
                        }
                        break;
                    case 3:
                        switch (flashCounter) {
                            case 0:
                                switch (moveSteps[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(33);
                                        moveSteps[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            attackerIndex = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    comboHits[fighterIndex]++;
                                                    requestedMoves[1 - fighterIndex] = 99;
                                                    hitStopFrames = 2;
                                                    health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                    energy[1 - fighterIndex] += 2;
                                                    effectTypes[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    moveSteps[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    guardedHits[1 - fighterIndex]++;
                                                    if (guardedHits[1 - fighterIndex] >= 5) {
                                                        guardBroken[1 - fighterIndex] = true;
                                                        bannerType = 2;
                                                        comboHits[fighterIndex]++;
                                                        requestedMoves[1 - fighterIndex] = 99;
                                                        hitStopFrames = 2;
                                                        health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                        energy[1 - fighterIndex] += 2;
                                                        effectTypes[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        moveSteps[fighterIndex] = 2;
                                                    } else {
                                                        // Guarded contact here puts the defender in move 27
                                                        // and leaves the step at 1.
                                                        requestedMoves[1 - fighterIndex] = 27;
                                                        effectTypes[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        // Steps 4 forward with animation 34 for the repeated
                                        // kicks.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].setAnim(34);
                                        moveSteps[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].frame >= 3 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 1;
                                            health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 11;
                                            moveSteps[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (hitStopFrames == 0) {
                                            // Kicks repeat between steps 3 and 4 until frame 28.
                                            if (fighters[fighterIndex].frame >= 28) {
                                                moveSteps[fighterIndex] = 5;
                                            } else {
                                                moveSteps[fighterIndex] = 3;
                                            }
                                        }
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].frame >= 31 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            // lastChainDamage sets the damage, 8 HP for character 3,
                                            // from frame 31.
                                            health[1 - fighterIndex] -= lastChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 11;
                                            moveSteps[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        fighters[fighterIndex].speedX = 0;
                                        moveSteps[fighterIndex] = 7;
                                        break;
                                    case 7:
                                        // The last hit lands from frame 35 with superDamage, 10
                                        // HP for character 3.
                                        if (fighters[fighterIndex].frame >= 35 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 22;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= superDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 11;
                                            moveSteps[fighterIndex] = 8;
                                        }
                                        break;
                                }
                                if (hitStopFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(32);
                                break;
                        }
                        break;
                    case 4:
                        switch (flashCounter) {
                            case 0:
                                switch (moveSteps[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(34);
                                        moveSteps[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            attackerIndex = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    comboHits[fighterIndex]++;
                                                    requestedMoves[1 - fighterIndex] = 99;
                                                    hitStopFrames = 2;
                                                    health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                    energy[1 - fighterIndex] += 2;
                                                    effectTypes[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    moveSteps[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    guardedHits[1 - fighterIndex]++;
                                                    if (guardedHits[1 - fighterIndex] >= 5) {
                                                        guardBroken[1 - fighterIndex] = true;
                                                        bannerType = 2;
                                                        comboHits[fighterIndex]++;
                                                        requestedMoves[1 - fighterIndex] = 99;
                                                        hitStopFrames = 2;
                                                        health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                        energy[1 - fighterIndex] += 2;
                                                        effectTypes[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        moveSteps[fighterIndex] = 2;
                                                    } else {
                                                        requestedMoves[1 - fighterIndex] = 28;
                                                        effectTypes[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        // Second phase: moves 8 forward with animation 35.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 8 : -8;
                                        fighters[fighterIndex].setAnim(35);
                                        moveSteps[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].frame >= 4 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            // secondChainDamage takes 6 HP, and the defender gains 6
                                            // energy here instead of the opener's 2.
                                            health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                                        moveSteps[fighterIndex] = 5;
                                        break;
                                    case 5:
                                        // The remaining hits come at frames 9 and 18, with a
                                        // one-update even step before each: lastChainDamage 10, then
                                        // superDamage 26. Altogether 5 + 6 + 10 + 26 = 47 HP.
                                        if (fighters[fighterIndex].frame >= 9 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= lastChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        moveSteps[fighterIndex] = 7;
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].frame >= 18 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= superDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 8;
                                        }
                                        break;
                                    case 8:
                                        // Step 8 stops the fighter, and the defender's reaction to
                                        // step 8 pushes it back 10 with inAir set.
                                        fighters[fighterIndex].speedX = 0;
                                        moveSteps[fighterIndex] = 9;
                                        break;
                                    case 9:
                                        if (fighters[fighterIndex].frame >= 22) {
                                            fighters[fighterIndex].setAnim(36);
                                            moveSteps[fighterIndex] = 10;
                                        }
                                        break;
                                    case 10:
                                        // This waits for the opponent's inAir flag, not this fighter's
                                        // own, to clear before firing effect 8.
                                        if (!fighters[1 - fighterIndex].inAir) {
                                            effectTypes[fighterIndex] = 8;
                                            spawnEffect(fighterIndex);
                                            moveSteps[fighterIndex] = 11;
                                        }
                                        break;
                                }
                                if (hitStopFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(33);
                                break;
                        }
                        break;
                }
                break;
                
            case 41:
                switch (characterIndex[fighterIndex]) {
                    case 0:
                        switch (flashCounter) {
                            case 0:
                                switch (moveSteps[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(32);
                                        moveSteps[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            attackerIndex = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    comboHits[fighterIndex]++;
                                                    requestedMoves[1 - fighterIndex] = 99;
                                                    hitStopFrames = 2;
                                                    health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                                    energy[1 - fighterIndex] += 2;
                                                    effectTypes[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    flashCounter = 10;
                                                    moveSteps[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    guardedHits[1 - fighterIndex]++;
                                                    if (guardedHits[1 - fighterIndex] >= 5) {
                                                        guardBroken[1 - fighterIndex] = true;
                                                        bannerType = 2;
                                                        comboHits[fighterIndex]++;
                                                        requestedMoves[1 - fighterIndex] = 99;
                                                        hitStopFrames = 2;
                                                        health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                                        energy[1 - fighterIndex] += 2;
                                                        effectTypes[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        flashCounter = 10;
                                                        moveSteps[fighterIndex] = 2;
                                                    } else {
                                                        requestedMoves[1 - fighterIndex] = 28;
                                                        effectTypes[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        if (fighters[fighterIndex].frame >= 4) {
                                            fighters[fighterIndex].speedX = 0;
                                        }
                                        break;
                                    case 2:
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].setAnim(35);
                                        moveSteps[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].frame >= 4) {
                                            fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 5 : -5;
                                            fighters[fighterIndex].accelX = 0;
                                            fighters[fighterIndex].velocityY = 22;
                                            fighters[fighterIndex].inAir = true;
                                            fighters[fighterIndex].accelY = -4;
                                            moveSteps[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (fighters[fighterIndex].frame >= 13) {
                                            fighters[fighterIndex].setAnim(36);
                                            moveSteps[fighterIndex] = 5;
                                        }
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].frame >= 2 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 22;
                                            hitStopFrames = 2;
                                            // lastChainDamage takes 9 HP for character 0.
                                            health[1 - fighterIndex] -= lastChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        // A second lunge, 8 forward with velocityY 12 and inAir
                                        // set.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 8 : -8;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 12;
                                        fighters[fighterIndex].accelY = -4;
                                        fighters[fighterIndex].inAir = true;
                                        moveSteps[fighterIndex] = 7;
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].frame >= 10 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            // superSuperDamage sets the damage: 60 HP for character 0.
                                            health[1 - fighterIndex] -= superSuperDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 8;
                                        }
                                        break;
                                    case 8:
                                        moveSteps[fighterIndex] = 9;
                                        break;
                                    case 9:
                                        // Waits for its own inAir flag to clear before the finishing
                                        // animation.
                                        if (!fighters[fighterIndex].inAir) {
                                            fighters[fighterIndex].speedX = 0;
                                            fighters[fighterIndex].setAnim(37);
                                            moveSteps[fighterIndex] = 10;
                                        }
                                        break;
                                    case 10:
                                        // The finisher applies without a contact check:
                                        // heavyDamage takes 14 HP. If every hit lands, character
                                        // 0 takes 5 + 9 + 60 + 14 = 88 HP.
                                        comboHits[fighterIndex]++;
                                        requestedMoves[1 - fighterIndex] = 22;
                                        hitStopFrames = 2;
                                        health[1 - fighterIndex] -= heavyDamage[characterIndex[fighterIndex]];
                                        energy[1 - fighterIndex] += 6;
                                        effectTypes[fighterIndex] = 2;
                                        spawnEffect(fighterIndex);
                                        updateFighterState(1 - fighterIndex);
                                        flashCounter = 10;
                                        moveSteps[fighterIndex] = 11;
                                        break;
                                }
                                if (hitStopFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(31);
                                break;
                        }
                        break;
                    case 1:
                        switch (flashCounter) {
                            case 0:
                                switch (moveSteps[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 16 : -16;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(33);
                                        dashCheckX = fighters[fighterIndex].posX; // Store for direction change detection
                                        moveSteps[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            attackerIndex = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    comboHits[fighterIndex]++;
                                                    requestedMoves[1 - fighterIndex] = 99;
                                                    hitStopFrames = 2;
                                                    health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                                    energy[fighterIndex] += 8;
                                                    energy[1 - fighterIndex] += 2;
                                                    effectTypes[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    moveSteps[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    guardedHits[1 - fighterIndex]++;
                                                    if (guardedHits[1 - fighterIndex] >= 5) {
                                                        guardBroken[1 - fighterIndex] = true;
                                                        bannerType = 2;
                                                        comboHits[fighterIndex]++;
                                                        requestedMoves[1 - fighterIndex] = 99;
                                                        hitStopFrames = 2;
                                                        health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                                        energy[fighterIndex] += 8;
                                                        energy[1 - fighterIndex] += 2;
                                                        effectTypes[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        moveSteps[fighterIndex] = 2;
                                                    } else {
                                                        guardedHits[1 - fighterIndex]--;
                                                        requestedMoves[1 - fighterIndex] = 28;
                                                        effectTypes[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        moveSteps[fighterIndex] = 4;
                                                    }
                                                    break;
                                            }
                                        }
                                        if (fighters[fighterIndex].frame < 2) {
                                            fighters[fighterIndex].frameReady = true;
                                            break;
                                        }
                                        // Stop once the fighter no longer advances in its facing direction
                                        if (hitStopFrames == 0) {
                                            if ((dashCheckX >= fighters[fighterIndex].posX && !fighters[fighterIndex].facingLeft) ||
                                                (dashCheckX <= fighters[fighterIndex].posX && fighters[fighterIndex].facingLeft)) {
                                                fighters[fighterIndex].speedX = fighters[fighterIndex].facingLeft ? 5 : -5;
                                                fighters[fighterIndex].accelX = 0;
                                                fighters[fighterIndex].velocityY = 12;
                                                fighters[fighterIndex].accelY = -4;
                                                fighters[fighterIndex].inAir = true;
                                                fighters[fighterIndex].setAnim(35);
                                                moveSteps[fighterIndex] = 20;
                                            } else {
                                                dashCheckX = fighters[fighterIndex].posX;
                                            }
                                        }
                                        break;
                                    case 2:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 26 : -26;
                                        moveSteps[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (hitStopFrames == 0) {
                                            if ((dashCheckX >= fighters[fighterIndex].posX && !fighters[fighterIndex].facingLeft) ||
                                                (dashCheckX <= fighters[fighterIndex].posX && fighters[fighterIndex].facingLeft)) {
                                                // Same flow as character 1's move 40, but with
                                                // animation 38, a kick loop that runs to frame 37,
                                                // and superSuperDamage (10 HP) to close.
                                                fighters[fighterIndex].setAnim(38);
                                                moveSteps[fighterIndex] = 4;
                                            } else {
                                                dashCheckX = fighters[fighterIndex].posX;
                                            }
                                        }
                                        break;
                                    case 4:
                                        fighters[fighterIndex].speedX = 0;
                                        moveSteps[fighterIndex] = 5;
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        if (hitStopFrames == 0) {
                                            if (fighters[fighterIndex].frame >= 37) {
                                                fighters[fighterIndex].speedX = 0;
                                                moveSteps[fighterIndex] = 7;
                                            } else {
                                                moveSteps[fighterIndex] = 5;
                                            }
                                        }
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 22;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= superSuperDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 8;
                                        }
                                        break;
                                }
                                if (hitStopFrames == 0 && moveSteps[fighterIndex] >= 4) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(36);
                                break;
                        }
                        break;
                    case 2:
                        switch (flashCounter) {
                            case 0:
                                switch (moveSteps[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 18 : -18;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(36);
                                        moveSteps[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            attackerIndex = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9:
                                                case 10: case 11: case 12: case 13: case 14: case 15:
                                                case 16: case 19: case 20: case 21: case 23: case 38:
                                                case 39: case 40: case 41:
                                                    comboHits[fighterIndex]++;
                                                    requestedMoves[1 - fighterIndex] = 99;
                                                    hitStopFrames = 2;
                                                    health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                    energy[1 - fighterIndex] += 2;
                                                    effectTypes[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    moveSteps[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    guardedHits[1 - fighterIndex]++;
                                                    if (guardedHits[1 - fighterIndex] >= 5) {
                                                        guardBroken[1 - fighterIndex] = true;
                                                        bannerType = 2;
                                                        comboHits[fighterIndex]++;
                                                        requestedMoves[1 - fighterIndex] = 99;
                                                        hitStopFrames = 2;
                                                        health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                        energy[1 - fighterIndex] += 2;
                                                        effectTypes[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        moveSteps[fighterIndex] = 2;
                                                    } else {
                                                        guardedHits[1 - fighterIndex]--;
                                                        requestedMoves[1 - fighterIndex] = 27;
                                                        effectTypes[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].setAnim(38);
                                        moveSteps[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 1;
                                            health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            // Unlike character 2's move 40, every kick here sets
                                            // flashCounter, so each one pauses the loop.
                                            flashCounter = 11;
                                            moveSteps[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (hitStopFrames == 0) {
                                            // From frame 15, a lunge of 5 with velocityY 28 and inAir
                                            // set starts the stepping phase; before that
                                            // the kicks repeat from step 3.
                                            if (fighters[fighterIndex].frame >= 15) {
                                                fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 5 : -5;
                                                fighters[fighterIndex].accelX = 0;
                                                fighters[fighterIndex].velocityY = 28;
                                                fighters[fighterIndex].accelY = -4;
                                                fighters[fighterIndex].inAir = true;
                                                moveSteps[fighterIndex] = 5;
                                            } else {
                                                moveSteps[fighterIndex] = 3;
                                            }
                                        }
                                        break;
                                    case 5:
                                        // Move only on every fourth frame
                                        if (fighters[fighterIndex].frame % 4 == 0) {
                                            // Worked example: frame 12 moves 8 with velocityY 8,
                                            // while frames 13 to 15 stand still with velocityY 0.
                                            fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 8 : -8;
                                            fighters[fighterIndex].velocityY = 8;
                                        } else {
                                            fighters[fighterIndex].speedX = 0;
                                            fighters[fighterIndex].velocityY = 0;
                                        }
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 1;
                                            health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            // flashCounter pauses the loop only when the frame is a
                                            // multiple of 3. For example, a hit on frame 12 pauses
                                            // and a hit on frame 13 does not.
                                            if (fighters[fighterIndex].frame % 3 == 0) {
                                                flashCounter = 11;
                                            }
                                            moveSteps[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        if (hitStopFrames == 0) {
                                            // The loop ends at frame 31, and the move goes
                                            // straight to step 14.
                                            if (fighters[fighterIndex].frame >= 31) {
                                                moveSteps[fighterIndex] = 14;
                                            } else {
                                                moveSteps[fighterIndex] = 5;
                                            }
                                        }
                                        break;
                                    case 14:
                                        // The finisher needs no contact check and sets hitstun 3:
                                        // superSuperDamage takes 18 HP for character 2. During steps 5
                                        // and 6 the defender's reaction keeps it pinned beside
                                        // this fighter.
                                        comboHits[fighterIndex]++;
                                        requestedMoves[1 - fighterIndex] = 22;
                                        hitStopFrames = 3;
                                        health[1 - fighterIndex] -= superSuperDamage[characterIndex[fighterIndex]];
                                        energy[1 - fighterIndex] += 6;
                                        effectTypes[fighterIndex] = 2;
                                        spawnEffect(fighterIndex);
                                        updateFighterState(1 - fighterIndex);
                                        flashCounter = 11;
                                        moveSteps[fighterIndex] = 15;
                                        break;
                                    case 15:
                                        // Waits for its own inAir flag to clear before animation 39.
                                        if (!fighters[fighterIndex].inAir) {
                                            fighters[fighterIndex].speedX = 0;
                                            fighters[fighterIndex].setAnim(39);
                                            moveSteps[fighterIndex] = 16;
                                        }
                                        break;
                                }
                                if (hitStopFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(35);
                                break;
                        }
                        break;
                    case 3:
                        switch (flashCounter) {
                            case 0:
                                switch (moveSteps[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(33);
                                        moveSteps[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            attackerIndex = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9:
                                                case 10: case 11: case 12: case 13: case 14: case 15:
                                                case 16: case 19: case 20: case 21: case 23: case 38:
                                                case 39: case 40: case 41:
                                                    comboHits[fighterIndex]++;
                                                    requestedMoves[1 - fighterIndex] = 99;
                                                    hitStopFrames = 2;
                                                    health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                    energy[1 - fighterIndex] += 2;
                                                    effectTypes[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    moveSteps[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    guardedHits[1 - fighterIndex]++;
                                                    if (guardedHits[1 - fighterIndex] >= 5) {
                                                        guardBroken[1 - fighterIndex] = true;
                                                        bannerType = 2;
                                                        comboHits[fighterIndex]++;
                                                        requestedMoves[1 - fighterIndex] = 99;
                                                        hitStopFrames = 2;
                                                        health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                        energy[1 - fighterIndex] += 2;
                                                        effectTypes[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        moveSteps[fighterIndex] = 2;
                                                    } else {
                                                        requestedMoves[1 - fighterIndex] = 27;
                                                        effectTypes[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].setAnim(35);
                                        moveSteps[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].frame >= 3 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 1;
                                            health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 11;
                                            moveSteps[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (hitStopFrames == 0) {
                                            // Kicks repeat until frame 35; the next hits come at
                                            // frames 38, 42 and 49.
                                            if (fighters[fighterIndex].frame >= 35) {
                                                moveSteps[fighterIndex] = 5;
                                            } else {
                                                moveSteps[fighterIndex] = 3;
                                            }
                                        }
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].frame >= 38 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= lastChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 11;
                                            moveSteps[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        fighters[fighterIndex].speedX = 0;
                                        moveSteps[fighterIndex] = 7;
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].frame >= 42 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 1;
                                            // superSuperDamage takes 10 HP and gives the attacker 8
                                            // energy. flashCounter is left alone, so step 8 follows
                                            // on the next update.
                                            health[1 - fighterIndex] -= superSuperDamage[characterIndex[fighterIndex]];
                                            energy[fighterIndex] += 8;
                                            energy[1 - fighterIndex] += 2;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            moveSteps[fighterIndex] = 8;
                                        }
                                        break;
                                    case 8:
                                        moveSteps[fighterIndex] = 9;
                                        break;
                                    case 9:
                                        if (fighters[fighterIndex].frame >= 45) {
                                            moveSteps[fighterIndex] = 10;
                                        }
                                        break;
                                    case 10:
                                        moveSteps[fighterIndex] = 11;
                                        break;
                                    case 11:
                                        if (fighters[fighterIndex].frame >= 49 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 22;
                                            hitStopFrames = 2;
                                            // The last hit takes skillTwoDamage, 16 HP.
                                            health[1 - fighterIndex] -= skillTwoDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            moveSteps[fighterIndex] = 12;
                                        }
                                        break;
                                }
                                if (hitStopFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(32);
                                break;
                        }
                        break;
                    case 4:
                        switch (flashCounter) {
                            case 0:
                                switch (moveSteps[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(34);
                                        moveSteps[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        if (fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            attackerIndex = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9:
                                                case 10: case 11: case 12: case 13: case 14: case 15:
                                                case 16: case 19: case 20: case 21: case 23: case 38:
                                                case 39: case 40: case 41:
                                                    comboHits[fighterIndex]++;
                                                    requestedMoves[1 - fighterIndex] = 99;
                                                    hitStopFrames = 2;
                                                    health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                    energy[1 - fighterIndex] += 2;
                                                    effectTypes[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    moveSteps[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    guardedHits[1 - fighterIndex]++;
                                                    if (guardedHits[1 - fighterIndex] >= 5) {
                                                        guardBroken[1 - fighterIndex] = true;
                                                        bannerType = 2;
                                                        comboHits[fighterIndex]++;
                                                        requestedMoves[1 - fighterIndex] = 99;
                                                        hitStopFrames = 2;
                                                        health[1 - fighterIndex] -= lightDamage[characterIndex[fighterIndex]];
                                                        energy[1 - fighterIndex] += 2;
                                                        effectTypes[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        moveSteps[fighterIndex] = 2;
                                                    } else {
                                                        requestedMoves[1 - fighterIndex] = 28;
                                                        effectTypes[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 8 : -8;
                                        fighters[fighterIndex].setAnim(37);
                                        moveSteps[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].frame >= 4 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= secondChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? 4 : -4;
                                        moveSteps[fighterIndex] = 5;
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].frame >= 9 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            // thirdChainDamage (8 HP) is read at frames 9, 13, 17 and
                                            // 21, each after a one-update even step. Then come
                                            // superDamage (26) at frame 29 and superSuperDamage (28)
                                            // at frame 37. All hits together take 5 + 6 + 32 + 26
                                            // + 28 = 97 HP.
                                            health[1 - fighterIndex] -= thirdChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        moveSteps[fighterIndex] = 7;
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].frame >= 13 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= thirdChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 8;
                                        }
                                        break;
                                    case 8:
                                        moveSteps[fighterIndex] = 9;
                                        break;
                                    case 9:
                                        if (fighters[fighterIndex].frame >= 17 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= thirdChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 10;
                                        }
                                        break;
                                    case 10:
                                        moveSteps[fighterIndex] = 11;
                                        break;
                                    case 11:
                                        if (fighters[fighterIndex].frame >= 21 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= thirdChainDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 12;
                                        }
                                        break;
                                    case 12:
                                        moveSteps[fighterIndex] = 13;
                                        break;
                                    case 13:
                                        if (fighters[fighterIndex].frame >= 29 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 99;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= superDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 14;
                                        }
                                        break;
                                    case 14:
                                        // Stops before the last hit. The defender's reaction to
                                        // step 14 pushes it back 2 with inAir set.
                                        fighters[fighterIndex].speedX = 0;
                                        moveSteps[fighterIndex] = 15;
                                        break;
                                    case 15:
                                        if (fighters[fighterIndex].frame >= 37 && fighters[fighterIndex].collidesWith(fighters[1 - fighterIndex], 1)) {
                                            comboHits[fighterIndex]++;
                                            requestedMoves[1 - fighterIndex] = 22;
                                            hitStopFrames = 2;
                                            health[1 - fighterIndex] -= superSuperDamage[characterIndex[fighterIndex]];
                                            energy[1 - fighterIndex] += 6;
                                            effectTypes[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            flashCounter = 10;
                                            moveSteps[fighterIndex] = 16;
                                        }
                                        break;
                                }
                                if (hitStopFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(33);
                                break;
                        }
                        break;
                }
                break;
                
            // Reaction to the opponent's special move
            case 99:
                // The defender reacts according to the attacker's move, character and step.
                // Combinations not listed leave the defender as it is. The attacker writes its new
                // step only after updating the defender, so the reaction keyed to that new step
                // applies on a later update, not in the hitting call.
                switch (moveIndices[1 - fighterIndex]) {
                    case 38:
                        // Only character 4's move 38 has a reaction; for other characters the
                        // defender stays as the hit left it.
                        switch (characterIndex[1 - fighterIndex]) {
                            case 4:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        // Pushed back 4 the way move 3 goes while the attacker is
                                        // in step 2; step 4 stops the push.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 4:
                                        fighters[fighterIndex].speedX = 0;
                                        break;
                                }
                                break;
                        }
                        break;
                    case 39:
                        switch (characterIndex[1 - fighterIndex]) {
                            case 1:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                }
                                break;
                            case 3:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        // This uses the same 70 px split as the attacker's step 3.
                                        // Within it, the defender is placed 56 px from the
                                        // attacker at posY 14, otherwise 103 px away at posY 20.
                                        // The offset is positive when the attacker's isLeftOfOpponent
                                        // holds, the side its move 2 walks toward. For example, an
                                        // attacker at posX 100 with isLeftOfOpponent true, 50 px away,
                                        // puts the defender at 156.
                                        if (Math.abs(fighters[1 - fighterIndex].posX - fighters[fighterIndex].posX) < 70) {
                                            fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isLeftOfOpponent(1 - fighterIndex) ? 56 : -56);
                                            fighters[fighterIndex].posY = 14;
                                            fighters[fighterIndex].speedX = 0;
                                            fighters[fighterIndex].accelX = 0;
                                            fighters[fighterIndex].velocityY = 0;
                                            fighters[fighterIndex].accelY = 0;
                                            fighters[fighterIndex].setAnim(19);
                                        } else {
                                            fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isLeftOfOpponent(1 - fighterIndex) ? 103 : -103);
                                            fighters[fighterIndex].posY = 20;
                                            fighters[fighterIndex].speedX = 0;
                                            fighters[fighterIndex].accelX = 0;
                                            fighters[fighterIndex].velocityY = 0;
                                            fighters[fighterIndex].accelY = 0;
                                            fighters[fighterIndex].setAnim(19);
                                        }
                                        break;
                                    case 4:
                                        // During step 4 the defender is held 48 px from the
                                        // attacker at posY 14 on every update.
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isLeftOfOpponent(1 - fighterIndex) ? 48 : -48);
                                        fighters[fighterIndex].posY = 14;
                                        break;
                                }
                                break;
                            case 4:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -1 : 1;
                                        fighters[fighterIndex].accelX = 0;
                                        // Barely moves (1), but carries velocityY 31 and inAir
                                        // set while the attacker is in step 2.
                                        fighters[fighterIndex].velocityY = 31;
                                        fighters[fighterIndex].accelY = -4;
                                        fighters[fighterIndex].inAir = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                        }
                        break;
                    case 40:
                        switch (characterIndex[1 - fighterIndex]) {
                            case 0:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].accelX = 0;
                                        // Step 2 of character 0's move 40 pushes the defender back
                                        // 4 with velocityY 30 and inAir set.
                                        fighters[fighterIndex].velocityY = 30;
                                        fighters[fighterIndex].accelY = -4;
                                        fighters[fighterIndex].inAir = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                            case 1:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                }
                                break;
                            case 2:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        // Direction comes from the attacker's isLeftOfOpponent, not the
                                        // defender's, so the defender drifts the way the attacker
                                        // walks forward.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(1 - fighterIndex) ? 6 : -6;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                }
                                break;
                            case 3:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        // During step 2 the defender is snapped 30 px from the
                                        // attacker on each update and carried along at 4; step 6
                                        // raises the carry to 6.
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isLeftOfOpponent(1 - fighterIndex) ? 30 : -30);
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(1 - fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 6:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(1 - fighterIndex) ? 6 : -6;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                            case 4:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 8:
                                        // At step 8 the defender is pushed back 10 with velocityY
                                        // 12 and inAir set, while the attacker stops there.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -10 : 10;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 12;
                                        fighters[fighterIndex].accelY = -4;
                                        fighters[fighterIndex].inAir = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                        }
                        break;
                    case 41:
                        switch (characterIndex[1 - fighterIndex]) {
                            case 0:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].accelX = 0;
                                        // Like move 40's step 2 reaction, but with velocityY 32.
                                        fighters[fighterIndex].velocityY = 32;
                                        fighters[fighterIndex].accelY = -4;
                                        fighters[fighterIndex].inAir = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                    case 8:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -2 : 2;
                                        // Only speedX and velocityY change here; everything else
                                        // stays as step 2 set it.
                                        fighters[fighterIndex].velocityY = -20;
                                        break;
                                }
                                break;
                            case 1:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                }
                                break;
                            case 2:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        // Carried 4 in the attacker's forward direction.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(1 - fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 5:
                                    case 6:
                                        // The defender stays pinned to the attacker through both
                                        // stepping steps. Its posX is offset -40 when its own
                                        // isLeftOfOpponent holds and +40 otherwise, and its posY is the
                                        // attacker's plus 20.
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isLeftOfOpponent(fighterIndex) ? -40 : 40);
                                        fighters[fighterIndex].posY = fighters[1 - fighterIndex].posY + 20;
                                        fighters[fighterIndex].inAir = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                            case 3:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        // Same placement and carry as the reaction to character
                                        // 3's move 40.
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isLeftOfOpponent(1 - fighterIndex) ? 30 : -30);
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(1 - fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 6:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(1 - fighterIndex) ? 6 : -6;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                    case 8:
                                        // Steps 8 and 10 reuse the placements from character 3's
                                        // move 39: 103 px at posY 20, then 48 px at posY 14.
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isLeftOfOpponent(1 - fighterIndex) ? 103 : -103);
                                        fighters[fighterIndex].posY = 20;
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                    case 10:
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isLeftOfOpponent(1 - fighterIndex) ? 48 : -48);
                                        fighters[fighterIndex].posY = 14;
                                        break;
                                }
                                break;
                            case 4:
                                switch (moveSteps[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 0;
                                        fighters[fighterIndex].accelY = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 14:
                                        // Pushed back 2 the way move 3 goes, with velocityY 12 and
                                        // inAir set, while the attacker is in step 14.
                                        fighters[fighterIndex].speedX = isLeftOfOpponent(fighterIndex) ? -2 : 2;
                                        fighters[fighterIndex].accelX = 0;
                                        fighters[fighterIndex].velocityY = 12;
                                        fighters[fighterIndex].accelY = -4;
                                        fighters[fighterIndex].inAir = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                        }
                        break;
                    default:
                        // The reaction ends once the opponent is in none of moves 38 to 41. The
                        // fighter returns to standing with step 0, but the standing setup does not
                        // run in this call because this switch has already run. nextMoves is left
                        // as it was.
                        moveIndices[fighterIndex] = 1;
                        moveSteps[fighterIndex] = 0;
                        break;
                }
                break;
        }
    }

    /**
     * Draws the scene for the current subState onto the screen. Later draws paint over earlier ones,
     * so the order inside each case is the stacking order.
     */
    private static final void drawMenu() {
        switch (subState) {
            case 1:
                // Frame 0 goes down first at the origin so every tile after it is layered on top.
                menuSprite.setAnim(0);
                menuSprite.drawAt(0, 0);
                switch (menuPhase) {
                    case 0:
                        // In menuPhase 0 the marker (frame 1) stays at x=104 and moves only
                        // vertically. Rows here are 36 px apart from y=47, so row r sits at 47 +
                        // r*36.
                        switch (menuAnim) {
                            case 0:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 47 + selection * 36);
                                break;
                            case 1:
                                menuSprite.setAnim(1);
                                // From the selection row the marker is pushed toward the cursor row by
                                // a shrinking fraction of the gap: 34, 32, 29, 24, then 16 of the
                                // 36 px per row. All of these are below 36, so it never fully
                                // reaches the cursor row. With selection=1 and cursor=3: step 0 gives
                                // 83, step 1 gives 47+68+36=151 (row 3 is at 155), and step 5
                                // gives 47+32+36=115. When cursor equals selection, every step lands
                                // on 47 + selection*36.
                                menuSprite.drawAt(104, 47 + (cursor - selection) * 34 + selection * 36);
                                break;
                            case 2:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 47 + (cursor - selection) * 32 + selection * 36);
                                break;
                            case 3:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 47 + (cursor - selection) * 29 + selection * 36);
                                break;
                            case 4:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 47 + (cursor - selection) * 24 + selection * 36);
                                break;
                            case 5:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 47 + (cursor - selection) * 16 + selection * 36);
                                break;
                            // A menuAnim outside 0..5 draws no marker in menuPhase 0; the tiles
                            // below are still drawn.
                            default:
                                break;
                        }
                        // The rows are drawn after the marker, so any tile overlapping it covers
                        // it.
                        menuSprite.setAnim(2);
                        menuSprite.drawAt(64, 40);
                        menuSprite.setAnim(3);
                        menuSprite.drawAt(84, 40);
                        menuSprite.setAnim(4);
                        menuSprite.drawAt(104, 40);
                        menuSprite.setAnim(5);
                        menuSprite.drawAt(124, 40);
                        menuSprite.setAnim(4);
                        menuSprite.drawAt(64, 76);
                        menuSprite.setAnim(5);
                        menuSprite.drawAt(84, 76);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104, 76);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124, 76);
                        // This row has five tiles with uneven x steps (57, 77, 93, 111, 131)
                        // rather than the four 20 px steps of the other rows.
                        menuSprite.setAnim(10);
                        menuSprite.drawAt(57, 112);
                        menuSprite.setAnim(11);
                        menuSprite.drawAt(77, 112);
                        menuSprite.setAnim(49);
                        menuSprite.drawAt(93, 112);
                        menuSprite.setAnim(12);
                        menuSprite.drawAt(111, 112);
                        menuSprite.setAnim(13);
                        menuSprite.drawAt(131, 112);
                        menuSprite.setAnim(16);
                        menuSprite.drawAt(64, 148);
                        menuSprite.setAnim(17);
                        menuSprite.drawAt(84, 148);
                        menuSprite.setAnim(4);
                        menuSprite.drawAt(104, 148);
                        menuSprite.setAnim(5);
                        menuSprite.drawAt(124, 148);
                        // Ground strip at the bottom-left corner. It reuses frame 1, the same
                        // frame as the marker.
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-10, 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(1, 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(21, 187);
                        break;
                    // Rows slide bottom-first. The row at y=148 moves from step 1, y=112 after
                    // step 2, y=76 after step 4, and y=40 after step 6. Math.max holds each row at
                    // 0 until its start step passes. With menuDirection 0 and menuAnim 5, the
                    // offsets from bottom to top are 225, 135, 45 and 0.
                    case 1:
                        menuSprite.setAnim(1);
                        // Row selection starts moving after step (3 - selection)*2, which is the same
                        // start step as the tile row it sits on (7 px below that row's y). The
                        // marker therefore travels with its row. With selection=2 and menuAnim 5:
                        // max(0, 5-2)*45 = 135, the same offset as the y=112 row.
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - (3 - selection) * 2) * 45, 47 + selection * 36);
                        menuSprite.setAnim(2);
                        menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
                        menuSprite.setAnim(3);
                        menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
                        menuSprite.setAnim(4);
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
                        menuSprite.setAnim(5);
                        menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
                        menuSprite.setAnim(4);
                        menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 76);
                        menuSprite.setAnim(5);
                        menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 76);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 76);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 76);
                        menuSprite.setAnim(10);
                        menuSprite.drawAt(57 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
                        menuSprite.setAnim(11);
                        menuSprite.drawAt(77 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
                        menuSprite.setAnim(49);
                        menuSprite.drawAt(93 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
                        menuSprite.setAnim(12);
                        menuSprite.drawAt(111 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
                        menuSprite.setAnim(13);
                        menuSprite.drawAt(131 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
                        menuSprite.setAnim(16);
                        // The bottom row has no Math.max because it moves from the first step.
                        menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 148);
                        menuSprite.setAnim(17);
                        menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 148);
                        menuSprite.setAnim(4);
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 148);
                        menuSprite.setAnim(5);
                        menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 148);
                        menuSprite.setAnim(1);
                        // Ground pieces sit 72 px left of their menuPhase-0 positions (-82/-71/-51 vs
                        // -10/1/21) plus whatever easeOffset returns. They match menuPhase 0
                        // exactly when that result is 72. The value does not depend on menuDirection.
                        menuSprite.drawAt(-82 + easeOffset(72, 10 - menuAnim), 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(-71 + easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(-51 + easeOffset(72, 10 - menuAnim), 187);
                        break;
                    // The reverse of menuPhase 1. The top row moves from the first step and lower
                    // rows start after steps 2, 4 and 6. Offsets are subtracted, so with menuDirection
                    // 0 the rows move left. At menuAnim 7 the offsets from top to bottom are
                    // -315, -225, -135 and -45.
                    case 2:
                        menuSprite.setAnim(1);
                        // Row selection starts after step selection*2, so the marker again travels with
                        // the row it sits on.
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - selection * 2) * 45, 47 + selection * 36);
                        menuSprite.setAnim(2);
                        menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
                        menuSprite.setAnim(3);
                        menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
                        menuSprite.setAnim(4);
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
                        menuSprite.setAnim(5);
                        menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
                        menuSprite.setAnim(4);
                        menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 76);
                        menuSprite.setAnim(5);
                        menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 76);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 76);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 76);
                        menuSprite.setAnim(10);
                        menuSprite.drawAt(57 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
                        menuSprite.setAnim(11);
                        menuSprite.drawAt(77 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
                        menuSprite.setAnim(49);
                        menuSprite.drawAt(93 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
                        menuSprite.setAnim(12);
                        menuSprite.drawAt(111 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
                        menuSprite.setAnim(13);
                        menuSprite.drawAt(131 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
                        menuSprite.setAnim(16);
                        menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 148);
                        menuSprite.setAnim(17);
                        menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 148);
                        menuSprite.setAnim(4);
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 148);
                        menuSprite.setAnim(5);
                        menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 148);
                        menuSprite.setAnim(1);
                        // After step 6 the ground strip slides left 30 px per step whatever the
                        // menuDirection; at menuAnim 8 it is 60 px left.
                        menuSprite.drawAt(-10 - Math.max(0, menuAnim - 6) * 30, 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(1 - Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(21 - Math.max(0, menuAnim - 6) * 30, 187);
                        break;
                    default:
                        break;
                }
                break;
            // Three rows 39 px apart (y 55, 94, 133). The marker starts at y=62, so row r is at 62
            // + r*39, and the interpolation steps scale to 37, 35, 32, 26 and 17 px.
            case 3:
                menuSprite.setAnim(0);
                menuSprite.drawAt(0, 0);
                switch (menuPhase) {
                    case 0:
                        switch (menuAnim) {
                            case 0:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 62 + selection * 39);
                                break;
                            case 1:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 62 + (cursor - selection) * 37 + selection * 39);
                                break;
                            case 2:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 62 + (cursor - selection) * 35 + selection * 39);
                                break;
                            case 3:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 62 + (cursor - selection) * 32 + selection * 39);
                                break;
                            case 4:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 62 + (cursor - selection) * 26 + selection * 39);
                                break;
                            case 5:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 62 + (cursor - selection) * 17 + selection * 39);
                                break;
                            default:
                                break;
                        }
                        menuSprite.setAnim(18);
                        menuSprite.drawAt(64, 55);
                        menuSprite.setAnim(19);
                        menuSprite.drawAt(84, 55);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104, 55);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124, 55);
                        menuSprite.setAnim(20);
                        menuSprite.drawAt(64, 94);
                        menuSprite.setAnim(21);
                        menuSprite.drawAt(84, 94);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104, 94);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124, 94);
                        menuSprite.setAnim(22);
                        menuSprite.drawAt(64, 133);
                        menuSprite.setAnim(23);
                        menuSprite.drawAt(84, 133);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104, 133);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124, 133);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-10, 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(1, 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(21, 187);
                        // A second ground group on the right edge, mirroring the left one.
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(218, 194);
                        menuSprite.setAnim(31);
                        menuSprite.drawAt(167, 187);
                        menuSprite.setAnim(32);
                        menuSprite.drawAt(187, 187);
                        break;
                    case 1:
                        menuSprite.setAnim(1);
                        // With three rows the bottom one is index 2, so the start step is (2 -
                        // selection)*2: 4, 2 and 0 for rows 0, 1 and 2. These match the rows at y 55,
                        // 94 and 133.
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - (2 - selection) * 2) * 45, 62 + selection * 39);
                        menuSprite.setAnim(18);
                        menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(19);
                        menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(20);
                        menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(21);
                        menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(22);
                        menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 133);
                        menuSprite.setAnim(23);
                        menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 133);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 133);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 133);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-82 + easeOffset(72, 10 - menuAnim), 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(-71 + easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(-51 + easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(1);
                        // Mirror of the left group: 72 px further right than the menuPhase-0
                        // positions (218/167/187) minus the same easeOffset result, so both
                        // groups close in together.
                        menuSprite.drawAt(290 - easeOffset(72, 10 - menuAnim), 194);
                        menuSprite.setAnim(31);
                        menuSprite.drawAt(239 - easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(32);
                        menuSprite.drawAt(259 - easeOffset(72, 10 - menuAnim), 187);
                        break;
                    case 2:
                        menuSprite.setAnim(1);
                        // Row selection starts after step selection*2, matching the rows at y 55, 94 and
                        // 133 below, which start after 0, 2 and 4.
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - selection * 2) * 45, 62 + selection * 39);
                        menuSprite.setAnim(18);
                        menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(19);
                        menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(20);
                        menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(21);
                        menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(22);
                        menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 133);
                        menuSprite.setAnim(23);
                        menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 133);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 133);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 133);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-10 - Math.max(0, menuAnim - 6) * 30, 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(1 - Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(21 - Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(1);
                        // The right ground group slides outward, opposite to the left group, by 30
                        // px per step after step 6.
                        menuSprite.drawAt(218 + Math.max(0, menuAnim - 6) * 30, 194);
                        menuSprite.setAnim(31);
                        menuSprite.drawAt(167 + Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(32);
                        menuSprite.drawAt(187 + Math.max(0, menuAnim - 6) * 30, 187);
                        break;
                    default:
                        break;
                }
                break;
            // Text page: a bordered box over the backdrop, the helpText lines paged by scroll, and
            // a hint at the bottom. The hint reads "press up/down to turn the page".
            case 4:
                menuSprite.setAnim(0);
                menuSprite.drawAt(0, 0);
                drawFrame(8, 8, 200, 200);
                drawTextLines(helpText, 12, 12, 8, scroll);
                drawOutlinedText("按上下键翻页", 8158310, 3353129, 53, 176, 0);
                break;
            // Four rows at y 40, 76, 112, 148, but the marker's y starts at 83. selection 0 therefore
            // means the y=76 row, and selection only spans the lower three rows.
            case 5:
                menuSprite.setAnim(0);
                menuSprite.drawAt(0, 0);
                switch (menuPhase) {
                    case 0:
                        switch (menuAnim) {
                            case 0:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 83 + selection * 36);
                                break;
                            case 1:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 83 + (cursor - selection) * 34 + selection * 36);
                                break;
                            case 2:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 83 + (cursor - selection) * 32 + selection * 36);
                                break;
                            case 3:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 83 + (cursor - selection) * 29 + selection * 36);
                                break;
                            case 4:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 83 + (cursor - selection) * 24 + selection * 36);
                                break;
                            case 5:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 83 + (cursor - selection) * 16 + selection * 36);
                                break;
                            default:
                                break;
                        }
                        menuSprite.setAnim(18);
                        menuSprite.drawAt(64, 40);
                        menuSprite.setAnim(19);
                        menuSprite.drawAt(84, 40);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104, 40);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124, 40);
                        // Rows below the top one hold two wide tiles at x 74 and 114 instead of
                        // four at 20 px spacing.
                        menuSprite.setAnim(24);
                        menuSprite.drawAt(74, 76);
                        menuSprite.setAnim(25);
                        menuSprite.drawAt(114, 76);
                        menuSprite.setAnim(26);
                        menuSprite.drawAt(74, 112);
                        menuSprite.setAnim(27);
                        menuSprite.drawAt(114, 112);
                        menuSprite.setAnim(28);
                        menuSprite.drawAt(74, 148);
                        menuSprite.setAnim(18);
                        menuSprite.drawAt(114, 148);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-10, 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(1, 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(21, 187);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(218, 194);
                        menuSprite.setAnim(36);
                        menuSprite.drawAt(167, 187);
                        menuSprite.setAnim(37);
                        menuSprite.drawAt(187, 187);
                        break;
                    case 1:
                        menuSprite.setAnim(1);
                        // (2 - selection)*2 gives start steps 4, 2 and 0, matching the rows at y 76,
                        // 112 and 148. The top row, which the marker never sits on, starts after
                        // 6.
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - (2 - selection) * 2) * 45, 83 + selection * 36);
                        menuSprite.setAnim(18);
                        menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
                        menuSprite.setAnim(19);
                        menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
                        menuSprite.setAnim(24);
                        menuSprite.drawAt(74 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 76);
                        menuSprite.setAnim(25);
                        menuSprite.drawAt(114 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 76);
                        menuSprite.setAnim(26);
                        menuSprite.drawAt(74 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
                        menuSprite.setAnim(27);
                        menuSprite.drawAt(114 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
                        menuSprite.setAnim(28);
                        menuSprite.drawAt(74 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 148);
                        menuSprite.setAnim(18);
                        menuSprite.drawAt(114 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 148);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-82 + easeOffset(72, 10 - menuAnim), 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(-71 + easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(-51 + easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(290 - easeOffset(72, 10 - menuAnim), 194);
                        menuSprite.setAnim(36);
                        menuSprite.drawAt(239 - easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(37);
                        menuSprite.drawAt(259 - easeOffset(72, 10 - menuAnim), 187);
                        break;
                    case 2:
                        menuSprite.setAnim(1);
                        // The extra -2 accounts for selection 0 being the second row. It starts after
                        // steps 2, 4 and 6, matching the rows at y 76, 112 and 148 below.
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2 - selection * 2) * 45, 83 + selection * 36);
                        menuSprite.setAnim(18);
                        menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
                        menuSprite.setAnim(19);
                        menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
                        menuSprite.setAnim(24);
                        menuSprite.drawAt(74 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 76);
                        menuSprite.setAnim(25);
                        menuSprite.drawAt(114 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 76);
                        menuSprite.setAnim(26);
                        menuSprite.drawAt(74 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
                        menuSprite.setAnim(27);
                        menuSprite.drawAt(114 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
                        menuSprite.setAnim(28);
                        menuSprite.drawAt(74 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 148);
                        menuSprite.setAnim(18);
                        menuSprite.drawAt(114 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 148);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-10 - Math.max(0, menuAnim - 6) * 30, 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(1 - Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(21 - Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(218 + Math.max(0, menuAnim - 6) * 30, 194);
                        menuSprite.setAnim(36);
                        menuSprite.drawAt(167 + Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(37);
                        menuSprite.drawAt(187 + Math.max(0, menuAnim - 6) * 30, 187);
                        break;
                    default:
                        break;
                }
                break;
            // Three rows at y 55, 94, 133, but the marker's y starts at 101. selection 0 is therefore
            // the y=94 row and selection 1 the y=133 row.
            case 6:
                menuSprite.setAnim(0);
                menuSprite.drawAt(0, 0);
                switch (menuPhase) {
                    case 0:
                        switch (menuAnim) {
                            case 0:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + selection * 39);
                                break;
                            case 1:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + (cursor - selection) * 37 + selection * 39);
                                break;
                            case 2:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + (cursor - selection) * 35 + selection * 39);
                                break;
                            case 3:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + (cursor - selection) * 32 + selection * 39);
                                break;
                            case 4:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + (cursor - selection) * 26 + selection * 39);
                                break;
                            case 5:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + (cursor - selection) * 17 + selection * 39);
                                break;
                            default:
                                break;
                        }
                        menuSprite.setAnim(20);
                        menuSprite.drawAt(64, 55);
                        menuSprite.setAnim(21);
                        menuSprite.drawAt(84, 55);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104, 55);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124, 55);
                        menuSprite.setAnim(26);
                        menuSprite.drawAt(74, 94);
                        menuSprite.setAnim(27);
                        menuSprite.drawAt(114, 94);
                        menuSprite.setAnim(29);
                        menuSprite.drawAt(74, 133);
                        menuSprite.setAnim(30);
                        menuSprite.drawAt(114, 133);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-10, 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(1, 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(21, 187);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(218, 194);
                        menuSprite.setAnim(36);
                        menuSprite.drawAt(167, 187);
                        menuSprite.setAnim(37);
                        menuSprite.drawAt(187, 187);
                        break;
                    case 1:
                        menuSprite.setAnim(1);
                        // (1 - selection)*2 gives start steps 2 and 0, matching the rows at y 94 and
                        // 133.
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - (1 - selection) * 2) * 45, 101 + selection * 39);
                        menuSprite.setAnim(20);
                        menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(21);
                        menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(26);
                        menuSprite.drawAt(74 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(27);
                        menuSprite.drawAt(114 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(29);
                        menuSprite.drawAt(74 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 133);
                        menuSprite.setAnim(30);
                        menuSprite.drawAt(114 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 133);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-82 + easeOffset(72, 10 - menuAnim), 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(-71 + easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(-51 + easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(290 - easeOffset(72, 10 - menuAnim), 194);
                        menuSprite.setAnim(36);
                        menuSprite.drawAt(239 - easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(37);
                        menuSprite.drawAt(259 - easeOffset(72, 10 - menuAnim), 187);
                        break;
                    case 2:
                        menuSprite.setAnim(1);
                        // Start steps 2 and 4 for selection 0 and 1 match the rows at y 94 and 133,
                        // which start after 2 and 4.
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2 - selection * 2) * 45, 101 + selection * 39);
                        menuSprite.setAnim(20);
                        menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(21);
                        menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(26);
                        menuSprite.drawAt(74 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(27);
                        menuSprite.drawAt(114 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(29);
                        menuSprite.drawAt(74 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 133);
                        menuSprite.setAnim(30);
                        menuSprite.drawAt(114 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 133);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-10 - Math.max(0, menuAnim - 6) * 30, 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(1 - Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(21 - Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(218 + Math.max(0, menuAnim - 6) * 30, 194);
                        menuSprite.setAnim(36);
                        menuSprite.drawAt(167 + Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(37);
                        menuSprite.drawAt(187 + Math.max(0, menuAnim - 6) * 30, 187);
                        break;
                    default:
                        break;
                }
                break;
            // Same geometry and marker rules as subState 6, with different tile frames.
            case 7:
                menuSprite.setAnim(0);
                menuSprite.drawAt(0, 0);
                switch (menuPhase) {
                    case 0:
                        switch (menuAnim) {
                            case 0:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + selection * 39);
                                break;
                            case 1:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + (cursor - selection) * 37 + selection * 39);
                                break;
                            case 2:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + (cursor - selection) * 35 + selection * 39);
                                break;
                            case 3:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + (cursor - selection) * 32 + selection * 39);
                                break;
                            case 4:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + (cursor - selection) * 26 + selection * 39);
                                break;
                            case 5:
                                menuSprite.setAnim(1);
                                menuSprite.drawAt(104, 101 + (cursor - selection) * 17 + selection * 39);
                                break;
                            default:
                                break;
                        }
                        menuSprite.setAnim(22);
                        menuSprite.drawAt(64, 55);
                        menuSprite.setAnim(23);
                        menuSprite.drawAt(84, 55);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104, 55);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124, 55);
                        menuSprite.setAnim(40);
                        menuSprite.drawAt(74, 94);
                        menuSprite.setAnim(2);
                        menuSprite.drawAt(114, 94);
                        menuSprite.setAnim(38);
                        menuSprite.drawAt(74, 133);
                        menuSprite.setAnim(23);
                        menuSprite.drawAt(114, 133);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-10, 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(1, 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(21, 187);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(218, 194);
                        menuSprite.setAnim(36);
                        menuSprite.drawAt(167, 187);
                        menuSprite.setAnim(37);
                        menuSprite.drawAt(187, 187);
                        break;
                    case 1:
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - (1 - selection) * 2) * 45, 101 + selection * 39);
                        menuSprite.setAnim(22);
                        menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(23);
                        menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
                        menuSprite.setAnim(40);
                        menuSprite.drawAt(74 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(2);
                        menuSprite.drawAt(114 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(38);
                        menuSprite.drawAt(74 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 133);
                        menuSprite.setAnim(23);
                        menuSprite.drawAt(114 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 133);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-82 + easeOffset(72, 10 - menuAnim), 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(-71 + easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(-51 + easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(290 - easeOffset(72, 10 - menuAnim), 194);
                        menuSprite.setAnim(36);
                        menuSprite.drawAt(239 - easeOffset(72, 10 - menuAnim), 187);
                        menuSprite.setAnim(37);
                        menuSprite.drawAt(259 - easeOffset(72, 10 - menuAnim), 187);
                        break;
                    case 2:
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2 - selection * 2) * 45, 101 + selection * 39);
                        menuSprite.setAnim(22);
                        menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(23);
                        menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(14);
                        menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(15);
                        menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
                        menuSprite.setAnim(40);
                        menuSprite.drawAt(74 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(2);
                        menuSprite.drawAt(114 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
                        menuSprite.setAnim(38);
                        menuSprite.drawAt(74 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 133);
                        menuSprite.setAnim(23);
                        menuSprite.drawAt(114 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 133);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(-10 - Math.max(0, menuAnim - 6) * 30, 194);
                        menuSprite.setAnim(34);
                        menuSprite.drawAt(1 - Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(35);
                        menuSprite.drawAt(21 - Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(1);
                        menuSprite.drawAt(218 + Math.max(0, menuAnim - 6) * 30, 194);
                        menuSprite.setAnim(36);
                        menuSprite.drawAt(167 + Math.max(0, menuAnim - 6) * 30, 187);
                        menuSprite.setAnim(37);
                        menuSprite.drawAt(187 + Math.max(0, menuAnim - 6) * 30, 187);
                        break;
                    default:
                        break;
                }
                break;
            // Tutorial prompt: "Need a beginner tutorial?", with "yes" at the left edge and "no"
            // at the right. It draws no menuSprite backdrop and paints through graphics directly.
            case 8:
                graphics.setColor(0);
                // The clip is reset to the full 208x208 area first, so a clip left by earlier
                // drawing cannot stop the fill from clearing the whole screen.
                graphics.setClip(0, 0, 208, 208);
                graphics.fillRect(0, 0, 208, 208);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                drawOutlinedText("是否需要新手教程?", 16777180, 3353129, 36, 174, 0);
                drawOutlinedText("是", 16777180, 3353129, 2, 183, 0);
                drawOutlinedText("否", 16777180, 3353129, 189, 183, 0);
                break;
            // Unlisted subStates draw nothing, so whatever was on screen stays.
            default:
                break;
        }
    }

    /**
     * Draws at most `columns` lines from `startIndex`, 19 px apart, stopping at the array end. An
     * index at or past the end draws nothing.
     */
    private static final void drawTextLines(String[] lines, int x, int y, int columns, int startIndex){
        int lineY=y;
        for(int i=startIndex;i<Math.min(lines.length,startIndex+columns);i++){
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            drawOutlinedText(lines[i],8158310,3353129,x,lineY,1);
            lineY+=19;
        }
    }

    /**
     * Corner pieces 5, 6, 7 and 10 sit at the four corners. The edge bars start 9 px in from each
     * corner, so each bar is the span minus 18. For drawFrame(2,166,206,206) the fill is 200x36
     * and the top bar is 186 wide. Spans under 18 give non-positive sizes, which `fillRect` draws
     * nothing for.
     */
    private static final void drawFrame(int left, int top, int right, int bottom) {
        selectSprite.setAnim(5);
        selectSprite.drawAt(left,top);
        selectSprite.setAnim(6);
        selectSprite.drawAt(right,top);
        selectSprite.setAnim(7);
        selectSprite.drawAt(left,bottom);
        selectSprite.setAnim(10);
        selectSprite.drawAt(right,bottom);
        graphics.setClip(0,0,208,208);
        graphics.setColor(11974026);
        graphics.fillRect(left+2,top+2,right-left-4,bottom-top-4);
        graphics.setColor(16775424);
        graphics.fillRect(left+9,top,right-left-18,2);
        graphics.fillRect(left+9,bottom-2,right-left-18,2);
        graphics.fillRect(left,top+9,2,bottom-top-18);
        graphics.fillRect(right-2,top+9,2,bottom-top-18);
    }

    /**
     * Draws five 32x32 tiles 34 px apart from x=4 at y=172, then repaints tile `slot` in its own
     * colour so it stands out. `slot` must be 0..4, since `colors` has five entries.
     */
    private static final void drawCharSelect(int portraitX, int nameX, int progress, int slot){
        selectSprite.setAnim(12+slot);
        selectSprite.drawAt(portraitX,208);
        selectSprite.setAnim(slot);
        selectSprite.drawAt(nameX,4);
        for(int k=0;k<5;k++){
            selectSprite.setAnim(9);
            selectSprite.drawAt(2+34*k,170);
            graphics.setColor(11974026);
            graphics.setClip(0,0,208,208);
            graphics.fillRect(4+34*k,172,32,32);
            // On bonusUnlocked 0 the fifth tile uses image 32 instead of 27+4.
            if(k==4&&bonusUnlocked==0){
                selectSprite.setAnim(32);
                selectSprite.drawAt(2+34*k,170);
            }else{
                selectSprite.setAnim(27+k);
                selectSprite.drawAt(6+34*k,172);
            }
        }
        graphics.setColor(colors[slot]);
        graphics.setClip(0,0,208,208);
        graphics.fillRect(4+34*slot,172,32,32);
        selectSprite.setAnim(27+slot);
        selectSprite.drawAt(6+34*slot,172);
        selectSprite.setAnim(8);
        // Cursor x is interpolated between `currentSlot` and `charCursor`: with currentSlot=1,
        // charCursor=3 and progress=14 it lands at 34+2*14=62.
        selectSprite.drawAt(34*currentSlot+(charCursor-currentSlot)*progress,168);
    }

    /**
     * Each fill first resets the clip to the full 208x208 area, so a clip narrowed earlier cannot
     * cut it off. A `subState` outside 1..5 paints nothing.
     */
    private static final void drawTournament(){
        switch(subState){
            case 1:
                menuSprite.setAnim(0);
                menuSprite.drawAt(0,0);
                graphics.setColor(colors[currentSlot]);
                graphics.setClip(0,0,208,208);
                graphics.fillRect(0,0,126,106);
                menuSprite.setAnim(51);
                menuSprite.drawAt(0,0);
                // Frames 5 and 6 pass `charCursor` as the highlighted slot; every other frame passes
                // `currentSlot`.
                switch(animFrame){
                    case 0: drawCharSelect(0,208,0,currentSlot); break;
                    case 1: drawCharSelect(-2,208,0,currentSlot); break;
                    case 2: drawCharSelect(-13,211,0,currentSlot); break;
                    case 3: drawCharSelect(-33,216,0,currentSlot); break;
                    case 4: drawCharSelect(-61,225,0,currentSlot); break;
                    case 5: drawCharSelect(-106,238,33,charCursor); break;
                    case 6: drawCharSelect(-176,290,29,charCursor); break;
                    case 7: drawCharSelect(-120,242,23,currentSlot); break;
                    case 8: drawCharSelect(-60,225,14,currentSlot); break;
                }
                return;
            case 2:
                // Mode 2 is a frame timeline. 0-2 background only, 3-7 first panel, 8-12 second
                // panel, 13-18 both portraits slide in. Then 24-28 first sprite, 34-38 second
                // sprite, 49-58 image 11 at (104,104). The gaps and frames from 59 on add nothing.
                if(animFrame<3){
                    menuSprite.setAnim(0);
                    menuSprite.drawAt(0,0);
                    return;
                }
                if(animFrame<8){
                    switch(animFrame){
                        case 3: graphics.setClip(0,0,14,208); break;
                        case 4: graphics.setClip(0,0,29,208); break;
                        case 5: graphics.setClip(0,0,47,208); break;
                        case 6: graphics.setClip(0,0,71,208); break;
                        case 7: graphics.setClip(0,0,128,208); break;
                    }
                    graphics.setColor(colors[characterIndex[0]]);
                    graphics.setClip(0,0,208,208);
                    graphics.fillRect(0,0,126,106);
                    menuSprite.setAnim(51);
                    menuSprite.drawAt(0,0);
                    return;
                }
                if(animFrame<13){
                    switch(animFrame){
                        case 8: graphics.setClip(194,0,46,208); break;
                        case 9: graphics.setClip(179,0,61,208); break;
                        case 10: graphics.setClip(161,0,79,208); break;
                        case 11: graphics.setClip(137,0,103,208); break;
                        case 12: graphics.setClip(80,0,160,208); break;
                    }
                    graphics.setColor(colors[characterIndex[1]]);
                    graphics.setClip(0,0,208,208);
                    graphics.fillRect(83,102,126,106);
                    menuSprite.setAnim(52);
                    menuSprite.drawAt(207,208);
                    return;
                }
                if(animFrame<19){
                    graphics.setColor(colors[characterIndex[0]]);
                    graphics.setClip(0,0,208,208);
                    graphics.fillRect(0,0,126,106);
                    graphics.setColor(colors[characterIndex[1]]);
                    graphics.setClip(0,0,208,208);
                    graphics.fillRect(83,102,126,106);
                    switch(animFrame){
                        // The offsets mirror each other about 208: -73/281, -42/250, ... 0/208.
                        // Both portraits therefore settle together at frame 18.
                        case 13:
                            // Image blocks are five wide, one per character: 12+c, 17+c for the
                            // first side, 22+c for the second. `characterIndex` values must stay
                            // 0..4.
                            selectSprite.setAnim(17+characterIndex[0]);
                            selectSprite.drawAt(-73,0);
                            selectSprite.setAnim(22+characterIndex[1]);
                            selectSprite.drawAt(281,208);
                            break;
                        case 14:
                            selectSprite.setAnim(17+characterIndex[0]);
                            selectSprite.drawAt(-42,0);
                            selectSprite.setAnim(22+characterIndex[1]);
                            selectSprite.drawAt(250,208);
                            break;
                        case 15:
                            selectSprite.setAnim(17+characterIndex[0]);
                            selectSprite.drawAt(-24,0);
                            selectSprite.setAnim(22+characterIndex[1]);
                            selectSprite.drawAt(232,208);
                            break;
                        case 16:
                            selectSprite.setAnim(17+characterIndex[0]);
                            selectSprite.drawAt(-12,0);
                            selectSprite.setAnim(22+characterIndex[1]);
                            selectSprite.drawAt(220,208);
                            break;
                        case 17:
                            selectSprite.setAnim(17+characterIndex[0]);
                            selectSprite.drawAt(-5,0);
                            selectSprite.setAnim(22+characterIndex[1]);
                            selectSprite.drawAt(213,208);
                            break;
                        case 18:
                            selectSprite.setAnim(17+characterIndex[0]);
                            selectSprite.drawAt(0,0);
                            selectSprite.setAnim(22+characterIndex[1]);
                            selectSprite.drawAt(208,208);
                            break;
                    }
                    menuSprite.setAnim(51);
                    menuSprite.drawAt(0,0);
                    menuSprite.setAnim(52);
                    menuSprite.drawAt(207,208);
                    return;
                }
                if(animFrame<24){
                    return;
                }
                if(animFrame<29){
                    selectSprite.setAnim(characterIndex[0]);
                    // Character 3 is placed 18 px higher than the others here and at the second
                    // sprite.
                    if(characterIndex[0]==3){
                        selectSprite.drawAt(210,0);
                    } else {
                        selectSprite.drawAt(210,18);
                    }
                    return;
                }
                if(animFrame<34){
                    return;
                }
                if(animFrame<39){
                    selectSprite.setAnim(characterIndex[1]);
                    if(characterIndex[1]==3){
                        selectSprite.drawAt(59,80);
                    } else {
                        selectSprite.drawAt(59,98);
                    }
                    return;
                }
                if(animFrame<49){
                    return;
                }
                if(animFrame<59){
                    selectSprite.setAnim(11);
                    selectSprite.drawAt(104,104);
                }
                return;
            case 3:
                menuSprite.setAnim(0);
                menuSprite.drawAt(0,0);
                // `roundWinner` must be 0 or 1, since `1-roundWinner` indexes the opponent.
                graphics.setColor(colors[characterIndex[roundWinner]]);
                graphics.setClip(0,0,208,208);
                graphics.fillRect(0,0,126,106);
                menuSprite.setAnim(51);
                menuSprite.drawAt(0,0);
                selectSprite.setAnim(12+characterIndex[roundWinner]);
                selectSprite.drawAt(0,208);
                drawFrame(2,166,206,206);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // Lines longer than 10 characters are split over two rows
                if(roundWins[1-roundWinner]==0){
                    if(taunts[characterIndex[roundWinner]+5].length()>10){
                        drawOutlinedText(taunts[characterIndex[roundWinner]+5].substring(0,10),8158310,3353129,19,166,1);
                        drawOutlinedText(taunts[characterIndex[roundWinner]+5].substring(10),8158310,3353129,19,185,1);
                    } else {
                        drawOutlinedText(taunts[characterIndex[roundWinner]+5],8158310,3353129,19,175,1);
                    }
                } else if(taunts[characterIndex[roundWinner]].length()>10){
                    drawOutlinedText(taunts[characterIndex[roundWinner]].substring(0,10),8158310,3353129,19,166,1);
                    drawOutlinedText(taunts[characterIndex[roundWinner]].substring(10),8158310,3353129,19,185,1);
                } else {
                    drawOutlinedText(taunts[characterIndex[roundWinner]],8158310,3353129,19,175,1);
                }
                // Image 33 appears only from frame 40 on.
                if(animFrame<40){
                    return;
                }
                selectSprite.setAnim(33);
                selectSprite.drawAt(208,4);
                return;
            case 4:
                menuSprite.setAnim(0);
                menuSprite.drawAt(0,0);
                graphics.drawImage(overlayImage,23,60,0);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                drawOutlinedText("按５键继续",16777180,3353129,61,174,0);
                return;
            case 5:
                menuSprite.setAnim(0);
                menuSprite.drawAt(0,0);
                drawFrame(8,8,200,200);
                drawTextLines(creditsText,12,12,8,scroll);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // The closing line depends on bonusUnlocked 0 and, within it, on whether
                // `difficulty` is 0.
                if(bonusUnlocked==0){
                    if(difficulty==0){
                        drawOutlinedText("向更高难度挑战吧！",8158310,3353129,27,176,0);
                        return;
                    }
                    drawOutlinedText("现在您可以使用项羽了",8158310,3353129,19,176,0);
                    return;
                }
                drawOutlinedText("谢谢赏玩！",8158310,3353129,61,176,0);
        }
    }

    /**
     * 绘制法喝，判断状态
     */
    private static final void drawEffects()
    {
        // Both the bannerType 1 banner and the guardBroken banner advance animFrame, so if both run in
        // one call the timeline moves two frames.
        if (bannerType > 0)
        {
            if (bannerType == 1)
            {
                fontSprite.setAnim(18);
                // The banner slides in at 12 px per frame for 5 frames, holds for 10, slides out
                // for 5, and at frame 20 resets bannerType and animFrame.
                if (animFrame < 5)
                {
                    if (firstHitLanded[0]) // 判断方向
                    {
                        fontSprite.drawAt(-32 + 12 * animFrame, 72);
                    }
                    else
                    {
                        fontSprite.drawAt(240 - 12 * animFrame, 72);
                    }
                }
                else if (animFrame < 15)
                {
                    if (firstHitLanded[0])
                    {
                        fontSprite.drawAt(28, 72);
                    }
                    else
                    {
                        fontSprite.drawAt(180, 72);
                    }
                }
                else if (animFrame < 20)
                {
                    if (firstHitLanded[0])
                    {
                        // The slide-out starts at the hold position: at frame 15, 208 - 180 = 28,
                        // and on the other side 12 * 15 = 180.
                        fontSprite.drawAt(208 - 12 * animFrame, 72);
                    }
                    else
                    {
                        fontSprite.drawAt(12 * animFrame, 72);
                    }
                }
                else
                {
                    bannerType = 0;
                    animFrame = 0;
                }
                animFrame++;
            }
            // Reached only while bannerType is above 0; guardBroken[0] takes precedence over
            // guardBroken[1].
            if (guardBroken[0])
            {
                fontSprite.setAnim(19);
                if (animFrame < 5)
                {
                    fontSprite.drawAt(-32 + 12 * animFrame, 72);
                }
                else if (animFrame < 15)
                {
                    fontSprite.drawAt(28, 72);
                }
                else if (animFrame < 20)
                {
                    fontSprite.drawAt(208 - 12 * animFrame, 72);
                }
                else
                {
                    guardBroken[0] = false;
                    bannerType = 0;
                    animFrame = 0;
                }
                animFrame++;
            }
            else if (guardBroken[1])
            {
                fontSprite.setAnim(19);
                if (animFrame < 5)
                {
                    fontSprite.drawAt(240 - 12 * animFrame, 72);
                }
                else if (animFrame < 15)
                {
                    fontSprite.drawAt(180, 72);
                }
                else if (animFrame < 20)
                {
                    fontSprite.drawAt(12 * animFrame, 72);
                }
                else
                {
                    guardBroken[1] = false;
                    bannerType = 0;
                    animFrame = 0;
                }
                animFrame++;
            }
        }
        // Combo counters show only from 2 hits, as tens and units digit frames counted from 21, so
        // the layout holds two digits.
        if (comboHits[0] >= 2)
        {
            fontSprite.setAnim(21 + comboHits[0] / 10);
            fontSprite.drawAt(10, 55);
            fontSprite.setAnim(21 + comboHits[0] % 10);
            fontSprite.drawAt(22, 55);
            fontSprite.setAnim(20);
            fontSprite.drawAt(38, 58);
        }
        if (comboHits[1] >= 2)
        {
            fontSprite.setAnim(21 + comboHits[1] / 10);
            fontSprite.drawAt(170, 55);
            fontSprite.setAnim(21 + comboHits[1] % 10);
            fontSprite.drawAt(182, 55);
            fontSprite.setAnim(20);
            fontSprite.drawAt(198, 58);
        }
    }

    /**
     * 绘制人物阴影、人物和特效
     */
    private static final void drawFighters()
    {
        for (int i = 0; i < 2; i++)
        {
            graphics.setColor(0);
            graphics.setClip(0, 0, 208, 208);
            // Shadows are drawn first, under both fighters; each ellipse is centred on its
            // fighter, scales with floorScreenHeight / floorHeight and is never narrower than 22 px.
            graphics.fillArc(104 + fighters[i].posX - cameraX - Math.max(22, fighters[i].width * floorScreenHeight / floorHeight) / 2, 208 - floorScreenHeight / 3 - 2, Math.max(22, fighters[i].width * floorScreenHeight / floorHeight), 5 * floorScreenHeight / floorHeight, 0, 360);
        }
        // The fighter drawn last ends up on top: with attackerIndex 0 fighter 0 is drawn last,
        // otherwise fighter 1 is.
        if (attackerIndex == 0)
        {
            for (int i = 1; i >= 0; i--)
            {
                fighters[i].drawAt(104 + fighters[i].posX - cameraX, 208 - floorScreenHeight / 3 - fighters[i].posY);
            }
        }
        else
        {
            for (int i = 0; i < 2; i++)
            {
                fighters[i].drawAt(104 + fighters[i].posX - cameraX, 208 - floorScreenHeight / 3 - fighters[i].posY);
            }
        }
        for (int i = 0; i < 2; i++)
        {
            switch (effectTypes[i])
            {
                // Action type 2 draws the effect twice, one pixel above and one below, thickening
                // it vertically.
                case 2:
                    effectSprites[i].drawAt(104 + effectSprites[i].posX - cameraX, 208 - floorScreenHeight / 3 - effectSprites[i].posY - 1);
                    effectSprites[i].drawAt(104 + effectSprites[i].posX - cameraX, 208 - floorScreenHeight / 3 - effectSprites[i].posY + 1);
                    break;
                default:
                    effectSprites[i].drawAt(104 + effectSprites[i].posX - cameraX, 208 - floorScreenHeight / 3 - effectSprites[i].posY);
                    break;
            }
        }
    }

    /**
     * 绘制HUD
     */
    private static final void drawHud()
    {

        drawSegment(30, 16, 1, 0, 0, 88, 31, false);
        drawSegment(30, 192, 1, 0, 0, 88, 31, true);
        // Energy is held at 300 or less: three levels of 100, shown as pips above 100 and above
        // 200.
        if (energy[0] > 300)
        {
            energy[0] = 300;
        }
        if (energy[1] > 300)
        {
            energy[1] = 300;
        }
        // The clamps write back to the shared arrays and must come before the widths below, which
        // would go negative for negative health.
        if (health[0] < 0)
        {
            health[0] = 0;
        }
        if (health[1] < 0)
        {
            health[1] = 0;
        }
        if (health[0] <= fighterMaxHp[characterIndex[0]] / 2)
        {
            // Full health is this character's fighterMaxHp entry and maps to 146 pixels; at or
            // below half, one piece grows leftward from x 92, so health 80 of 200 gives 146 * 80 /
            // 200 = 58 px starting at x 34.
            drawSegment(30, 92 - 146 * health[0] / fighterMaxHp[characterIndex[0]], 14, 161 - 146 * health[0] / fighterMaxHp[characterIndex[0]], 9, 146 * health[0] / fighterMaxHp[characterIndex[0]], 9, false);
        }
        else
        {
            // Above half the bar is a full 73-pixel half plus a second piece from another source
            // row; health 150 of 200 gives 109 px, so the second piece is 109 - 73 = 36 px.
            drawSegment(30, 19, 14, 88, 9, 73, 9, false);
            drawSegment(30, 165 - 146 * health[0] / fighterMaxHp[characterIndex[0]], 14, 234 - 146 * health[0] / fighterMaxHp[characterIndex[0]], 0, 146 * health[0] / fighterMaxHp[characterIndex[0]] - 73, 9, false);
        }
        if (health[1] <= fighterMaxHp[characterIndex[1]] / 2)
        {
            drawSegment(30, 116 + 146 * health[1] / fighterMaxHp[characterIndex[1]], 14, 161 - 146 * health[1] / fighterMaxHp[characterIndex[1]], 9, 146 * health[1] / fighterMaxHp[characterIndex[1]], 9, true);
        }
        else
        {
            drawSegment(30, 189, 14, 88, 9, 73, 9, true);
            drawSegment(30, 43 + 146 * health[1] / fighterMaxHp[characterIndex[1]], 14, 234 - 146 * health[1] / fighterMaxHp[characterIndex[1]], 0, 146 * health[1] / fighterMaxHp[characterIndex[1]] - 73, 9, true);
        }
        // The gauge shows progress inside the current level through energy % 101; energy 150 gives
        // 49, and 39 * 49 / 100 = 19 px growing leftward from x 95.
        drawSegment(30, 95 - 39 * (energy[0] % 101) / 100, 19, 127 - 39 * (energy[0] % 101) / 100, 18, 39 * (energy[0] % 101) / 100, 2, false);
        drawSegment(30, 113 + 39 * (energy[1] % 101) / 100, 19, 127 - 39 * (energy[1] % 101) / 100, 18, 39 * (energy[1] % 101) / 100, 2, true);
        if (energy[0] > 100)
        {
            drawSegment(30, 52, 20, 127, 18, 3, 1, false);
        }
        if (energy[0] > 200)
        {
            drawSegment(30, 48, 20, 127, 18, 3, 1, false);
        }
        if (energy[1] > 100)
        {
            drawSegment(30, 153, 20, 127, 18, 3, 1, false);
        }
        if (energy[1] > 200)
        {
            drawSegment(30, 157, 20, 127, 18, 3, 1, false);
        }
        // At 150 or below in subState 2 the digits are skipped when roundTimer % 3 is 2, so they
        // blink; in other subStates they always show.
        if (roundTimer <= 150)
        {
            if (roundTimer % 3 == 0 || roundTimer % 3 == 1 || subState != 2)
            {
                // Two 6-pixel digit glyphs are cut from source x 88; roundTimer 150 shows 1 and 5,
                // so the display has room only for roundTimer below 1000.
                drawSegment(30, 97, 4, 88 + 6 * (roundTimer / 100), 20, 6, 12, false);
                drawSegment(30, 105, 4, 88 + 6 * (roundTimer / 10 % 10), 20, 6, 12, false);
            }
        }
        else
        {
            drawSegment(30, 97, 4, 88 + 6 * (roundTimer / 100), 20, 6, 12, false);
            drawSegment(30, 105, 4, 88 + 6 * (roundTimer / 10 % 10), 20, 6, 12, false);
        }
        // Portrait frames start at 31, one per characterIndex value.
        fontSprite.setAnim(31 + characterIndex[0]);
        fontSprite.drawAt(38, 5);
        fontSprite.setAnim(31 + characterIndex[1]);
        fontSprite.drawAt(170, 5);
        if (roundWins[0] >= 1)
        {
            fontSprite.setAnim(36);
            fontSprite.drawAt(55, 25);
        }
        if (roundWins[1] >= 1)
        {
            fontSprite.setAnim(36);
            fontSprite.drawAt(138, 25);
        }
        if (roundWins[0] >= 2)
        {
            fontSprite.setAnim(36);
            fontSprite.drawAt(71, 25);
        }
        if (roundWins[1] >= 2)
        {
            fontSprite.setAnim(36);
            fontSprite.drawAt(121, 25);
        }
    }

    /**
     * 绘制背影，以每一个管状的方式绘制背影
     */
    private static final void drawStage(int offsetX, int offsetY)
    {
        // offsetX,offsetY对管道的高度，位置做影响
        floorScreenHeight = Math.max(floorHeight - offsetY, 1);
        floorTop = 208 - floorScreenHeight;
        // rowStep is at least 1 so the row loop always advances; floorScreenHeight is kept at least 1
        // above so the division inside the loop never divides by zero.
        rowStep = Math.max(floorScreenHeight / floorHeight, 1);
        // shearPerRow holds the horizontal shift per image row in 1/64 units; with floorHeight 64 and
        // offsetX 32 it is 2048 / 64 = 32, and floorCenterX below becomes 104 - (320 >> 6) = 99.
        shearPerRow = (offsetX << 6) / floorHeight;
        floorCenterX = 104 - (10 * shearPerRow >> 6);
        graphics.setClip(0, 0, 208, 208);
        // The background goes down before the slices so the column paints over it.
        graphics.drawImage(background, floorCenterX - backWidth / 2, floorTop - backHeight, 0);
        for (int y = 0; y < floorScreenHeight; y += rowStep)
        {
            sliceHeight = rowStep;
            // Maps each screen row of the column back to a source row of floorImage; with
            // floorScreenHeight 32 and floorHeight 64, y 10 reads source row 20.
            sliceSrcY = y * floorHeight / floorScreenHeight;
            sliceX = floorCenterX - (sliceSrcY * shearPerRow >> 6);
            // The last slice is trimmed so the clip never reaches past the bottom of floorImage.
            if (sliceSrcY + sliceHeight > floorHeight)
            {
                sliceHeight = floorHeight - sliceSrcY;
            }
            graphics.setClip(sliceX - floorWidth / 2, floorTop + y, floorWidth, sliceHeight);
            // Drawing at floorTop + y - sliceSrcY puts source row sliceSrcY on screen row floorTop + y,
            // and the clip lets only that strip show.
            graphics.drawImage(floorImage, sliceX, floorTop + y - sliceSrcY, Graphics.HCENTER | Graphics.TOP);
        }
    }
 
    /**
     * 显示字母训，控制显示状态
     */
    private static final void drawRoundIntro(int roundIndex)
    {
        // Round intro: frames 0 to 14 show three glyphs with roundIndex + 3 in the middle, then
        // single frames 0, 1 and 2 until frame 28; from frame 29 nothing is drawn.
        if (animFrame < 15)
        {
            fontSprite.setAnim(3);
            fontSprite.drawAt(80, 79);
            fontSprite.setAnim(roundIndex + 3);
            fontSprite.drawAt(104, 79);
            fontSprite.setAnim(10);
            fontSprite.drawAt(128, 79);
            return;
        }
        if (animFrame < 17)
        {
            fontSprite.setAnim(0);
            fontSprite.drawAt(104, 79);
            return;
        }
        if (animFrame < 19)
        {
            fontSprite.setAnim(1);
            fontSprite.drawAt(104, 79);
            return;
        }
        if (animFrame < 29)
        {
            fontSprite.setAnim(2);
            fontSprite.drawAt(104, 79);
        }
    }

    /**
     * 绘制加载过程中的文字
     */
    private static final void drawLoadingScreen()
    {
        graphics.setColor(0);
        graphics.setClip(0, 0, 208, 208);
        graphics.fillRect(0, 0, 208, 208);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // The first colour is the outline, the second the text.
        drawOutlinedText("\u8d44\u6599\u8f7d\u5165\u4e2d,\u8bf7\u7a0d\u5019...", 16777180, 3353129, 27, 174, 0);
    }

    /**
     * 需要描边的文字绘制，封装一个接口方便来调用
     * style 为 0 时四周描边，否则只在右下方绘制阴影
     */
    private static final void drawOutlinedText(String text, int outlineColor, int color, int x, int y, int style)
    {
        // The outline colour goes down in four one-pixel offsets before the main colour so the
        // text sits on top.
        if (style == 0)
        {
            graphics.setColor(outlineColor);
            graphics.drawString(text, x - 1, y, 0);
            graphics.drawString(text, x + 1, y, 0);
            graphics.drawString(text, x, y - 1, 0);
            graphics.drawString(text, x, y + 1, 0);
            graphics.setColor(color);
            graphics.drawString(text, x, y, 0);
            return;
        }
        graphics.setColor(outlineColor);
        graphics.drawString(text, x + 1, y + 1, 0);
        graphics.setColor(color);
        graphics.drawString(text, x, y, 0);
    }

    /**
     * 绘制图片区域的封装接口
     */
    private static final void drawSegment(int imageId, int x, int y, int srcX, int srcY, int width, int height, boolean flip)
    {
        Dice.drawRegion(x, y, 0, 0, srcX, srcY, width, height, 0, imageId, flip);
    }

    /**
     * 音频播放
     */
    public final void playSound(int index,int loopCount){  
        // currentSound is set even when nothing plays, so stopSound and resumeSound act on the
        // last requested index.
        currentSound=index;   
        if(!paused && soundOn){   
         // A sound already playing is not restarted.
         if(sounds[index].getState() == Sound.SOUND_PLAYING)
                return;    
        sounds[index].play(loopCount);}}
    /**
     * 停止全部音频
     */
    public final void stopAllSounds(){   
        for(int i=0;i<sounds.length;i++){   
            if(sounds[i]!=null){   
                sounds[i].stop();}   }}
    /**
     * 停止播放当前音频
     */
    public final void stopSound(){  
        // A negative currentSound means no sound has been chosen.
        if(currentSound<0){
            return;  
           }
        sounds[currentSound].stop();}
    /**
     * 恢复当前音频
     */
    public final void resumeSound(){
        if(currentSound<0){
            return;
           }
        sounds[currentSound].resume();}
    /**
     * 保存游戏设置
     */
    private static final void saveSettings(){
    	ByteArrayOutputStream byteOutput=new ByteArrayOutputStream();
        DataOutputStream dataOutput=new DataOutputStream(byteOutput);
        // The record is three ints in this order; loadSettings reads them in the same order, so both
        // must change together.
        try{dataOutput.writeInt(difficulty);
           dataOutput.writeInt(timerSetting);
           dataOutput.writeInt(bonusUnlocked);}
        catch(IOException e){e.printStackTrace();}
        // The bytes are taken before the streams are closed.
        byte[] data=byteOutput.toByteArray();
        try{byteOutput.close();dataOutput.close();}
        catch(IOException e){e.printStackTrace();}
        RecordStore store=null;
        try{
            store=RecordStore.openRecordStore("save",true);
            // The first record added to a new store gets ID 1, which setRecord and loadSettings rely
            // on.
            if(store.getNumRecords()==0){store.addRecord(data,0,data.length);}
            else{store.setRecord(1,data,0,data.length);}}
        catch(RecordStoreFullException e){e.printStackTrace();}
        catch(RecordStoreNotFoundException e){e.printStackTrace();}  
        catch(RecordStoreException e){e.printStackTrace();}
        try{if(store!=null){store.closeRecordStore();}}
        catch(RecordStoreNotOpenException e){e.printStackTrace();}
        catch(RecordStoreException e){e.printStackTrace();}
    }
    /**
     * 读取游戏设置
     */
    private static final void loadSettings(){
    	ByteArrayInputStream byteinput=null;
    	DataInputStream datainput=null;
        byte[] data=null;
        RecordStore recordstore=null;
        try{ recordstore=RecordStore.openRecordStore("save",true);
            // With no saved record the current values are kept.
            if(recordstore.getNumRecords()==0){recordstore.closeRecordStore();return;}
            data=recordstore.getRecord(1);}
        catch(RecordStoreFullException e){e.printStackTrace();}
        catch(RecordStoreNotFoundException e){e.printStackTrace();}
        catch(RecordStoreException e){e.printStackTrace();}
        try{if(recordstore!=null){recordstore.closeRecordStore();}}
        catch(RecordStoreNotOpenException e){e.printStackTrace();}
        catch(RecordStoreException e){e.printStackTrace();}
        // A failed open or read also keeps the current values.
        if(data==null){return;}
        byteinput=new ByteArrayInputStream(data);
        datainput=new DataInputStream(byteinput);
        try{difficulty=datainput.readInt();
        timerSetting=datainput.readInt();
        bonusUnlocked=datainput.readInt();}
        catch(IOException e){e.printStackTrace();}
        try{datainput.close();byteinput.close();}
        catch(IOException e){e.printStackTrace();}
    }

  /**
   * 按当前画面状态绘制整屏。
   * flashCounter 为 10 / 11 时闪一帧红 / 白，12 及以上为红白交替的连闪，
   * 其余正值为黑屏倒计时。
   */
  private static final void drawGame() {
    // subStates not listed here draw nothing, so the previous frame stays on screen.
    switch (subState) {
      case 1:
        drawStage(cameraX, cameraY);
        drawHud();
        drawRoundIntro(roundNumber);
        return;
      case 2:
      case 3:
      case 5:
        // Values 10 and 11 give exactly one coloured frame, then reset to 0 so the next frame
        // draws normally. The solid fill replaces the stage backdrop for that frame.
        if (flashCounter == 10) {
          graphics.setColor(16711680);
          graphics.setClip(0, 0, 208, 208);
          graphics.fillRect(0, 0, 208, 208);
          drawFighters();
          drawHud();
          drawEffects();
          flashCounter = 0;
          return;
        }
        if (flashCounter == 11) {
          graphics.setColor(16777215);
          graphics.setClip(0, 0, 208, 208);
          graphics.fillRect(0, 0, 208, 208);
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
          // frame, and updateSuperEffects sees 1 and hides any active effect.
          if (flashCounter >= 25) {
            flashCounter = 0;
          }
          switch (flashCounter) {
            case 12:
              graphics.setColor(0);
              graphics.setClip(0, 0, 208, 208);
              graphics.fillRect(0, 0, 208, 208);
              break;
            case 13:
            case 15:
            case 17:
            case 19:
            case 21:
            case 23:
              graphics.setColor(16711680);
              graphics.setClip(0, 0, 208, 208);
              graphics.fillRect(0, 0, 208, 208);
              break;
            case 14:
            case 16:
            case 18:
            case 20:
            case 22:
            case 24:
              graphics.setColor(16777215);
              graphics.setClip(0, 0, 208, 208);
              graphics.fillRect(0, 0, 208, 208);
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
        // Countdown of black frames. updateSuperEffects runs before the decrement, so it sees every
        // value from the starting count down to 1. An effect only spawns if the count starts at 7
        // or more.
        if (flashCounter > 0) {
          graphics.setColor(0);
          graphics.setClip(0, 0, 208, 208);
          graphics.fillRect(0, 0, 208, 208);
          drawFighters();
          drawHud();
          drawEffects();
          updateSuperEffects();
          flashCounter--;
          return;
        }
        drawStage(cameraX, cameraY);
        drawFighters();
        drawHud();
        drawEffects();
        // The pause label is drawn last so it sits on top of the scene.
        if (interrupted) {
          drawPauseLabel();
          return;
        }
        break;
      // subState 4 draws stage and HUD only, with no fighters or effects.
      case 4:
        drawStage(cameraX, cameraY);
        drawHud();
        if (interrupted) {
          drawPauseLabel();
          return;
        }
        break;
      case 6:
        // menuPhase: 0 光标移动，1 菜单滑入，2 菜单滑出
        menuSprite.setAnim(0);
        menuSprite.drawAt(0, 0);
        switch (menuPhase) {
          case 0:
            // Highlight rows are 36 px apart. Tick k (1 to 5) places the highlight a fixed
            // fraction of the gap (34, 32, 29, 24, 16 of 36) toward cursor; tick 0 draws it
            // on the selection row. Example: selection 0, target 1 gives y 81 at tick 1 and y 63 at tick
            // 5.
            switch (menuAnim) {
              case 0:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 47 + selection * 36);
                break;
              case 1:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 47 + (cursor - selection) * 34 + selection * 36);
                break;
              case 2:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 47 + (cursor - selection) * 32 + selection * 36);
                break;
              case 3:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 47 + (cursor - selection) * 29 + selection * 36);
                break;
              case 4:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 47 + (cursor - selection) * 24 + selection * 36);
                break;
              case 5:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 47 + (cursor - selection) * 16 + selection * 36);
                break;
              // menuAnim above 5 draws no highlight in this phase.
              default:
                break;
            }
            // Four rows of tiles at y 40, 76, 112 and 148. The highlight y is 7 px below its row.
            menuSprite.setAnim(31);
            menuSprite.drawAt(64, 40);
            menuSprite.setAnim(32);
            menuSprite.drawAt(84, 40);
            menuSprite.setAnim(4);
            menuSprite.drawAt(104, 40);
            menuSprite.setAnim(5);
            menuSprite.drawAt(124, 40);
            menuSprite.setAnim(22);
            menuSprite.drawAt(64, 76);
            menuSprite.setAnim(23);
            menuSprite.drawAt(84, 76);
            menuSprite.setAnim(14);
            menuSprite.drawAt(104, 76);
            menuSprite.setAnim(15);
            menuSprite.drawAt(124, 76);
            menuSprite.setAnim(10);
            menuSprite.drawAt(57, 112);
            menuSprite.setAnim(11);
            menuSprite.drawAt(77, 112);
            menuSprite.setAnim(49);
            menuSprite.drawAt(93, 112);
            menuSprite.setAnim(12);
            menuSprite.drawAt(111, 112);
            menuSprite.setAnim(13);
            menuSprite.drawAt(131, 112);
            menuSprite.setAnim(31);
            menuSprite.drawAt(64, 148);
            menuSprite.setAnim(32);
            menuSprite.drawAt(84, 148);
            menuSprite.setAnim(33);
            menuSprite.drawAt(104, 148);
            menuSprite.setAnim(25);
            menuSprite.drawAt(124, 148);
            // Bottom-left group at rest: x -10, 1 and 21.
            menuSprite.setAnim(1);
            menuSprite.drawAt(-10, 194);
            menuSprite.setAnim(34);
            menuSprite.drawAt(1, 187);
            menuSprite.setAnim(35);
            menuSprite.drawAt(21, 187);
            break;
          case 1:
            menuSprite.setAnim(1);
            // Slide-in: each row moves 45 px per tick once menuAnim passes its delay. The delay is
            // 6 for the top row, then 4, 2 and 0 for the bottom row, so rows start one after
            // another. menuDirection 0 moves rightward, any other value leftward. The highlight
            // delay (3 - selection) * 2 matches the delay of the row it sits on.
            menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - (3 - selection) * 2) * 45, 47 + selection * 36);
            menuSprite.setAnim(31);
            menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
            menuSprite.setAnim(32);
            menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
            menuSprite.setAnim(4);
            menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
            menuSprite.setAnim(5);
            menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 40);
            menuSprite.setAnim(22);
            menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 76);
            menuSprite.setAnim(23);
            menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 76);
            menuSprite.setAnim(14);
            menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 76);
            menuSprite.setAnim(15);
            menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 76);
            menuSprite.setAnim(10);
            menuSprite.drawAt(57 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
            menuSprite.setAnim(11);
            menuSprite.drawAt(77 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
            menuSprite.setAnim(49);
            menuSprite.drawAt(93 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
            menuSprite.setAnim(12);
            menuSprite.drawAt(111 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
            menuSprite.setAnim(13);
            menuSprite.drawAt(131 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 112);
            menuSprite.setAnim(31);
            menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 148);
            menuSprite.setAnim(32);
            menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 148);
            menuSprite.setAnim(33);
            menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 148);
            menuSprite.setAnim(25);
            menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 148);
            menuSprite.setAnim(1);
            // These x values are exactly 72 px left of the resting ones. The group lands at rest
            // when easeOffset(72, 10 - menuAnim) returns 72.
            menuSprite.drawAt(-82 + easeOffset(72, 10 - menuAnim), 194);
            menuSprite.setAnim(34);
            menuSprite.drawAt(-71 + easeOffset(72, 10 - menuAnim), 187);
            menuSprite.setAnim(35);
            menuSprite.drawAt(-51 + easeOffset(72, 10 - menuAnim), 187);
            break;
          case 2:
            menuSprite.setAnim(1);
            // Slide-out uses the opposite sign and reversed delays: top row 0, then 2, 4 and 6.
            // The highlight delay selection * 2 again matches its row.
            menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - selection * 2) * 45, 47 + selection * 36);
            menuSprite.setAnim(31);
            menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
            menuSprite.setAnim(32);
            menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
            menuSprite.setAnim(4);
            menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
            menuSprite.setAnim(5);
            menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 40);
            menuSprite.setAnim(22);
            menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 76);
            menuSprite.setAnim(23);
            menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 76);
            menuSprite.setAnim(14);
            menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 76);
            menuSprite.setAnim(15);
            menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 76);
            menuSprite.setAnim(10);
            menuSprite.drawAt(57 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
            menuSprite.setAnim(11);
            menuSprite.drawAt(77 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
            menuSprite.setAnim(49);
            menuSprite.drawAt(93 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
            menuSprite.setAnim(12);
            menuSprite.drawAt(111 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
            menuSprite.setAnim(13);
            menuSprite.drawAt(131 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 112);
            menuSprite.setAnim(31);
            menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 148);
            menuSprite.setAnim(32);
            menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 148);
            menuSprite.setAnim(33);
            menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 148);
            menuSprite.setAnim(25);
            menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 6) * 45, 148);
            menuSprite.setAnim(1);
            // After tick 6 the bottom-left group leaves to the left at 30 px per tick.
            menuSprite.drawAt(-10 - Math.max(0, menuAnim - 6) * 30, 194);
            menuSprite.setAnim(34);
            menuSprite.drawAt(1 - Math.max(0, menuAnim - 6) * 30, 187);
            menuSprite.setAnim(35);
            menuSprite.drawAt(21 - Math.max(0, menuAnim - 6) * 30, 187);
            break;
          default:
            break;
        }
        return;
      // Same three-phase scheme with three rows at y 55, 94 and 133. Only the last two take the
      // highlight: y 101 for selection 0 and y 140 for selection 1.
      case 7:
        menuSprite.setAnim(0);
        menuSprite.drawAt(0, 0);
        switch (menuPhase) {
          case 0:
            // Here the fractions are of the 39 px row gap: 37, 35, 32, 26 and 17.
            switch (menuAnim) {
              case 0:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 101 + selection * 39);
                break;
              case 1:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 101 + (cursor - selection) * 37 + selection * 39);
                break;
              case 2:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 101 + (cursor - selection) * 35 + selection * 39);
                break;
              case 3:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 101 + (cursor - selection) * 32 + selection * 39);
                break;
              case 4:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 101 + (cursor - selection) * 26 + selection * 39);
                break;
              case 5:
                menuSprite.setAnim(1);
                menuSprite.drawAt(104, 101 + (cursor - selection) * 17 + selection * 39);
                break;
              default:
                break;
            }
            menuSprite.setAnim(22);
            menuSprite.drawAt(64, 55);
            menuSprite.setAnim(23);
            menuSprite.drawAt(84, 55);
            menuSprite.setAnim(14);
            menuSprite.drawAt(104, 55);
            menuSprite.setAnim(15);
            menuSprite.drawAt(124, 55);
            menuSprite.setAnim(40);
            menuSprite.drawAt(74, 94);
            menuSprite.setAnim(2);
            menuSprite.drawAt(114, 94);
            menuSprite.setAnim(38);
            menuSprite.drawAt(74, 133);
            menuSprite.setAnim(23);
            menuSprite.drawAt(114, 133);
            menuSprite.setAnim(1);
            menuSprite.drawAt(-10, 194);
            menuSprite.setAnim(34);
            menuSprite.drawAt(1, 187);
            menuSprite.setAnim(35);
            menuSprite.drawAt(21, 187);
            menuSprite.setAnim(1);
            menuSprite.drawAt(218, 194);
            menuSprite.setAnim(36);
            menuSprite.drawAt(167, 187);
            menuSprite.setAnim(37);
            menuSprite.drawAt(187, 187);
            break;
          case 1:
            menuSprite.setAnim(1);
            // Delays are 4, 2 and 0 from the top row down. (1 - selection) * 2 gives 2 for selection 0
            // and 0 for selection 1, matching the highlighted row.
            menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - (1 - selection) * 2) * 45, 101 + selection * 39);
            menuSprite.setAnim(22);
            menuSprite.drawAt(64 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
            menuSprite.setAnim(23);
            menuSprite.drawAt(84 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
            menuSprite.setAnim(14);
            menuSprite.drawAt(104 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
            menuSprite.setAnim(15);
            menuSprite.drawAt(124 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 55);
            menuSprite.setAnim(40);
            menuSprite.drawAt(74 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
            menuSprite.setAnim(2);
            menuSprite.drawAt(114 + (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
            menuSprite.setAnim(38);
            menuSprite.drawAt(74 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 133);
            menuSprite.setAnim(23);
            menuSprite.drawAt(114 + (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 133);
            menuSprite.setAnim(1);
            menuSprite.drawAt(-82 + easeOffset(72, 10 - menuAnim), 194);
            menuSprite.setAnim(34);
            menuSprite.drawAt(-71 + easeOffset(72, 10 - menuAnim), 187);
            menuSprite.setAnim(35);
            menuSprite.drawAt(-51 + easeOffset(72, 10 - menuAnim), 187);
            menuSprite.setAnim(1);
            // The right-hand group mirrors the left one. It starts 72 px right of its resting x
            // (218, 167, 187) and eases in.
            menuSprite.drawAt(290 - easeOffset(72, 10 - menuAnim), 194);
            menuSprite.setAnim(36);
            menuSprite.drawAt(239 - easeOffset(72, 10 - menuAnim), 187);
            menuSprite.setAnim(37);
            menuSprite.drawAt(259 - easeOffset(72, 10 - menuAnim), 187);
            break;
          case 2:
            menuSprite.setAnim(1);
            // Slide-out delays are 0, 2 and 4 from the top row. 2 + selection * 2 gives the highlight
            // the same delay as its row.
            menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2 - selection * 2) * 45, 101 + selection * 39);
            menuSprite.setAnim(22);
            menuSprite.drawAt(64 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
            menuSprite.setAnim(23);
            menuSprite.drawAt(84 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
            menuSprite.setAnim(14);
            menuSprite.drawAt(104 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
            menuSprite.setAnim(15);
            menuSprite.drawAt(124 - (menuDirection == 0 ? 1 : -1) * menuAnim * 45, 55);
            menuSprite.setAnim(40);
            menuSprite.drawAt(74 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
            menuSprite.setAnim(2);
            menuSprite.drawAt(114 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 2) * 45, 94);
            menuSprite.setAnim(38);
            menuSprite.drawAt(74 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 133);
            menuSprite.setAnim(23);
            menuSprite.drawAt(114 - (menuDirection == 0 ? 1 : -1) * Math.max(0, menuAnim - 4) * 45, 133);
            menuSprite.setAnim(1);
            menuSprite.drawAt(-10 - Math.max(0, menuAnim - 6) * 30, 194);
            menuSprite.setAnim(34);
            menuSprite.drawAt(1 - Math.max(0, menuAnim - 6) * 30, 187);
            menuSprite.setAnim(35);
            menuSprite.drawAt(21 - Math.max(0, menuAnim - 6) * 30, 187);
            menuSprite.setAnim(1);
            // After tick 6 the right-hand group leaves to the right at 30 px per tick.
            menuSprite.drawAt(218 + Math.max(0, menuAnim - 6) * 30, 194);
            menuSprite.setAnim(36);
            menuSprite.drawAt(167 + Math.max(0, menuAnim - 6) * 30, 187);
            menuSprite.setAnim(37);
            menuSprite.drawAt(187 + Math.max(0, menuAnim - 6) * 30, 187);
            break;
          default:
            break;
        }
        return;
      case 8:
        menuSprite.setAnim(0);
        menuSprite.drawAt(0, 0);
        drawFrame(8, 8, 200, 200);
        // Shows 8 help lines starting at scroll.
        drawTextLines(helpText, 12, 12, 8, scroll);
        drawOutlinedText("\u6309\u4e0a\u4e0b\u952e\u7ffb\u9875", 8158310, 3353129, 53, 176, 0);
        break;
      case 9:
        // The tutorial has no 12-and-above flash sequence. Such values fall through to the
        // countdown below and show as black frames.
        if (flashCounter == 10) {
          graphics.setColor(16711680);
          graphics.setClip(0, 0, 208, 208);
          graphics.fillRect(0, 0, 208, 208);
          drawFighters();
          drawTutorial();
          drawHud();
          flashCounter = 0;
          return;
        }
        if (flashCounter == 11) {
          graphics.setColor(16777215);
          graphics.setClip(0, 0, 208, 208);
          graphics.fillRect(0, 0, 208, 208);
          drawFighters();
          drawTutorial();
          drawHud();
          flashCounter = 0;
          return;
        }
        // The countdown here omits drawTutorial and drawEffects, so the tip box disappears during
        // black frames.
        if (flashCounter > 0) {
          graphics.setColor(0);
          graphics.setClip(0, 0, 208, 208);
          graphics.fillRect(0, 0, 208, 208);
          drawFighters();
          drawHud();
          updateSuperEffects();
          flashCounter--;
          return;
        }
        drawStage(cameraX, cameraY);
        drawFighters();
        drawTutorial();
        drawHud();
        if (interrupted) {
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
    drawFrame(28, 31, 179, 128);
    drawTextLines(tutorialText, 32, 34, 4, (tutorialStep - 1) * 4);
    // The small font is set after the body text, so the body uses whatever font was current. The
    // small font stays set on the shared graphics afterwards.
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    // Step 17 is the last one, so only the end hint is shown there.
    if (tutorialStep < 17) {
      drawOutlinedText("*\uff1a\u4e0b\u4e00\u6b65", 27480, 326864, 32, 107, 0);
    }
    drawOutlinedText("#\uff1a\u7ed3\u675f", 27480, 326864, 113, 107, 0);
  }

  /** 在屏幕中央绘制暂停字样。 */
  private static final void drawPauseLabel() {
    menuSprite.setAnim(1);
    menuSprite.drawAt(104, 104);
    menuSprite.setAnim(43);
    menuSprite.drawAt(54, 97);
    menuSprite.setAnim(44);
    menuSprite.drawAt(74, 97);
    menuSprite.setAnim(46);
    menuSprite.drawAt(94, 97);
    menuSprite.setAnim(41);
    menuSprite.drawAt(114, 97);
    menuSprite.setAnim(42);
    menuSprite.drawAt(134, 97);
  }

  /**
   * 按黑屏倒计时更新两名角色的超必杀特效：
   * 第 7 帧在角色身前生成特效，最后一帧将其隐藏。
   */
  private static final void updateSuperEffects() {
    // Assumes fighters, effectSprites and superFlashPending each hold at least 2 entries.
    for (int i = 0; i < 2; i++) {
      if (superFlashPending[i]) {
        switch (flashCounter) {
          case 1:
            effectSprites[i].active = false;
            superFlashPending[i] = false;
            break;
          // The effect is placed a quarter of the fighter's width ahead of it in its facing
          // direction, two thirds of the way down. Example: width 40, height 60, facing left gives
          // posX - 10 and posY + 40.
          case 7:
            effectSprites[i].setAnim(7);
            effectSprites[i].active = true;
            effectSprites[i].facingLeft = fighters[i].facingLeft;
            effectSprites[i].posX = fighters[i].posX + (fighters[i].facingLeft ? -fighters[i].width / 4 : fighters[i].width / 4);
            effectSprites[i].posY = fighters[i].posY + fighters[i].height * 2 / 3;
            break;
          // Every other countdown value sets frameReady. If the countdown starts above 7, this
          // happens on a sprite not yet positioned.
          default:
            effectSprites[i].frameReady = true;
            break;
        }
      }
    }
  }
}
