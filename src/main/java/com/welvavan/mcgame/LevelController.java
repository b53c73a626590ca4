/*
 * Defers a level change. updateLevel stores the requested level and sets a refresh flag. tickLevel
 * applies it once by calling mcspirit.r, then mcspirit.q with the level when it is positive, and
 * finally stores the result of mcspirit.p in curLevel. deathLevel is a plain stored value.
 */
package com.welvavan.mcgame;

import com.welvavan.game.mcspirit;

public class LevelController {
	
	private static int deathLevel = 0;
	
	private static volatile int playerLevel = 0;
	
	private static volatile int curLevel = 0;
	
	private static volatile boolean refreshLevel = false;
	
	private static volatile int lastLevel = 0;
	
	public static void updateLevel(int level) {
		setPlayerLevel(level);
		setRefreshLevel(true);
	}
	
	public static void tickLevel() {
		applyLevel();
	}
	
	private static void applyLevel() {
		if (isRefreshLevel()) {
			setRefreshLevel(false);
			mcspirit.r();
			// A level of 0 or less still triggers r and the curLevel read, but it skips q and
			// leaves lastLevel unchanged.
			if (playerLevel > 0) {
				setLastLevel(playerLevel);
				mcspirit.q(playerLevel);
			}
			curLevel = mcspirit.p();
		}
	}
	
	public static int getLastLevel() {
		return lastLevel;
	}
	
	public static void setLastLevel(int mLastPlayerLevel) {
		lastLevel = mLastPlayerLevel;
	}
	
	public static int getPlayerLevel() {
		return playerLevel;
	}
	
	public static void setPlayerLevel(int mSetPlayerLevel) {
		playerLevel = mSetPlayerLevel;
	}
	
	public static int getCurLevel() {
		return curLevel;
	}
	
	public static void setCurLevel(int mCurPlayerLevel) {
		curLevel = mCurPlayerLevel;
	}
	
	public static boolean isRefreshLevel() {
		return refreshLevel;
	}
	
	public static void setRefreshLevel(boolean bRefreshPlayerLevel) {
		refreshLevel = bRefreshPlayerLevel;
	}
	
	public static int getDeathLevel() {
		return deathLevel;
	}
	
	public static void setDeathLevel(int deathLevel) {
		LevelController.deathLevel = deathLevel;
	}
}
