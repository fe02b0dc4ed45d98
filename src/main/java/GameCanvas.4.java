import com.nokia.mid.ui.FullCanvas;

/**
 * Two-player fight screen. Per-player arrays use indexes 0 and 1, and 1 - i is always the
 * opponent.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

	public static final int colors[] = { 12449536, 16735744, 11425535,
			16741288, 7247871 };

	/**
	 * Per-character tables are indexed by chars[i], which must be 0 to 4. All five entries of each
	 * table must stay in step.
	 */
	public static final int PUNCH_COST[] = { 4, 4, 3, 3, 5 };

	public static final int KICK_COST[] = { 5, 5, 4, 4, 6 };

	public static final int GENERIC_DAMAGE[] = { 7, 6, 6, 6, 8 };

	public static final int GENERIC_RANGE[] = { 9, 9, 7, 8, 10 };

	public static final int GENERIC_SPECIAL_ADVANCE[] = { 14, 12, 11, 10, 16 };

	public static final int GENERIC_COMBO_ADVANCE[] = { 8, 14, 5, 7, 18 };

	public static final int GENERIC_JUMP_COST[] = { 80, 61, 59, 90, 80 };

	public static int animState;

	public static int cameraX;

	public static int animCounter;

	public static int chars[]; // The character with which each player plays

	public static int attackIds[];

	public static int jumpScale[];

	public static int hitsDone[];

	public static int blockCounts[];

	public static boolean isAirborne[];

	public static boolean charged[];

	public static int actionTypes[];

	public static int attackerIndex;

	public static int hitstunFrames;

	public static int health[];

	public static int energy[];

	public static Fighter fighters[];

	public static Fighter effectSprites[];

	public static int prevX[];

	public static int[] fadeLevels;

	public static int STAGE_HALF_WIDTH;

	/**
	 * One game tick. Positions are saved before movement, hitstun ends the tick before overlaps
	 * and hits, and overlap is resolved before the stage clamp and the hit checks.
	 */
	private static final void updateFrame() {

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
		// The camera stops at plus or minus STAGE_HALF_WIDTH, while fighters may go 76 further.
		if (cameraX < -STAGE_HALF_WIDTH) {
			cameraX = -STAGE_HALF_WIDTH;
		} else if (cameraX > STAGE_HALF_WIDTH) {
			cameraX = STAGE_HALF_WIDTH;
		}

		// This takes the higher of the two heights, divided by 3 with truncation: posY 7 and 12
		// give 4.
		animCounter = Math.max(fighters[0].posY / 3, fighters[1].posY / 3);

		// Remember positions before moving
		for (int i = 0; i < 2; i++) {
			prevX[i] = fighters[i].posX;
			fadeLevels[i] = fighters[i].posY;
		}
		for (int i = 0; i < 2; i++) {
			// Fighters and effects move only while no hitstun is pending.
			switch (hitstunFrames) {
			case 0:
				if (fighters[i].bouncing) {
					fighters[i].posY = Math.max(0, fighters[i].posY
							+ fighters[i].velY);
					fighters[i].velY += fighters[i].accY;
					if (fighters[i].posY == 0) {
						fighters[i].bouncing = false;
					}
				}
				// This runs after the bounce step, so states 1 to 3 always pin the fighter to the
				// ground.
				if (attackIds[i] == 1 || attackIds[i] == 2
						|| attackIds[i] == 3) {
					fighters[i].posY = 0;
					fighters[i].bouncing = false;
				}
				fighters[i].posX += fighters[i].velX;
				fighters[i].velX += fighters[i].accX;

				if (effectSprites[i].active) {
					effectSprites[i].posY += effectSprites[i].velY;
					effectSprites[i].velY += effectSprites[i].accY;
					effectSprites[i].posX += effectSprites[i].velX;
					effectSprites[i].velX += effectSprites[i].accX;
				}
				break;
			default:
				break;
			}

			// Facing is refreshed only on the ground and only in the listed states.
			if (!fighters[i].bouncing) {
				switch (attackIds[i]) {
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
					fighters[i].facingRight = isTrailing(1 - i);
					break;
				default:
					break;
				}
			}

			if (effectSprites[i].active) {
				effectSprites[i].updated = true;

				// Effects leaving the visible area disappear
				if (effectSprites[i].posX < cameraX - 104
						|| effectSprites[i].posX > cameraX + 104
						|| effectSprites[i].posY < 0) {
					// isAirborne[i] is cleared at every deactivation and has to stay in step with
					// active.
					effectSprites[i].active = false;
					isAirborne[i] = false;
				}

				// Types 1, 2, 3, 5 and 10 are removed when their animation finishes. Types 4, 6
				// and 7 restart it through stepFrame, and 8 also follows the opponent's x.
				switch (actionTypes[i]) {
				case 1:
				case 2:
				case 3:
				case 5:
				case 10:
					if (effectSprites[i].finished) {
						effectSprites[i].active = false;
						isAirborne[i] = false;
					}
					break;

				case 4:
				case 6:
				case 7:
					if (effectSprites[i].finished && effectSprites[i].active) {
						effectSprites[i].stepFrame();
					}
					break;
				case 8:
					effectSprites[i].posX = fighters[1 - i].posX;
					if (effectSprites[i].finished && effectSprites[i].active) {
						effectSprites[i].stepFrame();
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
			isAirborne[0] = false;
			effectSprites[1].active = false;
			isAirborne[1] = false;

			actionTypes[0] = 10;
			spawnEffect(0);
			actionTypes[1] = 10;
			spawnEffect(1);
		}
		// Every landed hit sets this to 2 and only this line lowers it, so the next two frames
		// skip movement and everything below: no push-out, no stage clamp, no hit checks. Both
		// fighters share the counter, so either one's hit freezes both.
		if (hitstunFrames > 0) {
			hitstunFrames--;
			return;
		}

		// Overlapping fighters share their movement
		if (fighters[0].collidesWith(fighters[1], 0)) {
			for (int i = 0; i < 2; i++) {
				// Both fighters move from their saved positions by the average velocity, so a
				// walker drags a standing opponent at half speed: velX 4 and -2 move both by +1.
				// velX has already been advanced by accX this frame.
				fighters[i].posX = prevX[i]
						+ (fighters[0].velX + fighters[1].velX) / 2;
			}
			for (int i = 0; i < 2; i++) {
				// Saved again so the distance undo and the wall push below start from the shared
				// positions.
				prevX[i] = fighters[i].posX;
				fadeLevels[i] = fighters[i].posY;
			}
		}

		for (int i = 0; i < 2; i++) {
			// Left?
			if (fighters[i].posX < -STAGE_HALF_WIDTH - 76) {

				fighters[i].posX = -STAGE_HALF_WIDTH - 76;

				if (fighters[1 - i].pushApart(fighters[i], 0,
						-STAGE_HALF_WIDTH - 76 - prevX[i] - fighters[i].velX)) {

					// The opponent is shifted by the amount the wall cut from this fighter's move.
					// With STAGE_HALF_WIDTH 100, prevX -170 and velX -10, the move to -180 is
					// clamped to -176 and the opponent moves right by 4.
					fighters[1 - i].posX += -STAGE_HALF_WIDTH - 76 - prevX[i]
							- fighters[i].velX;
				}
			}
			// Right?
			if (fighters[i].posX > STAGE_HALF_WIDTH + 76) {
				fighters[i].posX = STAGE_HALF_WIDTH + 76;
				// push the opponent in the proper position
				if (fighters[1 - i].pushApart(fighters[i], 0,
						STAGE_HALF_WIDTH + 76 - prevX[i] - fighters[i].velX)) {

					// Mirror of the left wall: prevX 170 and velX 10 clamped at 176 move the
					// opponent left by 4.
					fighters[1 - i].posX -= -STAGE_HALF_WIDTH - 76 + prevX[i]
							+ fighters[i].velX;
				}
			}
		}

		// Still overlapping: push both fighters apart
		if (fighters[0].collidesWith(fighters[1], 0)) {
			for (int i = 0; i < 2; i++) {
				fighters[i].posX += isTrailing(i) ? -2 : 2;
			}
		}

		for (int i = 0; i < 2; i++) {

			// This is checked inside the loop, so once fighter 0 is restored the distance is
			// measured again before fighter 1 is considered.
			if (Math.abs(fighters[0].posX - fighters[1].posX) > 152) {
				fighters[i].posX = prevX[i];
			}
			if (fighters[i].posX < -STAGE_HALF_WIDTH - 76) {

				fighters[i].posX = -STAGE_HALF_WIDTH - 76;
				if (fighters[0].collidesWith(fighters[1], 0)) {
					fighters[1 - i].posX += -STAGE_HALF_WIDTH - 76
							- prevX[i] - fighters[i].velX;
				}

			}
			if (fighters[i].posX > STAGE_HALF_WIDTH + 76) {
				fighters[i].posX = STAGE_HALF_WIDTH + 76;
				if (fighters[0].collidesWith(fighters[1], 0)) {
					fighters[1 - i].posX -= -STAGE_HALF_WIDTH - 76 + prevX[i]
							+ fighters[i].velX;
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
				// PUNCH_COST, 13 and 19 KICK_COST, 14 GENERIC_DAMAGE, 15 and 18 GENERIC_RANGE, 16
				// and 20 GENERIC_SPECIAL_ADVANCE. Health and energy are not clamped here.
				switch (attackIds[1 - i]) {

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
					if (!fighters[1 - i].bouncing) {
						switch (attackIds[i]) {
						case 12:
							hitsDone[i]++;
							jumpScale[1 - i] = 21;
							hitstunFrames = 2;
							health[1 - i] -= PUNCH_COST[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 13:
							hitsDone[i]++;
							jumpScale[1 - i] = 21;
							hitstunFrames = 2;
							health[1 - i] -= KICK_COST[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 14:
							hitsDone[i]++;
							jumpScale[1 - i] = 21;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_DAMAGE[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 15:
							hitsDone[i]++;
							jumpScale[1 - i] = 22;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_RANGE[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 16:
							hitsDone[i]++;
							jumpScale[1 - i] = 22;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_SPECIAL_ADVANCE[chars[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 17:
							hitsDone[i]++;
							jumpScale[1 - i] = 21;
							hitstunFrames = 2;
							health[1 - i] -= PUNCH_COST[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 18:
							hitsDone[i]++;
							jumpScale[1 - i] = 22;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_RANGE[chars[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 19:
							hitsDone[i]++;
							jumpScale[1 - i] = 21;
							hitstunFrames = 2;
							health[1 - i] -= KICK_COST[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 20:
							hitsDone[i]++;
							jumpScale[1 - i] = 22;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_SPECIAL_ADVANCE[chars[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						default:
							continue;
						}
					}
					// The target is in the air: only hits from the proper side count
					if (fighters[i].facingRight && !isTrailing(i)
							|| !fighters[i].facingRight && isTrailing(i)) {
						// Against a bouncing defender only these ids land, with 18 taking
						// GENERIC_SPECIAL_ADVANCE damage.
						switch (attackIds[i]) {
						case 12:
						case 17:
							hitsDone[i]++;
							jumpScale[1 - i] = 24;
							hitstunFrames = 2;
							health[1 - i] -= PUNCH_COST[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							break;
						case 16:
						case 18:
						case 20:
							hitsDone[i]++;
							jumpScale[1 - i] = 25;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_SPECIAL_ADVANCE[chars[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							actionTypes[i] = 2;
							spawnEffect(i);
							break;
						case 19:
							hitsDone[i]++;
							jumpScale[1 - i] = 24;
							hitstunFrames = 2;
							health[1 - i] -= KICK_COST[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							break;
						default:
							break;
						}
					}

					break;

				// States 21 and 23 take every hit, bouncing or not; 17 and 18 do nothing here.
				case 21:
				case 23:
					switch (attackIds[i]) {
					case 12:
						hitsDone[i]++;
						jumpScale[1 - i] = 21;
						hitstunFrames = 2;
						health[1 - i] -= PUNCH_COST[chars[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						actionTypes[i] = 1;
						spawnEffect(i);
						continue;
					case 13:
						hitsDone[i]++;
						jumpScale[1 - i] = 21;
						hitstunFrames = 2;
						health[1 - i] -= KICK_COST[chars[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						actionTypes[i] = 1;
						spawnEffect(i);
						continue;
					case 14:
						hitsDone[i]++;
						jumpScale[1 - i] = 21;
						hitstunFrames = 2;
						health[1 - i] -= GENERIC_DAMAGE[chars[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						actionTypes[i] = 1;
						spawnEffect(i);
						continue;
					case 15:
						hitsDone[i]++;
						jumpScale[1 - i] = 22;
						hitstunFrames = 2;
						health[1 - i] -= GENERIC_RANGE[chars[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						actionTypes[i] = 2;
						spawnEffect(i);
						continue;
					case 16:
						hitsDone[i]++;
						jumpScale[1 - i] = 22;
						hitstunFrames = 2;
						health[1 - i] -= GENERIC_SPECIAL_ADVANCE[chars[i]];
						energy[i] += 14;
						energy[1 - i] += 6;
						actionTypes[i] = 2;
						spawnEffect(i);
						continue;
					case 19:
						hitsDone[i]++;
						jumpScale[1 - i] = 21;
						hitstunFrames = 2;
						health[1 - i] -= KICK_COST[chars[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						actionTypes[i] = 1;
						spawnEffect(i);
						continue;
					case 20:
						hitsDone[i]++;
						jumpScale[1 - i] = 22;
						hitstunFrames = 2;
						health[1 - i] -= GENERIC_SPECIAL_ADVANCE[chars[i]];
						energy[i] += 14;
						energy[1 - i] += 6;
						actionTypes[i] = 2;
						spawnEffect(i);
						continue;
					default:
						continue;
					}

				case 26:
				case 27:
				case 28:
					// A guard broken after five blocked hits
					if (blockCounts[1 - i] >= 5) {
						// Reached on the sixth contact, after five blocked ones have raised the
						// count. The count resets and the contact scores as an unblocked hit. The
						// break state is set before the attacker's id is checked, so any overlap
						// triggers it.
						charged[1 - i] = true;
						blockCounts[1 - i] = 0;
						animState = 2;
						switch (attackIds[i]) {
						case 12:
							hitsDone[i]++;
							jumpScale[1 - i] = 21;
							hitstunFrames = 2;
							health[1 - i] -= PUNCH_COST[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 13:
							hitsDone[i]++;
							jumpScale[1 - i] = 21;
							hitstunFrames = 2;
							health[1 - i] -= KICK_COST[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 14:
							hitsDone[i]++;
							jumpScale[1 - i] = 21;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_DAMAGE[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 15:
							hitsDone[i]++;
							jumpScale[1 - i] = 22;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_RANGE[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 16:
							hitsDone[i]++;
							jumpScale[1 - i] = 22;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_SPECIAL_ADVANCE[chars[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 17:
							hitsDone[i]++;
							jumpScale[1 - i] = 21;
							hitstunFrames = 2;
							health[1 - i] -= PUNCH_COST[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 18:
							hitsDone[i]++;
							jumpScale[1 - i] = 22;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_RANGE[chars[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 19:
							hitsDone[i]++;
							jumpScale[1 - i] = 21;
							hitstunFrames = 2;
							health[1 - i] -= KICK_COST[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 1;
							spawnEffect(i);
							continue;
						case 20:
							hitsDone[i]++;
							jumpScale[1 - i] = 22;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_SPECIAL_ADVANCE[chars[i]];
							energy[i] += 14;
							energy[1 - i] += 6;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						default:
							continue;
						}
					}
					// A block costs no health. It raises the defender's count and gives the
					// attacker 4 energy, or 7 for 16, 18 and 20.
					switch (attackIds[i]) {
					case 12:
					case 13:
					case 14:
					case 17:
					case 19:
						blockCounts[1 - i]++;
						jumpScale[1 - i] = 27;
						energy[i] += 4;
						actionTypes[i] = 3;
						spawnEffect(i);
						continue;
					case 15:
						blockCounts[1 - i]++;
						jumpScale[1 - i] = 28;
						energy[i] += 4;
						actionTypes[i] = 3;
						spawnEffect(i);
						continue;
					case 16:
					case 18:
					case 20:
						blockCounts[1 - i]++;
						jumpScale[1 - i] = 28;
						energy[i] += 7;
						actionTypes[i] = 3;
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

				switch (attackIds[1 - i]) {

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

					// Effect hits use jumpScale 25 on a bouncing defender and 23 otherwise, and 22
					// for type 8 either way. Type 8 gives the attacker no energy.
					if (fighters[1 - i].bouncing) {
						switch (actionTypes[i]) {
						case 4:
							hitsDone[i]++;
							jumpScale[1 - i] = 25;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_COMBO_ADVANCE[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							// Type 4 becomes 5, and 6 and 7 become 2. Both are one-shot types, so
							// a looping effect is removed once its hit animation finishes.
							actionTypes[i] = 5;
							spawnEffect(i);
							continue;
						case 6:
							hitsDone[i]++;
							jumpScale[1 - i] = 25;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_COMBO_ADVANCE[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 7:
							hitsDone[i]++;
							jumpScale[1 - i] = 25;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_COMBO_ADVANCE[chars[i]];
							energy[i] += 8;
							energy[1 - i] += 2;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						case 8:
							hitsDone[i]++;
							jumpScale[1 - i] = 22;
							hitstunFrames = 2;
							health[1 - i] -= GENERIC_SPECIAL_ADVANCE[chars[i]];
							energy[1 - i] += 6;
							actionTypes[i] = 2;
							spawnEffect(i);
							continue;
						default:
							continue;
						}
					}

					switch (actionTypes[i]) {
					case 4:
						hitsDone[i]++;
						jumpScale[1 - i] = 23;
						hitstunFrames = 2;
						health[1 - i] -= GENERIC_COMBO_ADVANCE[chars[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						actionTypes[i] = 5;
						spawnEffect(i);
						continue;
					case 6:
						hitsDone[i]++;
						jumpScale[1 - i] = 23;
						hitstunFrames = 2;
						health[1 - i] -= GENERIC_COMBO_ADVANCE[chars[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						actionTypes[i] = 2;
						spawnEffect(i);
						continue;
					case 7:
						hitsDone[i]++;
						jumpScale[1 - i] = 23;
						hitstunFrames = 2;
						health[1 - i] -= GENERIC_COMBO_ADVANCE[chars[i]];
						energy[i] += 8;
						energy[1 - i] += 2;
						actionTypes[i] = 2;
						spawnEffect(i);
						continue;
					case 8:
						hitsDone[i]++;
						jumpScale[1 - i] = 22;
						hitstunFrames = 2;
						health[1 - i] -= GENERIC_SPECIAL_ADVANCE[chars[i]];
						energy[1 - i] += 6;
						actionTypes[i] = 2;
						spawnEffect(i);
						continue;
					default:
						continue;
					}

				case 26:
				case 27:
				case 28:
					// Blocked effect
					switch (actionTypes[i]) {
					// Blocked effects give energy but never raise blockCounts, so only fighter
					// contact can break a guard.
					case 4:
					case 6:
					case 7:
					case 8:
						jumpScale[1 - i] = 28;
						energy[i] += 4;
						actionTypes[i] = 3;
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

}
