/*
 * Queues flight and fall-damage changes from any thread and applies them to the native player on a
 * later applyFlyState call. applyFlyAbility and applyFallNoDamage only record the request and
 * raise a flag, and only while GameState reports pending state 1. applyFlight then pushes the
 * values to the native player and lowers the flag, so each request is applied once. It also
 * refreshes the cached canFly from native whenever the current time is more than SyncIntervalMs
 * past lastSyncTick.
 */
package com.welvavan.mcgame;

import com.welvavan.game.mcspirit;
import com.welvavan.mcsdk.DTSDKManagerEx;

public class PlayerFlight {
    private static final long SyncIntervalMs = 1000; // ms
    /**
     * Set to 1 each time applyFlight applies a fly change.
     */
    private static int firstFlyState = 0;
    /**
     * 0 means nothing is pending. 1 applies alterCanFly to both can-fly and flying. 2 applies
     * alterCanFly but keeps the flying flag when flight is allowed. It is reset to 0 after each
     * apply.
     */
    private static volatile int flyState = 0;
    private static volatile boolean fallNoDamageFlag = false;
    private static int fallNoDamageMode = 0;
    private static volatile boolean canFly = false;
    /**
     * The requested can-fly value, kept apart from canFly, which caches what the native player
     * reports.
     */
    private static volatile boolean alterCanFly = false;
    private static volatile boolean flying = false;
    private static long lastSyncTick = 0;

    public static boolean isCanFly() {
        return getCanFly();
    }

    public static void applyFlyAbility(boolean bPlayerCanFly) {
        if (GameState.getPendingState() == 1) {
            setAlterCanFly(bPlayerCanFly);
            setFlyState(1);
        }
    }

    public static void applyFallNoDamage(boolean bFallWithNoDamage) {
        if (GameState.getPendingState() == 1) {
            // Mode 1 asks for no fall damage and 0 for normal damage; the flag set next marks the
            // mode as pending.
            setFallNoDamageMode(bFallWithNoDamage ? 1 : 0);
            setFallNoDamage(true);
        }
    }

    public static void applyFlyState() {
        applyFlight();
    }

    public static void syncCanFlyFromNative() {
        setCanFly(DTSDKManagerEx.dtNativePlayerCanFly());

    }

    /**
     * Returns false when the native call throws, the same result as not flying.
     */
    public static boolean isNativeFlying() {
        boolean curPlayerIsFlying = false;
        try {
            curPlayerIsFlying = DTSDKManagerEx.dtNativePlayerIsFlying();
        } catch (Exception e) {
        }

        return curPlayerIsFlying;
    }

    public static void setFirstFlyState(int nFirstPlayerFly) {
        firstFlyState = nFirstPlayerFly;
    }

    public static int getFlyState() {
        return flyState;
    }

    public static void setFlyState(int updatePlayerFly) {
        flyState = updatePlayerFly;
    }

    public static boolean isFallNoDamage() {
        return fallNoDamageFlag;
    }

    public static void setFallNoDamage(boolean updatePlayerFallWithNoDamage) {
        fallNoDamageFlag = updatePlayerFallWithNoDamage;
    }

    public static int getFallNoDamageMode() {
        return fallNoDamageMode;
    }

    public static void setFallNoDamageMode(int mFallWithNoDamage) {
        fallNoDamageMode = mFallWithNoDamage;
    }

    public static boolean isFlying() {
        return flying;
    }

    public static void setFlying(boolean bCurPlayerIsFlying) {
        flying = bCurPlayerIsFlying;
    }

    public static boolean getCanFly() {
        return canFly;
    }

    public static void setCanFly(boolean bCurPlayerCanFly) {
        canFly = bCurPlayerCanFly;
    }

    public static boolean isAlterCanFly() {
        return alterCanFly;
    }

    public static void setAlterCanFly(boolean bAlterPlayerCanFly) {
        alterCanFly = bAlterPlayerCanFly;
    }

    public static long getLastSyncTick() {
        return lastSyncTick;
    }

    public static void setLastSyncTick(long bUpdatePlayerCanFlyConfigTick) {
        lastSyncTick = bUpdatePlayerCanFlyConfigTick;
    }

    private static void applyFlight() {
        try {
            if (isFallNoDamage()) {
                if ((com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 0)
                        || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 1)) {
                    // Only load modes 0 and 1 pass the mode to mcspirit; in every other mode the
                    // flag is still cleared below, so the request is consumed without a native
                    // call.
                    mcspirit.setFallWithNoDamage(getFallNoDamageMode());
                } else if (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 2) {
                }
                setFallNoDamage(false);
            }
            if (getFlyState() == 1) {
                if (isAlterCanFly()) {
                    DTSDKManagerEx.dtNativePlayerSetCanFly(true);
                    DTSDKManagerEx.dtNativePlayerSetFlying(true);
                } else {
                    DTSDKManagerEx.dtNativePlayerSetCanFly(false);
                    DTSDKManagerEx.dtNativePlayerSetFlying(false);
                }
                setFirstFlyState(1);
                setFlyState(0);
            } else if (getFlyState() == 2) {
                if (isAlterCanFly()) {
                    if (isFlying()) {
                        DTSDKManagerEx.dtNativePlayerSetCanFly(true);
                        DTSDKManagerEx.dtNativePlayerSetFlying(true);
                    } else {
                        DTSDKManagerEx.dtNativePlayerSetCanFly(true);
                        DTSDKManagerEx.dtNativePlayerSetFlying(false);
                    }
                } else {
                    DTSDKManagerEx.dtNativePlayerSetCanFly(false);
                    DTSDKManagerEx.dtNativePlayerSetFlying(false);
                }
                setFirstFlyState(1);
                setFlyState(0);
            }
            // With lastSyncTick at 0, any current time passes the 1000 ms check, so the very first
            // call already syncs.
            long curTimeMillis = System.currentTimeMillis();
            long tmp_LastSyncMirTick = getLastSyncTick();
            if (curTimeMillis > tmp_LastSyncMirTick + SyncIntervalMs) {
                syncCanFlyFromNative();
            }
        } catch (Exception e) {
        }
    }
}
