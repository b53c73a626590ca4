package com.welvavan.mcsdk;

import com.welvavan.mcgame.GameState;
import com.welvavan.mcjavascript.ScriptEngine;

/**
 * Callbacks of the game into the app.
 */
public class DTGameCallBack {

    /**
     * The level the game set is handed to the scripts once: their newLevel hook runs with
     * whether the world is played on a remote server.
     */
    public static void setLevelFakeCallback(boolean hasLevel, boolean isRemote) {
        GameState.setNextTickCallsSetLevel(false);
        if (hasLevel) {
            ScriptEngine.callScriptMethod("newLevel", isRemote);
        }
    }
}
