package com.welvavan.mcgame;

import com.welvavan.mcinterface.TimedEffect;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//游戏状态
public class GameState {
    /**
     * Not tied to serverAddress/serverPort below; nothing in this class copies values between
     * them, so callers must keep both in step themselves.
     */
    public static ServerInfo serverInfo;
    //final key
    public static final int GAME_TYPE_NONE = 0;
    public static final int GAME_TYPE_SINGLE = 1;
    /**
     * There is no constant for 2. setGameOnlineMode stores any int without checking it against
     * these values.
     */
    public static final int GAME_TYPE_DT = 3;
    public static final String enterGameCountKey = "ENTER_GAME_COUNT";
    public static final String netWorldNameKey = "NetWorldName";
    public static final String netWorldDirNameKey = "NetWorldDirName";

    //start game flag
    private static int startGameFlag;
    //server address
    private static String serverAddress;
    private static int serverPort;

    //online mode flag
    private static boolean isOnlineMode = false;
    private static int gameOnlineMode = GAME_TYPE_NONE;

    //DT -> load js
    private static boolean dtEnableLoadJS = true;
    private static boolean dtEnableLoadWood = true;
    private static boolean dtEnableLoadSkin = true;
    //float window expand flag
    private static boolean expandFloatWindow = false;
    //if input had load js
    private static boolean inputHadLoadJSScript = false;

    /**
     * The volatile fields here are read and written from more than one thread. Volatile makes
     * single reads and writes visible to other threads, but not read-then-write sequences. The
     * non-volatile fields carry no such visibility guarantee.
     */
    private static volatile boolean useOptionWithAttack = false;

    /**
     * Null until setUsePotionList runs. The setter stores the caller's list reference, so later
     * changes by the caller show up here.
     */
    public static List<TimedEffect> usePotionList = null;

    //width in pixels
    private static int widthPixels = 0;

    //height in pixels
    private static int heightPixels = 0;

    //world dir
    private static String worldDir = null;

    //world name
    private static String worldName = null;

    /**
     * GameTypeManager clears its pending game-type flag only while this is 0. Any other value
     * leaves the flag set and the reset is retried on every call.
     */
    private static volatile int nNetWorldMode = 0;

    //item id count
    private static int itemIdCount = 0;

    //forbidden damage block
    private static volatile boolean forbiddenDamageBlock = false;

    private static int pendingValue = 0;

    //leave game flag
    private static int leaveGameFlag = 0;

    private static boolean placeholderBlocksInited = false;

    private static boolean mainActivitySuspended = false;

    private static boolean enableDTThread = false;

    /**
     * Public and also behind accessors; both routes write the same field.
     */
    public static boolean needReStart = false;

    //pending state
    private static volatile int pendingState = 0;

    private static boolean nextTickCallsSetLevel = false;

    // 一些java端要使用的东西
    public static List<Integer> intIds = new ArrayList<Integer>();
    public static List<Long> longIds = new ArrayList<Long>();
    public static List<Integer> intIdsExtra = new ArrayList<Integer>();
    public static List<Long> longIdsExtra = new ArrayList<Long>();
    /**
     * Plain HashMaps and ArrayLists with no locking, so concurrent writers need their own
     * synchronization.
     */
    public static Map<Integer, String> entityUUIDMap = new HashMap<Integer, String>();
    public static Map<Long, String> longKeyMap = new HashMap<Long, String>();

    private static int supportLanguage = 0;

    //user name
    private static String userName = null;

    //外部切换游戏模式
    private static volatile int gameModeFlag = 0;

    // 是否释放系统内存
    private static boolean clearSystemMemoryFlag = true;

    // 游戏模式
    private static int minecraftMode = 0;

    public static int getGameOnlineMode() {
        return gameOnlineMode;
    }

    public static void setGameOnlineMode(int value) {
        gameOnlineMode = value;
    }

    public static boolean isExpandFloatWindow() {
        return expandFloatWindow;
    }

    public static void setExpandFloatWindow(boolean value) {
        expandFloatWindow = value;
    }

    public static boolean isInputHadLoadJSScript() {
        return inputHadLoadJSScript;
    }

    public static void setInputHadLoadJSScript(boolean value) {
        // The comparison only skips a redundant write; the resulting state matches a plain
        // assignment.
        if (value != inputHadLoadJSScript) {
            inputHadLoadJSScript = value;
        }
    }

    public static boolean isUseOptionWithAttack() {
        return useOptionWithAttack;
    }

    public static void setUseOptionWithAttack(boolean value) {
        useOptionWithAttack = value;
    }

    public static void setUsePotionList(List<TimedEffect> value) {
        usePotionList = value;
    }

    public static int getWidthPixels() {
        return widthPixels;
    }

    public static void setWidthPixels(int value) {
        widthPixels = value;
    }

    public static int getHeightPixels() {
        return heightPixels;
    }

    public static void setHeightPixels(int value) {
        heightPixels = value;
    }

    public static boolean isDtEnableLoadJS() {
        return dtEnableLoadJS;
    }

