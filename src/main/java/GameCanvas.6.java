import com.nokia.mid.ui.FullCanvas;

public final class GameCanvas extends FullCanvas implements Runnable {

    public static final int[] fighterRgb = {12449536, 16735744, 11425535, 16741288, 7247871};

    public static final int[] fighterAnimTicks = {200, 200, 200, 200, 200};

    /**
     * The per-character tables hold five entries each and are indexed by fighterCharacter, so a
     * character index must be 0 to 4.
     */
    public static final int[] maxJumpSpeed = {80, 61, 59, 90, 80};

    public static final int[] mediumJumpHeight = {40, 45, 45, 45, 45};

    /**
     * For every character, the forward speed is one more than the backward speed at the same
     * index.
     */
    public static final int[] forwardMoveSpeed = {4, 4, 6, 5, 4};
    public static final int[] backwardMoveSpeed = {3, 3, 5, 4, 3};

    public static int currentState;

    public static int gameMode;

    public static boolean isPaused;

    public static boolean[] keyDown;

    public static int animationFrame;

    public static int animationTickAccum;

    public static int animationState;

    public static int animationSpeed;

    public static int cameraX;

    public static int screenShake;

    public static int[] fighterCharacter;

    public static int[] fighterAction;

    public static int[] fighterLiftFlag;

    public static int[] fighterGrabFlag;

    public static boolean[] actionPending;

    public static int[] fighterLiftTimer;

    public static int[] fighterGrabTimer;

    public static int[] fighterHealth;
    public static int[] fighterEnergy;

    public static int roundTimer;

    public static int roundNumber;
    public static int[] roundsWon;

    // -1 while the round is open, otherwise the winner's index, 2 for a draw
    public static int roundWinner;

    public static Fighter2[] fighters;

    public static int storyBeat;

    public static int beatProgress;

    public static int currentSlot;

    public static int endingDelay;

