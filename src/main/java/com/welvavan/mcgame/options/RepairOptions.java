/*
 * Keeps a global repair mode and pushes it into GameState's supported language on applyRepairMode:
 * 0 and 1 pass through, other values change nothing.
 */
package com.welvavan.mcgame.options;

import com.welvavan.mcgame.GameState;

/**
 * 修复选项参数
 */
public class RepairOptions {

	private static int repairMode = 0;

	public static int getRepairMode() {
		return repairMode;
	}

	public static void setRepairMode(int repairMode) {
		RepairOptions.repairMode = repairMode;
	}
	
	public static void applyRepairMode() {
		if (getRepairMode() == 0) {
			GameState.setSupportLanguage(0);
		} else if (getRepairMode() == 1) {
			GameState.setSupportLanguage(1);
		}
	}
}
