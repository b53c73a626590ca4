package com.welvavan.mcsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.welvavan.framework.base.utils.UtilsMD5;
import com.welvavan.fortbattle.FortBattleManager;
import com.welvavan.mcgame.ArmorSlots;
import com.welvavan.mcgame.BagListSync;
import com.welvavan.mcgame.BagSyncBridge;
import com.welvavan.mcgame.BiontManager;
import com.welvavan.mcgame.BiontRemover;
import com.welvavan.mcgame.FovController;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcgame.GameTimeTracker;
import com.welvavan.mcgame.GameTypeManager;
import com.welvavan.mcgame.HealthController;
import com.welvavan.mcgame.ItemQueueManager;
import com.welvavan.mcgame.JumpController;
import com.welvavan.mcgame.LevelController;
import com.welvavan.mcgame.PlayerFlight;
import com.welvavan.mcgame.PositionController;
import com.welvavan.mcgame.ScreenshotHelper;
import com.welvavan.mcgame.SprintController;
import com.welvavan.mcgame.options.DTGameOptions;
import com.welvavan.mcgame.perspective.PerspectiveBlocks;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcjavascript.ScriptEngine;
import com.welvavan.mcjsmanager.JsManager;
import com.welvavan.mcsdk.dtlib.SystemOperations;
import com.welvavan.mcsdk.log.Logger;

import java.io.File;

public class GameTickDispatcher {
    private static final boolean DEBUG = true;
    private static final long MIR_TICK_PERIOD = 200;
    private static final long TICK_PERIOD = 10;
    private static final long HALF_SECOND_PERIOD = 500;
    private static final long SECOND_PERIOD = 1000;
    private static final long MINUTE_PERIOD = 30000;
    /**
     * Each field holds the time in milliseconds when its period last fired. Starting at 0 means
     * the first call fires every period. A period fires only when the current time is strictly
     * greater than the last fire time plus the period; with a 200 ms period and a last fire at
     * 1000, it fires again at 1201, not 1200.
     */
    private static long nPerTickCallBack = 0;
    private static long nPerMirTickCallBack = 0;
    private static long nPerHalfSecondTickCallBack = 0;
    private static long nPerSecondTickCallBack = 0;
    private static long nPerMinuteTickCallBack = 0;

    public static long getTickTime() {
        return nPerTickCallBack;
    }

    public static void setTickTime(long timeMillis) {
        nPerTickCallBack = timeMillis;
    }

    public static long getMirTickTime() {
        return nPerMirTickCallBack;
    }

    public static void setMirTickTime(long timeMillis) {
        nPerMirTickCallBack = timeMillis;
    }

    public static long getHalfSecondTime() {
        return nPerHalfSecondTickCallBack;
    }

    public static void setHalfSecondTime(long timeMillis) {
        nPerHalfSecondTickCallBack = timeMillis;
    }

    public static long getSecondTime() {
        return nPerSecondTickCallBack;
    }

    public static void setSecondTime(long timeMillis) {
        nPerSecondTickCallBack = timeMillis;
    }

    public static long getMinuteTime() {
        return nPerMinuteTickCallBack;
    }

    public static void setMinuteTime(long timeMillis) {
        nPerMinuteTickCallBack = timeMillis;
    }

    private static void fireModTick() {
        // The session transition runs first so pending state and value are already updated before
        // modTick is checked and called.
        restartSession();
        // modTick is only sent to scripts in a local world with a nonzero pending value.
        if (GameState.getNetWorldMode() == 0 && GameState.getPendingValue() != 0) {
            if (GameState.isNextTickCallsSetLevel()) {
                DTGameCallBack.setLevelFakeCallback(true, DTSDKManagerEx.dtNativeLevelIsRemote());
            }
            ScriptEngine.callScriptMethod("modTick");
        }
    }

