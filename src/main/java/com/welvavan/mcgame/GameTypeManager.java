package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.dtlib.SystemOperations;

/**
 * Applies game-type changes according to the resource load mode. resetGameTypeIfNeeded later
 * restores the flight state that was saved here.
 */
public class GameTypeManager {
    //update game type flag
    private static volatile boolean updateGameTypeFlag = false;
    //update game type flag v11
    private static volatile boolean updateGameTypeV11 = false;
    //game type
    private static int gameTypeVal = 0;
    //current game type
    private static volatile int curGameType = 0;

    public static int getGameType() {
        return getCurGameType();
    }

    public static void setGameType(int value) {

        // Ignored unless pendingState is 1. Load modes 4, 6 and any mode not listed below also do
        // nothing.
        if (GameState.getPendingState() == 1 ) {
            if ( SystemOperations.getInstance().getLoadResMode() == 0 ) {
                // Modes 0 and 1 save the flying state before the type changes. They then re-read
                // the type from native instead of caching the requested value.
                PlayerFlight.setFlying(DTSDKManagerEx.dtNativePlayerIsFlying());
                pushGameType( value, false );
                setUpdateGameTypeFlag(true);
                syncGameType();
            }
            else if ( SystemOperations.getInstance().getLoadResMode() == 1 ) {
                PlayerFlight.setFlying(DTSDKManagerEx.dtNativePlayerIsFlying());
                pushGameType( value, false );
                // Mode 1 uses its own flag, which resetGameTypeIfNeeded clears without checking
                // the net world mode.
                setUpdateGameTypeV11( true );
                syncGameType();
            }
            else if ( SystemOperations.getInstance().getLoadResMode() == 2 ) {
                // Modes 2, 3, 5 and 7 push with replaceRes true; modes 8 and 9 push with false.
                // All of them cache the requested value even if the push failed.
                pushGameType( value, true );
                setCurGameType( value );
                setUpdateGameTypeFlag(true);
            }
            else if ( SystemOperations.getInstance().getLoadResMode() == 3 || SystemOperations.getInstance().getLoadResMode() == 5 ) {
                pushGameType( value, true );
                setCurGameType( value );
                setUpdateGameTypeFlag(true);
            }
            else if ( SystemOperations.getInstance().getLoadResMode() == 7 ) {
                pushGameType( value, true );
                setCurGameType( value );
                setUpdateGameTypeFlag(true);
            }
            else if ( SystemOperations.getInstance().getLoadResMode() == 8 ) {
                pushGameType( value, false );
                setCurGameType( value );
                setUpdateGameTypeFlag(true);
            }
            else if ( SystemOperations.getInstance().getLoadResMode() == 9 ) {
                pushGameType( value, false );
                setCurGameType( value );
                setUpdateGameTypeFlag(true);
            }
        }
    }

    public static boolean resetGameTypeIfNeeded() {
        boolean retVal = false;
        // Mode 0 restores fly state 2 and modes 2, 3, 5, 7, 8 and 9 restore state 1. The flag is
        // cleared only when netWorldMode is 0, so in a net world the reset repeats on every call.
        if (SystemOperations.getInstance().getLoadResMode() == 0) {
            if ( isUpdateGameTypeFlag() ) {
                if ( GameState.getNetWorldMode() == 0 ) {
                    PlayerFlight.setFlyState(2);
                    setUpdateGameTypeFlag(false);
                }
            }
        }
        else if (SystemOperations.getInstance().getLoadResMode() == 1) {
            if ( isUpdateGameTypeV11() ) {
                PlayerFlight.setFlyState(2);
                setUpdateGameTypeV11(false);
            }
        }
        else if ( SystemOperations.getInstance().getLoadResMode() == 2 ) {
            if ( isUpdateGameTypeFlag() ) {
                if ( GameState.getNetWorldMode() == 0 ) {
                    PlayerFlight.setFlyState(1);
                    setUpdateGameTypeFlag(false);
                }
            }
        }
        else if ( SystemOperations.getInstance().getLoadResMode() == 3
                || SystemOperations.getInstance().getLoadResMode() == 5
                || SystemOperations.getInstance().getLoadResMode() == 7
                || SystemOperations.getInstance().getLoadResMode() == 8
                || SystemOperations.getInstance().getLoadResMode() == 9 ) {
            if ( isUpdateGameTypeFlag() ) {
                if ( GameState.getNetWorldMode() == 0 ) {
                    PlayerFlight.setFlyState(1);
                    setUpdateGameTypeFlag(false);
                }
            }
        }

        return retVal;
    }

    public static void refreshGameType() {
        syncGameType();
    }

    public static void syncGameType() {
        setCurGameType(queryGameType());
    }

    private static boolean isUpdateGameTypeFlag() {
        return updateGameTypeFlag;
    }

    private static void setUpdateGameTypeFlag(boolean flag) {
        updateGameTypeFlag = flag;
    }

    public static boolean isUpdateGameTypeV11() {
        return updateGameTypeV11;
    }

    public static void setUpdateGameTypeV11( boolean flag ) {
        updateGameTypeV11 = flag;
    }

    private static int getGameTypeVal() {
        return gameTypeVal;
    }

    private static void setGameTypeVal(int value) {
        gameTypeVal = value;
    }

    public static int getCurGameType() {
        return curGameType;
    }

    private static void setCurGameType(int value) {
        curGameType = value;
    }

    // returns -1 when the game type can't be read
    private static int queryGameType() {
        // Any failure leaves -1, and syncGameType will store that as the current type.
        int gameType = -1;
        try {
            gameType = DTSDKManagerEx.getGameType();
        } catch (Exception e) {
        }

        return gameType;
    }

    /**
     * Exceptions are swallowed. setGameType still sets its flags as if the push succeeded.
     */
    private static void pushGameType(int gameMode, boolean replaceRes) {
        try {
            DTSDKManagerEx.setGameType( gameMode, replaceRes );
        } catch (Exception e) {
        }
    }
}
