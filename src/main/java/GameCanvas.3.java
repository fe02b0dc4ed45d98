import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    public static final int[] frameDurations = {200, 200, 200, 200, 200};
    public static final int[] attackDamage = {7, 6, 6, 6, 8};
    public static final int[] attackRange = {9, 9, 7, 8, 10};
    public static final int[] charAdvances = {14, 12, 11, 10, 16};
    public static final int[] comboWindow = {8, 14, 5, 7, 18};
    public static final int[] bonusWeights = {15, 16, 12, 16, 18};
    public static final int[] dodgeDistance = {50, 10, 10, 10, 26};
    public static final int[] ammoLimits = {60, 10, 18, 10, 28};
    public static final int[] cooldowns = {12, 12, 10, 10, 14};
    public static final int[] fallSpeeds = {42, 42, 40, 33, 66};
    public static final int[] energyGain = {25, 25, 25, 25, 25};
    public static final int[] forwardSpeeds = {4, 4, 6, 5, 4};
    public static final int[] backwardSpeeds = {3, 3, 5, 4, 3};
    public static boolean running;
    public static Random random;
    public static int screen;
    public static int subState;
    public static boolean paused;
    public static boolean soundOn;
    public static int difficulty;
    public static int secondSetting;
    public static int soundSetting;
    public static int bonusUnlocked;
    public static int aiLevel;
    public static int aiDelay;
    public static boolean[] characterAvailable;
    public static int timer;
    public static int tickCount;
    public static int frameCount;
    public static int stepCount;
    public static int opponentIndex;
    public static int[] fighterIds;
    public static int[] fighterStatus;
    public static int[] fighterStats;
    public static int busyTimer;
    public static int round;
    public static int[] roundWins;
    public static int winner;
    public static Fighter[] fighters;
    public static int gameMode;
    public static int selection;
    public static int cursor;
    public static int menuPhase;
    public static int menuAction;
    public static int menuAnim;
    public static int scroll;
    public static int charSelected;
    public static int charCursor;
    public static int stage;
    public static Image overlayImage;
    public static Image[] images;
    public static int musicTrack;

    private final void update() {
        updateKeys();
        switch (screen) {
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
                                menuAction = 0;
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
                                menuAction = 0;
                            } else if (isPressed(262144, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuAction = 1;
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
                        switch (menuAction) {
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
                                        selection = secondSetting;
                                        cursor = secondSetting;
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
                                menuAction = 1;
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
                menuAction = 1;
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
                                menuAction = 1;
                            } else if (isPressed(262144, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuAction = 1;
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
                        menuAction = 1;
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
                                secondSetting = selection;
                                saveSettings();
                                menuAnim = 0;
                                menuPhase = 2;
                                menuAction = 1;
                            }
                            if (isPressed(262144, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuAction = 1;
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
                        menuAction = 1;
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
                                    playSound(musicTrack, 0);
                                } else {
                                    soundOn = false;
                                    stopSound();
                                }
                                menuAnim = 0;
                                menuPhase = 2;
                                menuAction = 1;
                            } else if (isPressed(262144, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuAction = 1;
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
                        menuAction = 1;
                        subState = 3;
                        break;
                    default:
                        break;
                }
                return;
            case 8:
                // Choice of game mode
                if (isPressed(2228256, 0)) {
                    timer = 0;
                    fighterIds[0] = 0;
                    fighterIds[1] = 1;
                    aiLevel = 0;
                    opponentIndex = 0;
                    round = 1;
                    winner = -1;
                    roundWins[0] = 0;
                    roundWins[1] = 0;
                    gameMode = 1;
                    paused = false;
                    initFighters();
                    clearActions();
                    stopSound();
                    changeState(5, 9);
                    images[17] = Util.loadImage("/img/17.png");
                    images[28] = Util.loadImage("/img/28.png");
                    return;
                }
                if (isPressed(262144, 0)) {
                    fighterIds[0] = 0;
                    fighterIds[1] = 0;
                    charSelected = 0;
                    charCursor = 0;
                    gameMode = 0;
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
                if (timer <= 5) {
                    charSelected = charCursor;
                    if (isPressed(2228256, 0)) {
                        timer = 0;
                        stage = 1;
                        fighterIds[0] = charSelected;
                        characterAvailable[fighterIds[0]] = false;
                        do {
                            fighterIds[1] = Util.randomInt(4);
                        } while (!characterAvailable[fighterIds[1]]);
                        characterAvailable[fighterIds[1]] = false;
                        subState = 2;
                    } else if (isPressed(32832, 0)) {
                        timer = 8;
                        charCursor = charSelected + 1;
                        if (bonusUnlocked == 0) {
                            if (charCursor > 3) {
                                charCursor = 0;
                            }
                        } else if (charCursor > 4) {
                            charCursor = 0;
                        }
                    } else if (isPressed(16400, 0)) {
                        timer = 8;
                        charCursor = charSelected - 1;
                        if (bonusUnlocked == 0) {
                            if (charCursor < 0) {
                                charCursor = 3;
                            }
                        } else if (charCursor < 0) {
                            charCursor = 4;
                        }
                    }
                }
                if (timer > 0) {
                    timer--;
                    return;
                }
                break;
            case 2:
                // Opponent announcement before a match
                if (timer == 0) {
                    if (musicTrack != 0) {
                        playSound(0, 0);
                    }
                    timer++;
                } else if (timer > 60) {
                    timer = 0;
                    aiLevel = 1 + difficulty + stage / 4;
                    opponentIndex = fighterIds[1];
                    round = 1;
                    winner = -1;
                    roundWins[0] = 0;
                    roundWins[1] = 0;
                    paused = false;
                    stopSound();
                    changeState(5, 1);
                }
                timer++;
                return;
            case 3:
                // Match result
                if (timer == 0) {
                    playSound(0, 0);
                    timer++;
                    return;
                }
                if (timer < 40) {
                    timer++;
                    return;
                }
                if (isPressed(2097184, 0)) {
                    if (winner == 0) {
                        timer = 0;
                        stage++;
                        if (stage == 5) {
                            scroll = 0;
                            subState = 5;
                            return;
                        }
                        if (stage < 4) {
                            do {
                                fighterIds[1] = Util.randomInt(4);
                            } while (!characterAvailable[fighterIds[1]]);
                            characterAvailable[fighterIds[1]] = false;
                        } else if (fighterIds[0] == 4) {
                            do {
                                fighterIds[1] = Util.randomInt(4);
                            } while (!characterAvailable[fighterIds[1]]);
                            characterAvailable[fighterIds[1]] = false;
                        } else {
                            // The last opponent is character 4
                            fighterIds[1] = 4;
                            characterAvailable[4] = false;
                        }
                        subState = 2;
                        return;
                    }
                    timer = 0;
                    overlayImage = Util.loadImage("/img/29.png");
                    subState = 4;
                    return;
                }
                break;
            case 4:
                // Lost match screen
                if (timer == 0) {
                    timer++;
                    return;
                }
                if (timer < 10) {
                    timer++;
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
                if (timer < 10) {
                    timer++;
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
                if (paused) {
                    if (isPressed(2228256, 0)) {
                        paused = false;
                        return;
                    }
                    break;
                }
                if (isPressed(131072, 0)) {
                    if (subState == 2) {
                        paused = true;
                        menuPhase = 1;
                        menuAnim = 10;
                        menuAction = 0;
                        subState = 6;
                        return;
                    }
                    break;
                }
                if (isPressed(262144, 0)) {
                    paused = true;
                    return;
                }
                if (busyTimer == 0) {
                    if (subState == 2) {
                        updateMatch();
                        // The opponent acts once its delay has run out
                        if (aiDelay == 0) {
                            if (aiLevel != 0) {
                                runAi();
                            } else {
                                clearActions();
                                initFighters();
                            }
                            switch (aiLevel) {
                                case 1:
                                    aiDelay = 3 + Util.randomInt(4);
                                    break;
                                case 2:
                                    aiDelay = 1 + Util.randomInt(2);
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
                                menuAction = 0;
                            } else if (isPressed(262144, 0)) {
                                if (gameMode == 0) {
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
                                if (gameMode == 0) {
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
                                    playSound(musicTrack, 0);
                                } else {
                                    soundOn = false;
                                    stopSound();
                                }
                                menuAnim = 0;
                                menuPhase = 2;
                                menuAction = 1;
                            } else if (isPressed(262144, 0)) {
                                menuAnim = 0;
                                menuPhase = 2;
                                menuAction = 1;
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
                        menuAction = 1;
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
                menuAction = 1;
                selection = 2;
                cursor = 2;
                subState = 6;
                return;
            case 9:
                if (paused) {
                    if (isPressed(2228256, 0)) {
                        paused = false;
                        return;
                    }
                    break;
                }
                if (isPressed(131072, 0)) {
                    paused = true;
                    menuPhase = 1;
                    menuAnim = 10;
                    menuAction = 0;
                    subState = 6;
                    return;
                }
                if (isPressed(262144, 0)) {
                    paused = true;
                    return;
                }
                if (busyTimer == 0) {
                    updateTraining();
                    return;
                }
                break;
            default:
                break;
        }
    }

    private static final void updateIntro() {
        if (timer > 28) {
            subState = 2;
            timer = 0;
            frameCount = 0;
            stepCount = 0;
            tickCount = 0;
        }
        for (int index = 0; index < 2; index++) {
            if (fighters[index].triggered) {
                fighterStatus[index] = 1;
                fighters[index].acknowledged = true;
                startFighter(index);
            }
        }
        timer++;
    }
}
