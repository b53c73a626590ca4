/*
 * Moves and reads the player's position. setTargetPosition stores a destination and raises a flag.
 * updatePosition, called once per update, pushes that destination to DTSDKManagerEx once, resets
 * the sprint step, and then reads the current coordinates whether or not a push happened. While
 * HealthController.getBlood is 0 or below, each read also copies the position into the death
 * coordinates. The by-axis getters return 0 unless GameState's pending state is 1.
 */
package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.dtlib.SystemOperations;

public class PositionController {
	
	/**
	 * These axis indices are passed to DTSDKManagerEx and accepted by getCurPosition and
	 * getDeathPosition.
	 */
	private static final int AXIS_X = 0;
	
	private static final int AXIS_Y = 1;
	
	private static final int AXIS_Z = 2;
	
	private static volatile float curX;
	
	private static volatile float curY;
	
	private static volatile float curZ;
	
	private static volatile float dstX;
	
	private static volatile float dstY;
	
	private static volatile float dstZ;
	
	private static volatile float deathX;
	
	private static volatile float deathY;
	
	private static volatile float deathZ;
	
	private static volatile boolean updatePos = false;
	
	// return true if set success.
	public static boolean setTargetPosition(float dst_x, float dst_y, float dst_z) {
		// The all-zero destination is refused, so (0,0,0) can never become a target; (0,64,0) is
		// accepted because one axis is non-zero. A refused call leaves any earlier pending target
		// in place.
		if (GameState.getPendingState() == 1
				&& ((dst_x != 0) || (dst_y != 0) || (dst_z != 0))) {
			setDstX(dst_x);
			setDstY(dst_y);
			setDstZ(dst_z);
			setUpdatePos(true);
			return true;
		}
		return false;
	}
	
	/**
	 * An axis outside 0 to 2 returns 0, the same as a call outside pending state 1, so a 0 result
	 * is ambiguous.
	 */
	public static float getCurPosition(int axis) {
		if (GameState.getPendingState() == 1) {
			if (axis == AXIS_X) {
				return getCurX();
			} else if (axis == AXIS_Y) {
				return getCurY();
			} else if (axis == AXIS_Z) {
				return getCurZ();
			}
		}
		return 0;
	}
	
	public static float getDeathPosition(int axis) {
		if (GameState.getPendingState() == 1) {
			
			if (axis == PositionController.AXIS_X) {
				return getDeathX();
			} else if (axis == PositionController.AXIS_Y) {
				return getDeathY();
			} else if (axis == PositionController.AXIS_Z) {
				return getDeathZ();
			}
		}
		return 0;
	}
	
	public static void updatePosition() {
		if (isUpdatePos()) {
			// The sprint step is reset before the push, and the flag is cleared only afterwards.
			SprintController.setSprintStep(0);
			pushDstPosition();
			setUpdatePos(false);
		}
		readPosition();
	}
	
	private static boolean isUpdatePos() {
		return updatePos;
	}
	
	private static void setUpdatePos(boolean bUpdatePlayerPos) {
		updatePos = bUpdatePlayerPos;
	}
	
	public static float getDeathX() {
		return deathX;
	}
	
	public static void setDeathX(float death_x) {
		deathX = death_x;
	}
	
	public static float getDeathY() {
		return deathY;
	}
	
	public static void setDeathY(float death_y) {
		deathY = death_y;
	}
	
	public static float getDeathZ() {
		return deathZ;
	}
	
	public static void setDeathZ(float death_z) {
		deathZ = death_z;
	}
	
	public static float getCurX() {
		return curX;
	}
	
	public static void setCurX(float cur_x) {
		curX = cur_x;
	}
	
	public static float getCurY() {
		return curY;
	}
	
	public static void setCurY(float cur_y) {
		curY = cur_y;
	}
	
	public static float getCurZ() {
		return curZ;
	}
	
	public static void setCurZ(float cur_z) {
		curZ = cur_z;
	}
	
	public static float getDstX() {
		return dstX;
	}
	
	public static void setDstX(float dst_x) {
		dstX = dst_x;
	}
	
	public static float getDstY() {
		return dstY;
	}
	
	public static void setDstY(float dst_y) {
		dstY = dst_y;
	}
	
	public static float getDstZ() {
		return dstZ;
	}
	
	public static void setDstZ(float dst_z) {
		dstZ = dst_z;
	}
	
	private static void readPosition() {
		// Literal 0 here is the same index as AXIS_X.
		setCurX(DTSDKManagerEx.getPlayerPosition(0));
		setCurY(DTSDKManagerEx.getPlayerPosition(AXIS_Y));
		setCurZ(DTSDKManagerEx.getPlayerPosition(AXIS_Z));
		// This uses blood from the last HealthController.updateBlood, so the death position
		// follows the player on every update while blood is 0 or below, including before the first
		// health read. It keeps the last such position once blood rises.
		if (HealthController.getBlood() <= 0) {
			setDeathX(getCurX());
			setDeathY(getCurY());
			setDeathZ(getCurZ());
		}
	}
	
	private static void pushDstPosition() {
		float dst_x = getDstX();
		float dst_y = getDstY();
		float dst_z = getDstZ();
		// The zero check is repeated because the public dst setters can bypass setTargetPosition.
		if (dst_x != 0 || dst_y != 0 || dst_z != 0) {
			// Mode 0 moves the player through the int handle, and modes 1, 2, 3, 5, 7, 8 and 9
			// through the long handle. In any other mode nothing is sent, but updatePosition still
			// clears the flag.
			if (SystemOperations.getInstance().getLoadResMode() == 0) {
				DTSDKManagerEx.setEntityPosition(DTSDKManagerEx.getPlayerEntity(), dst_x,
						dst_y, dst_z);
			} else if (SystemOperations.getInstance().getLoadResMode() == 1) {
				DTSDKManagerEx.setEntityPositionLong(DTSDKManagerEx.getPlayerEntityLong(), dst_x,
						dst_y, dst_z);
			} else if (SystemOperations.getInstance().getLoadResMode() == 2) {
				DTSDKManagerEx.setEntityPositionLong(DTSDKManagerEx.getPlayerEntityLong(), dst_x,
						dst_y, dst_z);
			} else if (SystemOperations.getInstance().getLoadResMode() == 3) {
				DTSDKManagerEx.setEntityPositionLong(DTSDKManagerEx.getPlayerEntityLong(), dst_x,
						dst_y, dst_z);
			} else if (SystemOperations.getInstance().getLoadResMode() == 5 || 
					SystemOperations.getInstance().getLoadResMode() == 7 ||
					SystemOperations.getInstance().getLoadResMode() == 8 ||
					SystemOperations.getInstance().getLoadResMode() == 9) {
				DTSDKManagerEx.setEntityPositionLong(DTSDKManagerEx.getPlayerEntityLong(), dst_x,
						dst_y, dst_z);
			}
		}
	}
}
