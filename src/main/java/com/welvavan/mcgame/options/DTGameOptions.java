package com.welvavan.mcgame.options;

/**
 * Game options the launcher sets: whether the floating tools (and with them the tick work) run.
 */
public class DTGameOptions {
    private static volatile boolean bOpenFloatWindow = true;

    public static boolean isbOpenFloatWindow() {
        return bOpenFloatWindow;
    }

    /** The launcher's float-window option; online rooms run without the floating tools. */
    public static void setEnabled(boolean enabled) {
        bOpenFloatWindow = enabled;
    }

    /** Load mode 2 keeps the black-screen repair applied to the game's language option. */
    public static void DTTickFunc_AdjustGameOption() {
        RepairOptions.applyRepairMode();
    }
}
