/*
 * Holds the player's jump state. onJump marks a jump as in progress only in pending state 1 and
 * ignores its height argument; finishJump, if a jump is in progress, adjusts vertical velocity and
 * clears the flag. applyJumpOffset steps a tick counter down from MAX_JUMP_TICK and sets vertical
 * velocity from it in load modes 0 and 1. jumpHeight and jumpExpand are plain stored values.
 */
package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.dtlib.SystemOperations;

public class JumpController {
	
	private static final int AXIS_Y = 1;
	
	public static final int MAX_JUMP_TICK = 8;
	
	public static final int MIN_JUMP_TICK = -9;
	
	private static volatile boolean jumping = false;
	
	private static int jumpHeight = 0;
	
	private static float jumpExpand = 0.0f;
	
	private static int jumpTick = 0;
	
	public static void onJump(int input_height) {
		if (GameState.getPendingState() == 1) {
			setJumping(true);
		}
	}
	
	public static void finishJump() {
		if (isJumping()) {
			correctGroundHeight();
			setJumping(false);
		}
	}
	
	public static boolean isJumping() {
		return jumping;
	}
	
	public static void setJumping(boolean startJumpFlag) {
		jumping = startJumpFlag;
	}
	
	/**
	 * A vertical velocity strictly between -0.08 and -0.07 is replaced with 0.45; any other value,
	 * and any other load mode, is left untouched. Mode 0 uses the int entity handle and mode 1 the
	 * long handle.
	 */
	public static void correctGroundHeight() {
		if (SystemOperations.getInstance().getLoadResMode() == 0) {
			int tmpPlayEnt = DTSDKManagerEx.getPlayerEntity();
			float dy = DTSDKManagerEx.getEntityVelocity(tmpPlayEnt, AXIS_Y);
			if ((dy < -0.07) && (dy > -0.08)) {
				DTSDKManagerEx.setEntityVelocity(tmpPlayEnt, 0.45f, AXIS_Y);
			}
		} else if (SystemOperations.getInstance().getLoadResMode() == 1) {
			long tmpPlayEnt = DTSDKManagerEx.getPlayerEntityLong();
			float dy = DTSDKManagerEx.getEntityVelocityLong(tmpPlayEnt, AXIS_Y);
			if ((dy < -0.07) && (dy > -0.08)) {
				DTSDKManagerEx.setEntityVelocityLong(tmpPlayEnt, 0.45f, AXIS_Y);
			}
		}
	}
	
	/**
	 * After resetJumpTick the counter is 8. Successive calls decrement it to 7, 6, 5, 4, 3, 2, 1,
	 * 0 and set velocity 0.1, 0.2, 0.3, 0.4, 0.3, 0.2, 0.1, 0 in turn. The next call reaches -1
	 * and returns without setting velocity. Negative ticks keep decrementing while they are at
	 * least -9, so the counter comes to rest at -10.
	 */
	private static void applyJumpOffset() {
		if (getJumpTick() < 0) {
			if (getJumpTick() >= MIN_JUMP_TICK) {
				decrementJumpTick();
			}
		} else {
			decrementJumpTick();
			int nTmpJumpTick = getJumpTick();
			float nTmpGapVal = 0;
			if (nTmpJumpTick >= 4) {
				nTmpGapVal = (float) ((float) (MAX_JUMP_TICK - nTmpJumpTick) * 0.1);
			} else if (nTmpJumpTick < 0) {
				return;
			} else {
				nTmpGapVal = (float) ((float) (nTmpJumpTick) * 0.1);
			}
			if (SystemOperations.getInstance().getLoadResMode() == 0) {
				DTSDKManagerEx.setEntityVelocity(DTSDKManagerEx.getPlayerEntity(), nTmpGapVal, AXIS_Y);
			} else if (SystemOperations.getInstance().getLoadResMode() == 1) {
				DTSDKManagerEx
						.setEntityVelocityLong(DTSDKManagerEx.getPlayerEntityLong(), nTmpGapVal, AXIS_Y);
			}
		}
	}
	
	public static int getJumpHeight() {
		return jumpHeight;
	}
	
	public static void setJumpHeight(int playerJumpHeight) {
		jumpHeight = playerJumpHeight;
	}
	
	public static float getJumpExpand() {
		return jumpExpand;
	}
	
	public static void setJumpExpand(float fPlayerJumpExpand) {
		jumpExpand = fPlayerJumpExpand;
	}
	
	public static int getJumpTick() {
		return jumpTick;
	}
	
	public static void resetJumpTick() {
		jumpTick = MAX_JUMP_TICK;
	}
	
	public static void setJumpTick(int inputVal) {
		jumpTick = inputVal;
	}
	
	public static void decrementJumpTick() {
		jumpTick--;
	}
}