    private final void processAI() {
        // Health and energy are copied before the mode switch and updateWeapons run, so any change
        // those make here is undone at the end of the method unless a new round was started.
        int[] storedHealth = new int[2];
        int[] storedEnergy = new int[2];
        storedHealth[0] = fighterHealth[0];
        storedHealth[1] = fighterHealth[1];
        storedEnergy[0] = fighterEnergy[0];
        storedEnergy[1] = fighterEnergy[1];
        // The lift flags are cleared every frame before the animation frame advances. Anything
        // that sets them must do so again each frame.
        fighterLiftFlag[0] = 0;
        fighterLiftFlag[1] = 0;
        updateAnimationFrame();
        switch (gameMode) {
            case 3:  {
                for (int f = 0; f < 2; f++) {
                    actionPending[f] = false;
                    switch (fighterAction[f]) {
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
                            fighterLiftTimer[1 - f] = 0;
                            // The winner is moved to 35 only after the loser has reached 37. A
                            // loser or a draw sends the fighter to 37.
                            if (roundWinner == f && fighterAction[1 - f] == 37) {
                                fighterGrabFlag[f] = 35;
                            }
                            if (roundWinner == 1 - f || roundWinner == 2) {
                                fighterGrabFlag[f] = 37;
                            }
                            break;
                        case 4:
                        case 5:
                        case 6:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            // Actions 4 to 8 each move to the next step in the chain 7, 8, 9, and
                            // both the opponent's lift timer and this fighter's grab timer are
                            // cleared.
                            fighterGrabFlag[f] = 7;
                            break;
                        case 7:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 8;
                            break;
                        case 8:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 9;
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 19:
                        case 20:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            break;
                        case 17:
                        case 18:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 8;
                            break;
                        case 21:
                        case 23:
                        case 25:
                            fighterGrabTimer[f] = 0;
                            if (roundWinner == 1 - f || roundWinner == 2) {
                                fighterGrabFlag[f] = 22;
                            }
                            break;
                        case 22:
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 29;
                            break;
                        case 24:
                            fighterGrabTimer[f] = 0;
                            // Action 24 leads to 25 on a loss or draw, and to 32 otherwise.
                            if (roundWinner == 1 - f || roundWinner == 2) {
                                fighterGrabFlag[f] = 25;
                            } else {
                                fighterGrabFlag[f] = 32;
                            }
                            break;
                        case 29:
                            // Action 29 leads to 37 when this fighter lost or drew, and to 30
                            // otherwise.
                            if (roundWinner == 1 - f || roundWinner == 2) {
                                fighterGrabFlag[f] = 37;
                            } else {
                                fighterGrabFlag[f] = 30;
                            }
                            break;
                        case 32:
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 8;
                            break;
                        case 33:
                        case 34:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 31;
                            break;
                        case 35:
                            // The loop still handles the second fighter under the mode-3 rules
                            // after gameMode changes, because the outer switch has already been
                            // chosen.
                            gameMode = 4;
                            break;
                        case 37:
                            // In mode 3 the round closes when the winner reaches 35, or when both
                            // fighters sit in 37, as after a draw.
                            if (fighterAction[1 - f] == 37) {
                                gameMode = 4;
                            }
                            break;
                        default:
                            break;
                    }
                }
            } break;

            case 4:  {  // wait after a round, then start the next one or end the match
                animationTickAccum++;
                // A nonzero animationSpeed shortens the wait between rounds from 64 ticks to 16.
                if ((animationSpeed != 0 && animationTickAccum >= 16) || animationTickAccum >= 64) {
                    animationTickAccum = 0;
                    roundNumber++;
                    // The match ends after round 3, or as soon as either side has two wins.
                    // Because the comparison below is strict, equal round counts give index 1 as
                    // the winner.
                    if (roundNumber > 3
                            || (roundsWon[0] >= 2)
                            || (roundsWon[1] >= 2)) {
                        if (roundsWon[0] > roundsWon[1]) {
                            roundWinner = 0;
                        } else {
                            roundWinner = 1;
                        }
                        stopAllSounds();
                        changeState(4, 3);
                    } else {
                        animationFrame = 0;
                        roundWinner = -1;
                        isPaused = false;
                        cameraX = 0;
                        screenShake = 0;
                        roundTimer = 999;
                        animationState = 0;
                        initFighters(false);
                        // Setting mode 1 is the only path that keeps the health and energy written
                        // by initFighters; every other mode restores the snapshot.
                        gameMode = 1;
                    }
                }
            } break;

            case 5:  {
                for (int f = 0; f < 2; f++) {
                    actionPending[f] = false;
                    switch (fighterAction[f]) {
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
                            fighterLiftTimer[1 - f] = 0;
                            // In mode 5 the winner goes to 35 and the loser to 36. A draw closes
                            // the round directly once the other fighter is in action 1.
                            if (roundWinner == f) {
                                fighterGrabFlag[f] = 35;
                            } else if (roundWinner == 1 - f) {
                                fighterGrabFlag[f] = 36;
                            } else if (roundWinner == 2
                                    && fighterAction[1 - f] == 1) {
                                gameMode = 4;
                            }
                            break;
                        case 4:
                        case 5:
                        case 6:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 7;
                            break;
                        case 7:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 8;
                            break;
                        case 8:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 9;
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 19:
                        case 20:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            break;
                        case 17:
                        case 18:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 8;
                            break;
                        case 21:
                        case 22:
                        case 23:
                        case 25:
                            fighterGrabTimer[f] = 0;
                            break;
                        case 24:
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 32;
                            break;
                        case 29:
                            fighterGrabFlag[f] = 30;
                            break;
                        case 32:
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 8;
                            break;
                        case 33:
                        case 34:
                            fighterLiftTimer[1 - f] = 0;
                            fighterGrabTimer[f] = 0;
                            fighterGrabFlag[f] = 31;
                            break;
                        case 35:
                            // In mode 5, 35 closes the round only once the other fighter is in 36.
                            if (fighterAction[1 - f] == 36) {
                                gameMode = 4;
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
        updateWeapons(0);
        updateWeapons(1);
        // health and energy stay frozen unless a new round was started
        if (gameMode != 1) {
            fighterHealth[0] = storedHealth[0];
            fighterHealth[1] = storedHealth[1];
            fighterEnergy[0] = storedEnergy[0];
            fighterEnergy[1] = storedEnergy[1];
        }
    }

    private final void processInput() {
        fighterLiftFlag[0] = 0;
        fighterLiftFlag[1] = 0;
        updateAnimationFrame();
        for (int i = 0; i < 2; i++) {
            // Energy is capped at 300 before the beat checks run.
            if (fighterEnergy[i] > 300) {
                fighterEnergy[i] = 300;
            }
            // Health never stays at or below zero in this mode. It is refilled to the character's
            // fighterAnimTicks entry, which is 200 for every character.
            if (fighterHealth[i] <= 0) {
                fighterHealth[i] = fighterAnimTicks[fighterCharacter[i]];
            }
        }
        updateWeaponStates();
        // each beat rewards the action it asks the player to perform
        switch (storyBeat) {
            case 1:
                if (fighterAction[0] != 2 && fighterAction[0] != 3) {
                    break;
                }
                beatProgress += 5;
                break;
            case 2:
                if (fighterAction[0] != 10 && fighterAction[0] != 11) {
                    break;
                }
                beatProgress += 14;
                break;
            case 3:
                if (fighterAction[0] != 7) {
                    break;
                }
                beatProgress += 9;
                break;
            case 4:
                if (fighterAction[0] != 12) {
                    break;
                }
                beatProgress += 10;
                break;
            case 5:
                if (fighterAction[0] != 16) {
                    break;
                }
                beatProgress += 50;
                break;
            case 6:
                if (fighterAction[0] != 17) {
                    break;
                }
                beatProgress += 50;
                break;
            case 7:
                if (fighterAction[0] != 18) {
                    break;
                }
                beatProgress += 50;
                break;
            case 8:
                if (fighterAction[0] != 38) {
                    break;
                }
                beatProgress += 12;
                break;
            case 9:
                if (fighterAction[0] != 39) {
                    break;
                }
                beatProgress += 8;
                break;
            case 10:
                // During beats 10 and 11, player 1's energy is refilled to the 300 cap on every
                // frame.
                fighterEnergy[0] = 300;
                if (fighterAction[0] != 40) {
                    break;
                }
                beatProgress += 10;
                break;
            case 11:
                fighterEnergy[0] = 300;
                if (fighterAction[0] != 41) {
                    break;
                }
                beatProgress += 10;
                break;
            case 12:
                if (fighterAction[0] != 14) {
                    break;
                }
                beatProgress += 20;
                break;
            case 13:
                // During beats 13 to 16, key code 8448 is forced for player 1 on every frame.
                // releasePlayer1Key clears it whenever the beat advances or is skipped.
                setPlayer1Key(8448);
                if (fighterAction[0] != 26) {
                    break;
                }
                beatProgress += 15;
                break;
            case 14:
                setPlayer1Key(8448);
                if (fighterAction[0] != 33 && fighterAction[0] != 34) {
                    break;
                }
                beatProgress += 50;
                break;
            case 15:
                setPlayer1Key(8448);
                if (fighterAction[0] != 19) {
                    break;
                }
                beatProgress += 20;
                break;
            case 16:
                setPlayer1Key(8448);
                if (fighterAction[0] != 20) {
                    break;
                }
                beatProgress += 20;
                break;
        }
        // A beat advances only once progress exceeds 100 and player 1 is back in action 1. At +5
        // per frame, beat 1 needs 21 qualifying frames (105). At +50, beats 5 to 7 need three
        // frames, because two frames give exactly 100, which is not enough.
        if (beatProgress > 100 && fighterAction[0] == 1) {
            releasePlayer1Key();
            beatProgress = 0;
            // storyBeat stops at 17, and no case above matches 17, so progress no longer grows
            // there.
            if (storyBeat < 17) {
                storyBeat++;
            }
        }
        // Key 1024 skips the current beat whatever its progress. The early return means the 2048
        // check is not reached on the same frame.
        if (isKeyHeld(1024, 0)) {
            releasePlayer1Key();
            beatProgress = 0;
            if (storyBeat < 17) {
                storyBeat++;
            }
            return;
        }
        // Key 2048 resets the character, slot, ending delay and beat before the state change. The
        // loop assumes keyDown holds at least five entries.
        if (isKeyHeld(2048, 0)) {
            fighterCharacter[0] = 0;
            currentSlot = 0;
            endingDelay = 0;
            storyBeat = 0;
            for (int i = 0; i < 5; i++) {
                keyDown[i] = true;
            }
            stopAllSounds();
            changeState(4, 1);
        }
    }

    /**
     * This returns true only when fighter f has the smaller posX. Equal positions give false. f
     * must be 0 or 1, because the opponent is read at 1 - f.
     */
    private static final boolean isTrailing(int f) {
        if (fighters[f].posX < fighters[1 - f].posX) {
            return true;
        }
        return false;
    }
}