    public static void setDtEnableLoadJS(boolean value) {
        dtEnableLoadJS = value;
    }

    public static boolean isDtEnableLoadWood() {
        return dtEnableLoadWood;
    }

    public static void setDtEnableLoadWood(boolean value) {
        dtEnableLoadWood = value;
    }

    public static boolean isDtEnableLoadSkin() {
        return dtEnableLoadSkin;
    }

    public static void setDtEnableLoadSkin(boolean value) {
        dtEnableLoadSkin = value;
    }

    public static int getItemIdCount() {
        return itemIdCount;
    }

    public static void setItemIdCount(int value) {
        itemIdCount = value;
    }

    public static boolean isForbiddenDamageBlock() {
        return forbiddenDamageBlock;
    }

    public static void setForbiddenDamageBlock(boolean value) {
        forbiddenDamageBlock = value;
    }

    public static int getPendingValue() {
        return pendingValue;
    }

    public static void setPendingValue(int value) {
        pendingValue = value;
    }

    public static int getLeaveGameFlag() {
        return leaveGameFlag;
    }

    public static void setLeaveGameFlag(int value) {
        leaveGameFlag = value;
    }

    public static boolean isPlaceholderBlocksInited() {
        return placeholderBlocksInited;
    }

    public static void setPlaceholderBlocksInited(boolean value) {
        placeholderBlocksInited = value;
    }

    public static boolean isMainActivitySuspended() {
        return mainActivitySuspended;
    }

    public static void setMainActivitySuspended(boolean value) {
        mainActivitySuspended = value;
    }

    public static boolean isEnableDTThread() {
        return enableDTThread;
    }

    public static void setEnableDTThread(boolean value) {
        enableDTThread = value;
    }

    public static boolean isNeedReStart() {
        return needReStart;
    }

    public static void setNeedReStart(boolean value) {
        needReStart = value;
    }

    public static int getPendingState() {
        return pendingState;
    }

    /**
     * GameTimeTracker.syncGameTime and GameTypeManager.setGameType act only when this is 1. Any
     * other value makes them drop their input.
     */
    public static void setPendingState(int value) {
        pendingState = value;
    }

    public static int getNetWorldMode() {
        return nNetWorldMode;
    }

    public static void setNetWorldMode(int value) {
        nNetWorldMode = value;
    }

    /**
     * Each collection is cleared before being nulled, so any other holder of the same reference
     * also sees it empty. This is one-way: afterwards every access through these fields throws
     * NullPointerException until they are reassigned.
     */
    public static void quit() {
        intIds.clear();
        intIds = null;
        longIds.clear();
        longIds = null;
        intIdsExtra.clear();
        longIdsExtra.clear();
        longIdsExtra = null;
        intIdsExtra = null;
        entityUUIDMap.clear();
        entityUUIDMap = null;
        longKeyMap.clear();
        longKeyMap = null;
    }

    public static boolean isNextTickCallsSetLevel() {
        return nextTickCallsSetLevel;
    }

    public static void setNextTickCallsSetLevel(boolean nextTickCallsSetLevel) {
        GameState.nextTickCallsSetLevel = nextTickCallsSetLevel;
    }

    public static String getWorldDir() {
        return worldDir;
    }

    public static void setWorldDir(String worldDir) {
        GameState.worldDir = worldDir;
    }

    public static String getWorldName() {
        return worldName;
    }

    public static void setWorldName(String worldName) {
        GameState.worldName = worldName;
    }

    public static int getStartGameFlag() {
        return startGameFlag;
    }

    public static void setStartGameFlag(int value) {
        startGameFlag = value;
    }

    public static String getServerAddress() {
        return serverAddress;
    }

    public static void setServerAddress(String serverAddress) {
        GameState.serverAddress = serverAddress;
    }

    public static int getServerPort() {
        return serverPort;
    }

    public static void setServerPort(int serverPort) {
        GameState.serverPort = serverPort;
    }

    public static int getSupportLanguage() {
        return supportLanguage;
    }

    public static void setSupportLanguage(int value) {
        supportLanguage = value;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String value) {
        userName = value;
    }

    public static int getGameModeFlag() {
        return gameModeFlag;
    }

    public static void setGameModeFlag(int value) {
        gameModeFlag = value;
    }

    public static boolean isClearSystemMemoryFlag() {
        return clearSystemMemoryFlag;
    }

    public static void setClearSystemMemoryFlag(boolean value) {
        clearSystemMemoryFlag = value;
    }

    public static int getMinecraftMode() {
        return minecraftMode;
    }

    public static void setMinecraftMode(int value) {
        minecraftMode = value;
    }

    public static boolean isOnlineMode() {
        return isOnlineMode;
    }

    public static void setOnlineMode(boolean value) {
        isOnlineMode = value;
    }

    /**
     * Plain holder with no checks. The port is not range-checked and the address may be null.
     */
    public static class ServerInfo {
        public String serverAddress;
        public int serverPort;
    }

}
