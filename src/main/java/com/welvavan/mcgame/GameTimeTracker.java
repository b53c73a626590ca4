package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;

public class GameTimeTracker {
    //update game time flag
    private static volatile boolean updateGameTime = false;
    //game time
    private static volatile int gameTimeVal = 0;
    //current game time
    private static volatile int curGameTime = 0;

    public static int getCurGameTime() {
        return getCurGameTimeField();
    }

    /**
     * Only records a request; the native push happens later in updateGameTimeIfNeeded.
     */
    public static void syncGameTime(int value) {
        if ( GameState.getPendingState() == 1) {
            setGameTimeVal(value);
            setUpdateGameTime(true);
        }
    }

    public static void updateGameTimeIfNeeded() {
        // The stored value is pushed once and the flag is cleared. The current time is then
        // re-read from native rather than taken from the pushed value.
        if (isUpdateGameTime()) {
            int change_mode = getGameTimeVal();
            pushGameTime( change_mode );
            setUpdateGameTime(false);
        }

        setCurGameTime(queryGameTime());
    }

    public static void initGameTime() {
        setUpdateGameTime(false);
        refreshGameTime();
    }

    /**
     * Identical to refreshGameTimeTick.
     */
    public static void refreshGameTime() {
        setCurGameTime(queryGameTime());
    }

    public static void refreshGameTimeTick() {
        setCurGameTime(queryGameTime());
    }

    private static boolean isUpdateGameTime() {
        return updateGameTime;
    }

    private static void setUpdateGameTime(boolean flag) {
        updateGameTime = flag;
    }

    private static int getGameTimeVal() {
        return gameTimeVal;
    }

    private static void setGameTimeVal(int value) {
        gameTimeVal = value;
    }

    private static int getCurGameTimeField() {
        return curGameTime;
    }

    private static void setCurGameTime(int value) {
        curGameTime = value;
    }

    // returns -1 when the game time can't be read
    private static int queryGameTime() {
        int gameTime = -1;
        try {
            // Narrowed to int by the cast. Any failure leaves -1, which then becomes curGameTime.
            gameTime = (int)DTSDKManagerEx.getGameTime();
        } catch (Exception e) {
        }

        return gameTime;
    }

    private static void pushGameTime(int value) {
        try {
            // Failures are swallowed, so callers cannot tell whether the time was set.
            DTSDKManagerEx.setGameTime(value);
        } catch (Exception e) {
        }
    }
}
