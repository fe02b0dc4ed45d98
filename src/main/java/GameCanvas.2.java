import com.nokia.mid.ui.FullCanvas;

/**
 * Full-screen canvas and Runnable. Its static tables hold five entries each, one per character
 * index 0 to 4. decide() picks the computer side's key input from these tables and the two
 * fighters' state.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
    /**
     * Five entries, the same length as the per-character tables below.
     */
    public static final int[] colors = {
        12449536, 16735744, 11425535, 16741288, 7247871
    };

    /**
     * Follow-up key queued for the next decide() call; 0 means nothing is queued. Any positive
     * value is sent on the next call in place of a new choice and is then reset to 0.
     */
    public static int p1Combo;

    /**
     * One entry per character index 0 to 4. It must keep the same length as the tables indexed
     * with characterIndex.
     */
    public static final int[] attackDamage = {
        7, 6, 6, 6, 8
    };

    /**
     * One entry per character index 0 to 4.
     */
    public static final int[] charAdvances = {
        14, 12, 11, 10, 16
    };

    /**
     * Added to distance thresholds in decide() for the character on the other side of each
     * comparison. For example, with a cooldown of 12 for character 0, the nearest band for
     * characters 0 against 0 is 42 + 12 = 54.
     */
    public static final int[] cooldowns = {
        12, 12, 10, 10, 14
    };

    /**
     * Used as a distance term in decide(), once in the near bands and doubled in the state 33, 7
     * and 8 checks. Character 4's value of 66 gives it the widest of these ranges.
     */
    public static final int[] fallSpeeds = {
        42, 42, 40, 33, 66
    };

    /**
     * Used as the distance term for the two wider bands in decide(). Character 3's value of 90
     * gives the largest of these thresholds.
     */
    public static final int[] jumpCosts = {
        80, 61, 59, 90, 80
    };

    /**
     * Five entries, all 25.
     */
    public static final int[] energyGain = {
        25, 25, 25, 25, 25
    };

    /**
     * decide() reads entries 0 and 1. Entry 1 is the character whose input decide() chooses, and
     * entry 0 is the other fighter's. Each entry must be within 0 to 4 because it indexes the
     * five-entry tables.
     */
    public static int[] characterIndex;
    /**
     * Per-fighter state id. decide() switches on entry 1 for its own side and on entry 0 to react
     * to the other fighter.
     */
    public static int[] attackIds;
    /**
     * decide() reads only entry 0, and checks it before the busy and stamina branches.
     */
    public static boolean[] airborneFlags;
    /**
     * Holds the latest Dice.roll(100) inside decide(). Each new roll overwrites it, and decide()
     * always rolls before comparing, so a value left from an earlier call is never read there.
     */
    public static int p2Damage;
    /**
     * decide() gates follow-ups on energy[1]: at least 100 to queue 128, and at least 200 to queue
     * 512.
     */
    public static int[] energy;
    /**
     * decide() uses entries 0 and 1. It reads posX and offsetX for distance, and busy and stamina
     * of fighter 0.
     */
    public static Fighter2[] fighters;

    // Computer opponent: picks the next key presses from the distance between the fighters and their states.
    private static final void decide() {
        // Runs first on every call, the queued-combo path included, so a player-1 key set below
        // stands only until the next call. The player-2 key has no reset here and stays until one
        // of the releasePlayer2Key calls below runs.
        releasePlayer1Key();
        // A queued follow-up uses the whole call: it is sent, cleared and the method returns
        // without a new choice. Clearing it keeps the same value from going out on every later
        // call. Every p1Combo assignment below comes with a setPlayer1Key in the same branch,
        // usually setPlayer1Key(1), so the two values go out on two calls in a row.
        if (p1Combo > 0) {
            setPlayer1Key(p1Combo);
            p1Combo = 0;
            return;
        }
        // Chooses by the computer side's own state in attackIds[1]; an id with no case here sets
        // no key this call, and only the release at the top takes effect. In the comments below,
        // "pair A" means 16400 when isTrailing(1) is true and 32832 otherwise, and "pair B" means
        // the opposite choice. "2/8" picks 2 when isTrailing(1) is true and 8 otherwise; "8/2"
        // picks the other. A "repeat" sends the value now and also queues it, so it goes out on
        // two calls in a row.
        switch (attackIds[1]) {

            case 33:
                // In this distance check fighter 1's offsetX counts twice, while fighter 0's
                // counts once. The threshold is 2 * fallSpeeds of the computer's character plus
                // cooldowns of the other fighter's character. For characters 0 against 0 that is
                // 42*2 + 12 = 96; for character 4 against character 3 it is 66*2 + 10 = 142.
                if (Math.abs((fighters[0].posX + fighters[0].offsetX) - (fighters[1].posX + fighters[1].offsetX * 2)) <= fallSpeeds[characterIndex[1]] * 2 + cooldowns[characterIndex[0]]) {
                    // The roll bands are cumulative: values below 60 send 2097184, 60 to 79 send
                    // 8448, and 80 and up fall through to a second roll for a character-specific
                    // follow-up.
                    p2Damage = Dice.roll(100);
                    if (p2Damage < 60) {
                        setPlayer1Key(2097184);
                        return;
                    } else if (p2Damage < 80) {
                        setPlayer1Key(8448);
                        return;
                    }
                    // This is a new roll, so the character bands below do not depend on the value
                    // that got past the first bands. In all of these character cases a queued 128
                    // needs energy[1] of at least 100 and a queued 512 needs at least 200. If
                    // there is too little energy, nothing is sent and nothing is queued.
                    p2Damage = Dice.roll(100);
                    // A characterIndex[1] outside 0..4 matches no case here and reaches the return
                    // with no key set.
                    switch (characterIndex[1]) {
                        case 0:
                            if (p2Damage < 3) {
                                if (energy[1] >= 100) {
                                    // Two-step input: 1 goes out on this call and 128 on the next,
                                    // through the queue check at the top.
                                    setPlayer1Key(1);
                                    p1Combo = 128;
                                }
                            } else if (p2Damage < 6) {
                                if (energy[1] >= 200) {
                                    setPlayer1Key(1);
                                    p1Combo = 512;
                                }
                            }
                            break;
                        case 1:
                            if (p2Damage < 3) {
                                if (energy[1] >= 100) {
                                    setPlayer1Key(1);
                                    p1Combo = 128;
                                }
                            } else if (p2Damage < 6) {
                                if (energy[1] >= 200) {
                                    setPlayer1Key(1);
                                    p1Combo = 512;
                                }
                            }
                            break;
                        // Character 2 also has an 8448 follow-up for roll values 0 and 1 with no
                        // energy check. The 128 and 512 bands shrink to one value each (2 and 3).
                        case 2:
                            if (p2Damage < 2) {
                                setPlayer1Key(1);
                                p1Combo = 8448;
                            } else if (p2Damage < 3) {
                                if (energy[1] >= 100) {
                                    setPlayer1Key(1);
                                    p1Combo = 128;
                                }
                            } else if (p2Damage < 4) {
                                if (energy[1] >= 200) {
                                    setPlayer1Key(1);
                                    p1Combo = 512;
                                }
                            }
                            break;
                        // Character 3 has the widest bands here: 0 to 4 for 128 and 5 to 7 for
                        // 512.
                        case 3:
                            if (p2Damage < 5) {
                                if (energy[1] >= 100) {
                                    setPlayer1Key(1);
                                    p1Combo = 128;
                                }
                            } else if (p2Damage < 8) {
                                if (energy[1] >= 200) {
                                    setPlayer1Key(1);
                                    p1Combo = 512;
                                }
                            }
                            break;
                        case 4:
                            if (p2Damage < 2) {
                                if (energy[1] >= 100) {
                                    setPlayer1Key(1);
                                    p1Combo = 128;
                                }
                            } else if (p2Damage < 4) {
                                if (energy[1] >= 200) {
                                    setPlayer1Key(1);
                                    p1Combo = 512;
                                }
                            }
                            break;
                    }
                    // Returns even when no character band fires. The wider jumpCosts check below
                    // is therefore reached only when the distance is above the first threshold.
                    return;
                }
                // This is a wider band with the same doubled offset: 2 * jumpCosts of the
                // computer's character plus the other fighter's cooldowns. For characters 0
                // against 0 that is 80*2 + 12 = 172; for character 3 against character 0 it is
                // 90*2 + 12 = 192.
                if (Math.abs((fighters[0].posX + fighters[0].offsetX) - (fighters[1].posX + fighters[1].offsetX * 2)) <= jumpCosts[characterIndex[1]] * 2 + cooldowns[characterIndex[0]]) {
                    p2Damage = Dice.roll(100);
                    // Compared with the nearer band, 2097184 drops to values 0 to 19 and 8448
                    // takes 20 to 79. The second roll starts at the same value, 80.
                    if (p2Damage < 20) {
                        setPlayer1Key(2097184);
                        return;
                    } else if (p2Damage < 80) {
                        setPlayer1Key(8448);
                        return;
                    }
                    p2Damage = Dice.roll(100);
                    switch (characterIndex[1]) {
                        case 0:
                            if (p2Damage < 3) {
                                if (energy[1] >= 100) {
                                    setPlayer1Key(1);
                                    p1Combo = 128;
                                }
                            } else if (p2Damage < 6) {
                                if (energy[1] >= 200) {
                                    setPlayer1Key(1);
                                    p1Combo = 512;
                                }
                            }
                            break;
                        case 1:
                            if (p2Damage < 3) {
                                if (energy[1] >= 100) {
                                    setPlayer1Key(1);
                                    p1Combo = 128;
                                }
                            } else if (p2Damage < 6) {
                                if (energy[1] >= 200) {
                                    setPlayer1Key(1);
                                    p1Combo = 512;
                                }
                            }
                            break;
                        case 2:
                            if (p2Damage < 2) {
                                setPlayer1Key(1);
                                p1Combo = 8448;
                            } else if (p2Damage < 3) {
                                if (energy[1] >= 100) {
                                    setPlayer1Key(1);
                                    p1Combo = 128;
                                }
                            } else if (p2Damage < 4) {
                                if (energy[1] >= 200) {
                                    setPlayer1Key(1);
                                    p1Combo = 512;
                                }
                            }
                            break;
                        case 3:
                            if (p2Damage < 5) {
                                if (energy[1] >= 100) {
                                    setPlayer1Key(1);
                                    p1Combo = 128;
                                }
                            } else if (p2Damage < 8) {
                                if (energy[1] >= 200) {
                                    setPlayer1Key(1);
                                    p1Combo = 512;
                                }
                            }
                            break;
                        // Character 4 returns inside its branches, unlike the others. It reaches
                        // the same return at the end either way.
                        case 4:
                            if (p2Damage < 2) {
                                if (energy[1] >= 100) {
                                    setPlayer1Key(1);
                                    p1Combo = 128;
                                    return;
                                }
                            } else if (p2Damage < 4) {
                                if (energy[1] >= 200) {
                                    setPlayer1Key(1);
                                    p1Combo = 512;
                                    return;
                                }
                            }
                            break;
                    }
                }
                // When the distance is above both thresholds, this state sets no key on this call.
                return;

            // States 30 and 31 only use the player-2 key. Roll values 0 to 79 set pair A and the
            // rest set nothing. No distance check applies.
            case 30:
            case 31:
                p2Damage = Dice.roll(100);
                if (p2Damage < 80) {
                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                    return;
                }
                return;

            // State 29 sends through the player-1 key instead: values 0 to 59 send pair B, 60 and
            // 61 send pair A, and the rest send nothing.
            case 29:
                p2Damage = Dice.roll(100);
                if (p2Damage < 60) {
                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                    return;
                }
                if (p2Damage < 62) {
                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                    return;
                }
                return;

            // State 14 uses per-character roll bands. The 128 and 512 follow-ups are also blocked
            // while the other fighter's attackIds[0] is 27, not only when energy is short.
            case 14:
                switch (characterIndex[1]) {
                    case 0:
                        p2Damage = Dice.roll(100);
                        // Character 0 bands: 0 to 49 send 2097184, 50 to 53 queue 8448, 54 to 57
                        // queue 128, and 58 to 61 queue 512. Values 62 and up send nothing.
                        if (p2Damage < 50) {
                            setPlayer1Key(2097184);
                        } else if (p2Damage < 54) {
                            setPlayer1Key(1);
                            p1Combo = 8448;
                        } else if (p2Damage < 58) {
                            // When this gate fails, the band sends nothing. The roll does not move
                            // on to the 512 band.
                            if (attackIds[0] != 27 &&
                                    energy[1] >= 100) {
                                setPlayer1Key(1);
                                p1Combo = 128;
                            }
                        } else if (p2Damage < 62 &&
                                attackIds[0] != 27 &&
                                energy[1] >= 200) {
                            setPlayer1Key(1);
                            p1Combo = 512;
                        }

                        return;
                    // Character 1 bands: 0 to 49 send 2097184, value 50 queues 8448, 51 to 54
                    // queue 128, and 55 to 59 queue 512.
                    case 1:
                        p2Damage = Dice.roll(100);
                        if (p2Damage < 50) {
                            setPlayer1Key(2097184);
                        } else if (p2Damage < 51) {
                            setPlayer1Key(1);
                            p1Combo = 8448;
                        } else if (p2Damage < 55) {
                            if (attackIds[0] != 27 &&
                                    energy[1] >= 100) {
                                setPlayer1Key(1);
                                p1Combo = 128;
                            }
                        } else if (p2Damage < 60 &&
                                attackIds[0] != 27 &&
                                energy[1] >= 200) {
                            setPlayer1Key(1);
                            p1Combo = 512;
                        }

                        return;
                    // Character 2 bands: 0 to 49 send 2097184, value 50 queues 8448, 51 to 55
                    // queue 128, and 56 to 65 queue 512.
                    case 2:
                        p2Damage = Dice.roll(100);
                        if (p2Damage < 50) {
                            setPlayer1Key(2097184);
                        } else if (p2Damage < 51) {
                            setPlayer1Key(1);
                            p1Combo = 8448;
                        } else if (p2Damage < 56) {
                            if (attackIds[0] != 27 &&
                                    energy[1] >= 100) {
                                setPlayer1Key(1);
                                p1Combo = 128;
                            }
                        } else if (p2Damage < 66 &&
                                attackIds[0] != 27 &&
                                energy[1] >= 200) {
                            setPlayer1Key(1);
                            p1Combo = 512;
                        }

                        return;
                    // Character 3 bands: 0 to 49 send 2097184, 50 to 54 queue 8448, 55 to 64 queue
                    // 128, and 65 to 74 queue 512.
                    case 3:
                        p2Damage = Dice.roll(100);
                        if (p2Damage < 50) {
                            setPlayer1Key(2097184);
                        } else if (p2Damage < 55) {
                            setPlayer1Key(1);
                            p1Combo = 8448;
                        } else if (p2Damage < 65) {
                            if (attackIds[0] != 27 &&
                                    energy[1] >= 100) {
                                setPlayer1Key(1);
                                p1Combo = 128;
                            }
                        } else if (p2Damage < 75 &&
                                attackIds[0] != 27 &&
                                energy[1] >= 200) {
                            setPlayer1Key(1);
                            p1Combo = 512;
                        }

                        return;
                    // Character 4 bands: 0 to 49 send 2097184, value 50 queues 8448, 51 to 69
                    // queue 128, and 70 to 89 queue 512.
                    case 4:
                        p2Damage = Dice.roll(100);
                        if (p2Damage < 50) {
                            setPlayer1Key(2097184);
                        } else if (p2Damage < 51) {
                            setPlayer1Key(1);
                            p1Combo = 8448;
                        } else if (p2Damage < 70) {
                            if (attackIds[0] != 27 &&
                                    energy[1] >= 100) {
                                setPlayer1Key(1);
                                p1Combo = 128;
                            }
                        } else if (p2Damage < 90 &&
                                attackIds[0] != 27 &&
                                energy[1] >= 200) {
                            setPlayer1Key(1);
                            p1Combo = 512;
                        }

                        return;
                }

                return;

            // These states go through four distance bands in order and then a fallback switch on
            // attackIds[0]. Each band returns, so the first matching threshold decides, and a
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
                // This is the nearest band, with each fighter's offsetX counted once. The
                // threshold is fallSpeeds of the computer's character plus cooldowns of the other
                // fighter's character. For characters 0 against 0 it is 42 + 12 = 54; for the
                // computer as character 4 against character 3 it is 66 + 10 = 76.
                if (Math.abs(fighters[0].posX + fighters[0].offsetX - fighters[1].posX - fighters[1].offsetX) <= fallSpeeds[characterIndex[1]] + cooldowns[characterIndex[0]]) {
                    // From here on the reaction depends on the other fighter's state. A state not
                    // listed in any case returns with no key set.
                    switch (attackIds[0]) {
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
                            // Three branches follow, based on fighter 0: not busy; busy with
                            // stamina below 80; busy with stamina 80 or more.
                            if (!fighters[0].busy) {
                                // The player-2 release here does not depend on a roll, so a
                                // player-2 key carried over from an earlier call ends before the
                                // new choice.
                                releasePlayer2Key();
                                p2Damage = Dice.roll(100);
                                // Not-busy bands: 0 to 24 send 2097184, 25 to 39 set pair A on the
                                // player-2 key, 40 and 41 send 4100, 42 and 43 send 2/8, 44 and 45
                                // repeat pair A, and 46 and up go to a second roll.
                                if (p2Damage < 25) {
                                    setPlayer1Key(2097184);

                                } else if (p2Damage < 40) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);

                                } else if (p2Damage < 42) {
                                    setPlayer1Key(4100);

                                } else if (p2Damage < 44) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);

                                } else if (p2Damage < 46) {
                                    // The same value is sent now and queued, so it goes out again
                                    // on the next call.
                                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                    p1Combo = isTrailing(1) ? 16400 : 32832;
                                } else {
                                    // Characters 0 and 1 only queue 128, for values 0 to 4.
                                    // Characters 2 to 4 split the values between 8448, 128 and
                                    // 512.
                                    p2Damage = Dice.roll(100);
                                    switch (characterIndex[1]) {
                                        case 0:
                                            if (p2Damage < 5 &&
                                                    energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            break;
                                        case 1:
                                            if (p2Damage < 5 &&
                                                    energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            break;
                                        case 2:
                                            // Character 2 sends 8448 directly on this call instead
                                            // of sending 1 and queueing the value.
                                            if (p2Damage < 3) {
                                                setPlayer1Key(8448);
                                                break;
                                            }
                                            if (p2Damage < 4) {
                                                if (energy[1] >= 100) {
                                                    setPlayer1Key(1);
                                                    p1Combo = 128;
                                                }
                                                break;
                                            }
                                            if (p2Damage < 5 &&
                                                    energy[1] >= 200) {
                                                setPlayer1Key(1);
                                                p1Combo = 512;
                                            }
                                            break;
                                        case 3:
                                            if (p2Damage < 5) {
                                                if (energy[1] >= 100) {
                                                    setPlayer1Key(1);
                                                    p1Combo = 128;
                                                }
                                                break;
                                            }
                                            if (p2Damage < 7 &&
                                                    energy[1] >= 200) {
                                                setPlayer1Key(1);
                                                p1Combo = 512;
                                            }
                                            break;
                                        case 4:
                                            if (p2Damage < 10) {
                                                setPlayer1Key(1);
                                                p1Combo = 8448;

                                                break;
                                            }
                                            if (p2Damage < 12) {
                                                if (energy[1] >= 100) {
                                                    setPlayer1Key(1);
                                                    p1Combo = 128;
                                                }
                                                break;
                                            }
                                            if (p2Damage < 14 &&
                                                    energy[1] >= 200) {
                                                setPlayer1Key(1);
                                                p1Combo = 512;
                                            }
                                            break;
                                    }
                                }
                            } else if (fighters[0].stamina < 80) {
                                // Busy with low stamina: 0 to 19 send 2097184, 20 to 79 set pair A
                                // on the player-2 key, 80 sends 4100, 81 sends 2/8, 82 repeats
                                // pair A, and 83 and up go to a second roll.
                                releasePlayer2Key();
                                p2Damage = Dice.roll(100);
                                if (p2Damage < 20) {
                                    setPlayer1Key(2097184);

                                } else if (p2Damage < 80) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);

                                } else if (p2Damage < 81) {
                                    setPlayer1Key(4100);

                                } else if (p2Damage < 82) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);

                                } else if (p2Damage < 83) {
                                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                    p1Combo = isTrailing(1) ? 16400 : 32832;
                                } else {
                                    p2Damage = Dice.roll(100);
                                    // Only characters 0 and 2 have a follow-up here; for other
                                    // characters this roll sends nothing.
                                    switch (characterIndex[1]) {
                                        case 0:
                                            if (p2Damage < 25) {
                                                setPlayer1Key(1);
                                                p1Combo = 8448;
                                            }
                                            break;
                                        case 2:
                                            if (p2Damage < 35) {
                                                setPlayer1Key(1);
                                                p1Combo = 8448;
                                            }
                                            break;
                                    }
                                }
                            } else {
                                // Only 15 of the 100 roll values release the player-2 key.
                                // Otherwise the earlier player-2 key stays held alongside what is
                                // chosen next.
                                if (Dice.roll(100) < 15) {
                                    releasePlayer2Key();
                                }
                                p2Damage = Dice.roll(100);
                                // Values 0 to 7 set pair B and 8 to 47 set pair A on the player-2
                                // key. 48 and 49 send 4100, 50 and 51 send 8/2, 52 sends 2/8, 53
                                // and 54 repeat pair B, and 55 and up send nothing.
                                if (p2Damage < 8) {
                                    setPlayer2Key(isTrailing(1) ? 32832 : 16400);

                                } else if (p2Damage < 48) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);

                                } else if (p2Damage < 50) {
                                    setPlayer1Key(4100);

                                } else if (p2Damage < 52) {
                                    setPlayer1Key(isTrailing(1) ? 8 : 2);

                                } else if (p2Damage < 53) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);

                                } else if (p2Damage < 55) {
                                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                    p1Combo = isTrailing(1) ? 32832 : 16400;
                                }
                            }

                            return;

                        // For these states of the other fighter, roll values 0 to 49 set pair A on
                        // the player-2 key and the rest set nothing.
                        case 13:
                        case 14:
                        case 15:
                        case 40:
                        case 41:
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 50) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                            }
                            return;

                        // Cumulative bands: 0 and 1 send 8448, 2 to 6 set pair B and 7 to 11 set
                        // pair A on the player-2 key, 12 to 15 send 4100, 16 to 19 send 8/2, 20 to
                        // 23 send 2/8, 24 repeats pair B, 25 repeats pair A, and 26 and up go to a
                        // second roll.
                        case 22:
                        case 29:
                        case 30:
                        case 31:
                        case 33:
                        case 34:
                            if (Dice.roll(100) < 15) {
                                releasePlayer2Key();
                            }
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 2) {
                                setPlayer1Key(8448);
                                return;
                            }
                            if (p2Damage < 7) {
                                setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                                return;
                            }
                            if (p2Damage < 12) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                return;
                            }
                            if (p2Damage < 16) {
                                setPlayer1Key(4100);
                                return;
                            }
                            if (p2Damage < 20) {
                                setPlayer1Key(isTrailing(1) ? 8 : 2);
                                return;
                            }
                            if (p2Damage < 24) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);
                                return;
                            }
                            if (p2Damage < 25) {
                                setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                p1Combo = isTrailing(1) ? 32832 : 16400;
                                return;
                            }
                            if (p2Damage < 26) {
                                setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                p1Combo = isTrailing(1) ? 16400 : 32832;
                                return;
                            }
                            p2Damage = Dice.roll(100);
                            // Character 0 has no case, so its second roll sends nothing.
                            switch (characterIndex[1]) {
                                case 1:
                                    if (p2Damage < 2) {
                                        setPlayer1Key(1);
                                        p1Combo = 2097184;
                                        return;
                                    }
                                    if (p2Damage < 3) {
                                        setPlayer1Key(1);
                                        p1Combo = 8448;
                                        return;
                                    }
                                    return;
                                case 2:
                                    if (p2Damage < 1) {
                                        if (energy[1] >= 100) {
                                            setPlayer1Key(1);
                                            p1Combo = 128;
                                        }
                                        return;
                                    }
                                    if (p2Damage < 2 &&
                                            energy[1] >= 200) {
                                        setPlayer1Key(1);
                                        p1Combo = 512;
                                    }
                                    return;
                                case 3:
                                    if (p2Damage < 1) {
                                        setPlayer1Key(1);
                                        p1Combo = 8448;
                                    }
                                    return;
                                // Here character 4 queues 128 for values 0 and 1 when energy[1] is
                                // at least 100.
                                case 4:
                                    if (p2Damage < 2 &&
                                            energy[1] >= 100) {
                                        setPlayer1Key(1);
                                        p1Combo = 128;
                                    }
                                    return;
                            }

                            return;

                        // The player-2 key is always released for these states. Bands: 0 to 19
                        // send 2097184, 20 to 39 set pair A, 40 sends 4100, 41 to 44 send 2/8, 45
                        // and 46 repeat pair A, and 47 and up go to a second roll.
                        case 26:
                        case 27:
                        case 28:
                            releasePlayer2Key();
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 20) {
                                setPlayer1Key(2097184);
                                return;
                            }
                            if (p2Damage < 40) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                return;
                            }
                            if (p2Damage < 41) {
                                setPlayer1Key(4100);
                                return;
                            }
                            if (p2Damage < 45) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);
                                return;
                            }
                            if (p2Damage < 47) {
                                setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                p1Combo = isTrailing(1) ? 16400 : 32832;
                                return;
                            }
                            p2Damage = Dice.roll(100);
                            // Only character 4 acts on the second roll: 0 to 49 queue 8448.
                            switch (characterIndex[1]) {
                                case 4:
                                    if (p2Damage < 50) {
                                        setPlayer1Key(1);
                                        p1Combo = 8448;
                                    }
                                    return;
                            }

                            return;
                    }

                    return;
                }
                // In this second band the character indices are swapped: fallSpeeds of the other
                // fighter's character plus cooldowns of the computer's. With the other fighter as
                // character 4 and the computer as character 0, the first threshold is 42 + 14 = 56
                // and this one is 66 + 12 = 78, so distances 57 to 78 land here.
                if (Math.abs((fighters[0].posX + fighters[0].offsetX) - fighters[1].posX - fighters[1].offsetX) <= fallSpeeds[characterIndex[0]] + cooldowns[characterIndex[1]]) {
                    // In this band state 12 of the other fighter joins 13 to 15 in the group below
                    // instead of the attack list. State 9 is in neither list.
                    switch (attackIds[0]) {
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
                            if (!fighters[0].busy) {
                                releasePlayer2Key();
                                p2Damage = Dice.roll(100);
                                // Not-busy bands: 0 and 1 send 2097184, 2 to 41 set pair A on the
                                // player-2 key, 42 to 44 send 4100, 45 to 47 send 2/8, 48 to 52
                                // repeat pair A, and 53 and up go to a second roll.
                                if (p2Damage < 2) {
                                    setPlayer1Key(2097184);

                                } else if (p2Damage < 42) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);

                                } else if (p2Damage < 45) {
                                    setPlayer1Key(4100);

                                } else if (p2Damage < 48) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);

                                } else if (p2Damage < 53) {
                                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                    p1Combo = isTrailing(1) ? 16400 : 32832;
                                } else {
                                    p2Damage = Dice.roll(100);
                                    switch (characterIndex[1]) {
                                        case 0:
                                            if (p2Damage < 5) {
                                                setPlayer1Key(1);
                                                p1Combo = 8448;
                                            }
                                            if (p2Damage < 10 &&
                                                    energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            break;
                                        case 1:
                                            if (p2Damage < 1) {
                                                setPlayer1Key(1);
                                                p1Combo = 2097184;
                                            }
                                            if (p2Damage < 2) {
                                                setPlayer1Key(1);
                                                p1Combo = 8448;
                                            }
                                            if (p2Damage < 5 &&
                                                    energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            if (p2Damage < 8 &&
                                                    energy[1] >= 200) {
                                                setPlayer1Key(1);
                                                p1Combo = 512;
                                            }
                                            break;
                                        case 2:
                                            if (p2Damage < 3) {
                                                setPlayer1Key(8448);
                                            }
                                            if (p2Damage < 4 &&
                                                    energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            if (p2Damage < 5 &&
                                                    energy[1] >= 200) {
                                                setPlayer1Key(1);
                                                p1Combo = 512;
                                            }
                                            break;
                                        // Character 3's bands match the nearer band: 0 to 4 queue
                                        // 128 and 5 and 6 queue 512, each with its energy gate.
                                        case 3:
                                            if (p2Damage < 5) {
                                                if (energy[1] >= 100) {
                                                    setPlayer1Key(1);
                                                    p1Combo = 128;
                                                }
                                                break;
                                            }
                                            if (p2Damage < 7 &&
                                                    energy[1] >= 200) {
                                                setPlayer1Key(1);
                                                p1Combo = 512;
                                            }
                                            break;
                                        case 4:
                                            if (p2Damage < 10) {
                                                setPlayer1Key(1);
                                                p1Combo = 8448;

                                                break;
                                            }
                                            if (p2Damage < 12) {
                                                if (energy[1] >= 100) {
                                                    setPlayer1Key(1);
                                                    p1Combo = 128;
                                                }
                                                break;
                                            }
                                            if (p2Damage < 14 &&
                                                    energy[1] >= 200) {
                                                setPlayer1Key(1);
                                                p1Combo = 512;
                                            }
                                            break;
                                    }
                                }

                            } else if (fighters[0].stamina < 80) {
                                // This branch keeps the same roll bands as the busy, low-stamina
                                // branch of the nearer band.
                                releasePlayer2Key();
                                p2Damage = Dice.roll(100);
                                if (p2Damage < 20) {
                                    setPlayer1Key(2097184);

                                } else if (p2Damage < 80) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);

                                } else if (p2Damage < 81) {
                                    setPlayer1Key(4100);

                                } else if (p2Damage < 82) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);

                                } else if (p2Damage < 83) {
                                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                    p1Combo = isTrailing(1) ? 16400 : 32832;
                                } else {
                                    p2Damage = Dice.roll(100);
                                    switch (characterIndex[1]) {
                                        case 0:
                                            if (p2Damage < 25) {
                                                setPlayer1Key(1);
                                                p1Combo = 8448;
                                            }
                                            break;
                                        case 2:
                                            if (p2Damage < 35) {
                                                setPlayer1Key(1);
                                                p1Combo = 8448;
                                            }
                                            break;
                                    }
                                }
                            } else {
                                // This branch keeps the same roll bands as the last branch of the
                                // nearer band.
                                if (Dice.roll(100) < 15) {
                                    releasePlayer2Key();
                                }
                                p2Damage = Dice.roll(100);
                                if (p2Damage < 8) {
                                    setPlayer2Key(isTrailing(1) ? 32832 : 16400);

                                } else if (p2Damage < 48) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);

                                } else if (p2Damage < 50) {
                                    setPlayer1Key(4100);

                                } else if (p2Damage < 52) {
                                    setPlayer1Key(isTrailing(1) ? 8 : 2);

                                } else if (p2Damage < 53) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);

                                } else if (p2Damage < 55) {
                                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                    p1Combo = isTrailing(1) ? 32832 : 16400;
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
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 80) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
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
                                releasePlayer2Key();
                            }
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 2) {
                                setPlayer1Key(8448);
                                return;
                            }
                            if (p2Damage < 7) {
                                setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                                return;
                            }
                            if (p2Damage < 12) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                return;
                            }
                            if (p2Damage < 16) {
                                setPlayer1Key(4100);
                                return;
                            }
                            if (p2Damage < 20) {
                                setPlayer1Key(isTrailing(1) ? 8 : 2);
                                return;
                            }
                            if (p2Damage < 24) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);
                                return;
                            }
                            if (p2Damage < 25) {
                                setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                p1Combo = isTrailing(1) ? 32832 : 16400;
                                return;
                            }
                            if (p2Damage < 26) {
                                setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                p1Combo = isTrailing(1) ? 16400 : 32832;
                                return;
                            }
                            p2Damage = Dice.roll(100);
                            switch (characterIndex[1]) {
                                case 1:
                                    if (p2Damage < 2) {
                                        setPlayer1Key(1);
                                        p1Combo = 2097184;
                                        return;
                                    }
                                    if (p2Damage < 3) {
                                        setPlayer1Key(1);
                                        p1Combo = 8448;
                                        return;
                                    }
                                    return;
                                case 2:
                                    if (p2Damage < 1) {
                                        if (energy[1] >= 100) {
                                            setPlayer1Key(1);
                                            p1Combo = 128;
                                        }
                                        return;
                                    }
                                    if (p2Damage < 2 &&
                                            energy[1] >= 200) {
                                        setPlayer1Key(1);
                                        p1Combo = 512;
                                    }
                                    return;
                                case 3:
                                    if (p2Damage < 1) {
                                        setPlayer1Key(1);
                                        p1Combo = 8448;
                                        return;
                                    }
                                    return;
                                case 4:
                                    if (p2Damage < 2 &&
                                            energy[1] >= 200) {
                                        setPlayer1Key(1);
                                        p1Combo = 512;
                                    }
                                    return;
                            }

                            return;

                        case 26:
                        case 27:
                        case 28:
                            releasePlayer2Key();
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 20) {
                                setPlayer1Key(2097184);
                                return;
                            }
                            if (p2Damage < 40) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                return;
                            }
                            if (p2Damage < 41) {
                                setPlayer1Key(4100);
                                return;
                            }
                            if (p2Damage < 45) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);
                                return;
                            }
                            if (p2Damage < 47) {
                                setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                p1Combo = isTrailing(1) ? 16400 : 32832;
                                return;
                            }
                            p2Damage = Dice.roll(100);
                            switch (characterIndex[1]) {
                                case 4:
                                    if (p2Damage < 50) {
                                        setPlayer1Key(1);
                                        p1Combo = 8448;
                                    }
                                    return;
                            }

                            return;
                    }

                    return;
                }
                // The third band uses jumpCosts of the computer's character plus cooldowns of the
                // other fighter's character. For characters 0 against 0 it is 80 + 12 = 92; for
                // the computer as character 3 against character 0 it is 90 + 12 = 102.
                if (Math.abs((fighters[0].posX + fighters[0].offsetX) - fighters[1].posX - fighters[1].offsetX) <= jumpCosts[characterIndex[1]] + cooldowns[characterIndex[0]]) {
                    switch (attackIds[0]) {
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
                            // Fighter 0 being airborne is checked before the busy and stamina
                            // branches.
                            if (airborneFlags[0]) {
                                // Only 10 of the 100 roll values release the player-2 key here.
                                if (Dice.roll(100) < 10) {
                                    releasePlayer2Key();
                                }
                                p2Damage = Dice.roll(100);
                                // Airborne bands: 0 to 31 set pair A, 32 to 34 send 4100, 35 and
                                // 36 send 8/2, 37 to 44 send 2/8, 45 to 49 repeat pair B, and 50
                                // and up go to a second roll.
                                if (p2Damage < 32) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                } else if (p2Damage < 35) {
                                    setPlayer1Key(4100);
                                } else if (p2Damage < 37) {
                                    setPlayer1Key(isTrailing(1) ? 8 : 2);
                                } else if (p2Damage < 45) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);
                                } else if (p2Damage < 50) {
                                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                    p1Combo = isTrailing(1) ? 32832 : 16400;
                                } else {
                                    p2Damage = Dice.roll(100);
                                    // On the second roll characters 0 to 3 queue 2097184 for the
                                    // first 60, 50, 60 and 90 values. Character 4 has no case and
                                    // sends nothing.
                                    switch (characterIndex[1]) {
                                        case 0:
                                            if (p2Damage < 60) {
                                                setPlayer1Key(1);
                                                p1Combo = 2097184;
                                            }
                                            break;
                                        case 1:
                                            if (p2Damage < 50) {
                                                setPlayer1Key(1);
                                                p1Combo = 2097184;
                                            }
                                            break;
                                        case 2:
                                            if (p2Damage < 60) {
                                                setPlayer1Key(1);
                                                p1Combo = 2097184;
                                            }
                                            break;
                                        case 3:
                                            if (p2Damage < 90) {
                                                setPlayer1Key(1);
                                                p1Combo = 2097184;
                                            }
                                            break;
                                    }
                                }
                            }
                            if (!fighters[0].busy) {
                                if (Dice.roll(100) < 15) {
                                    releasePlayer2Key();
                                }
                                // Not-busy bands: 0 sends 2097184, 1 to 14 send 8448, 15 sets pair
                                // B, 16 and 17 set pair A, 18 sends 4100, 19 to 21 send 8/2, 22
                                // sends 2/8, 23 and 24 repeat pair B, 25 repeats pair A, and 26
                                // and up go to a second roll.
                                p2Damage = Dice.roll(100);
                                if (p2Damage < 1) {
                                    setPlayer1Key(2097184);
                                    return;
                                }
                                if (p2Damage < 15) {
                                    setPlayer1Key(8448);
                                    return;
                                }
                                if (p2Damage < 16) {
                                    setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                                    return;
                                }
                                if (p2Damage < 18) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                    return;
                                }
                                if (p2Damage < 19) {
                                    setPlayer1Key(4100);
                                    return;
                                }
                                if (p2Damage < 22) {
                                    setPlayer1Key(isTrailing(1) ? 8 : 2);
                                    return;
                                }
                                if (p2Damage < 23) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);
                                    return;
                                }
                                if (p2Damage < 25) {
                                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                    p1Combo = isTrailing(1) ? 32832 : 16400;
                                    return;
                                }
                                if (p2Damage < 26) {
                                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                    p1Combo = isTrailing(1) ? 16400 : 32832;
                                    return;
                                }
                                p2Damage = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 5) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 6) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 7 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                    case 1:
                                        if (p2Damage < 1) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 5) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                            return;
                                        }
                                        if (p2Damage < 6) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 7 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                    case 2:
                                        if (p2Damage < 4) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 5) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                            return;
                                        }
                                        if (p2Damage < 8) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 10 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                    case 3:
                                        if (p2Damage < 4) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 7) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                            return;
                                        }
                                        return;
                                    case 4:
                                        if (p2Damage < 1) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 2 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                }

                                return;
                            } else if (fighters[0].stamina < 80) {
                                if (Dice.roll(100) < 12) {
                                    releasePlayer2Key();
                                }
                                // Bands: 0 and 1 send 2097184, 2 to 5 send 8448, 6 and 7 set pair
                                // B, 8 to 15 set pair A, 16 sends 4100, 17 sends 8/2, 18 and 19
                                // send 2/8, 20 and 21 repeat pair B, 22 repeats pair A, and 23 and
                                // up go to a second roll.
                                p2Damage = Dice.roll(100);
                                if (p2Damage < 2) {
                                    setPlayer1Key(2097184);
                                    return;
                                }
                                if (p2Damage < 6) {
                                    setPlayer1Key(8448);
                                    return;
                                }
                                if (p2Damage < 8) {
                                    setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                                    return;
                                }
                                if (p2Damage < 16) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                    return;
                                }
                                if (p2Damage < 17) {
                                    setPlayer1Key(4100);
                                    return;
                                }
                                if (p2Damage < 18) {
                                    setPlayer1Key(isTrailing(1) ? 8 : 2);
                                    return;
                                }
                                if (p2Damage < 20) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);
                                    return;
                                }
                                if (p2Damage < 22) {
                                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                    p1Combo = isTrailing(1) ? 32832 : 16400;
                                    return;
                                }
                                if (p2Damage < 23) {
                                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                    p1Combo = isTrailing(1) ? 16400 : 32832;
                                    return;
                                }
                                p2Damage = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 1) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 16) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                            return;
                                        }
                                        return;
                                    case 1:
                                        if (p2Damage < 1) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                            return;
                                        }
                                        if (p2Damage < 2) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 3 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                    case 2:
                                        if (p2Damage < 6) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 21) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                            return;
                                        }
                                        if (p2Damage < 22) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 23 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                    case 3:
                                        if (p2Damage < 8) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        return;
                                    case 4:
                                        if (p2Damage < 1) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 2 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                }

                                return;
                            } else {
                                if (Dice.roll(100) < 12) {
                                    releasePlayer2Key();
                                }
                                // Bands: 0 sends 8448, 1 to 8 set pair B, 9 to 18 set pair A, 19
                                // sends 4100, 20 sends 8/2, 21 and 22 send 2/8, 23 and 24 repeat
                                // pair B, 25 repeats pair A, and 26 and up go to a second roll.
                                // Only characters 0, 2 and 3 act on the second roll.
                                p2Damage = Dice.roll(100);
                                if (p2Damage < 1) {
                                    setPlayer1Key(8448);
                                    return;
                                }
                                if (p2Damage < 9) {
                                    setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                                    return;
                                }
                                if (p2Damage < 19) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                    return;
                                }
                                if (p2Damage < 20) {
                                    setPlayer1Key(4100);
                                    return;
                                }
                                if (p2Damage < 21) {
                                    setPlayer1Key(isTrailing(1) ? 8 : 2);
                                    return;
                                }
                                if (p2Damage < 23) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);
                                    return;
                                }
                                if (p2Damage < 25) {
                                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                    p1Combo = isTrailing(1) ? 32832 : 16400;
                                    return;
                                }
                                if (p2Damage < 26) {
                                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                    p1Combo = isTrailing(1) ? 16400 : 32832;
                                    return;
                                }
                                p2Damage = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 6) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                        }
                                        return;
                                    case 2:
                                        if (p2Damage < 6) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 11) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                        }
                                        return;
                                    case 3:
                                        if (p2Damage < 8) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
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
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 50) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                return;
                            }
                            if (p2Damage < 55) {
                                setPlayer1Key(4100);
                                return;
                            }
                            if (p2Damage < 70) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);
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
                                releasePlayer2Key();
                            }
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 2) {
                                setPlayer1Key(8448);
                                return;
                            }
                            if (p2Damage < 7) {
                                setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                                return;
                            }
                            if (p2Damage < 12) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                return;
                            }
                            if (p2Damage < 16) {
                                setPlayer1Key(4100);
                                return;
                            }
                            if (p2Damage < 20) {
                                setPlayer1Key(isTrailing(1) ? 8 : 2);
                                return;
                            }
                            if (p2Damage < 24) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);
                                return;
                            }
                            if (p2Damage < 25) {
                                setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                p1Combo = isTrailing(1) ? 32832 : 16400;
                                return;
                            }
                            if (p2Damage < 26) {
                                setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                p1Combo = isTrailing(1) ? 16400 : 32832;
                                return;
                            }
                            p2Damage = Dice.roll(100);
                            switch (characterIndex[1]) {
                                case 1:
                                    if (p2Damage < 2) {
                                        setPlayer1Key(1);
                                        p1Combo = 2097184;
                                        return;
                                    }
                                    if (p2Damage < 3) {
                                        setPlayer1Key(1);
                                        p1Combo = 8448;
                                        return;
                                    }
                                    return;
                                case 3:
                                    if (p2Damage < 1) {
                                        setPlayer1Key(1);
                                        p1Combo = 8448;
                                        return;
                                    }
                                    return;
                                case 4:
                                    if (p2Damage < 1 &&
                                            energy[1] >= 100) {
                                        setPlayer1Key(1);
                                        p1Combo = 128;
                                    }
                                    return;
                            }

                            return;
                    }

                    return;
                }
                // The fourth band swaps indices again: jumpCosts of the other fighter's character
                // plus cooldowns of the computer's. With the other fighter as character 3 and the
                // computer as character 0, the third threshold is 80 + 10 = 90 and this one is 90
                // + 12 = 102, so distances 91 to 102 land here.
                if (Math.abs((fighters[0].posX + fighters[0].offsetX) - fighters[1].posX - fighters[1].offsetX) <= jumpCosts[characterIndex[0]] + cooldowns[characterIndex[1]]) {
                    // In this band state 16 leaves the attack list and joins 13 to 15 below.
                    switch (attackIds[0]) {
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
                            // This airborne branch returns on every path, so the busy and stamina
                            // checks below only apply when fighter 0 is not airborne.
                            if (airborneFlags[0]) {
                                if (Dice.roll(100) < 10) {
                                    releasePlayer2Key();
                                }
                                p2Damage = Dice.roll(100);
                                // Bands: 0 to 31 set pair A, 32 to 34 send 4100, 35 to 49 send
                                // 8/2, 50 to 54 send 2/8, 55 to 57 repeat pair B, and 58 and up go
                                // to a second roll.
                                if (p2Damage < 32) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                    return;
                                }
                                if (p2Damage < 35) {
                                    setPlayer1Key(4100);
                                    return;
                                }
                                if (p2Damage < 50) {
                                    setPlayer1Key(isTrailing(1) ? 8 : 2);
                                    return;
                                }
                                if (p2Damage < 55) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);
                                    return;
                                }
                                if (p2Damage < 58) {
                                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                    p1Combo = isTrailing(1) ? 32832 : 16400;
                                    return;
                                }
                                p2Damage = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 60) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        return;
                                    case 1:
                                        if (p2Damage < 50) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        return;
                                    case 2:
                                        if (p2Damage < 60) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        return;
                                    case 3:
                                        if (p2Damage < 90) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        return;
                                }

                                return;
                            }
                            if (!fighters[0].busy) {
                                if (Dice.roll(100) < 15) {
                                    releasePlayer2Key();
                                }
                                // Not-busy bands: 0 sends 8448, 1 sets pair B, 2 to 9 set pair A,
                                // 10 to 17 send 4100, 18 to 24 send 8/2, 25 to 27 send 2/8, 28 and
                                // 29 repeat pair B, 30 to 32 repeat pair A, and 33 and up go to a
                                // second roll.
                                p2Damage = Dice.roll(100);
                                if (p2Damage < 1) {
                                    setPlayer1Key(8448);
                                    return;
                                }
                                if (p2Damage < 2) {
                                    setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                                    return;
                                }
                                if (p2Damage < 10) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                    return;
                                }
                                if (p2Damage < 18) {
                                    setPlayer1Key(4100);
                                    return;
                                }
                                if (p2Damage < 25) {
                                    setPlayer1Key(isTrailing(1) ? 8 : 2);
                                    return;
                                }
                                if (p2Damage < 28) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);
                                    return;
                                }
                                if (p2Damage < 30) {
                                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                    p1Combo = isTrailing(1) ? 32832 : 16400;
                                    return;
                                }
                                if (p2Damage < 33) {
                                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                    p1Combo = isTrailing(1) ? 16400 : 32832;
                                    return;
                                }
                                p2Damage = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 5) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 6) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 7 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                    case 1:
                                        if (p2Damage < 5) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 6) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                            return;
                                        }
                                        if (p2Damage < 7) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 8 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                    case 2:
                                        if (p2Damage < 4) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 5) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                            return;
                                        }
                                        if (p2Damage < 7) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 8 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                    case 3:
                                        if (p2Damage < 3) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 9) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                        }
                                        return;
                                    case 4:
                                        if (p2Damage < 1) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 2 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                }

                                return;
                            } else if (fighters[0].stamina < 80) {
                                if (Dice.roll(100) < 12) {
                                    releasePlayer2Key();
                                }
                                // Low-stamina bands: 0 and 1 send 2097184, 2 to 4 send 8448, 5 and
                                // 6 set pair B, 7 to 19 set pair A, 20 sends 4100, 21 sends 8/2,
                                // 22 and 23 send 2/8, 24 and 25 repeat pair B, 26 repeats pair A,
                                // and 27 and up go to a second roll.
                                p2Damage = Dice.roll(100);
                                if (p2Damage < 2) {
                                    setPlayer1Key(2097184);
                                    return;
                                }
                                if (p2Damage < 5) {
                                    setPlayer1Key(8448);
                                    return;
                                }
                                if (p2Damage < 7) {
                                    setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                                    return;
                                }
                                if (p2Damage < 20) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                    return;
                                }
                                if (p2Damage < 21) {
                                    setPlayer1Key(4100);
                                    return;
                                }
                                if (p2Damage < 22) {
                                    setPlayer1Key(isTrailing(1) ? 8 : 2);
                                    return;
                                }
                                if (p2Damage < 24) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);
                                    return;
                                }
                                if (p2Damage < 26) {
                                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                    p1Combo = isTrailing(1) ? 32832 : 16400;
                                    return;
                                }
                                if (p2Damage < 27) {
                                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                    p1Combo = isTrailing(1) ? 16400 : 32832;
                                    return;
                                }
                                p2Damage = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 1) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 16) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                        }
                                        return;
                                    case 1:
                                        if (p2Damage < 1) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                            return;
                                        }
                                        if (p2Damage < 2) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 3 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                    case 2:
                                        if (p2Damage < 6) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 21) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                            return;
                                        }
                                        if (p2Damage < 22) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 23 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                    case 3:
                                        if (p2Damage < 8) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        return;
                                    case 4:
                                        if (p2Damage < 1) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            return;
                                        }
                                        if (p2Damage < 2 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        return;
                                }

                                return;
                            } else {
                                // This branch keeps the same bands and second-roll cases as the
                                // matching branch of the third band.
                                if (Dice.roll(100) < 12) {
                                    releasePlayer2Key();
                                }
                                p2Damage = Dice.roll(100);
                                if (p2Damage < 1) {
                                    setPlayer1Key(8448);
                                    return;
                                }
                                if (p2Damage < 9) {
                                    setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                                    return;
                                }
                                if (p2Damage < 19) {
                                    setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                    return;
                                }
                                if (p2Damage < 20) {
                                    setPlayer1Key(4100);
                                    return;
                                }
                                if (p2Damage < 21) {
                                    setPlayer1Key(isTrailing(1) ? 8 : 2);
                                    return;
                                }
                                if (p2Damage < 23) {
                                    setPlayer1Key(isTrailing(1) ? 2 : 8);
                                    return;
                                }
                                if (p2Damage < 25) {
                                    setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                    p1Combo = isTrailing(1) ? 32832 : 16400;
                                    return;
                                }
                                if (p2Damage < 26) {
                                    setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                    p1Combo = isTrailing(1) ? 16400 : 32832;
                                    return;
                                }
                                p2Damage = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 6) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                        }
                                        return;
                                    case 2:
                                        if (p2Damage < 6) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            return;
                                        }
                                        if (p2Damage < 11) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                        }
                                        return;
                                    case 3:
                                        if (p2Damage < 8) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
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
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 60) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                return;
                            }
                            if (p2Damage < 65) {
                                setPlayer1Key(4100);
                                return;
                            }
                            if (p2Damage < 80) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);
                            }
                            return;

                        case 22:
                        case 29:
                        case 30:
                        case 31:
                        case 34:
                            if (Dice.roll(100) < 15) {
                                releasePlayer2Key();
                            }
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 2) {
                                setPlayer1Key(8448);
                                return;
                            }
                            if (p2Damage < 7) {
                                setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                                return;
                            }
                            if (p2Damage < 12) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                                return;
                            }
                            if (p2Damage < 16) {
                                setPlayer1Key(4100);
                                return;
                            }
                            if (p2Damage < 20) {
                                setPlayer1Key(isTrailing(1) ? 8 : 2);
                                return;
                            }
                            if (p2Damage < 24) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);
                                return;
                            }
                            if (p2Damage < 25) {
                                setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                p1Combo = isTrailing(1) ? 32832 : 16400;
                                return;
                            }
                            if (p2Damage < 26) {
                                setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                p1Combo = isTrailing(1) ? 16400 : 32832;
                                return;
                            }
                            p2Damage = Dice.roll(100);
                            switch (characterIndex[1]) {
                                case 1:
                                    if (p2Damage < 2) {
                                        setPlayer1Key(1);
                                        p1Combo = 2097184;
                                        return;
                                    }
                                    if (p2Damage < 3) {
                                        setPlayer1Key(1);
                                        p1Combo = 8448;
                                        return;
                                    }
                                    return;
                                case 3:
                                    if (p2Damage < 1) {
                                        setPlayer1Key(1);
                                        p1Combo = 8448;
                                        return;
                                    }
                                    return;
                                case 4:
                                    if (p2Damage < 1 &&
                                            energy[1] >= 100) {
                                        setPlayer1Key(1);
                                        p1Combo = 128;
                                    }
                                    return;
                            }

                            return;
                    }

                    return;
                }
                // This fallback is used when the distance is above all four thresholds. States 9,
                // 40 and 41 of the other fighter are handled in the attack list here.
                switch (attackIds[0]) {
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
                        if (airborneFlags[0]) {
                            // This uses the same 10-value player-2 release as the other airborne
                            // branches.
                            if (Dice.roll(100) < 10) {
                                releasePlayer2Key();
                            }
                            // Bands: 0 and 1 set pair B, 2 to 31 set pair A, 32 to 39 send 4100,
                            // 40 to 64 send 8/2, 65 and 66 send 2/8, 67 to 69 repeat pair B, and
                            // 70 and up go to a second roll. On the second roll, character 1
                            // queues 2097184 for only 15 values, compared with 50 in the nearer
                            // bands.
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 2) {
                                setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                            } else if (p2Damage < 32) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                            } else if (p2Damage < 40) {
                                setPlayer1Key(4100);
                            } else if (p2Damage < 65) {
                                setPlayer1Key(isTrailing(1) ? 8 : 2);
                            } else if (p2Damage < 67) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);
                            } else if (p2Damage < 70) {
                                setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                p1Combo = isTrailing(1) ? 32832 : 16400;
                            } else {
                                p2Damage = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 60) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        break;
                                    case 1:
                                        if (p2Damage < 15) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        break;
                                    case 2:
                                        if (p2Damage < 60) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        break;
                                    case 3:
                                        if (p2Damage < 90) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        break;
                                }
                            }
                            return;
                        }
                        if (!fighters[0].busy) {
                            // At this distance the release happens for 14 of the 100 roll values.
                            if (Dice.roll(100) < 14) {
                                releasePlayer2Key();
                            }
                            // Bands: 0 and 1 send 8448, 2 to 7 set pair B, 8 and 9 set pair A, 10
                            // sends 4100, 11 to 16 send 8/2, 17 sends 2/8, 18 repeats pair B, and
                            // 19 and up go to a second roll. There is no pair A repeat band here.
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 2) {
                                setPlayer1Key(8448);

                            } else if (p2Damage < 8) {
                                setPlayer2Key(isTrailing(1) ? 32832 : 16400);

                            } else if (p2Damage < 10) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);

                            } else if (p2Damage < 11) {
                                setPlayer1Key(4100);

                            } else if (p2Damage < 17) {
                                setPlayer1Key(isTrailing(1) ? 8 : 2);

                            } else if (p2Damage < 18) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);

                            } else if (p2Damage < 19) {
                                setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                p1Combo = isTrailing(1) ? 32832 : 16400;
                            } else {
                                p2Damage = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 8) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        break;
                                    case 1:
                                        if (p2Damage < 2) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;

                                            break;
                                        }
                                        if (p2Damage < 5) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;

                                            break;
                                        }
                                        if (p2Damage < 7) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            break;
                                        }
                                        if (p2Damage < 9 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        break;
                                    case 2:
                                        if (p2Damage < 8) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;

                                            break;
                                        }
                                        if (p2Damage < 10) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            break;
                                        }
                                        if (p2Damage < 12 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        break;
                                    case 3:
                                        if (p2Damage < 8) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;

                                            break;
                                        }
                                        if (p2Damage < 10) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;

                                            break;
                                        }
                                        break;
                                }
                            }

                        } else if (fighters[0].stamina < 80) {
                            // Low-stamina bands: 0 and 1 send 8448, 2 to 9 set pair B, 10 and 11
                            // set pair A, 12 and 13 send 4100, 14 and 15 send 8/2, 16 sends 2/8,
                            // 17 and 18 repeat pair B, and 19 and up go to a second roll.
                            if (Dice.roll(100) < 14) {
                                releasePlayer2Key();
                            }
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 2) {
                                setPlayer1Key(8448);

                            } else if (p2Damage < 10) {
                                setPlayer2Key(isTrailing(1) ? 32832 : 16400);

                            } else if (p2Damage < 12) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);

                            } else if (p2Damage < 14) {
                                setPlayer1Key(4100);

                            } else if (p2Damage < 16) {
                                setPlayer1Key(isTrailing(1) ? 8 : 2);

                            } else if (p2Damage < 17) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);

                            } else if (p2Damage < 19) {
                                setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                p1Combo = isTrailing(1) ? 32832 : 16400;
                            } else {
                                p2Damage = Dice.roll(100);
                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 4) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;

                                            break;
                                        }
                                        break;
                                    case 1:
                                        if (p2Damage < 1) {

                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            break;
                                        }
                                        if (p2Damage < 2 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        break;
                                    case 2:
                                        if (p2Damage < 2) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                            break;
                                        }
                                        if (p2Damage < 3) {
                                            if (energy[1] >= 100) {
                                                setPlayer1Key(1);
                                                p1Combo = 128;
                                            }
                                            break;
                                        }
                                        if (p2Damage < 4 &&
                                                energy[1] >= 200) {
                                            setPlayer1Key(1);
                                            p1Combo = 512;
                                        }
                                        break;
                                    case 3:
                                        if (p2Damage < 2) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;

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
                                releasePlayer2Key();
                            }
                            p2Damage = Dice.roll(100);
                            if (p2Damage < 10) {
                                setPlayer2Key(isTrailing(1) ? 32832 : 16400);

                            } else if (p2Damage < 18) {
                                setPlayer2Key(isTrailing(1) ? 16400 : 32832);

                            } else if (p2Damage < 19) {
                                setPlayer1Key(4100);

                            } else if (p2Damage < 21) {
                                setPlayer1Key(isTrailing(1) ? 8 : 2);

                            } else if (p2Damage < 23) {
                                setPlayer1Key(isTrailing(1) ? 2 : 8);

                            } else if (p2Damage < 25) {
                                setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                                p1Combo = isTrailing(1) ? 32832 : 16400;
                            } else if (p2Damage < 26) {
                                setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                                p1Combo = isTrailing(1) ? 16400 : 32832;
                            } else {
                                p2Damage = Dice.roll(100);

                                switch (characterIndex[1]) {
                                    case 0:
                                        if (p2Damage < 1) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                        }
                                        break;
                                    case 2:
                                        if (p2Damage < 1) {
                                            setPlayer1Key(1);
                                            p1Combo = 8448;
                                        }
                                        break;
                                    case 3:
                                        if (p2Damage < 1) {
                                            setPlayer1Key(1);
                                            p1Combo = 2097184;
                                        }
                                        break;
                                }
                            }
                        }
                        return;
                    case 13:
                    case 14:
                    case 15:
                        p2Damage = Dice.roll(100);
                        if (p2Damage < 50) {
                            setPlayer2Key(isTrailing(1) ? 16400 : 32832);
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
                            releasePlayer2Key();
                        }
                        p2Damage = Dice.roll(100);
                        if (p2Damage < 1) {
                            setPlayer1Key(8448);
                            return;
                        }
                        if (p2Damage < 17) {
                            setPlayer2Key(isTrailing(1) ? 32832 : 16400);
                            return;
                        }
                        if (p2Damage < 18) {
                            setPlayer2Key(isTrailing(1) ? 16400 : 32832);
                            return;
                        }
                        if (p2Damage < 19) {
                            setPlayer1Key(4100);
                            return;
                        }
                        if (p2Damage < 20) {
                            setPlayer1Key(isTrailing(1) ? 8 : 2);
                            return;
                        }
                        if (p2Damage < 21) {
                            setPlayer1Key(isTrailing(1) ? 2 : 8);
                            return;
                        }
                        if (p2Damage < 24) {
                            setPlayer1Key(isTrailing(1) ? 32832 : 16400);
                            p1Combo = isTrailing(1) ? 32832 : 16400;
                            return;
                        }
                        if (p2Damage < 25) {
                            setPlayer1Key(isTrailing(1) ? 16400 : 32832);
                            p1Combo = isTrailing(1) ? 16400 : 32832;
                            return;
                        }
                        return;
                }

                return;
            case 8:
            case 7:
                // Unlike the other distance checks, this one uses posX alone, with no offsetX. The
                // threshold is 2 * fallSpeeds of the computer's character plus the other fighter's
                // cooldowns; for characters 0 against 0 it is 42*2 + 12 = 96. Outside it nothing
                // is sent.
                if (Math.abs(fighters[0].posX - fighters[1].posX) <= 2 * fallSpeeds[characterIndex[1]] + cooldowns[characterIndex[0]]) {
                    p2Damage = Dice.roll(100);
                    // Values 0 to 9 send 2097184, 10 to 19 send 8448, and the rest send nothing.
                    if (p2Damage < 10) {
                        setPlayer1Key(2097184);
                    } else if (p2Damage < 20) {
                        setPlayer1Key(8448);
                    }
                }
                return;

            // State 12 has no distance check: 0 to 79 send 2097184, 80 and 81 send 8448, and the
            // rest send nothing.
            case 12:
                p2Damage = Dice.roll(100);
                if (p2Damage < 80) {
                    setPlayer1Key(2097184);
                    return;
                }
                if (p2Damage < 82) {
                    setPlayer1Key(8448);
                    return;
                }
                return;

            // States 13 and 19 follow the per-character layout of state 14, with narrower
            // follow-up bands. The same attackIds[0] != 27 gate applies.
            case 13:
            case 19:
                switch (characterIndex[1]) {
                    case 0:
                        p2Damage = Dice.roll(100);
                        // Character 0 bands: 0 to 49 send 2097184, 50 and 51 queue 8448, 52 and 53
                        // queue 128, and 54 to 57 queue 512.
                        if (p2Damage < 50) {
                            setPlayer1Key(2097184);
                        } else if (p2Damage < 52) {
                            setPlayer1Key(1);
                            p1Combo = 8448;
                        } else if (p2Damage < 54) {
                            if (attackIds[0] != 27 &&
                                    energy[1] >= 100) {
                                setPlayer1Key(1);
                                p1Combo = 128;
                            }
                        } else if (p2Damage < 58 &&
                                attackIds[0] != 27 &&
                                energy[1] >= 200) {
                            setPlayer1Key(1);
                            p1Combo = 512;
                        }

                        return;
                    // Character 1 bands: 0 to 49 send 2097184, 50 and 51 queue 8448, 52 and 53
                    // queue 128, and 54 queues 512.
                    case 1:
                        p2Damage = Dice.roll(100);
                        if (p2Damage < 50) {
                            setPlayer1Key(2097184);
                        } else if (p2Damage < 52) {
                            setPlayer1Key(1);
                            p1Combo = 8448;
                        } else if (p2Damage < 54) {
                            if (attackIds[0] != 27 &&
                                    energy[1] >= 100) {
                                setPlayer1Key(1);
                                p1Combo = 128;
                            }
                        } else if (p2Damage < 55 &&
                                attackIds[0] != 27 &&
                                energy[1] >= 200) {
                            setPlayer1Key(1);
                            p1Combo = 512;
                        }

                        return;
                    // Character 2 bands: 0 to 49 send 2097184, 50 queues 8448, 51 to 53 queue 128,
                    // and 54 and 55 queue 512.
                    case 2:
                        p2Damage = Dice.roll(100);
                        if (p2Damage < 50) {
                            setPlayer1Key(2097184);
                        } else if (p2Damage < 51) {
                            setPlayer1Key(1);
                            p1Combo = 8448;
                        } else if (p2Damage < 54) {
                            if (attackIds[0] != 27 &&
                                    energy[1] >= 100) {
                                setPlayer1Key(1);
                                p1Combo = 128;
                            }
                        } else if (p2Damage < 56 &&
                                attackIds[0] != 27 &&
                                energy[1] >= 200) {
                            setPlayer1Key(1);
                            p1Combo = 512;
                        }

                        return;
                    // Character 3 bands: 0 to 49 send 2097184, 50 and 51 queue 8448, 52 to 55
                    // queue 128, and 56 to 59 queue 512.
                    case 3:
                        p2Damage = Dice.roll(100);
                        if (p2Damage < 50) {
                            setPlayer1Key(2097184);
                        } else if (p2Damage < 52) {
                            setPlayer1Key(1);
                            p1Combo = 8448;
                        } else if (p2Damage < 56) {
                            if (attackIds[0] != 27 &&
                                    energy[1] >= 100) {
                                setPlayer1Key(1);
                                p1Combo = 128;
                            }
                        } else if (p2Damage < 60 &&
                                attackIds[0] != 27 &&
                                energy[1] >= 200) {
                            setPlayer1Key(1);
                            p1Combo = 512;
                        }

                        return;
                    // Character 4 bands: 0 to 49 send 2097184, then one value each for 8448, 128
                    // and 512 (50, 51 and 52).
                    case 4:
                        p2Damage = Dice.roll(100);
                        if (p2Damage < 50) {
                            setPlayer1Key(2097184);
                        } else if (p2Damage < 51) {
                            setPlayer1Key(1);
                            p1Combo = 8448;
                        } else if (p2Damage < 52) {
                            if (attackIds[0] != 27 &&
                                    energy[1] >= 100) {
                                setPlayer1Key(1);
                                p1Combo = 128;
                            }
                        } else if (p2Damage < 53 &&
                                attackIds[0] != 27 &&
                                energy[1] >= 200) {
                            setPlayer1Key(1);
                            p1Combo = 512;
                        }
                        return;
                }
        }
    }
}