    /**
     * Like onTick but with fewer timers. The per-tick work and the one-second refresh run only
     * while a local world is active.
     */
    public static void tickRunningGame() {
        long currentTime = System.currentTimeMillis();
        startPendingSession();
        if (GameState.getPendingState() == 1 && GameState.getPendingValue() != 0 && GameState.getNetWorldMode() == 0) {
            ScreenshotHelper.tickScreenshot();
            BagListSync.syncIfNormalGame();
            GameTimeTracker.updateGameTimeIfNeeded();
            PositionController.updatePosition();
            LevelController.tickLevel();
            PlayerFlight.applyFlyState();
            if (currentTime > getSecondTime() + 1000) {
                setSecondTime(currentTime);
                GameTimeTracker.refreshGameTime();
                BiontManager.flushAll();
                BiontManager.notifyTick();
            }
        }
    }

    public static void tickWorldLogic() {
        long currentTime = System.currentTimeMillis();
        startPendingSession();
        if (GameState.getPendingState() == 1 && GameState.getPendingValue() != 0 && GameState.getNetWorldMode() == 0) {
            ScreenshotHelper.tickScreenshot();
            BagListSync.syncIfNormalGame();
            PlayerFlight.applyFlyState();
            // Heavier updates are throttled to one run per 200 ms, while screenshot, bag sync and
            // flight run on every call.
            if (currentTime > getMirTickTime() + MIR_TICK_PERIOD) {
                setMirTickTime(currentTime);
                if (GameState.getPendingState() == 1) {
                    GameTimeTracker.updateGameTimeIfNeeded();
                    PositionController.updatePosition();
                    LevelController.tickLevel();
                    GameTypeManager.resetGameTypeIfNeeded();
                    BiontManager.flushAll();
                }
            }
            if (currentTime > getSecondTime() + 1000) {
                setSecondTime(currentTime);
                Logger.verbose("TAG", "DTPrint 回调每1秒调用的函数 000 \n");
            }
        }
    }

