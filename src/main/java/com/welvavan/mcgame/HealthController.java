/*
 * Tracks player health and an optional health lock. updateBlood reads health from DTSDKManagerEx
 * into blood, after applyInvincible rewrites lockedBlood while the invincible flag is set.
 * lockBlood sets or releases the lock, and on release it may write a new health and report death
 * through ArmorSlots and GameInterface. init chooses GameConstants.GAME_CONST_06 from the load
 * mode, and the invincible flag changes only while GameState's pending state is 1.
 */
package com.welvavan.mcgame;

import com.welvavan.mcinterface.GameConstants;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.dtlib.SystemOperations;

public class HealthController {
	
	/**
	 * Written to GAME_CONST_06 by init when the load mode is 0; DEFAULT_SHORT_INTERVAL is used for
	 * mode 1.
	 */
	private static final int DEFAULT_LONG_INTERVAL = 30000;
	
	private static final int DEFAULT_SHORT_INTERVAL = 60;
	
	private static int blood = 0;
	
	private static volatile int lockedBlood = 0;
	
	private static boolean playerInvincible = false;
	
	public static int getBlood() {
		return blood;
	}
	
	/**
	 * lockedBlood is stored even when game type is 1, but everything else below is skipped for
	 * that type. On release in the listed load modes with a positive value, the native lock is
	 * cleared and the health is written through the long entity handle. It then returns early, so
	 * the death check is skipped.
	 */
	public static void lockBlood(int lockBloodVal, boolean lock) {
		// Set player invincible status
		setInvincible(lock);
		if (lock) {
			lockedBlood = lockBloodVal;
		}
		if (GameTypeManager.getGameType() != 1) {
			if (lock) {
				lockedBlood = lockBloodVal;
				DTSDKManagerEx.setHealthLocked(1);
			} else {
					if (SystemOperations.getInstance().getLoadResMode() == 2 ||
						SystemOperations.getInstance().getLoadResMode() == 3 ||
						SystemOperations.getInstance().getLoadResMode() == 5 ||
						SystemOperations.getInstance().getLoadResMode() == 7 ||
						SystemOperations.getInstance().getLoadResMode() == 8 ||
						SystemOperations.getInstance().getLoadResMode() == 9 ) {
						DTSDKManagerEx.setHealthLocked(0);
						if (lockBloodVal > 0) {
							DTSDKManagerEx.setEntityHealthLong(DTSDKManagerEx.getPlayerEntityLong(), lockBloodVal);
							return;
						}
					}
				// On release, health is written only if the player was alive at the last
				// updateBlood or the new value is positive. For example, blood 0 and value 0 does
				// nothing, while blood 5 and value 0 writes 0 and reports death.
				if ((getBlood() > 0) || (lockBloodVal > 0)) {
					DTSDKManagerEx.setPlayerHealth(lockBloodVal);
					// Judge player's blood is 0
					if (lockBloodVal <= 0) {
						ArmorSlots.setPlayerDead(true);
						GameInterface.getInstance().onPlayerDeath();
					}
				}
			}
		}
	}
	
	/**
	 * Load modes other than 0, 1 and 2 leave GAME_CONST_06 unchanged.
	 */
	public static void init() {
		if (SystemOperations.getInstance().getLoadResMode() == 0) {
			GameConstants.GAME_CONST_06 = DEFAULT_LONG_INTERVAL;
		} else if (SystemOperations.getInstance().getLoadResMode() == 1) {
			GameConstants.GAME_CONST_06 = DEFAULT_SHORT_INTERVAL;
		} else if (SystemOperations.getInstance().getLoadResMode() == 2) {
			GameConstants.GAME_CONST_06 = 20;
		}
	}
	
	private static boolean isInvincible() {
		return playerInvincible;
	}
	
	/**
	 * Outside pending state 1 the call is ignored, so lockBlood can still store lockedBlood while
	 * the invincible flag keeps its old value.
	 */
	public static void setInvincible(boolean bUpdatePlayerInvincible) {
		if (GameState.getPendingState() == 1) {
			playerInvincible = bUpdatePlayerInvincible;
		}
	}
	
	private static void setBlood(int bloodVal) {
		blood = bloodVal;
	}
	
	/**
	 * Only game type 0 refreshes blood; for other types blood keeps its last value. Version modes
	 * that are not listed also leave it unchanged.
	 */
	public static void updateBlood() {
		if (GameTypeManager.getGameType() == 0) {
			applyInvincible();
			if (GameInterface.getVersionMode() == 0) {
				setBlood(DTSDKManagerEx.getEntityHealth(DTSDKManagerEx.getPlayerEntity()));
			} else if (GameInterface.getVersionMode() == 1) {
				setBlood(DTSDKManagerEx.getEntityHealthLong(DTSDKManagerEx.getPlayerEntityLong()));
			} else if (GameInterface.getVersionMode() == 2 || GameInterface.getVersionMode() == 3
					|| GameInterface.getVersionMode() == 5
					|| GameInterface.getVersionMode() == 7
					|| GameInterface.getVersionMode() == 8
					|| GameInterface.getVersionMode() == 9) {
				setBlood(DTSDKManagerEx.getEntityHealthLong(DTSDKManagerEx.getPlayerEntityLong()));
			}
		}
	}
	
	public static int getLockedBlood() {
		return lockedBlood;
	}
	
	/**
	 * While invincible, lockedBlood is written back on every updateBlood, but only in load modes 0
	 * and 1. Exceptions from the native calls are swallowed so that the health read still runs.
	 */
	private static void applyInvincible() {
		try {
			if (isInvincible()) {
				if (SystemOperations.getInstance().getLoadResMode() == 0) {
					DTSDKManagerEx.setPlayerHealth(getLockedBlood());
				} else if (SystemOperations.getInstance().getLoadResMode() == 1) {
					DTSDKManagerEx.setPlayerHealth(getLockedBlood());
				} else if (SystemOperations.getInstance().getLoadResMode() == 2) {
				}
			}
		} catch (Exception e) {
			
		}
	}
}
