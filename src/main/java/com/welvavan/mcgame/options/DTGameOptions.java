package com.welvavan.mcgame.options;

/**
 * Game options the launcher sets: whether the floating tools (and with them the tick work) run.
 */
public class DTGameOptions {
    private static volatile boolean bOpenFloatWindow = true;

    public static boolean isbOpenFloatWindow() {
        return bOpenFloatWindow;
    }

    public static void setbOpenFloatWindow(boolean open) {
        bOpenFloatWindow = open;
    }

    /** Load mode 2 keeps the black-screen repair applied to the game's language option. */
    public static void DTTickFunc_AdjustGameOption() {
        RepairOptions.applyRepairMode();
    }
}
