import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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

    public static final String winQuotes[] = {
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
     * must stay the same length as each other and as fighterUnlocked.
     */
    public static final int fighterColors[] = {
        12449536, 16735744, 11425535, 16741288, 7247871
    };

    public static final int fighterMaxHp[] = {
        200, 200, 200, 200, 200
    };

    public static final int lightDamage[] = {
        4, 4, 3, 3, 5
    };

    public static final int heavyDamage[] = {
        5, 5, 4, 4, 6
    };

    public static final int skillOneDamage[] = {
        7, 6, 6, 6, 8
    };

    public static final int skillTwoDamage[] = {
        9, 9, 7, 8, 10
    };

    public static final int superDamage[] = {
        14, 12, 11, 10, 16
    };

    public static final int superSuperDamage[] = {
        8, 14, 5, 7, 18
    };

    public static final int lightRange[] = {
        15, 16, 12, 16, 18
    };

    public static final int skillOneRange[] = {
        50, 10, 10, 10, 26
    };

    public static final int skillTwoRange[] = {
        60, 10, 18, 10, 28
    };

    public static final int heavyRange[] = {
        12, 12, 10, 10, 14
    };

    public static final int superRange[] = {
        42, 42, 40, 33, 66
    };

    public static final int superSuperRange[] = {
        80, 61, 59, 90, 80
    };

    public static final int fighterWidth[] = {
        25, 25, 25, 25, 25
    };

    public static final int fighterHeight[] = {
        40, 45, 45, 45, 45
    };

    public static final int walkSpeed[] = {
        4, 4, 6, 5, 4
    };

    public static final int backSpeed[] = {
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

    public static final int jumpHeight[] = {
        22, 24, 28, 26, 20
    };

    /**
     * Clearing this ends the loop in run, which then exits the MIDlet.
     */
    public static boolean running;

    public static Graphics graphics;

    public static Random random;

    public static boolean paused;

    public static int gameState;

    public static int subState;

    public static int[] menuIndices;

    public static int nextState;

    public static long msecStart;

    public static long msecNow;

    public static boolean interrupted;

    public static boolean soundEnabled;

    public static int fightRound;

    public static int roundTimer;

    public static int frameCounter;

    public static int difficulty;

    public static int fadeState;

    public static int pauseCursor;

    public static boolean[] fighterUnlocked;

    public static int playerCharacter;

    public static int enemyCharacter;

    public static int stageIndex;

    public static int newKeys;

    public static long keyPressTime[];

    public static long keyReleaseTime[];

    public static int keyHoldTime[];

    public static int keyGapTime[];

    public static int keyState;

    public static int lastKeys;

    public static int aiPressedKey;

    public static int aiHeldKey;

    public static int hitCount;

    public static int cameraX;

    public static int cameraY;

    public static int shakeTimer;

    public static int animFrameC[];

    public static int animFrameA[];

    public static int fighterAction[];

    public static int fighterFrame[];

    public static int fighterHp[];

    public static int fighterPower[];

    public static boolean facingLeft[];

    public static int velocityX[];

    public static int velocityY[];

    public static boolean jumping[];

    public static boolean knockedDown[];

    public static boolean blocking[];

    public static boolean hitFlash[];

    public static int attackTimer[];

    public static int menuCursor;

    public static int scrollOffset;

    public static int fadeOut;

    public static int loadProgress;

    public static int effectTimer;

    public static int effectX[];

    public static int effectY[];

    public static int winnerIndex;

    public static int roundState;

    public static int winsPlayer1[];

    public static int lastAttacker;

    public static Fighter fighters[];

    public static Fighter2 fighterAnims[];

    public static Fighter skillEffectData;

    public static Fighter2 skillEffectAnims[];

    public static Fighter FontImgData;

    public static Fighter2 fontImgAnim;

    public static Fighter hitEffectData;

    public static Fighter2 hitEffectAnim;

    public static Fighter backgroundData;

    public static Fighter2 backgroundAnim;

    public static int firstInMenu;

    public static int fightMode;

    public static int aiDelay[];

    public static int aiAction[];

    public static int introTimer;

    public static int titleFrame;

    public static int menuFrame;

    public static int blinkTimer;

    public static int textScroll;

    public static int promptTimer;

    public static int resultTimer;

    public static int koTimer;

    public static int tutorialStep;

    public static int tutorialTimer;

    public static int flashTimer;

    public static int shakeOffset;

    public static int powerBarFrame;

    public static int cloudPositionY;

    public static int cloudPositionX;

    public static int vibFlag;

    public static int vibType;

    public static int selectCursor;

    public static int animIndex;

    public static int stageCursor;

    public static int modeCursor;

    public static int optionIndex;

    public static Image titleImage;

    public static Image logoImage;

    public static Image backgroundImage;

    public static Image images[];

    public static int currMusicId;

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
        gameState = 1;
        subState = 0;
        running = true;
        menuIndices = new int[3];
        nextState = -1;
        soundEnabled = false;
        msecStart = 0L;
        msecNow = 0L;
        interrupted = false;
        cameraX = 0;
        cameraY = 0;
        shakeTimer = 0;
        // Per-fighter arrays have two slots. Slot 0 follows the keypad and slot 1 is fed by keyP
        // and keyP2.
        animFrameC = new int[2];
        animFrameA = new int[2];
        fighterAction = new int[2];
        fighterFrame = new int[2];
        fighters = new Fighter[2];
        fighterAnims = new Fighter2[2];
        fighterHp = new int[2];
        fighterPower = new int[2];
        facingLeft = new boolean[2];
        velocityX = new int[2];
        velocityY = new int[2];
        jumping = new boolean[2];
        knockedDown = new boolean[2];
        blocking = new boolean[2];
        hitFlash = new boolean[2];
        menuCursor = 0;
        scrollOffset = 0;
        fadeOut = 0;
        roundState = 0;
        winsPlayer1 = new int[2];
        for (int i = 0; i < 2; i++)
            winsPlayer1[i] = 0;

        // -1 lies outside the fighter indices 0 and 1.
        lastAttacker = -1;
        effectTimer = 0;
        effectX = new int[2];
        effectY = new int[2];
        skillEffectAnims = new Fighter2[2];
        attackTimer = new int[2];
        firstInMenu = 0;
        fightMode = 0;
        aiDelay = new int[2];
        aiAction = new int[2];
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
        hitCount = 0;
        fightRound = 1;
        roundTimer = 0;
        frameCounter = 0;
        difficulty = 0;
        // One flag per character, matching the five-entry tables above; Java starts them all
        // false.
        fighterUnlocked = new boolean[5];
        playerCharacter = 0;
        enemyCharacter = 0;
        stageCursor = 0;
        modeCursor = 0;
        vibFlag = 0;
        vibType = 0;
        cloudPositionY = 0;
        cloudPositionX = 0;
        selectCursor = 0;
        animIndex = 0;
        optionIndex = 0;
        pauseCursor = 0;
        images = new Image[35];
        (new Thread(this)).start();
    }

    public final void showNotify() {
        paused = false;
    }

    public final void hideNotify() {
        // Only hideNotify sets interrupted; showNotify clears paused but leaves interrupted set.
        interrupted = true;
        paused = true;
    }

    public final void paint(Graphics g2) {
        // Drawing helpers read the static graphics field. It is set only for the length of this
        // call and cleared afterwards. States without a case, such as the starting state 1, draw
        // nothing.
        graphics = g2;
        switch (gameState) {
            case 2:
                paintScreen();
                break;

            case 3:
                drawScene();
                break;

            case 4:
                paintScreen2();
                break;

            case 5:
                paintScreen3();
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
    private static final void keyP(int keyCode) {
        aiPressedKey = keyCode;
        // The computer fighter stamps with System.currentTimeMillis rather than msecNow, so its
        // times are not tied to the loop pass. keyP and keyP2 share keyPressTime[1], so a gap or
        // hold is measured from whichever of the two ran last.
        keyPressTime[1] = System.currentTimeMillis();
        keyGapTime[1] = (int) (keyPressTime[1] - keyReleaseTime[1]);
    }

    private static final void keyP2(int keyCode) {
        aiHeldKey = keyCode;
        keyPressTime[1] = System.currentTimeMillis();
        keyGapTime[1] = (int) (keyPressTime[1] - keyReleaseTime[1]);
    }

    /**
     * Clears only aiPressedKey; aiHeldKey is cleared by removePKey2. Both share keyReleaseTime[1].
     */
    private static final void removePKey() {
        aiPressedKey = 0;
        keyReleaseTime[1] = System.currentTimeMillis();
        keyHoldTime[1] = (int) (keyReleaseTime[1] - keyPressTime[1]);
    }

    private static final void removePKey2() {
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
            case 49: // '1'
                return 2;

            case 50: // '2'
                return 4;

            case 51: // '3'
                return 8;

            case 52: // '4'
                return 16;

            case 53: // '5'
                return 32;

            case 54: // '6'
                return 64;

            case 55: // '7'
                return 128;

            case 56: // '8'
                return 256;

            case 57: // '9'
                return 512;

            case 48: // '0'
                return 1;

            case 42: // '*'
                return 1024;

            case 35: // '#'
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
    private static final boolean isKeyHeld(int key, int player) {
        if (player == 0) {
            if ((newKeys & key) != 0)
                return true;
            else
                return false;
        }
        if (aiPressedKey == key)
            return true;
        else
            return false;
    }

    /**
     * The human fighter is tested against every key down at the last edge update. The computer
     * fighter is tested against the single code in aiHeldKey, again by equality.
     */
    private static final boolean isKeyPressed(int key, int player) {
        if (player == 0) {
            if ((lastKeys & key) != 0)
                return true;
            else
                return false;
        }
        if (aiHeldKey == key)
            return true;
        else
            return false;
    }

    public final void run() {
        while (running) {
            if (!paused) {
                msecStart = System.currentTimeMillis();
                updateScene();
                repaintNow();
                if (soundEnabled) {
                    // Sound is left stopped in state 4, substate 3, even when enabled.
                    if (gameState != 4 || subState != 3) {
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
}