    /**
     * Does nothing, and advances no timers, unless the float window option is on.
     */
    public static void onTick() {
        if (!DTGameOptions.isbOpenFloatWindow()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        getMirTickTime();
        getSecondTime();
        // Fast tick, about every 10 ms; the literal matches TICK_PERIOD.
        if (currentTime > getTickTime() + 10) {
            setTickTime(currentTime);
            fireModTick();
            if (GameState.getStartGameFlag() > 0 && GameState.getPendingValue() != 0 && GameState.getPendingState() == 1
                    && GameState.getNetWorldMode() == 0) {
                PlayerFlight.applyFlyState();
                BagSyncBridge.flushSlotWrites();
                BagSyncBridge.serviceSlotRead();
                BagListSync.syncIfNormalGame();
                ArmorSlots.updateDeath();
                ScreenshotHelper.tickScreenshot();
                JumpController.finishJump();
                ItemQueueManager.flushAll();
                BiontRemover.tickRemoval();
                FovController.refreshFov();
                BiontManager.flushAll();
                GameTypeManager.resetGameTypeIfNeeded();
                // Load modes 2, 3, 5, 7, 8 and 9 also tick the level and sprint state; 3 and 5
                // flush the fort battle queue; 5, 7, 8 and 9 refresh nearby perspective blocks.
                if (SystemOperations.getInstance().getLoadResMode() == 2 || SystemOperations.getInstance().getLoadResMode() == 3 || SystemOperations.getInstance().getLoadResMode() == 5 || SystemOperations.getInstance().getLoadResMode() == 7 || SystemOperations.getInstance().getLoadResMode() == 8 || SystemOperations.getInstance().getLoadResMode() == 9) {
                    LevelController.tickLevel();
                    SprintController.tickSprint();
                }
                if (SystemOperations.getInstance().getLoadResMode() == 3 || SystemOperations.getInstance().getLoadResMode() == 5) {
                    FortBattleManager.getInstance().flushPending();
                }
                if (SystemOperations.getInstance().getLoadResMode() == 5 || SystemOperations.getInstance().getLoadResMode() == 7 || SystemOperations.getInstance().getLoadResMode() == 8 || SystemOperations.getInstance().getLoadResMode() == 9) {
                    PerspectiveBlocks.updateNearbyBlocks();
                }
            }
        }
        if (currentTime > getMirTickTime() + MIR_TICK_PERIOD) {
            setMirTickTime(currentTime);
            if (GameState.getPendingState() == 1 && GameState.getPendingValue() != 0 && GameState.getNetWorldMode() == 0) {
                HealthController.updateBlood();
                GameTimeTracker.updateGameTimeIfNeeded();
                PositionController.updatePosition();
                if (SystemOperations.getInstance().getLoadResMode() == 2) {
                    DTGameOptions.DTTickFunc_AdjustGameOption();
                }
            }
        }
        if (currentTime > getHalfSecondTime() + 500) {
            setHalfSecondTime(currentTime);
            if (GameState.getPendingState() == 1 && GameState.getPendingValue() != 0 && GameState.getNetWorldMode() == 0) {
                BiontManager.notifyTick();
                ScriptEngine.onHalfSecondTick();
                JsManager.onHalfSecondTick();
            }
        }
        // This once-per-second block checks only pending state, so it also runs in net-world mode
        // and with pending value 0.
        if (currentTime > getSecondTime() + 1000) {
            setSecondTime(currentTime);
            if (GameState.getPendingState() == 1) {
                GameTimeTracker.refreshGameTime();
                GameTypeManager.refreshGameType();
                if (SystemOperations.getInstance().getLoadResMode() == 2) {
                }
                if (SystemOperations.getInstance().getLoadResMode() == 3 || SystemOperations.getInstance().getLoadResMode() == 5 || SystemOperations.getInstance().getLoadResMode() == 7 || SystemOperations.getInstance().getLoadResMode() == 8 || SystemOperations.getInstance().getLoadResMode() == 9) {
                    FortBattleManager.getInstance().checkAndSpawn();
                    BiontManager.notifySync();
                }
            }
        }
        // Fires every 30 seconds, whatever the game state, and passes 30 as the interval.
        if (currentTime > getMinuteTime() + 30000) {
            setMinuteTime(currentTime);
            GameInterface.getInstance().onPeriodicTick(30);
        }
    }

    /**
     * Same state machine as restartSession: the net-world path sets net-world mode to 1, which
     * turns off every block gated on mode 0 in the tick methods.
     */
    public static void startPendingSession() {
        int nPendingState = GameState.getPendingState();
        try {
            switch (nPendingState) {
                case 0:
                    switch (GameState.getPendingValue()) {
                        case 1:
                            PlayerFlight.syncCanFlyFromNative();
                            PlayerFlight.setFirstFlyState(0);
                            GameState.setPendingValue(2);
                            GameTypeManager.syncGameType();
                            GameState.setPendingState(1);
                            GameInterface.getInstance().onEnterLocalWorld(GameState.getWorldName());
                            GameState.setNetWorldMode(0);
                            GameState.setGameModeFlag(0);
                            break;
                        // Any pending value other than 1, including 0 and 2, is treated as a net
                        // world.
                        default:
                            GameState.setStartGameFlag(2);
                            GameState.setWorldName("NetWorldName");
                            GameState.setWorldDir("NetWorldDirName");
                            GameState.setLeaveGameFlag(0);
                            ArmorSlots.setPlayerDead(false);
                            BagListSync.resetBagList();
                            GameInterface.getInstance().onEnterNetWorld();
                            GameState.setNetWorldMode(1);
                            break;
                    }
                    GameState.setPendingState(1);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            GameState.setPendingState(0);
        }
    }

    /**
     * Runs once per session start. Pending state 0 with pending value 1 enters a local world; any
     * other value takes the net-world path. Both paths move pending state to 1 so later ticks skip
     * this, and set pending value to 2 so the local branch cannot be taken again.
     */
    public static void restartSession() {
        int nPendingState = GameState.getPendingState();
        try {
            if (nPendingState == 0) {
                if (GameState.getPendingValue() == 1) {
                    GameState.setPendingValue(2);
                    GameState.setLeaveGameFlag(0);
                    GameTypeManager.syncGameType();
                    GameTimeTracker.initGameTime();
                    PlayerFlight.syncCanFlyFromNative();
                    SprintController.setSprintLevel(0);
                    // the player's health decides whether the world is entered dead
                    int nSetBloodVal = 0;
                    if (GameInterface.getGameVersionType() == 0) {
                        nSetBloodVal = DTSDKManagerEx.getEntityHealth(DTSDKManagerEx.getPlayerEntity());
                    } else if (GameInterface.getGameVersionType() == 1 || SystemOperations.getInstance().getLoadResMode() == 2) {
                        nSetBloodVal = DTSDKManagerEx.getLegacyEntityHealth(DTSDKManagerEx.getLegacyPlayerEntity());
                    }
                    if (nSetBloodVal <= 0) {
                        ArmorSlots.setPlayerDead(true);
                    } else {
                        ArmorSlots.setPlayerDead(false);
                    }
                    BagListSync.resetBagList();
                    BiontRemover.reset();
                    PlayerFlight.setFirstFlyState(0);
                    GameInterface.getInstance().onEnterLocalWorld(GameState.getWorldName());
                    GameState.setNetWorldMode(0);
                    GameState.setGameModeFlag(0);
                    LevelController.setDeathLevel(0);
                } else {
                    GameState.setStartGameFlag(2);
                    GameState.setWorldName("NetWorldName");
                    GameState.setWorldDir("NetWorldDirName");
                    GameState.setLeaveGameFlag(0);
                    ArmorSlots.setPlayerDead(false);
                    BagListSync.resetBagList();
                    BiontRemover.reset();
                    PlayerFlight.setFirstFlyState(0);
                    GameInterface.getInstance().onEnterNetWorld();
                    GameState.setNetWorldMode(1);
                    GameState.setPendingValue(2);
                    GameState.setGameModeFlag(1);
                }
                // Load mode 1 sets the enter-world flag after either a local or a net-world entry.
                if (SystemOperations.getInstance().getLoadResMode() == 1) {
                    GameInterface.setEnterWorldFlag(true);
                }
                GameState.setPendingState(1);
            }
        } catch (Exception e) {
            GameState.setPendingState(0);
        }
    }

    /**
     * Reads the signing certificate of this app's own installed APK file; 64 is
     * PackageManager.GET_SIGNATURES. Only the first signature is hashed, and an empty signature
     * list gives "".
     */
    public static String getApkSignatureMd5(Context context) {
        String strApkPath = context.getPackageResourcePath();
        PackageManager manager = context.getPackageManager();
        PackageInfo pkgInfo = manager.getPackageArchiveInfo(strApkPath, 64);
        Signature signature = pkgInfo.signatures.length > 0 ? pkgInfo.signatures[0] : null;
        return signature == null ? "" : UtilsMD5.getMD5String(signature.toByteArray());
    }

    public static void launchApp(Context context, String strPackageName) {
        if (strPackageName != null && strPackageName.length() != 0) {
            // A package with no launcher activity gives a null intent; the exception that follows
            // is caught, so nothing is launched and no error is reported.
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(strPackageName);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                // non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void installApk(Context context, String strApkFile) {
        // Does nothing for a null or empty path or a file that does not exist.
        if (strApkFile != null && strApkFile.length() != 0 && new File(strApkFile).exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String strIntentValue = StringDecoder.decode(new short[]{0, 225, 241, 242, 239, 237, 230, 231, 243, 225, 230, 228, 164, 250, 227, 234, 161, 241, 255, 246, 225, 251, 252, 242, 185, 232, 248, 249, 240, 253, 250, 251, 178, 193, 211, 193, 203, 205, 211, 195});
            intent.setDataAndType(Uri.fromFile(new File(strApkFile)), strIntentValue);
            context.startActivity(intent);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 1 is GET_ACTIVITIES. The result is unused; only whether the lookup throws
            // NameNotFoundException matters.
            pm.getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
