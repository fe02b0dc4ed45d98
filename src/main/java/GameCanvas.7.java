import com.nokia.mid.ui.FullCanvas;

/**
 * Fight state lives in static arrays indexed by fighter, 0 or 1, and the opponent of fighter i is
 * always 1 - i. The per-character tables below hold five entries each and are indexed by
 * selectedChar, so characters run 0 to 4.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
    public static final int[] colors          = {12449536, 16735744, 11425535, 16741288, 7247871};
    /**
     * This is the HP taken by the opening contact hit of moves 38 to 41, not a cost. For example,
     * characters 2 and 3 lose the opponent 3 HP and character 4 takes 5.
     */
    public static final int[] punchCosts      = {4, 4, 3, 3, 5};
    /**
     * HP taken by follow-up kicks in moves 38, 40 and 41. Each entry is one more than the matching
     * punchCosts entry, e.g. 5 against 4 for character 0.
     */
    public static final int[] kickCosts       = {5, 5, 4, 4, 6};
    /**
     * Only character 4's move 41 reads this table here, four times at 8 HP each, so the other
     * entries have no effect in this method.
     */
    public static final int[] attackDamage    = {7, 6, 6, 6, 8};
    /**
     * Read as HP damage, not a distance, for the third hit of move 40 or 41 with characters 0, 3
     * and 4: 9, 8 or 10 HP.
     */
    public static final int[] attackRange     = {9, 9, 7, 8, 10};
    /**
     * Only the last, unconditional hit of character 0's move 41 reads this table, taking 14 HP.
     */
    public static final int[] charAdvances    = {14, 12, 11, 10, 16};
    /**
     * HP damage for the landing hit of move 38. Only characters 1 (14 HP) and 4 (18 HP) read it.
     */
    public static final int[] comboWindow     = {8, 14, 5, 7, 18};
    /**
     * HP damage for every character's move 39 hits and for the last hit of character 3's move 41,
     * which takes 16.
     */
    public static final int[] bonusWeights    = {15, 16, 12, 16, 18};
    /**
     * Read as HP damage in the closing hits of moves 40 and 41, not a distance. Character 0's move
     * 40 finisher takes 50 HP.
     */
    public static final int[] dodgeDistance   = {50, 10, 10, 10, 26};
    /**
     * HP damage for late hits of move 41. Character 0's hit at bank 7 takes 60; character 2's
     * takes 18 without a contact check.
     */
    public static final int[] ammoLimits      = {60, 10, 18, 10, 28};
    /**
     * speedX magnitude for move 2. The sign is positive when isTrailing holds.
     */
    public static final int[] forwardSpeeds   = {4, 4, 6, 5, 4};
    /**
     * speedX magnitude for move 3, with the opposite sign to move 2; for example, character 0 gets
     * -3 when isTrailing holds.
     */
    public static final int[] backwardSpeeds  = {3, 3, 5, 4, 3};
    /**
     * speedX magnitude for move 10, signed like move 2: 14 for character 0.
     */
    public static final int[] charPadX        = {14, 14, 18, 15, 12};
    /**
     * speedX magnitude for move 11, signed like move 3, the opposite of move 10.
     */
    public static final int[] charPadY        = {12, 12, 15, 12, 9};
    /**
     * speedX magnitude for moves 5 (signed like move 2) and 6 (signed like move 3).
     */
    public static final int[] charOffsetX     = {5, 5, 6, 6, 5};
    /**
     * Starting hitTimer for move 7. The first switch leaves move 7 only once hitTimer is 0 or
     * less.
     */
    public static final int[] charOffsetY     = {22, 24, 28, 26, 20};
    /**
     * Set to 2 here only when a guard breaks; this method writes no other value.
     */
    public static int        gameState;
    /**
     * Each fighter's character number, 0 to 4. It indexes every table above and picks the branch
     * inside moves 38 to 41, so a value outside that range throws on the first table read.
     */
    public static int[]      selectedChar;
    /**
     * Current move per fighter. 1 is the standing move every fallback uses, and 99 is the reaction
     * to the opponent's moves 38 to 41.
     */
    public static int[]      moveIndices;
    /**
     * Requested move per fighter. Any value above 0 takes over at the next update. Attacks write
     * the opponent's entry (22, 27, 28 or 99) and update it at once.
     */
    public static int[]      animIndices;
    /**
     * Move to return to when the current one ends. Every move switch resets it to 1, so with no
     * other write the fighter falls back to standing. Move 12 reads a queued 13 to end early.
     */
    public static int[]      counters;
    /**
     * Step within the current move. Every move switch sets it to 0, and 0 makes the move run its
     * setup branch.
     */
    public static int[]      banks;
    /**
     * Counts each landed special hit for the attacker, including hits that break a guard.
     */
    public static int[]      bossHitCount;
    /**
     * Guarded special contacts taken by each fighter. Once the count reaches 5 the guard breaks,
     * and nothing in this method resets it.
     */
    public static int[]      blockCounts;
    /**
     * Set true for the attacker when character 0, 2 or 3 fires the effect of move 38; this method
     * never clears it.
     */
    public static boolean[]  grounded;
    /**
     * Set true for the defender whose guard breaks; this method never clears it.
     */
    public static boolean[]  charged;
    /**
     * Effect kind that goes with spawnEffect, which receives only the fighter index, so this must
     * be written first. Values written here: 1 and 2 on hits, 3 on guarded contact, 4, 6 and 7 in
     * move 38, and 8 in move 40.
     */
    public static int[]      actions;
    /**
     * Index of the fighter whose special last made opening contact. It is written before the
     * defender's move is checked, so it changes even when the contact does nothing.
     */
    public static int        xPos;
    /**
     * Both fighters share this one value. Hits set it to 1, 2 or 3. While it is not 0, most moves
     * neither set frameReady nor advance their bank, so both sides wait together. This method
     * never lowers it.
     */
    public static int        hitstunFrames;
    /**
     * Both fighters share this one value. Moves 40 and 41 run their bank steps only while it is 0,
     * and at 7 they only swap animation. Any other value, including the 10 and 11 that hits in
     * those moves write, makes this method leave them untouched. So each hit pauses the rest of
     * the sequence until transYVel reads 0 again.
     */
    public static int        transYVel;
    /**
     * One shared snapshot of posX, used by character 1's dashes in moves 39, 40 and 41. The stall
     * check assumes only one fighter runs such a dash at a time.
     */
    public static int        xPosPrev;
    /**
     * Each landed special hit lowers this, with no lower clamp here, so it can go below 0.
     */
    public static int[]      curHP;
    /**
     * Raised on special contacts, for the attacker, the defender or both depending on the branch.
     * No upper cap is applied here.
     */
    public static int[]      energies;
    /**
     * Exactly two fighters; the opponent is always fighters[1 - fighterIndex].
     */
    public static Fighter2[] fighters;

    // Updates fighter state based on current state, animation progress, and combat logic
    private static final void updateFighterState(int fighterIndex) {
        // A requested move takes over the current one
        if (animIndices[fighterIndex] > 0) {
            // This method never clears animIndices. A request that stays equal to the current move
            // therefore restarts that move each time its animation finishes, not on every call.
            if (animIndices[fighterIndex] == moveIndices[fighterIndex]) {
                // Same move again: restart it only once its animation has finished
                if (fighters[fighterIndex].animDone) {
                    moveIndices[fighterIndex] = animIndices[fighterIndex];
                    counters[fighterIndex] = 1;
                    banks[fighterIndex] = 0;
                }
            } else {
                // Switching moves resets banks to 0, so the second switch runs the new move's
                // setup in this same call. counters goes back to 1, so the new move falls back to
                // standing when it ends unless a later write queues another move.
                moveIndices[fighterIndex] = animIndices[fighterIndex];
                counters[fighterIndex] = 1;
                banks[fighterIndex] = 0;
            }
        } else {
            // With no request, each move decides here whether it has ended and hands over to the
            // move queued in counters.
            switch (moveIndices[fighterIndex]) {
                // Walking (moves 2 and 3) and guard stance (move 26) last only while requested.
                // Without a request they drop to standing, whose setup then runs in this same
                // call.
                case 2: case 3: case 26:
                    moveIndices[fighterIndex] = 1;
                    counters[fighterIndex] = 1;
                    banks[fighterIndex] = 0;
                    break;
                case 7:
                    // Move 7 ends on its timer rather than on its animation.
                    if (fighters[fighterIndex].hitTimer <= 0) {
                        moveIndices[fighterIndex] = counters[fighterIndex];
                        counters[fighterIndex] = 1;
                        banks[fighterIndex] = 0;
                    }
                    break;
                case 8: case 17: case 18: case 22: case 25:
                    // These moves end when the hitbox goes inactive, not when their animation
                    // finishes. If hitboxActive is already false on entry, they end on the next
                    // update without a request.
                    if (!fighters[fighterIndex].hitboxActive) {
                        moveIndices[fighterIndex] = counters[fighterIndex];
                        counters[fighterIndex] = 1;
                        banks[fighterIndex] = 0;
                    }
                    break;
                // A reaction never ends here. The second switch returns it to standing once the
                // opponent's move is no longer 38 to 41.
                case 99:
                    break;
                // Return to the queued move once the animation has finished
                default:
                    if (fighters[fighterIndex].animDone) {
                        moveIndices[fighterIndex] = counters[fighterIndex];
                        counters[fighterIndex] = 1;
                        banks[fighterIndex] = 0;
                    }
                    break;
            }
        }
        
        // In most cases bank 0 runs the one-time setup and then becomes 1. Multi-step moves keep
        // counting the bank to sequence their phases.
        switch (moveIndices[fighterIndex]) {
            case 1:
                // On entry - set default standing params
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX   = 0;
                    fighters[fighterIndex].speedY   = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift     = 0;
                    fighters[fighterIndex].setAnim(1);
                    banks[fighterIndex] = 1;
                }
                // Moves 1 to 11 and 31 to 34 set frameReady on every update regardless of hitstun.
                // Moves 12 to 20, 29, 30 and the specials wait until hitstunFrames is 0.
                fighters[fighterIndex].frameReady = true;
                break;

            case 2:
                if (banks[fighterIndex] == 0) {
                    // Walking forward gives a positive speedX when isTrailing holds. Moves 5 and
                    // 10 use the same sign rule.
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ?
                        forwardSpeeds[selectedChar[fighterIndex]] :
                        -forwardSpeeds[selectedChar[fighterIndex]];
                    fighters[fighterIndex].speedY   = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift     = 0;
                    fighters[fighterIndex].setAnim(2);
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;

            case 3:
                if (banks[fighterIndex] == 0) {
                    // Walking back uses the opposite sign; for example, character 0 gets -3 when
                    // isTrailing holds.
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ?
                        -backwardSpeeds[selectedChar[fighterIndex]] :
                        backwardSpeeds[selectedChar[fighterIndex]];
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(3);
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;

            case 4:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    // Moves 4 and 5 share animation 5, but move 4 stays in place.
                    fighters[fighterIndex].setAnim(5);
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 5:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ?
                        charOffsetX[selectedChar[fighterIndex]] :
                        -charOffsetX[selectedChar[fighterIndex]];
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(5);
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 6:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ?
                        -charOffsetX[selectedChar[fighterIndex]] :
                        charOffsetX[selectedChar[fighterIndex]];
                    fighters[fighterIndex].speedY       = 0;
                    fighters[fighterIndex].hitTimer     = 0;
                    // Signed like move 3. Unlike moves 1 to 5, this one starts with lift -4.
                    fighters[fighterIndex].lift         = -4;
                    fighters[fighterIndex].setAnim(5);
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 7:
                if (banks[fighterIndex] == 0) {
                    // speedX and speedY are not reset, so move 7 keeps whatever drift the previous
                    // move left. hitTimer starts from charOffsetY, and the first switch uses it to
                    // end the move.
                    fighters[fighterIndex].hitTimer = charOffsetY[selectedChar[fighterIndex]];
                    fighters[fighterIndex].lift = -4;
                    fighters[fighterIndex].hitboxActive = true;
                    if (selectedChar[fighterIndex] == 2) {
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
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 8:
                if (banks[fighterIndex] == 0) {
                    // Move 8 leaves speed and hitTimer as they were and does not set hitboxActive.
                    // It therefore ends as soon as hitboxActive is false.
                    fighters[fighterIndex].lift = -4;
                    if (selectedChar[fighterIndex] == 2) {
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
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 9:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    if (selectedChar[fighterIndex] == 2) {
                        fighters[fighterIndex].setAnim(32);
                    } else {
                        fighters[fighterIndex].setAnim(8);
                    }
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 10:
                if (banks[fighterIndex] == 0) {
                    // Signed like move 2, with the magnitude from charPadX (14 for character 0).
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ?
                        charPadX[selectedChar[fighterIndex]] :
                        -charPadX[selectedChar[fighterIndex]];
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(4);
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 11:
                if (banks[fighterIndex] == 0) {
                    // Signed like move 3, with the magnitude from charPadY. Character 2 uses
                    // animation 29 instead.
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ?
                        -charPadY[selectedChar[fighterIndex]] :
                        charPadY[selectedChar[fighterIndex]];
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    if (selectedChar[fighterIndex] == 2) {
                        fighters[fighterIndex].setAnim(29);
                    } else {
                        fighters[fighterIndex].setAnim(4);
                    }
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 12:
                // Move 12 has two banks: 0 sets up, and 1 holds for the rest of the move.
                switch (banks[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = 0;
                        fighters[fighterIndex].speedY = 0;
                        fighters[fighterIndex].hitTimer = 0;
                        fighters[fighterIndex].lift = 0;
                        fighters[fighterIndex].setAnim(9);
                        banks[fighterIndex] = 1;
                        break;
                    case 1: // Finish early when move 13 is queued and the frame is reached
                        // Character 4 waits one frame longer before finishing, frame 5 instead of
                        // 4.
                        if (selectedChar[fighterIndex] == 4) {
                            if (counters[fighterIndex] == 13 && fighters[fighterIndex].frame >= 5) {
                                fighters[fighterIndex].animDone = true;
                            }
                        } else {
                            if (counters[fighterIndex] == 13 && fighters[fighterIndex].frame >= 4) {
                                fighters[fighterIndex].animDone = true;
                            }
                        }
                        break;
                }
                // No frame is marked ready while any hitstun is pending.
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 13:
                if (banks[fighterIndex] == 0) {
                    // Moves 13 and 14 use a fixed 4 instead of a character table, signed like move
                    // 2.
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(10);
                    banks[fighterIndex] = 1;
                }
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 14:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(11);
                    banks[fighterIndex] = 1;
                }
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 15:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(12);
                    banks[fighterIndex] = 1;
                }
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 16:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(13);
                    banks[fighterIndex] = 1;
                }
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 17:
                if (banks[fighterIndex] == 0) {
                    // Moves 17 and 18 change only the animation. Motion, timers and hitboxActive
                    // carry over from the previous move, and the first switch ends them when
                    // hitboxActive goes false.
                    fighters[fighterIndex].setAnim(14);
                    banks[fighterIndex] = 1;
                }
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 18:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].setAnim(15);
                    banks[fighterIndex] = 1;
                }
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 19:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(16);
                    banks[fighterIndex] = 1;
                }
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 20:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(17);
                    banks[fighterIndex] = 1;
                }
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 21:
                // Bank 0 does not mark itself; the shared increment below does. Speed steps down
                // 8, 5, 2, 0 in the move 3 direction, and animDone is set on the fifth update.
                switch (banks[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -8 : 8;
                        fighters[fighterIndex].speedY = 0;
                        fighters[fighterIndex].hitTimer = 0;
                        fighters[fighterIndex].lift = 0;
                        fighters[fighterIndex].setAnim(18);
                        break;
                    case 1:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -5 : 5;
                        break;
                    case 2:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -2 : 2;
                        break;
                    case 3:
                        fighters[fighterIndex].speedX = 0;
                        break;
                    case 4:
                        fighters[fighterIndex].animDone = true;
                        break;
                }
                // The bank advances only while hitstunFrames is 0. During hitstun the current
                // step, including the setup, repeats on each update.
                if (hitstunFrames == 0) {
                    banks[fighterIndex]++;
                }
                break;
                
            case 22:
                if (banks[fighterIndex] == 0) {
                    // Attacks request this move on the defender. It is pushed the way move 3 goes,
                    // with hitTimer 12 and an active hitbox, and the first switch ends it when the
                    // hitbox goes inactive.
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -10 : 10;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 12;
                    fighters[fighterIndex].lift = -4;
                    fighters[fighterIndex].hitboxActive = true;
                    fighters[fighterIndex].setAnim(19);
                    banks[fighterIndex] = 1;
                } 
                break;
                
            case 23:
                // The same slide as move 21, but at 10, 6, 3, 0 and without setting animDone.
                // After bank 3 the bank keeps counting with no case matching.
                switch (banks[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -10 : 10;
                        fighters[fighterIndex].speedY = 0;
                        fighters[fighterIndex].hitTimer = 0;
                        fighters[fighterIndex].lift = 0;
                        fighters[fighterIndex].setAnim(20);
                        break;
                    case 1:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -6 : 6;
                        break;
                    case 2:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -3 : 3;
                        break;
                    case 3:
                        fighters[fighterIndex].speedX = 0;
                        break;
                }
                // Both the bank and frameReady advance only while hitstunFrames is 0.
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                    banks[fighterIndex]++;
                }
                break;
                
            case 24:
                // The banks here are set directly and ignore hitstun: 8, then 6, then animDone on
                // the third update.
                switch (banks[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -8 : 8;
                        fighters[fighterIndex].speedY = 0;
                        fighters[fighterIndex].hitTimer = 4;
                        fighters[fighterIndex].lift = -4;
                        fighters[fighterIndex].hitboxActive = true;
                        fighters[fighterIndex].setAnim(19);
                        banks[fighterIndex] = 1;
                        break;
                    case 1:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -6 : 6;
                        banks[fighterIndex] = 2;
                        break;
                    case 2:
                        fighters[fighterIndex].animDone = true;
                        banks[fighterIndex] = 3;
                        break;
                }
                break;
                
            case 25:
                if (banks[fighterIndex] == 0) {
                    // Like move 22 but with hitTimer 6, and it does not set hitboxActive. The
                    // first switch therefore ends it as soon as hitboxActive is false.
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -10 : 10;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 6;
                    fighters[fighterIndex].lift = -4;
                    fighters[fighterIndex].setAnim(19);
                    banks[fighterIndex] = 1;
                } 
                break;
                
            case 26:
                // Guard stance. Contact on a defender in move 26, 27 or 28 counts as guarded.
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(21);
                    banks[fighterIndex] = 1;
                } 
                break;
                
            case 27:
                // Guard pushback requested by attacks on a guarding defender: 8, 5, 2, 0, with
                // animDone on the fourth update. The bank counts on every update, even during
                // hitstun.
                switch (banks[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -8 : 8;
                        fighters[fighterIndex].speedY = 0;
                        fighters[fighterIndex].hitTimer = 0;
                        fighters[fighterIndex].lift = 0;
                        fighters[fighterIndex].setAnim(21);
                        break;
                    case 1:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -5 : 5;
                        break;
                    case 2:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -2 : 2;
                        break;
                    case 3:
                        fighters[fighterIndex].speedX = 0;
                        fighters[fighterIndex].animDone = true;
                        break;
                }
                banks[fighterIndex]++;
                break;
                
            case 28:
                // Heavier guard pushback: 12, 8, 4, 0, with animDone on the fourth update. The
                // bank counts the same unconditional way as move 27.
                switch (banks[fighterIndex]) {
                    case 0:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -12 : 12;
                        fighters[fighterIndex].speedY = 0;
                        fighters[fighterIndex].hitTimer = 0;
                        fighters[fighterIndex].lift = 0;
                        fighters[fighterIndex].setAnim(21);
                        break;
                    case 1:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -8 : 8;
                        break;
                    case 2:
                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -4 : 4;
                        break;
                    case 3:
                        fighters[fighterIndex].speedX = 0;
                        fighters[fighterIndex].animDone = true;
                        break;
                }
                banks[fighterIndex]++;
                break;
                
            case 29:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -6 : 6;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(22);
                    banks[fighterIndex] = 1;
                }
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 30:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(23);
                    banks[fighterIndex] = 1;
                }
                if (hitstunFrames == 0) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 31:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(24);
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 32:
                if (banks[fighterIndex] == 0) {
                    // Only speedX and the animation are set here; speedY, hitTimer and lift carry
                    // over.
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -6 : 6;
                    fighters[fighterIndex].setAnim(26);
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 33:
                if (banks[fighterIndex] == 0) {
                    // Move 33 travels the way move 2 goes, while moves 32 and 34 travel the way
                    // move 3 goes.
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 16 : -16;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(25);
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 34:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -14 : 14;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(26);
                    banks[fighterIndex] = 1;
                }
                fighters[fighterIndex].frameReady = true;
                break;
                
            case 35:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(27);
                    banks[fighterIndex] = 1;
                }
                // frameReady is set only up to frame 16; from frame 17 on this move no longer
                // marks frames ready.
                if (fighters[fighterIndex].frame <= 16) {
                    fighters[fighterIndex].frameReady = true;
                }
                break;
                
            case 36:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    // Moves 36 and 37 never set frameReady in this method.
                    fighters[fighterIndex].setAnim(28);
                    banks[fighterIndex] = 1;
                } 
                break;
                
            case 37:
                if (banks[fighterIndex] == 0) {
                    fighters[fighterIndex].speedX = 0;
                    fighters[fighterIndex].speedY = 0;
                    fighters[fighterIndex].hitTimer = 0;
                    fighters[fighterIndex].lift = 0;
                    fighters[fighterIndex].setAnim(22);
                    banks[fighterIndex] = 1;
                } 
                break;
                
            case 38:
                // Move 38 is a per-character special. Each character runs its own bank sequence,
                // and the defender's move 99 reaction is keyed to the same character and bank.
                switch (selectedChar[fighterIndex]) {
                    case 0:
                        switch (banks[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].speedY = 0;
                                fighters[fighterIndex].hitTimer = 0;
                                fighters[fighterIndex].lift = 0;
                                fighters[fighterIndex].setAnim(29);
                                banks[fighterIndex] = 1;
                                break;
                            case 1:
                                // The effect fires once frame 1 is reached. Bank 2 has no case, so
                                // the move then plays out until the first switch ends it.
                                if (fighters[fighterIndex].frame >= 1) {
                                    actions[fighterIndex] = 4;
                                    spawnEffect(fighterIndex);
                                    grounded[fighterIndex] = true;
                                    banks[fighterIndex] = 2;
                                }
                                break;
                        }
                        if (hitstunFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 1:
                        switch (banks[fighterIndex]) {
                            case 0:
                                // Dashes 15 the way move 2 goes, with hitTimer 24 and an active
                                // hitbox.
                                fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 15 : -15;
                                fighters[fighterIndex].speedY = 0;
                                fighters[fighterIndex].hitTimer = 24;
                                fighters[fighterIndex].lift = -4; 
                                fighters[fighterIndex].hitboxActive = true;
                                fighters[fighterIndex].setAnim(29);
                                banks[fighterIndex] = 1;
                                break;
                            case 1:
                                // Stop once close to the opponent
                                if (Math.abs(fighters[fighterIndex].posX - fighters[1 - fighterIndex].posX) < 15 &&
                                    fighters[fighterIndex].posY >= fighters[1 - fighterIndex].posY) {
                                    // Worked example: posX 100 against 112 is 12 apart, under 15,
                                    // so the dash stops, provided posY is at least the opponent's
                                    // posY.
                                    fighters[fighterIndex].speedX = 0;
                                    fighters[fighterIndex].hitTimer = 0;
                                    fighters[fighterIndex].lift = -5;
                                    fighters[fighterIndex].setAnim(30);
                                    banks[fighterIndex] = 2;
                                }
                                break;
                            case 2:
                                // Bank 2 waits one update before the contact checks start in bank
                                // 3.
                                banks[fighterIndex] = 3;
                                break;
                            case 3:
                                // Check collision with opponent
                                if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    xPos = fighterIndex;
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
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 22;
                                            hitstunFrames = 2;
                                            // comboWindow sets the damage: 14 HP for character 1.
                                            curHP[1 - fighterIndex] -= comboWindow[selectedChar[fighterIndex]];
                                            energies[fighterIndex] += 15;
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            // The defender is updated right away so it enters its
                                            // new move (22, 27, 28 or 99) in this same call. This
                                            // fighter's bank is written only after that call
                                            // returns, so during it the defender still sees bank
                                            // 3. The recursion never goes deeper than one level
                                            // because moves 22, 27, 28 and 99 never call back into
                                            // this method.
                                            updateFighterState(1 - fighterIndex);
                                            banks[fighterIndex] = 4;
                                            break;
                                        case 26: case 27: case 28:
                                            // Guarded contact. The increment that takes
                                            // blockCounts to 5 breaks the guard, and the hit then
                                            // lands in full. For example, counts 1 to 4 give
                                            // pushback and the fifth contact breaks. Nothing here
                                            // resets blockCounts, so every guarded contact after
                                            // that breaks too.
                                            blockCounts[1 - fighterIndex]++;
                                            if (blockCounts[1 - fighterIndex] >= 5) {
                                                charged[1 - fighterIndex] = true;
                                                gameState = 2;
                                                bossHitCount[fighterIndex]++;
                                                animIndices[1 - fighterIndex] = 22;
                                                hitstunFrames = 2;
                                                curHP[1 - fighterIndex] -= comboWindow[selectedChar[fighterIndex]];
                                                energies[fighterIndex] += 15;
                                                energies[1 - fighterIndex] += 6;
                                                actions[fighterIndex] = 2;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                banks[fighterIndex] = 4;
                                            } else {
                                                // Guarded without a break: the defender gets move 27
                                                // and this fighter gains 7 energy. The bank stays at
                                                // 3, so contact found on a later update is counted
                                                // against blockCounts again.
                                                animIndices[1 - fighterIndex] = 27;
                                                energies[fighterIndex] += 7;
                                                actions[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                            }
                                            break;
                                    }
                                }
                                // This check also runs after a landed hit has just set bank 4. If
                                // the hitbox is already off, the fighter goes straight to
                                // animation 32 and bank 6 and never plays bank 4's animation 31.
                                if (!fighters[fighterIndex].hitboxActive) {
                                    fighters[fighterIndex].setAnim(32);
                                    banks[fighterIndex] = 6;
                                }
                                break;
                            case 4:
                                // Bank 4 swaps to the follow-through animation once, then bank 5
                                // waits for the hitbox to end.
                                fighters[fighterIndex].setAnim(31);
                                banks[fighterIndex] = 5;
                                break;
                            case 5:
                                if (!fighters[fighterIndex].hitboxActive) {
                                    fighters[fighterIndex].setAnim(32);
                                    banks[fighterIndex] = 6;
                                }
                                break;
                        }
                        if (hitstunFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 2:
                        switch (banks[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].speedY = 0;
                                fighters[fighterIndex].hitTimer = 0;
                                fighters[fighterIndex].lift = 0;
                                fighters[fighterIndex].setAnim(33);
                                banks[fighterIndex] = 1;
                                break;
                            case 1:
                                // Character 2 fires its effect, kind 6, at frame 2; character 0
                                // fires at frame 1 and character 3 at frame 3.
                                if (fighters[fighterIndex].frame >= 2) {
                                    actions[fighterIndex] = 6;
                                    spawnEffect(fighterIndex);
                                    grounded[fighterIndex] = true;
                                    banks[fighterIndex] = 2;
                                }
                                break;
                        }
                        if (hitstunFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 3:
                        switch (banks[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].speedY = 0;
                                fighters[fighterIndex].hitTimer = 0;
                                fighters[fighterIndex].lift = 0;
                                fighters[fighterIndex].setAnim(29);
                                banks[fighterIndex] = 1;
                                break;
                            case 1:
                                if (fighters[fighterIndex].frame >= 3) {
                                    actions[fighterIndex] = 7;
                                    spawnEffect(fighterIndex);
                                    grounded[fighterIndex] = true;
                                    banks[fighterIndex] = 2;
                                }
                                break;
                        }
                        if (hitstunFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 4:
                        switch (banks[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].speedY = 0;
                                fighters[fighterIndex].hitTimer = 0;
                                fighters[fighterIndex].lift = 0;
                                fighters[fighterIndex].setAnim(29);
                                banks[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    xPos = fighterIndex;
                                    // Unlike character 1's list, contact does nothing against
                                    // moves 7, 8, 17, 18, 29 or 30.
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                        case 10: case 11: case 12: case 13: case 14: case 15: 
                                        case 16: case 19: case 20: case 21: case 23: case 38: 
                                        case 39: case 40: case 41:
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            // The opening hit takes punchCosts, 5 HP for character
                                            // 4. The defender's reaction to this move pushes it
                                            // back 4 while this fighter is in bank 2 and stops it
                                            // at bank 4.
                                            curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                            energies[fighterIndex] += 8;
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            banks[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            blockCounts[1 - fighterIndex]++;
                                            if (blockCounts[1 - fighterIndex] >= 5) {
                                                charged[1 - fighterIndex] = true;
                                                gameState = 2;
                                                bossHitCount[fighterIndex]++;
                                                animIndices[1 - fighterIndex] = 99;
                                                hitstunFrames = 2;
                                                curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                energies[fighterIndex] += 8;
                                                energies[1 - fighterIndex] += 2;
                                                actions[fighterIndex] = 1;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                banks[fighterIndex] = 2;
                                            } else {
                                                animIndices[1 - fighterIndex] = 28;
                                                energies[fighterIndex] += 7;
                                                actions[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                // Moves forward 4 and switches animation so the second hit can
                                // connect in bank 3.
                                fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                                fighters[fighterIndex].setAnim(30);
                                banks[fighterIndex] = 3;
                                break;
                            case 3:
                                // The second hit needs only contact and takes kickCosts, 6 HP for
                                // character 4.
                                if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    bossHitCount[fighterIndex]++;
                                    animIndices[1 - fighterIndex] = 99;
                                    hitstunFrames = 2;
                                    curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                    energies[fighterIndex] += 8;
                                    energies[1 - fighterIndex] += 2;
                                    actions[fighterIndex] = 1;
                                    spawnEffect(fighterIndex);
                                    updateFighterState(1 - fighterIndex);
                                    banks[fighterIndex] = 4;
                                }
                                break;
                            case 4:
                                fighters[fighterIndex].speedX = 0;
                                // The fighter stops, and the third hit lands from frame 7 on with
                                // comboWindow's 18 HP. All three hits take 5 + 6 + 18 = 29 HP.
                                if (fighters[fighterIndex].frame >= 7 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    bossHitCount[fighterIndex]++;
                                    animIndices[1 - fighterIndex] = 22;
                                    hitstunFrames = 2;
                                    curHP[1 - fighterIndex] -= comboWindow[selectedChar[fighterIndex]];
                                    energies[fighterIndex] += 15;
                                    energies[1 - fighterIndex] += 6;
                                    actions[fighterIndex] = 1;
                                    spawnEffect(fighterIndex);
                                    updateFighterState(1 - fighterIndex);
                                    banks[fighterIndex] = 5;
                                }
                                break;
                        }
                        if (hitstunFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                }
                break;
                
            case 39:
                switch (selectedChar[fighterIndex]) {
                    case 0:
                        switch (banks[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].speedY = 0;
                                // Character 0 stands still with hitTimer 22 and an active hitbox,
                                // and makes one contact hit.
                                fighters[fighterIndex].hitTimer = 22;
                                fighters[fighterIndex].lift = -4;
                                fighters[fighterIndex].hitboxActive = true;
                                fighters[fighterIndex].setAnim(30);
                                banks[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    xPos = fighterIndex;
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 7: 
                                        case 8: case 9: case 10: case 11: case 12: case 13: 
                                        case 14: case 15: case 16: case 17: case 18: case 19: 
                                        case 20: case 21: case 23: case 38: case 39: case 40: 
                                        case 41:
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 22;
                                            hitstunFrames = 2;
                                            // bonusWeights sets the damage: 15 HP for character 0.
                                            curHP[1 - fighterIndex] -= bonusWeights[selectedChar[fighterIndex]];
                                            energies[fighterIndex] += 15;
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            banks[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            blockCounts[1 - fighterIndex]++;
                                            if (blockCounts[1 - fighterIndex] >= 5) {
                                                charged[1 - fighterIndex] = true;
                                                gameState = 2;
                                                bossHitCount[fighterIndex]++;
                                                animIndices[1 - fighterIndex] = 22;
                                                hitstunFrames = 2;
                                                curHP[1 - fighterIndex] -= bonusWeights[selectedChar[fighterIndex]];
                                                energies[fighterIndex] += 15;
                                                energies[1 - fighterIndex] += 6;
                                                actions[fighterIndex] = 2;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                banks[fighterIndex] = 2;
                                            } else {
                                                animIndices[1 - fighterIndex] = 28;
                                                energies[fighterIndex] += 7;
                                                actions[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                // One update later the move idles in bank 3 until the first switch
                                // ends it on animDone.
                                banks[fighterIndex] = 3;
                                break;
                        }
                        if (hitstunFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 1:
                        switch (banks[fighterIndex]) {
                            case 0:
                                // Dashes 16 the way move 2 goes.
                                fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 16 : -16;
                                fighters[fighterIndex].speedY = 0;
                                fighters[fighterIndex].hitTimer = 0;
                                fighters[fighterIndex].lift = 0;
                                fighters[fighterIndex].setAnim(33);
                                xPosPrev = fighters[fighterIndex].posX; // Store for direction change detection
                                banks[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    xPos = fighterIndex;
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                        case 10: case 11: case 12: case 13: case 14: case 15: 
                                        case 16: case 19: case 20: case 21: case 23: case 38: 
                                        case 39: case 40: case 41:
                                            // A landed contact here only sets hitstun 1 and moves
                                            // to bank 2; the damage is applied in bank 3.
                                            hitstunFrames = 1;
                                            banks[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            blockCounts[1 - fighterIndex]++;
                                            if (blockCounts[1 - fighterIndex] >= 5) {
                                                charged[1 - fighterIndex] = true;
                                                gameState = 2;
                                                // A guard break here skips the guard pushback and
                                                // goes straight to the damaging banks.
                                                banks[fighterIndex] = 2;
                                            } else {
                                                animIndices[1 - fighterIndex] = 28;
                                                energies[fighterIndex] += 7;
                                                actions[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                // Guarded without a break: bank 4 ends the sequence,
                                                // and only frameReady updates remain.
                                                banks[fighterIndex] = 4;
                                            }
                                            break;
                                    }
                                }
                                // During the first two frames the fighter skips the stall check
                                // and sets frameReady, even while hitstunFrames is not 0.
                                if (fighters[fighterIndex].frame < 2) {
                                    fighters[fighterIndex].frameReady = true;
                                    break;
                                }
                                // Stop once the fighter no longer advances in its facing direction
                                if (hitstunFrames == 0) {
                                    // Worked example: a fighter not facing left, with xPosPrev 80
                                    // and posX still 80, has made no progress. It recoils 5
                                    // against its facing with hitTimer 12 and an active hitbox,
                                    // and jumps to bank 4. At posX 96 the snapshot moves to 96
                                    // instead and the dash goes on.
                                    if ((xPosPrev >= fighters[fighterIndex].posX && !fighters[fighterIndex].facingLeft) ||
                                        (xPosPrev <= fighters[fighterIndex].posX && fighters[fighterIndex].facingLeft)) {
                                        fighters[fighterIndex].speedX = fighters[fighterIndex].facingLeft ? 5 : -5;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 12;
                                        fighters[fighterIndex].lift = -4;
                                        fighters[fighterIndex].hitboxActive = true;
                                        fighters[fighterIndex].setAnim(35);
                                        banks[fighterIndex] = 4;
                                    } else {
                                        xPosPrev = fighters[fighterIndex].posX;
                                    }
                                }
                                break;
                            case 2:
                                fighters[fighterIndex].speedX = 0;
                                // Stops and swaps animation, then bank 3 applies the hit in a
                                // single update.
                                fighters[fighterIndex].setAnim(34);
                                banks[fighterIndex] = 3;
                                break;
                            case 3:
                                fighters[fighterIndex].speedX = fighters[fighterIndex].facingLeft ? 5 : -5;
                                fighters[fighterIndex].speedY = 0;
                                fighters[fighterIndex].hitTimer = 12;
                                fighters[fighterIndex].lift = -4;
                                fighters[fighterIndex].hitboxActive = true;
                                fighters[fighterIndex].setAnim(35);
                                // The damage lands without another contact check because bank 1
                                // already found contact: bonusWeights takes 16 HP for character 1.
                                bossHitCount[fighterIndex]++;
                                animIndices[1 - fighterIndex] = 22;
                                hitstunFrames = 2;
                                curHP[1 - fighterIndex] -= bonusWeights[selectedChar[fighterIndex]];
                                energies[fighterIndex] += 15;
                                energies[1 - fighterIndex] += 6;
                                actions[fighterIndex] = 2;
                                spawnEffect(fighterIndex);
                                updateFighterState(1 - fighterIndex);
                                banks[fighterIndex] = 4;
                                break;
                            case 4:
                                // Bank 4 is the end state for every path, whether the dash hit,
                                // was guarded or stalled.
                                if (hitstunFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                        }
                        break;
                    case 2:
                        switch (banks[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].speedY = 0;
                                fighters[fighterIndex].hitTimer = 0;
                                fighters[fighterIndex].lift = 0;
                                // Character 2 stands still and checks for contact on each update.
                                // After one hit, bank 2 has no case, so the move plays out.
                                fighters[fighterIndex].setAnim(34);
                                banks[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    xPos = fighterIndex;
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 7: 
                                        case 8: case 9: case 10: case 11: case 12: case 13: 
                                        case 14: case 15: case 16: case 17: case 18: case 19: 
                                        case 20: case 21: case 23: case 38: case 39: case 40: 
                                        case 41:
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 22;
                                            hitstunFrames = 2;
                                            // bonusWeights takes 12 HP for character 2.
                                            curHP[1 - fighterIndex] -= bonusWeights[selectedChar[fighterIndex]];
                                            energies[fighterIndex] += 15;
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            banks[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            blockCounts[1 - fighterIndex]++;
                                            if (blockCounts[1 - fighterIndex] >= 5) {
                                                charged[1 - fighterIndex] = true;
                                                gameState = 2;
                                                bossHitCount[fighterIndex]++;
                                                animIndices[1 - fighterIndex] = 22;
                                                hitstunFrames = 2;
                                                curHP[1 - fighterIndex] -= bonusWeights[selectedChar[fighterIndex]];
                                                energies[fighterIndex] += 15;
                                                energies[1 - fighterIndex] += 6;
                                                actions[fighterIndex] = 2;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                banks[fighterIndex] = 2;
                                            } else {
                                                animIndices[1 - fighterIndex] = 28;
                                                energies[fighterIndex] += 7;
                                                actions[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                            }
                                            break;
                                    }
                                }
                                break;
                        }
                        if (hitstunFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 3:
                        switch (banks[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].speedY = 0;
                                fighters[fighterIndex].hitTimer = 0;
                                fighters[fighterIndex].lift = 0;
                                fighters[fighterIndex].setAnim(30);
                                banks[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    xPos = fighterIndex;
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 9:
                                        case 10: case 11: case 12: case 13: case 14: case 15:
                                        case 16: case 19: case 20: case 21: case 23: case 38:
                                        case 39: case 40: case 41:
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            // The opener uses a shorter hitstun of 1; punchCosts
                                            // takes 3 HP.
                                            hitstunFrames = 1;
                                            curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                            energies[fighterIndex] += 8;
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            banks[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            blockCounts[1 - fighterIndex]++;
                                            if (blockCounts[1 - fighterIndex] >= 5) {
                                                charged[1 - fighterIndex] = true;
                                                gameState = 2;
                                                bossHitCount[fighterIndex]++;
                                                animIndices[1 - fighterIndex] = 99;
                                                hitstunFrames = 1;
                                                curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                energies[fighterIndex] += 8;
                                                energies[1 - fighterIndex] += 2;
                                                actions[fighterIndex] = 1;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                                banks[fighterIndex] = 2;
                                            } else {
                                                animIndices[1 - fighterIndex] = 27;
                                                energies[fighterIndex] += 7;
                                                actions[fighterIndex] = 3;
                                                spawnEffect(fighterIndex);
                                                updateFighterState(1 - fighterIndex);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                fighters[fighterIndex].setAnim(31);
                                banks[fighterIndex] = 3;
                                break;
                            case 3:
                                // Within 70 px the animation jumps straight to frame 3, and bank 4
                                // follows in this same update; farther away the move waits until
                                // frame 3 comes. For example, 60 px apart jumps and 90 px apart
                                // waits. The defender's reaction uses the same 70 px split.
                                if (Math.abs(fighters[1 - fighterIndex].posX - fighters[fighterIndex].posX) < 70) {
                                    fighters[fighterIndex].frame = 3;
                                }
                                if (fighters[fighterIndex].frame >= 3) {
                                    banks[fighterIndex] = 4;
                                }
                                break;
                            case 4:
                                // One-update gap before bank 5 starts checking for the final hit.
                                banks[fighterIndex] = 5;
                                break;
                            case 5:
                                // The final hit lands from frame 7 on with bonusWeights' 16 HP;
                                // together with the opener that is 3 + 16 = 19 HP.
                                if (fighters[fighterIndex].frame >= 7 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    bossHitCount[fighterIndex]++;
                                    animIndices[1 - fighterIndex] = 22;
                                    hitstunFrames = 2;
                                    curHP[1 - fighterIndex] -= bonusWeights[selectedChar[fighterIndex]];
                                    energies[fighterIndex] += 15;
                                    energies[1 - fighterIndex] += 6;
                                    actions[fighterIndex] = 1;
                                    spawnEffect(fighterIndex);
                                    updateFighterState(1 - fighterIndex);
                                    banks[fighterIndex] = 6;
                                }
                                break;
                        }
                        if (hitstunFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                    case 4:
                        switch (banks[fighterIndex]) {
                            case 0:
                                fighters[fighterIndex].speedX = 0;
                                fighters[fighterIndex].speedY = 0;
                                fighters[fighterIndex].hitTimer = 0;
                                fighters[fighterIndex].lift = 0;
                                fighters[fighterIndex].setAnim(31);
                                banks[fighterIndex] = 1;
                                break;
                            case 1:
                                // Check collision with opponent
                                if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    xPos = fighterIndex;
                                    // Guarding does not help against this move. Moves 26, 27 and
                                    // 28 always break the guard, and blockCounts is neither read
                                    // nor raised.
                                    switch (moveIndices[1 - fighterIndex]) {
                                        case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                        case 10: case 11: case 12: case 13: case 14: case 15: 
                                        case 16: case 19: case 20: case 21: case 23: case 38: 
                                        case 39: case 40: case 41:
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                            energies[fighterIndex] += 8;
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            banks[fighterIndex] = 2;
                                            break;
                                        case 26: case 27: case 28:
                                            charged[1 - fighterIndex] = true;
                                            gameState = 2;
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                            energies[fighterIndex] += 8;
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            banks[fighterIndex] = 2;
                                            break;
                                    }
                                }
                                break;
                            case 2:
                                fighters[fighterIndex].setAnim(32);
                                banks[fighterIndex] = 3;
                                break;
                            case 3:
                                // The second hit lands from frame 10 with bonusWeights' 18 HP, 5 +
                                // 18 = 23 HP with the opener.
                                if (fighters[fighterIndex].frame >= 10 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                    bossHitCount[fighterIndex]++;
                                    animIndices[1 - fighterIndex] = 22;
                                    hitstunFrames = 2;
                                    curHP[1 - fighterIndex] -= bonusWeights[selectedChar[fighterIndex]];
                                    energies[fighterIndex] += 15;
                                    energies[1 - fighterIndex] += 6;
                                    actions[fighterIndex] = 1;
                                    spawnEffect(fighterIndex);
                                    updateFighterState(1 - fighterIndex);
                                    banks[fighterIndex] = 4;
                                }
                                break;
                        }
                        if (hitstunFrames == 0) {
                            fighters[fighterIndex].frameReady = true;
                        }
                        break;
                }
                break;
                
            case 40:
                switch (selectedChar[fighterIndex]) {
                    case 0:
                        // Steps run only while transYVel is 0. At 7 the move just sets its
                        // alternate animation, and at any other value this method leaves it
                        // untouched.
                        switch (transYVel) {
                            case 0:
                                switch (banks[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(32);
                                        banks[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            xPos = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    bossHitCount[fighterIndex]++;
                                                    animIndices[1 - fighterIndex] = 99;
                                                    hitstunFrames = 2;
                                                    // This hit gives the attacker no energy and the
                                                    // defender 2.
                                                    curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                                    energies[1 - fighterIndex] += 2;
                                                    actions[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    // Bank 2 cannot run until transYVel is 0 again.
                                                    transYVel = 10;
                                                    banks[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    blockCounts[1 - fighterIndex]++;
                                                    if (blockCounts[1 - fighterIndex] >= 5) {
                                                        charged[1 - fighterIndex] = true;
                                                        gameState = 2;
                                                        bossHitCount[fighterIndex]++;
                                                        animIndices[1 - fighterIndex] = 99;
                                                        hitstunFrames = 2;
                                                        curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                                        energies[1 - fighterIndex] += 2;
                                                        actions[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        transYVel = 10;
                                                        banks[fighterIndex] = 2;
                                                    } else {
                                                        animIndices[1 - fighterIndex] = 28;
                                                        actions[fighterIndex] = 3;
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
                                        banks[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        // From frame 4 the fighter lunges 5 forward with hitTimer
                                        // 22 and an active hitbox.
                                        if (fighters[fighterIndex].frame >= 4) {
                                            fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 5 : -5;
                                            fighters[fighterIndex].speedY = 0;
                                            fighters[fighterIndex].hitTimer = 22;
                                            fighters[fighterIndex].hitboxActive = true;
                                            fighters[fighterIndex].lift = -4;
                                            banks[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (fighters[fighterIndex].frame >= 13) {
                                            fighters[fighterIndex].setAnim(34);
                                            banks[fighterIndex] = 5;
                                        }
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].frame >= 2 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 22;
                                            hitstunFrames = 2;
                                            // The closing hit lands from frame 2 of animation 34
                                            // with dodgeDistance, 50 HP for character 0, for 5 +
                                            // 50 = 55 HP with the opener.
                                            curHP[1 - fighterIndex] -= dodgeDistance[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 6;
                                        }
                                        break;
                                }
                                if (hitstunFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(31);
                                break;
                        }
                        break;
                    case 1:
                        switch (transYVel) {
                            case 0:
                                switch (banks[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 16 : -16;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(33);
                                        xPosPrev = fighters[fighterIndex].posX;
                                        banks[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            xPos = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    bossHitCount[fighterIndex]++;
                                                    animIndices[1 - fighterIndex] = 99;
                                                    hitstunFrames = 2;
                                                    curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                                    energies[fighterIndex] += 8;
                                                    energies[1 - fighterIndex] += 2;
                                                    actions[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    banks[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    blockCounts[1 - fighterIndex]++;
                                                    if (blockCounts[1 - fighterIndex] >= 5) {
                                                        charged[1 - fighterIndex] = true;
                                                        gameState = 2;
                                                        bossHitCount[fighterIndex]++;
                                                        animIndices[1 - fighterIndex] = 99;
                                                        hitstunFrames = 2;
                                                        curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                                        energies[fighterIndex] += 8;
                                                        energies[1 - fighterIndex] += 2;
                                                        actions[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        banks[fighterIndex] = 2;
                                                    } else {
                                                        // This undoes the increment, so guarding this move
                                                        // never brings blockCounts closer to a break; 3 goes
                                                        // to 4 and straight back to 3. Bank 4 then skips the
                                                        // speed-up and goes directly to the repeated kicks.
                                                        blockCounts[1 - fighterIndex]--;
                                                        animIndices[1 - fighterIndex] = 28;
                                                        actions[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        banks[fighterIndex] = 4;
                                                    }
                                                    break;
                                            }
                                        }
                                        if (fighters[fighterIndex].frame < 2) {
                                            fighters[fighterIndex].frameReady = true;
                                            break;
                                        }
                                        // Stop once the fighter no longer advances in its facing direction
                                        if (hitstunFrames == 0) {
                                            if ((xPosPrev >= fighters[fighterIndex].posX && !fighters[fighterIndex].facingLeft) ||
                                                (xPosPrev <= fighters[fighterIndex].posX && fighters[fighterIndex].facingLeft)) {
                                                fighters[fighterIndex].speedX = fighters[fighterIndex].facingLeft ? 5 : -5;
                                                fighters[fighterIndex].speedY = 0;
                                                fighters[fighterIndex].hitTimer = 12;
                                                fighters[fighterIndex].lift = -4;
                                                fighters[fighterIndex].hitboxActive = true;
                                                fighters[fighterIndex].setAnim(35);
                                                // Bank 20 has no case, so a stalled dash ends the
                                                // sequence, and the check below then sets
                                                // frameReady.
                                                banks[fighterIndex] = 20;
                                            } else {
                                                xPosPrev = fighters[fighterIndex].posX;
                                            }
                                        }
                                        break;
                                    case 2:
                                        // After a landed opener the dash speeds up to 26 in the
                                        // same direction, and bank 3 keeps sampling xPosPrev.
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 26 : -26;
                                        banks[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (hitstunFrames == 0) {
                                            if ((xPosPrev >= fighters[fighterIndex].posX && !fighters[fighterIndex].facingLeft) ||
                                                (xPosPrev <= fighters[fighterIndex].posX && fighters[fighterIndex].facingLeft)) {
                                                // Once forward progress stops, the fighter switches
                                                // to animation 37 and the repeated kicks begin.
                                                fighters[fighterIndex].setAnim(37);
                                                banks[fighterIndex] = 4;
                                            } else {
                                                xPosPrev = fighters[fighterIndex].posX;
                                            }
                                        }
                                        break;
                                    case 4:
                                        fighters[fighterIndex].speedX = 0;
                                        banks[fighterIndex] = 5;
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        if (hitstunFrames == 0) {
                                            // Banks 5 and 6 loop, one kick per contact, until
                                            // frame 16. Each kick sets transYVel to 10, so each
                                            // pass also waits for it to return to 0. For example,
                                            // a hit at frame 12 goes back to bank 5, and one at
                                            // frame 16 stops the fighter and moves to bank 7.
                                            if (fighters[fighterIndex].frame >= 16) {
                                                fighters[fighterIndex].speedX = 0;
                                                banks[fighterIndex] = 7;
                                            } else {
                                                banks[fighterIndex] = 5;
                                            }
                                        }
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 22;
                                            hitstunFrames = 2;
                                            // The closing hit takes dodgeDistance, 10 HP for
                                            // character 1.
                                            curHP[1 - fighterIndex] -= dodgeDistance[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 8;
                                        }
                                        break;
                                }
                                // Below bank 4, only bank 1's early exit sets frameReady.
                                if (hitstunFrames == 0 && banks[fighterIndex] >= 4) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(36);
                                break;
                        }
                        break;
                    case 2:
                        switch (transYVel) {
                            case 0:
                                switch (banks[fighterIndex]) {
                                    case 0:
                                        // Dashes 18 the way move 2 goes.
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 18 : -18;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(36);
                                        banks[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            xPos = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    bossHitCount[fighterIndex]++;
                                                    animIndices[1 - fighterIndex] = 99;
                                                    hitstunFrames = 2;
                                                    curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                    energies[1 - fighterIndex] += 2;
                                                    actions[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    banks[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    blockCounts[1 - fighterIndex]++;
                                                    if (blockCounts[1 - fighterIndex] >= 5) {
                                                        charged[1 - fighterIndex] = true;
                                                        gameState = 2;
                                                        bossHitCount[fighterIndex]++;
                                                        animIndices[1 - fighterIndex] = 99;
                                                        hitstunFrames = 2;
                                                        curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                        energies[1 - fighterIndex] += 2;
                                                        actions[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        banks[fighterIndex] = 2;
                                                    } else {
                                                        // Same undo as character 1's, but the bank stays at
                                                        // 1, so later contacts can repeat it.
                                                        blockCounts[1 - fighterIndex]--;
                                                        animIndices[1 - fighterIndex] = 28;
                                                        actions[fighterIndex] = 3;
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
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 6 : -6;
                                        fighters[fighterIndex].setAnim(37);
                                        banks[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 1;
                                            curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            // transYVel is set only on even frames, so a hit on an
                                            // odd frame lets the loop go on without pausing. For
                                            // example, a hit on frame 8 pauses and a hit on frame
                                            // 9 does not.
                                            if (fighters[fighterIndex].frame % 2 == 0) {
                                                transYVel = 11;
                                            }
                                            banks[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (hitstunFrames == 0) {
                                            // Kicks repeat from bank 3 until frame 17, then the
                                            // fighter stops for the finisher.
                                            if (fighters[fighterIndex].frame >= 17) {
                                                fighters[fighterIndex].speedX = 0;
                                                banks[fighterIndex] = 5;
                                            } else {
                                                banks[fighterIndex] = 3;
                                            }
                                        }
                                        break;
                                    case 5:
                                        // The finisher needs no contact check and sets hitstun 3:
                                        // dodgeDistance takes 10 HP for character 2.
                                        bossHitCount[fighterIndex]++;
                                        animIndices[1 - fighterIndex] = 22;
                                        hitstunFrames = 3;
                                        curHP[1 - fighterIndex] -= dodgeDistance[selectedChar[fighterIndex]];
                                        energies[1 - fighterIndex] += 6;
                                        actions[fighterIndex] = 2;
                                        spawnEffect(fighterIndex);
                                        updateFighterState(1 - fighterIndex);
                                        transYVel = 11;
                                        banks[fighterIndex] = 6;
                                        break;
                                }
                                if (hitstunFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(35);
                                break;
                        }
                        break;
                    case 3:
                        switch (transYVel) {
                            case 0:
                                switch (banks[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(33);
                                        banks[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            xPos = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    bossHitCount[fighterIndex]++;
                                                    animIndices[1 - fighterIndex] = 99;
                                                    hitstunFrames = 2;
                                                    curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                    energies[1 - fighterIndex] += 2;
                                                    actions[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    banks[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    blockCounts[1 - fighterIndex]++;
                                                    if (blockCounts[1 - fighterIndex] >= 5) {
                                                        charged[1 - fighterIndex] = true;
                                                        gameState = 2;
                                                        bossHitCount[fighterIndex]++;
                                                        animIndices[1 - fighterIndex] = 99;
                                                        hitstunFrames = 2;
                                                        curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                        energies[1 - fighterIndex] += 2;
                                                        actions[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        banks[fighterIndex] = 2;
                                                    } else {
                                                        // Guarded contact here puts the defender in move 27
                                                        // and leaves the bank at 1.
                                                        animIndices[1 - fighterIndex] = 27;
                                                        actions[fighterIndex] = 3;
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
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].setAnim(34);
                                        banks[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].frame >= 3 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 1;
                                            curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 11;
                                            banks[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (hitstunFrames == 0) {
                                            // Kicks repeat between banks 3 and 4 until frame 28.
                                            if (fighters[fighterIndex].frame >= 28) {
                                                banks[fighterIndex] = 5;
                                            } else {
                                                banks[fighterIndex] = 3;
                                            }
                                        }
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].frame >= 31 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            // attackRange sets the damage, 8 HP for character 3,
                                            // from frame 31.
                                            curHP[1 - fighterIndex] -= attackRange[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 11;
                                            banks[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        fighters[fighterIndex].speedX = 0;
                                        banks[fighterIndex] = 7;
                                        break;
                                    case 7:
                                        // The last hit lands from frame 35 with dodgeDistance, 10
                                        // HP for character 3.
                                        if (fighters[fighterIndex].frame >= 35 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 22;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= dodgeDistance[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 11;
                                            banks[fighterIndex] = 8;
                                        }
                                        break;
                                }
                                if (hitstunFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(32);
                                break;
                        }
                        break;
                    case 4:
                        switch (transYVel) {
                            case 0:
                                switch (banks[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(34);
                                        banks[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            xPos = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    bossHitCount[fighterIndex]++;
                                                    animIndices[1 - fighterIndex] = 99;
                                                    hitstunFrames = 2;
                                                    curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                    energies[1 - fighterIndex] += 2;
                                                    actions[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    banks[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    blockCounts[1 - fighterIndex]++;
                                                    if (blockCounts[1 - fighterIndex] >= 5) {
                                                        charged[1 - fighterIndex] = true;
                                                        gameState = 2;
                                                        bossHitCount[fighterIndex]++;
                                                        animIndices[1 - fighterIndex] = 99;
                                                        hitstunFrames = 2;
                                                        curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                        energies[1 - fighterIndex] += 2;
                                                        actions[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        banks[fighterIndex] = 2;
                                                    } else {
                                                        animIndices[1 - fighterIndex] = 28;
                                                        actions[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        // Second phase: moves 8 forward with animation 35.
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 8 : -8;
                                        fighters[fighterIndex].setAnim(35);
                                        banks[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].frame >= 4 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            // kickCosts takes 6 HP, and the defender gains 6
                                            // energy here instead of the opener's 2.
                                            curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                                        banks[fighterIndex] = 5;
                                        break;
                                    case 5:
                                        // The remaining hits come at frames 9 and 18, with a
                                        // one-update even bank before each: attackRange 10, then
                                        // dodgeDistance 26. Altogether 5 + 6 + 10 + 26 = 47 HP.
                                        if (fighters[fighterIndex].frame >= 9 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= attackRange[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        banks[fighterIndex] = 7;
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].frame >= 18 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= dodgeDistance[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 8;
                                        }
                                        break;
                                    case 8:
                                        // Bank 8 stops the fighter, and the defender's reaction to
                                        // bank 8 pushes it back 10 with an active hitbox.
                                        fighters[fighterIndex].speedX = 0;
                                        banks[fighterIndex] = 9;
                                        break;
                                    case 9:
                                        if (fighters[fighterIndex].frame >= 22) {
                                            fighters[fighterIndex].setAnim(36);
                                            banks[fighterIndex] = 10;
                                        }
                                        break;
                                    case 10:
                                        // This waits for the opponent's hitbox, not this fighter's
                                        // own, to go inactive before firing effect 8.
                                        if (!fighters[1 - fighterIndex].hitboxActive) {
                                            actions[fighterIndex] = 8;
                                            spawnEffect(fighterIndex);
                                            banks[fighterIndex] = 11;
                                        }
                                        break;
                                }
                                if (hitstunFrames == 0) {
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
                switch (selectedChar[fighterIndex]) {
                    case 0:
                        switch (transYVel) {
                            case 0:
                                switch (banks[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(32);
                                        banks[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            xPos = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    bossHitCount[fighterIndex]++;
                                                    animIndices[1 - fighterIndex] = 99;
                                                    hitstunFrames = 2;
                                                    curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                                    energies[1 - fighterIndex] += 2;
                                                    actions[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    transYVel = 10;
                                                    banks[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    blockCounts[1 - fighterIndex]++;
                                                    if (blockCounts[1 - fighterIndex] >= 5) {
                                                        charged[1 - fighterIndex] = true;
                                                        gameState = 2;
                                                        bossHitCount[fighterIndex]++;
                                                        animIndices[1 - fighterIndex] = 99;
                                                        hitstunFrames = 2;
                                                        curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                                        energies[1 - fighterIndex] += 2;
                                                        actions[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        transYVel = 10;
                                                        banks[fighterIndex] = 2;
                                                    } else {
                                                        animIndices[1 - fighterIndex] = 28;
                                                        actions[fighterIndex] = 3;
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
                                        banks[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].frame >= 4) {
                                            fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 5 : -5;
                                            fighters[fighterIndex].speedY = 0;
                                            fighters[fighterIndex].hitTimer = 22;
                                            fighters[fighterIndex].hitboxActive = true;
                                            fighters[fighterIndex].lift = -4;
                                            banks[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (fighters[fighterIndex].frame >= 13) {
                                            fighters[fighterIndex].setAnim(36);
                                            banks[fighterIndex] = 5;
                                        }
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].frame >= 2 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 22;
                                            hitstunFrames = 2;
                                            // attackRange takes 9 HP for character 0.
                                            curHP[1 - fighterIndex] -= attackRange[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        // A second lunge, 8 forward with hitTimer 12 and an active
                                        // hitbox.
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 8 : -8;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 12;
                                        fighters[fighterIndex].lift = -4;
                                        fighters[fighterIndex].hitboxActive = true;
                                        banks[fighterIndex] = 7;
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].frame >= 10 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            // ammoLimits sets the damage: 60 HP for character 0.
                                            curHP[1 - fighterIndex] -= ammoLimits[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 8;
                                        }
                                        break;
                                    case 8:
                                        banks[fighterIndex] = 9;
                                        break;
                                    case 9:
                                        // Waits for its own hitbox to end before the finishing
                                        // animation.
                                        if (!fighters[fighterIndex].hitboxActive) {
                                            fighters[fighterIndex].speedX = 0;
                                            fighters[fighterIndex].setAnim(37);
                                            banks[fighterIndex] = 10;
                                        }
                                        break;
                                    case 10:
                                        // The finisher applies without a contact check:
                                        // charAdvances takes 14 HP. If every hit lands, character
                                        // 0 takes 5 + 9 + 60 + 14 = 88 HP.
                                        bossHitCount[fighterIndex]++;
                                        animIndices[1 - fighterIndex] = 22;
                                        hitstunFrames = 2;
                                        curHP[1 - fighterIndex] -= charAdvances[selectedChar[fighterIndex]];
                                        energies[1 - fighterIndex] += 6;
                                        actions[fighterIndex] = 2;
                                        spawnEffect(fighterIndex);
                                        updateFighterState(1 - fighterIndex);
                                        transYVel = 10;
                                        banks[fighterIndex] = 11;
                                        break;
                                }
                                if (hitstunFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(31);
                                break;
                        }
                        break;
                    case 1:
                        switch (transYVel) {
                            case 0:
                                switch (banks[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 16 : -16;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(33);
                                        xPosPrev = fighters[fighterIndex].posX; // Store for direction change detection
                                        banks[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        // Check collision with opponent
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            xPos = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9: 
                                                case 10: case 11: case 12: case 13: case 14: case 15: 
                                                case 16: case 19: case 20: case 21: case 23: case 38: 
                                                case 39: case 40: case 41:
                                                    bossHitCount[fighterIndex]++;
                                                    animIndices[1 - fighterIndex] = 99;
                                                    hitstunFrames = 2;
                                                    curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                                    energies[fighterIndex] += 8;
                                                    energies[1 - fighterIndex] += 2;
                                                    actions[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    banks[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    blockCounts[1 - fighterIndex]++;
                                                    if (blockCounts[1 - fighterIndex] >= 5) {
                                                        charged[1 - fighterIndex] = true;
                                                        gameState = 2;
                                                        bossHitCount[fighterIndex]++;
                                                        animIndices[1 - fighterIndex] = 99;
                                                        hitstunFrames = 2;
                                                        curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                                        energies[fighterIndex] += 8;
                                                        energies[1 - fighterIndex] += 2;
                                                        actions[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        banks[fighterIndex] = 2;
                                                    } else {
                                                        blockCounts[1 - fighterIndex]--;
                                                        animIndices[1 - fighterIndex] = 28;
                                                        actions[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        banks[fighterIndex] = 4;
                                                    }
                                                    break;
                                            }
                                        }
                                        if (fighters[fighterIndex].frame < 2) {
                                            fighters[fighterIndex].frameReady = true;
                                            break;
                                        }
                                        // Stop once the fighter no longer advances in its facing direction
                                        if (hitstunFrames == 0) {
                                            if ((xPosPrev >= fighters[fighterIndex].posX && !fighters[fighterIndex].facingLeft) ||
                                                (xPosPrev <= fighters[fighterIndex].posX && fighters[fighterIndex].facingLeft)) {
                                                fighters[fighterIndex].speedX = fighters[fighterIndex].facingLeft ? 5 : -5;
                                                fighters[fighterIndex].speedY = 0;
                                                fighters[fighterIndex].hitTimer = 12;
                                                fighters[fighterIndex].lift = -4;
                                                fighters[fighterIndex].hitboxActive = true;
                                                fighters[fighterIndex].setAnim(35);
                                                banks[fighterIndex] = 20;
                                            } else {
                                                xPosPrev = fighters[fighterIndex].posX;
                                            }
                                        }
                                        break;
                                    case 2:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 26 : -26;
                                        banks[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (hitstunFrames == 0) {
                                            if ((xPosPrev >= fighters[fighterIndex].posX && !fighters[fighterIndex].facingLeft) ||
                                                (xPosPrev <= fighters[fighterIndex].posX && fighters[fighterIndex].facingLeft)) {
                                                // Same flow as character 1's move 40, but with
                                                // animation 38, a kick loop that runs to frame 37,
                                                // and ammoLimits (10 HP) to close.
                                                fighters[fighterIndex].setAnim(38);
                                                banks[fighterIndex] = 4;
                                            } else {
                                                xPosPrev = fighters[fighterIndex].posX;
                                            }
                                        }
                                        break;
                                    case 4:
                                        fighters[fighterIndex].speedX = 0;
                                        banks[fighterIndex] = 5;
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        if (hitstunFrames == 0) {
                                            if (fighters[fighterIndex].frame >= 37) {
                                                fighters[fighterIndex].speedX = 0;
                                                banks[fighterIndex] = 7;
                                            } else {
                                                banks[fighterIndex] = 5;
                                            }
                                        }
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 22;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= ammoLimits[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 8;
                                        }
                                        break;
                                }
                                if (hitstunFrames == 0 && banks[fighterIndex] >= 4) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(36);
                                break;
                        }
                        break;
                    case 2:
                        switch (transYVel) {
                            case 0:
                                switch (banks[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 18 : -18;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(36);
                                        banks[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            xPos = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9:
                                                case 10: case 11: case 12: case 13: case 14: case 15:
                                                case 16: case 19: case 20: case 21: case 23: case 38:
                                                case 39: case 40: case 41:
                                                    bossHitCount[fighterIndex]++;
                                                    animIndices[1 - fighterIndex] = 99;
                                                    hitstunFrames = 2;
                                                    curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                    energies[1 - fighterIndex] += 2;
                                                    actions[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    banks[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    blockCounts[1 - fighterIndex]++;
                                                    if (blockCounts[1 - fighterIndex] >= 5) {
                                                        charged[1 - fighterIndex] = true;
                                                        gameState = 2;
                                                        bossHitCount[fighterIndex]++;
                                                        animIndices[1 - fighterIndex] = 99;
                                                        hitstunFrames = 2;
                                                        curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                        energies[1 - fighterIndex] += 2;
                                                        actions[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        banks[fighterIndex] = 2;
                                                    } else {
                                                        blockCounts[1 - fighterIndex]--;
                                                        animIndices[1 - fighterIndex] = 27;
                                                        actions[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].setAnim(38);
                                        banks[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 1;
                                            curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            // Unlike character 2's move 40, every kick here sets
                                            // transYVel, so each one pauses the loop.
                                            transYVel = 11;
                                            banks[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (hitstunFrames == 0) {
                                            // From frame 15, a lunge of 5 with hitTimer 28 and an
                                            // active hitbox starts the stepping phase; before that
                                            // the kicks repeat from bank 3.
                                            if (fighters[fighterIndex].frame >= 15) {
                                                fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 5 : -5;
                                                fighters[fighterIndex].speedY = 0;
                                                fighters[fighterIndex].hitTimer = 28;
                                                fighters[fighterIndex].lift = -4;
                                                fighters[fighterIndex].hitboxActive = true;
                                                banks[fighterIndex] = 5;
                                            } else {
                                                banks[fighterIndex] = 3;
                                            }
                                        }
                                        break;
                                    case 5:
                                        // Move only on every fourth frame
                                        if (fighters[fighterIndex].frame % 4 == 0) {
                                            // Worked example: frame 12 moves 8 with hitTimer 8,
                                            // while frames 13 to 15 stand still with hitTimer 0.
                                            fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 8 : -8;
                                            fighters[fighterIndex].hitTimer = 8;
                                        } else {
                                            fighters[fighterIndex].speedX = 0;
                                            fighters[fighterIndex].hitTimer = 0;
                                        }
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 1;
                                            curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            // transYVel pauses the loop only when the frame is a
                                            // multiple of 3. For example, a hit on frame 12 pauses
                                            // and a hit on frame 13 does not.
                                            if (fighters[fighterIndex].frame % 3 == 0) {
                                                transYVel = 11;
                                            }
                                            banks[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        if (hitstunFrames == 0) {
                                            // The loop ends at frame 31, and the move goes
                                            // straight to bank 14.
                                            if (fighters[fighterIndex].frame >= 31) {
                                                banks[fighterIndex] = 14;
                                            } else {
                                                banks[fighterIndex] = 5;
                                            }
                                        }
                                        break;
                                    case 14:
                                        // The finisher needs no contact check and sets hitstun 3:
                                        // ammoLimits takes 18 HP for character 2. During banks 5
                                        // and 6 the defender's reaction keeps it pinned beside
                                        // this fighter.
                                        bossHitCount[fighterIndex]++;
                                        animIndices[1 - fighterIndex] = 22;
                                        hitstunFrames = 3;
                                        curHP[1 - fighterIndex] -= ammoLimits[selectedChar[fighterIndex]];
                                        energies[1 - fighterIndex] += 6;
                                        actions[fighterIndex] = 2;
                                        spawnEffect(fighterIndex);
                                        updateFighterState(1 - fighterIndex);
                                        transYVel = 11;
                                        banks[fighterIndex] = 15;
                                        break;
                                    case 15:
                                        // Waits for its own hitbox to end before animation 39.
                                        if (!fighters[fighterIndex].hitboxActive) {
                                            fighters[fighterIndex].speedX = 0;
                                            fighters[fighterIndex].setAnim(39);
                                            banks[fighterIndex] = 16;
                                        }
                                        break;
                                }
                                if (hitstunFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(35);
                                break;
                        }
                        break;
                    case 3:
                        switch (transYVel) {
                            case 0:
                                switch (banks[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(33);
                                        banks[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            xPos = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9:
                                                case 10: case 11: case 12: case 13: case 14: case 15:
                                                case 16: case 19: case 20: case 21: case 23: case 38:
                                                case 39: case 40: case 41:
                                                    bossHitCount[fighterIndex]++;
                                                    animIndices[1 - fighterIndex] = 99;
                                                    hitstunFrames = 2;
                                                    curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                    energies[1 - fighterIndex] += 2;
                                                    actions[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    banks[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    blockCounts[1 - fighterIndex]++;
                                                    if (blockCounts[1 - fighterIndex] >= 5) {
                                                        charged[1 - fighterIndex] = true;
                                                        gameState = 2;
                                                        bossHitCount[fighterIndex]++;
                                                        animIndices[1 - fighterIndex] = 99;
                                                        hitstunFrames = 2;
                                                        curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                        energies[1 - fighterIndex] += 2;
                                                        actions[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        banks[fighterIndex] = 2;
                                                    } else {
                                                        animIndices[1 - fighterIndex] = 27;
                                                        actions[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].setAnim(35);
                                        banks[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].frame >= 3 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 1;
                                            curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 11;
                                            banks[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        if (hitstunFrames == 0) {
                                            // Kicks repeat until frame 35; the next hits come at
                                            // frames 38, 42 and 49.
                                            if (fighters[fighterIndex].frame >= 35) {
                                                banks[fighterIndex] = 5;
                                            } else {
                                                banks[fighterIndex] = 3;
                                            }
                                        }
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].frame >= 38 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= attackRange[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 11;
                                            banks[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        fighters[fighterIndex].speedX = 0;
                                        banks[fighterIndex] = 7;
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].frame >= 42 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 1;
                                            // ammoLimits takes 10 HP and gives the attacker 8
                                            // energy. transYVel is left alone, so bank 8 follows
                                            // on the next update.
                                            curHP[1 - fighterIndex] -= ammoLimits[selectedChar[fighterIndex]];
                                            energies[fighterIndex] += 8;
                                            energies[1 - fighterIndex] += 2;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            banks[fighterIndex] = 8;
                                        }
                                        break;
                                    case 8:
                                        banks[fighterIndex] = 9;
                                        break;
                                    case 9:
                                        if (fighters[fighterIndex].frame >= 45) {
                                            banks[fighterIndex] = 10;
                                        }
                                        break;
                                    case 10:
                                        banks[fighterIndex] = 11;
                                        break;
                                    case 11:
                                        if (fighters[fighterIndex].frame >= 49 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 22;
                                            hitstunFrames = 2;
                                            // The last hit takes bonusWeights, 16 HP.
                                            curHP[1 - fighterIndex] -= bonusWeights[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            banks[fighterIndex] = 12;
                                        }
                                        break;
                                }
                                if (hitstunFrames == 0) {
                                    fighters[fighterIndex].frameReady = true;
                                }
                                break;
                            case 7:
                                fighters[fighterIndex].setAnim(32);
                                break;
                        }
                        break;
                    case 4:
                        switch (transYVel) {
                            case 0:
                                switch (banks[fighterIndex]) {
                                    case 0:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(34);
                                        banks[fighterIndex] = 1;
                                        break;
                                    case 1:
                                        if (fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            xPos = fighterIndex;
                                            switch (moveIndices[1 - fighterIndex]) {
                                                case 1: case 2: case 3: case 4: case 5: case 6: case 9:
                                                case 10: case 11: case 12: case 13: case 14: case 15:
                                                case 16: case 19: case 20: case 21: case 23: case 38:
                                                case 39: case 40: case 41:
                                                    bossHitCount[fighterIndex]++;
                                                    animIndices[1 - fighterIndex] = 99;
                                                    hitstunFrames = 2;
                                                    curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                    energies[1 - fighterIndex] += 2;
                                                    actions[fighterIndex] = 1;
                                                    spawnEffect(fighterIndex);
                                                    updateFighterState(1 - fighterIndex);
                                                    banks[fighterIndex] = 2;
                                                    break;
                                                case 26: case 27: case 28:
                                                    blockCounts[1 - fighterIndex]++;
                                                    if (blockCounts[1 - fighterIndex] >= 5) {
                                                        charged[1 - fighterIndex] = true;
                                                        gameState = 2;
                                                        bossHitCount[fighterIndex]++;
                                                        animIndices[1 - fighterIndex] = 99;
                                                        hitstunFrames = 2;
                                                        curHP[1 - fighterIndex] -= punchCosts[selectedChar[fighterIndex]];
                                                        energies[1 - fighterIndex] += 2;
                                                        actions[fighterIndex] = 1;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                        banks[fighterIndex] = 2;
                                                    } else {
                                                        animIndices[1 - fighterIndex] = 28;
                                                        actions[fighterIndex] = 3;
                                                        spawnEffect(fighterIndex);
                                                        updateFighterState(1 - fighterIndex);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 8 : -8;
                                        fighters[fighterIndex].setAnim(37);
                                        banks[fighterIndex] = 3;
                                        break;
                                    case 3:
                                        if (fighters[fighterIndex].frame >= 4 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= kickCosts[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 4;
                                        }
                                        break;
                                    case 4:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? 4 : -4;
                                        banks[fighterIndex] = 5;
                                        break;
                                    case 5:
                                        if (fighters[fighterIndex].frame >= 9 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            // attackDamage (8 HP) is read at frames 9, 13, 17 and
                                            // 21, each after a one-update even bank. Then come
                                            // dodgeDistance (26) at frame 29 and ammoLimits (28)
                                            // at frame 37. All hits together take 5 + 6 + 32 + 26
                                            // + 28 = 97 HP.
                                            curHP[1 - fighterIndex] -= attackDamage[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 6;
                                        }
                                        break;
                                    case 6:
                                        banks[fighterIndex] = 7;
                                        break;
                                    case 7:
                                        if (fighters[fighterIndex].frame >= 13 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= attackDamage[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 8;
                                        }
                                        break;
                                    case 8:
                                        banks[fighterIndex] = 9;
                                        break;
                                    case 9:
                                        if (fighters[fighterIndex].frame >= 17 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= attackDamage[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 10;
                                        }
                                        break;
                                    case 10:
                                        banks[fighterIndex] = 11;
                                        break;
                                    case 11:
                                        if (fighters[fighterIndex].frame >= 21 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= attackDamage[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 1;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 12;
                                        }
                                        break;
                                    case 12:
                                        banks[fighterIndex] = 13;
                                        break;
                                    case 13:
                                        if (fighters[fighterIndex].frame >= 29 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 99;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= dodgeDistance[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 14;
                                        }
                                        break;
                                    case 14:
                                        // Stops before the last hit. The defender's reaction to
                                        // bank 14 pushes it back 2 with an active hitbox.
                                        fighters[fighterIndex].speedX = 0;
                                        banks[fighterIndex] = 15;
                                        break;
                                    case 15:
                                        if (fighters[fighterIndex].frame >= 37 && fighters[fighterIndex].checkHit(fighters[1 - fighterIndex], 1)) {
                                            bossHitCount[fighterIndex]++;
                                            animIndices[1 - fighterIndex] = 22;
                                            hitstunFrames = 2;
                                            curHP[1 - fighterIndex] -= ammoLimits[selectedChar[fighterIndex]];
                                            energies[1 - fighterIndex] += 6;
                                            actions[fighterIndex] = 2;
                                            spawnEffect(fighterIndex);
                                            updateFighterState(1 - fighterIndex);
                                            transYVel = 10;
                                            banks[fighterIndex] = 16;
                                        }
                                        break;
                                }
                                if (hitstunFrames == 0) {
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
                // The defender reacts according to the attacker's move, character and bank.
                // Combinations not listed leave the defender as it is. The attacker writes its new
                // bank only after updating the defender, so the reaction keyed to that new bank
                // applies on a later update, not in the hitting call.
                switch (moveIndices[1 - fighterIndex]) {
                    case 38:
                        // Only character 4's move 38 has a reaction; for other characters the
                        // defender stays as the hit left it.
                        switch (selectedChar[1 - fighterIndex]) {
                            case 4:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        // Pushed back 4 the way move 3 goes while the attacker is
                                        // in bank 2; bank 4 stops the push.
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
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
                        switch (selectedChar[1 - fighterIndex]) {
                            case 1:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                }
                                break;
                            case 3:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        // This uses the same 70 px split as the attacker's bank 3.
                                        // Within it, the defender is placed 56 px from the
                                        // attacker at posY 14, otherwise 103 px away at posY 20.
                                        // The offset is positive when the attacker's isTrailing
                                        // holds, the side its move 2 walks toward. For example, an
                                        // attacker at posX 100 with isTrailing true, 50 px away,
                                        // puts the defender at 156.
                                        if (Math.abs(fighters[1 - fighterIndex].posX - fighters[fighterIndex].posX) < 70) {
                                            fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isTrailing(1 - fighterIndex) ? 56 : -56);
                                            fighters[fighterIndex].posY = 14;
                                            fighters[fighterIndex].speedX = 0;
                                            fighters[fighterIndex].speedY = 0;
                                            fighters[fighterIndex].hitTimer = 0;
                                            fighters[fighterIndex].lift = 0;
                                            fighters[fighterIndex].setAnim(19);
                                        } else {
                                            fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isTrailing(1 - fighterIndex) ? 103 : -103);
                                            fighters[fighterIndex].posY = 20;
                                            fighters[fighterIndex].speedX = 0;
                                            fighters[fighterIndex].speedY = 0;
                                            fighters[fighterIndex].hitTimer = 0;
                                            fighters[fighterIndex].lift = 0;
                                            fighters[fighterIndex].setAnim(19);
                                        }
                                        break;
                                    case 4:
                                        // During bank 4 the defender is held 48 px from the
                                        // attacker at posY 14 on every update.
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isTrailing(1 - fighterIndex) ? 48 : -48);
                                        fighters[fighterIndex].posY = 14;
                                        break;
                                }
                                break;
                            case 4:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -1 : 1;
                                        fighters[fighterIndex].speedY = 0;
                                        // Barely moves (1), but carries hitTimer 31 and an active
                                        // hitbox while the attacker is in bank 2.
                                        fighters[fighterIndex].hitTimer = 31;
                                        fighters[fighterIndex].lift = -4;
                                        fighters[fighterIndex].hitboxActive = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                        }
                        break;
                    case 40:
                        switch (selectedChar[1 - fighterIndex]) {
                            case 0:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].speedY = 0;
                                        // Bank 2 of character 0's move 40 pushes the defender back
                                        // 4 with hitTimer 30 and an active hitbox.
                                        fighters[fighterIndex].hitTimer = 30;
                                        fighters[fighterIndex].lift = -4;
                                        fighters[fighterIndex].hitboxActive = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                            case 1:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                }
                                break;
                            case 2:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        // Direction comes from the attacker's isTrailing, not the
                                        // defender's, so the defender drifts the way the attacker
                                        // walks forward.
                                        fighters[fighterIndex].speedX = isTrailing(1 - fighterIndex) ? 6 : -6;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                }
                                break;
                            case 3:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        // During bank 2 the defender is snapped 30 px from the
                                        // attacker on each update and carried along at 4; bank 6
                                        // raises the carry to 6.
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isTrailing(1 - fighterIndex) ? 30 : -30);
                                        fighters[fighterIndex].speedX = isTrailing(1 - fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 6:
                                        fighters[fighterIndex].speedX = isTrailing(1 - fighterIndex) ? 6 : -6;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                            case 4:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 8:
                                        // At bank 8 the defender is pushed back 10 with hitTimer
                                        // 12 and an active hitbox, while the attacker stops there.
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -10 : 10;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 12;
                                        fighters[fighterIndex].lift = -4;
                                        fighters[fighterIndex].hitboxActive = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                        }
                        break;
                    case 41:
                        switch (selectedChar[1 - fighterIndex]) {
                            case 0:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].speedY = 0;
                                        // Like move 40's bank 2 reaction, but with hitTimer 32.
                                        fighters[fighterIndex].hitTimer = 32;
                                        fighters[fighterIndex].lift = -4;
                                        fighters[fighterIndex].hitboxActive = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                    case 8:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -2 : 2;
                                        // Only speedX and hitTimer change here; everything else
                                        // stays as bank 2 set it.
                                        fighters[fighterIndex].hitTimer = -20;
                                        break;
                                }
                                break;
                            case 1:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                }
                                break;
                            case 2:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        // Carried 4 in the attacker's forward direction.
                                        fighters[fighterIndex].speedX = isTrailing(1 - fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 5:
                                    case 6:
                                        // The defender stays pinned to the attacker through both
                                        // stepping banks. Its posX is offset -40 when its own
                                        // isTrailing holds and +40 otherwise, and its posY is the
                                        // attacker's plus 20.
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isTrailing(fighterIndex) ? -40 : 40);
                                        fighters[fighterIndex].posY = fighters[1 - fighterIndex].posY + 20;
                                        fighters[fighterIndex].hitboxActive = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                            case 3:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        // Same placement and carry as the reaction to character
                                        // 3's move 40.
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isTrailing(1 - fighterIndex) ? 30 : -30);
                                        fighters[fighterIndex].speedX = isTrailing(1 - fighterIndex) ? 4 : -4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 6:
                                        fighters[fighterIndex].speedX = isTrailing(1 - fighterIndex) ? 6 : -6;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                    case 8:
                                        // Banks 8 and 10 reuse the placements from character 3's
                                        // move 39: 103 px at posY 20, then 48 px at posY 14.
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isTrailing(1 - fighterIndex) ? 103 : -103);
                                        fighters[fighterIndex].posY = 20;
                                        fighters[fighterIndex].speedX = 0;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                    case 10:
                                        fighters[fighterIndex].posX = fighters[1 - fighterIndex].posX + (isTrailing(1 - fighterIndex) ? 48 : -48);
                                        fighters[fighterIndex].posY = 14;
                                        break;
                                }
                                break;
                            case 4:
                                switch (banks[1 - fighterIndex]) {
                                    case 2:
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -4 : 4;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 0;
                                        fighters[fighterIndex].lift = 0;
                                        fighters[fighterIndex].setAnim(18);
                                        break;
                                    case 14:
                                        // Pushed back 2 the way move 3 goes, with hitTimer 12 and
                                        // an active hitbox, while the attacker is in bank 14.
                                        fighters[fighterIndex].speedX = isTrailing(fighterIndex) ? -2 : 2;
                                        fighters[fighterIndex].speedY = 0;
                                        fighters[fighterIndex].hitTimer = 12;
                                        fighters[fighterIndex].lift = -4;
                                        fighters[fighterIndex].hitboxActive = true;
                                        fighters[fighterIndex].setAnim(19);
                                        break;
                                }
                                break;
                        }
                        break;
                    default:
                        // The reaction ends once the opponent is in none of moves 38 to 41. The
                        // fighter returns to standing with bank 0, but the standing setup does not
                        // run in this call because this switch has already run. counters is left
                        // as it was.
                        moveIndices[fighterIndex] = 1;
                        banks[fighterIndex] = 0;
                        break;
                }
                break;
        }
    }
}
