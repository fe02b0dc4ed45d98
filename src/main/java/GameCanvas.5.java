import com.nokia.mid.ui.FullCanvas;

/**
 * Full-screen Nokia canvas that also runs as a thread. All match state is static, so there is only
 * one match at a time and every method here works on both fighters through shared arrays indexed 0
 * and 1.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

    // ==================================================================
    //  Static game state
    // ==================================================================

    /** Colour per character index. */
    public static final int[] colors = {0xBDF700, 0xFF5E00, 0xAE56FF, 0xFF73A8, 0x6E97FF};

    public static final int[] jumpCosts = {80, 61, 59, 90, 80};

    /** Per character index: the fighter's charge must exceed this to enter state 17. */
    public static final int[] energyGain = {25, 25, 25, 25, 25};

    /** Per character index: the fighter's charge must exceed this to enter state 18. */
    public static final int[] highThresholds = {40, 45, 45, 45, 45};

    /**
     * Set to 3 when a round ends by knockout and to 5 when it ends because the timer ran out.
     */
    public static int mode;

    /** The round timer counts down while this is 0. */
    public static int roundPhase;

    public static int animState;

    public static int[] airTime;

    /** Character index per fighter (0-4). */
    public static int[] characterIndex;

    // --- Per-fighter combat state --------------------------------------

    /** Current state of each fighter. */
    public static int[] attackIds;

    /** State requested for each fighter this frame (0 = none). */
    public static int[] jumpScale;

    public static int[] gravity;

    /** Last held key mask per fighter. */
    public static int[] hitCount;

    /** True when a fighter just initiated an attack this frame. */
    public static boolean[] attackStarted;

    public static int[] hitCounts;

    public static int[] blockCounts;

    public static boolean[] facingLeft;

    public static boolean[] airborneFlags;

    public static boolean[] blocking;

    /**
     * Set to 4 only when a round ends with a single knockout.
     */
    public static int hitstunFrames;

    /**
     * Set to 12 on a single knockout and to 7 when a fighter pays energy for state 40 or 41.
     */
    public static int dialogOpen;

    /** Health bars for both fighters. */
    public static int[] health;

    /** Energy bars for both fighters, capped at 300. */
    public static int[] energy;

    /** Round timer, decremented each frame while roundPhase is 0. */
    public static int roundTimer;

    /** Number of round wins for each fighter. */
    public static int[] roundWins;

    /** Winner flag: 0=player1 wins, 1=player2 wins, 2=draw. */
    public static int activeIndex;

    /** The two fighter stat objects. */
    public static Fighter2[] fighters;

    /**
     * Per-frame round step. It clears requests, advances the frame, runs the timer, caps energy
     * and settles the round result, then runs the fighter state machine. The state machine still
     * runs on the frame that ends the round.
     */
    private static final void checkRoundEnd() {
        // Requests start at 0 each frame, so a fighter with no input keeps its current state. It
        // also lets the state machine below pass its jumpScale == 0 check.
        jumpScale[0] = 0;
        jumpScale[1] = 0;
        updateFrame();
        if (roundPhase == 0) {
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
            hitstunFrames = 4;
            dialogOpen = 12;
            activeIndex = 0;
            roundWins[0]++;
            mode = 3;
        }
        if (health[0] <= 0 && health[1] > 0) {
            hitstunFrames = 4;
            dialogOpen = 12;
            activeIndex = 1;
            roundWins[1]++;
            mode = 3;
        }
        // A double knockout counts no win for either fighter and leaves hitstunFrames and
        // dialogOpen unchanged.
        if (health[1] <= 0 && health[0] <= 0) {
            activeIndex = 2;
            mode = 3;
        }
        // Checked after the knockout checks, so on a frame with both a knockout and a timeout,
        // mode ends as 5 and activeIndex comes from the health comparison. Equal health is a draw
        // with no win counted.
        if (roundTimer <= 0) {
            if (health[0] > health[1]) {
                activeIndex = 0;
                roundWins[0]++;
            } else if (health[0] < health[1]) {
                activeIndex = 1;
                roundWins[1]++;
            } else {
                activeIndex = 2;
            }
            mode = 5;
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
            // Reset every frame, so the cross-fighter pass only sees attacks started this frame.
            attackStarted[i] = false;

            // Skipped when something has already requested a state for this fighter this frame.
            if (jumpScale[i] == 0) {

                switch (attackIds[i]) {

                case 1:
                case 2:
                case 3:
                case 9:
                case 26:
                    hitCounts[1 - i] = 0;

                    // Held is tested before pressed. hitCount still holds the mask remembered on
                    // the previous frame, because it is only updated after this switch. So the
                    // same mask on two frames in a row, with airTime below 1000, gives 10 or 11
                    // instead of 2 or 3.
                    if (isKeyHeld(32832, i)) {
                        if (isTrailing(i)) {
                            if (hitCount[i] == 32832 && airTime[i] < 1000) {
                                jumpScale[i] = 10;
                            } else {
                                jumpScale[i] = 2;
                            }
                        } else {
                            if (hitCount[i] == 32832 && airTime[i] < 1000) {
                                jumpScale[i] = 11;
                            } else {
                                jumpScale[i] = 3;
                            }
                            // Requesting state 3 or 11 always sets attackStarted. The 32832 and
                            // 16400 branches mirror each other with isTrailing swapped.
                            attackStarted[i] = true;
                        }

                    } else if (isKeyPressed(32832, i)) {
                        if (isTrailing(i)) {
                            jumpScale[i] = 2;
                        } else {
                            jumpScale[i] = 3;
                            attackStarted[i] = true;
                        }

                    } else if (isKeyHeld(16400, i)) {
                        if (isTrailing(i)) {
                            if (hitCount[i] == 16400 && airTime[i] < 1000) {
                                jumpScale[i] = 11;
                            } else {
                                jumpScale[i] = 3;
                            }
                            attackStarted[i] = true;
                        } else if (hitCount[i] == 16400 && airTime[i] < 1000) {
                            jumpScale[i] = 10;
                        } else {
                            jumpScale[i] = 2;
                        }
                    } else if (isKeyPressed(16400, i)) {
                        if (isTrailing(i)) {
                            jumpScale[i] = 3;
                            attackStarted[i] = true;
                        } else {
                            jumpScale[i] = 2;
                        }

                    } else if (isKeyHeld(4100, i)) {
                        jumpScale[i] = 4;

                    } else if (isKeyHeld(8, i)) {
                        if (isTrailing(i)) {
                            jumpScale[i] = 5;
                        } else {
                            jumpScale[i] = 6;
                        }

                    } else if (isKeyHeld(2, i)) {
                        if (isTrailing(i)) {
                            jumpScale[i] = 6;
                        } else {
                            jumpScale[i] = 5;
                        }

                    } else if (isKeyHeld(2097184, i) || isKeyPressed(2097184, i)) {
                        // Needs the remembered mask to be exactly 1 on the previous frame, not the
                        // mask being tested here.
                        if (hitCount[i] == 1 && airTime[i] < 1000) {
                            // Characters 1 and 4 always get 38. Characters 0, 2 and 3 get 12
                            // instead when airborneFlags is set. An index outside 0-4 requests
                            // nothing.
                            switch (characterIndex[i]) {
                            case 0:
                                if (!airborneFlags[i]) {
                                    jumpScale[i] = 38;
                                } else {
                                    jumpScale[i] = 12;
                                }
                                break;
                            case 1:
                                jumpScale[i] = 38;
                                break;
                            case 2:
                                if (!airborneFlags[i]) {
                                    jumpScale[i] = 38;
                                } else {
                                    jumpScale[i] = 12;
                                }
                                break;
                            case 3:
                                if (!airborneFlags[i]) {
                                    jumpScale[i] = 38;
                                } else {
                                    jumpScale[i] = 12;
                                }
                                break;
                            case 4:
                                jumpScale[i] = 38;
                                break;
                            }
                        } else {
                            jumpScale[i] = 12;
                        }

                    } else if (isKeyHeld(8448, i) || isKeyPressed(8448, i)) {
                        if (hitCount[i] == 1 && airTime[i] < 1000) {
                            jumpScale[i] = 39;
                        } else {
                            jumpScale[i] = 16;
                        }

                    } else if (isKeyHeld(128, i)) {
                        // Costs 100 energy
                        if (hitCount[i] == 1 && airTime[i] < 1000 && energy[i] >= 100) {
                            energy[i] -= 100;
                            jumpScale[i] = 40;
                            blocking[i] = true;
                            dialogOpen = 7;
                        }

                    } else if (isKeyHeld(512, i)) {
                        // Costs 200 energy
                        if (hitCount[i] == 1 && airTime[i] < 1000 && energy[i] >= 200) {
                            energy[i] -= 200;
                            jumpScale[i] = 41;
                            blocking[i] = true;
                            dialogOpen = 7;
                        }
                    }
                    break;

                case 4:
                case 5:
                case 6:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    // These states write gravity, not jumpScale, so the request stays 0 for them.
                    // gravity takes state numbers from the same set.
                    gravity[i] = 7;
                    break;

                case 7:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    if (isKeyHeld(2097184, i)) {
                        jumpScale[i] = 17;
                    } else if (isKeyHeld(8448, i)) {
                        jumpScale[i] = 18;
                    }
                    gravity[i] = 8;
                    break;

                case 8:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    if (isKeyHeld(2097184, i)) {
                        // The charge must be strictly greater than the limit. For character 0, a
                        // charge of 26 passes the limit of 25 for state 17, and state 18 needs at
                        // least 41.
                        if (fighters[i].charge > energyGain[characterIndex[i]]) {
                            jumpScale[i] = 17;
                        }
                    } else if (isKeyHeld(8448, i)) {
                        if (fighters[i].charge > highThresholds[characterIndex[i]]) {
                            jumpScale[i] = 18;
                        }
                    }
                    gravity[i] = 9;
                    break;

                case 10:
                case 11:
                case 27:
                case 28:
                case 30:
                case 31:
                    hitCounts[1 - i] = 0;
                    // Only a fresh press counts here. Holding the key does not produce another
                    // result.
                    if (isKeyPressed(32832, i)) {
                        if (isTrailing(i)) {
                            gravity[i] = 2;
                        } else {
                            gravity[i] = 3;
                            attackStarted[i] = true;
                        }
                    } else if (isKeyPressed(16400, i)) {
                        if (isTrailing(i)) {
                            gravity[i] = 3;
                            attackStarted[i] = true;
                        } else {
                            gravity[i] = 2;
                        }
                    } else if (isKeyHeld(2097184, i) || isKeyPressed(2097184, i)) {
                        if (hitCount[i] == 1 && airTime[i] < 1000) {
                            switch (characterIndex[i]) {
                            case 0:
                                if (!airborneFlags[i]) {
                                    gravity[i] = 38;
                                } else {
                                    gravity[i] = 12;
                                }
                                break;
                            case 1:
                                gravity[i] = 38;
                                break;
                            case 2:
                                if (!airborneFlags[i]) {
                                    gravity[i] = 38;
                                } else {
                                    gravity[i] = 12;
                                }
                                break;
                            case 3:
                                if (!airborneFlags[i]) {
                                    gravity[i] = 38;
                                } else {
                                    gravity[i] = 12;
                                }
                                break;
                            case 4:
                                gravity[i] = 38;
                                break;
                            }
                        } else {
                            gravity[i] = 12;
                        }
                    } else if (isKeyHeld(8448, i) || isKeyPressed(8448, i)) {
                        if (hitCount[i] == 1 && airTime[i] < 1000) {
                            gravity[i] = 39;
                        } else {
                            gravity[i] = 16;
                        }
                    }
                    break;

                case 12:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    if (isKeyHeld(2097184, i) || isKeyPressed(2097184, i)) {
                        // Only some opponent states give a result. When the opponent is in 26 or
                        // 27, the opponent's own gravity entry is also set to 26.
                        switch (attackIds[1 - i]) {
                        case 21:
                            gravity[i] = 13;
                            break;
                        case 26:
                        case 27:
                            gravity[i] = 13;
                            gravity[1 - i] = 26;
                            break;
                        }
                    }
                    break;

                case 13:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    if (isKeyHeld(2097184, i) || isKeyPressed(2097184, i)) {
                        switch (attackIds[1 - i]) {
                        case 21:
                            gravity[i] = 14;
                            break;
                        case 26:
                        case 27:
                            gravity[i] = 14;
                            gravity[1 - i] = 26;
                            break;
                        }
                    } else if (isKeyHeld(8448, i) || isKeyPressed(8448, i)) {
                        if (hitCount[i] == 1 && airTime[i] < 1000) {
                            jumpScale[i] = 39;
                        } else {
                            jumpScale[i] = 16;
                        }
                    } else if (isKeyHeld(128, i)) {
                        if (hitCount[i] == 1 && airTime[i] < 1000 && energy[i] >= 100) {
                            energy[i] -= 100;
                            jumpScale[i] = 40;
                            blocking[i] = true;
                            dialogOpen = 7;
                        }
                    } else if (isKeyHeld(512, i)) {
                        if (hitCount[i] == 1 && airTime[i] < 1000 && energy[i] >= 200) {
                            energy[i] -= 200;
                            jumpScale[i] = 41;
                            blocking[i] = true;
                            dialogOpen = 7;
                        }
                    }
                    break;

                case 14:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    if (isKeyHeld(2097184, i) || isKeyPressed(2097184, i)) {
                        switch (attackIds[1 - i]) {
                        case 21:
                            gravity[i] = 15;
                            break;
                        case 26:
                        case 27:
                            gravity[i] = 15;
                            gravity[1 - i] = 26;
                            break;
                        }
                    } else if (isKeyHeld(8448, i) || isKeyPressed(8448, i)) {
                        if (hitCount[i] == 1 && airTime[i] < 1000) {
                            jumpScale[i] = 39;
                        } else {
                            jumpScale[i] = 16;
                        }
                    } else if (isKeyHeld(128, i)) {
                        if (hitCount[i] == 1 && airTime[i] < 1000 && energy[i] >= 100) {
                            energy[i] -= 100;
                            jumpScale[i] = 40;
                            blocking[i] = true;
                            dialogOpen = 7;
                        }
                    } else if (isKeyHeld(512, i)) {
                        if (hitCount[i] == 1 && airTime[i] < 1000 && energy[i] >= 200) {
                            energy[i] -= 200;
                            jumpScale[i] = 41;
                            blocking[i] = true;
                            dialogOpen = 7;
                        }
                    }
                    break;

                case 15:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    break;

                case 16:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    break;

                case 17:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    gravity[i] = 8;
                    break;

                case 18:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    gravity[i] = 8;
                    break;

                case 19:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    if (isKeyHeld(2097184, i) || isKeyPressed(2097184, i)) {
                        // This state answers a wider set of opponent states than cases 12-14.
                        switch (attackIds[1 - i]) {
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
                            gravity[i] = 14;
                            break;
                        case 26:
                        case 27:
                            gravity[i] = 14;
                            gravity[1 - i] = 26;
                            break;
                        }
                    } else if (isKeyHeld(8448, i) || isKeyPressed(8448, i)) {
                        if (hitCount[i] == 1 && airTime[i] < 1000) {
                            jumpScale[i] = 39;
                        } else {
                            jumpScale[i] = 16;
                        }
                    }
                    break;

                case 20:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    break;

                case 21:
                    blockCounts[i] = 0;
                    // Only the first fighter to reach this check while neither fighter faces left
                    // flips the other. Fighter 0 is checked first within a frame.
                    if (!facingLeft[0] && !facingLeft[1]) {
                        facingLeft[1 - i] = true;
                        animState = 1;
                    }
                    break;

                case 22:
                    blockCounts[i] = 0;
                    if (!facingLeft[0] && !facingLeft[1]) {
                        facingLeft[1 - i] = true;
                        animState = 1;
                    }
                    gravity[i] = 29;
                    break;

                case 23:
                    blockCounts[i] = 0;
                    if (!facingLeft[0] && !facingLeft[1]) {
                        facingLeft[1 - i] = true;
                        animState = 1;
                    }
                    break;

                case 24:
                    blockCounts[i] = 0;
                    if (!facingLeft[0] && !facingLeft[1]) {
                        facingLeft[1 - i] = true;
                        animState = 1;
                    }
                    gravity[i] = 32;
                    break;

                case 25:
                    blockCounts[i] = 0;
                    if (!facingLeft[0] && !facingLeft[1]) {
                        facingLeft[1 - i] = true;
                        animState = 1;
                    }
                    gravity[i] = 29;
                    break;

                case 29:
                    // The 32832 mask beats 16400. States 33 and 34 swap with isTrailing between
                    // the two masks.
                    if (!isKeyPressed(32832, i) && !isKeyHeld(32832, i)) {
                        if (!isKeyPressed(16400, i) && !isKeyHeld(16400, i)) {
                            gravity[i] = 30;
                        } else if (isTrailing(i)) {
                            gravity[i] = 34;
                        } else {
                            gravity[i] = 33;
                        }
                    } else if (isTrailing(i)) {
                        gravity[i] = 33;
                    } else {
                        gravity[i] = 34;
                    }
                    break;

                case 32:
                    blockCounts[i] = 0;
                    gravity[i] = 8;
                    break;

                case 33:
                case 34:
                    hitCounts[1 - i] = 0;
                    blockCounts[i] = 0;
                    if (isKeyPressed(2097184, i) || isKeyHeld(2097184, i)) {
                        gravity[i] = 19;
                    } else if (isKeyPressed(8448, i) || isKeyHeld(8448, i)) {
                        gravity[i] = 20;
                    } else if (gravity[i] != 19 && gravity[i] != 20) {
                        gravity[i] = 31;
                    }
                    break;
                }
            }

            // --- Remember the last held key ---
            if (isKeyHeld(4100, i)) {
                hitCount[i] = 4100;
            } else if (isKeyHeld(8448, i)) {
                hitCount[i] = 8448;
            } else if (isKeyHeld(16400, i)) {
                hitCount[i] = 16400;
            } else if (isKeyHeld(32832, i)) {
                hitCount[i] = 32832;
            } else if (isKeyHeld(1, i)) {
                hitCount[i] = 1;
            } else if (isKeyHeld(2, i)) {
                hitCount[i] = 2;
            } else if (isKeyHeld(8, i)) {
                hitCount[i] = 8;
            } else if (isKeyHeld(2097184, i)) {
                hitCount[i] = 2097184;
            }
        }

        // --- Cross-fighter attack interactions -------------------------

        for (int i = 0; i < 2; i++) {
            if (attackStarted[i]) {
                // The other fighter's current state may turn this attack into state 26
                switch (attackIds[1 - i]) {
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
                    // A request of 27 or 28 is kept here. Any other request from an attacking
                    // fighter becomes 26.
                    if (jumpScale[i] != 27 && jumpScale[i] != 28) {
                        jumpScale[i] = 26;
                    }
                    break;
                }

                // ... and so may the state it requested this frame
                switch (jumpScale[1 - i]) {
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
                    if (jumpScale[i] != 27 && jumpScale[i] != 28) {
                        jumpScale[i] = 26;
                    }
                    break;
                }

                // Not guarded like the checks above, so an airborne opponent turns even 27 or 28
                // into 26.
                if (airborneFlags[1 - i]) {
                    jumpScale[i] = 26;
                }
            }
        }

        // --- Update each fighter ----------------------------------------

        updateFighterState(0);
        updateFighterState(1);
    }

}
