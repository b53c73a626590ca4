package com.welvavan.mcinterface;

import android.app.Activity;
import android.content.Context;

import com.welvavan.HTApplication;
import com.welvavan.fortbattle.FortBattleManager;
import com.welvavan.mcgame.ArmorSlots;
import com.welvavan.mcgame.BagListSync;
import com.welvavan.mcgame.BagSyncBridge;
import com.welvavan.mcgame.BiontManager;
import com.welvavan.mcgame.BiontRemover;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcgame.GameTypeManager;
import com.welvavan.mcgame.PlayerFlight;
import com.welvavan.mcgame.PositionController;
import com.welvavan.mcgame.SkinController;
import com.welvavan.mcgame.SpawnPoint;
import com.welvavan.mcgame.ZipResourceProvider;
import com.welvavan.mcgame.options.DTGameOptions;
import com.welvavan.mcgame.options.RepairOptions;
import com.welvavan.mcjavascript.ImportItem;
import com.welvavan.mcjavascript.ImportRegistry;
import com.welvavan.mcjavascript.ScriptEngine;
import com.welvavan.mcjsmanager.GoodsLoader;
import com.welvavan.mcjsmanager.PackLoader;
import com.welvavan.mcsdk.DTSDKManager;
import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.dtlib.SystemOperations;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bridge between the app (launcher, floating panels, story mode) and the running game. Requests
 * are handed to the mcgame controllers, which apply them on the game thread's tick; the game's
 * events come back through the listeners added here (getDispatcher()).
 */
public class GameInterface {

    private static final GameInterface instance = new GameInterface();

    private static int gameVersion = 0;
    private static boolean gameRunning = false;
    private static boolean enterWorld = false;
    private static boolean joinServer = false;
    private static boolean autoTipsEnabled = false;
    private static int imageAlertChecked = 0;
    private static String gamePackPath;
    private static String soPath;
    private static WeakReference<Activity> activityRef;

    private final List<CommandListener> commandListeners = new CopyOnWriteArrayList<CommandListener>();
    private final List<TileEventListener> tileEventListeners = new CopyOnWriteArrayList<TileEventListener>();
    private final List<Lifecycle> lifecycleListeners = new CopyOnWriteArrayList<Lifecycle>();
    private final List<EffectListener> effectListeners = new CopyOnWriteArrayList<EffectListener>();

    public static GameInterface getInstance() {
        return instance;
    }

    public static GameInterface getDispatcher() {
        return instance;
    }

    public void addListener(CommandListener listener) {
        commandListeners.add(listener);
    }

    public void addListener(TileEventListener listener) {
        tileEventListeners.add(listener);
    }

    public void removeListener(CommandListener listener) {
        commandListeners.remove(listener);
    }

    public void removeListener(TileEventListener listener) {
        tileEventListeners.remove(listener);
    }

    public void addListener(Lifecycle listener) {
        lifecycleListeners.add(listener);
    }

    public void addEffectListener(EffectListener listener) {
        effectListeners.add(listener);
    }

    // ---- events from the game thread

    /** Scripts enabled for this launch are loaded when the world is entered. */
    public void onEnterLocalWorld(String worldName) {
        PackLoader.loadEnabledScripts();
        for (CommandListener l : commandListeners) {
            l.onCommandSent(GameState.getWorldDir());
        }
    }

    public void onEnterNetWorld() {
        for (CommandListener l : commandListeners) {
            l.onCommandSent(GameState.getWorldDir());
        }
    }

    public void onPeriodicTick(int seconds) {
        if (!isInGame()) {
            return;
        }
        for (TileEventListener l : tileEventListeners) {
            l.handleEventA(seconds);
        }
    }

    /** The player died; the next tick that reads his health above 0 reports his respawn. */
    public void onPlayerDeath() {
        ArmorSlots.setPlayerDead(true);
        for (TileEventListener l : tileEventListeners) {
            l.handleEventC(1);
        }
        for (Lifecycle l : lifecycleListeners) {
            l.onStart();
        }
    }

    /** The player killed a creature of this type. */
    public void onMobKilled(int type) {
        for (TileEventListener l : tileEventListeners) {
            l.handleEventB(type);
        }
    }

    /** The player placed (or, removed, broke: dug) a block. */
    public void onBlockChanged(boolean removed, int id, int data, int x, int y, int z) {
        if (removed) {
            for (TileEventListener l : tileEventListeners) {
                l.handleEventD(1);
            }
        }
        for (EffectListener l : effectListeners) {
            if (removed) {
                l.onEffectRemoved(id, data, x, y, z);
            } else {
                l.onEffectAdded(id, data, x, y, z);
            }
        }
    }

    public void onPlayerRespawn() {
        for (Lifecycle l : lifecycleListeners) {
            l.onStop();
        }
    }

    /** The game activity (the host) registers itself when it is created. */
    public static void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public static WeakReference<Activity> getActivity() {
        return activityRef;
    }

    public static WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    // ---- version and modes

    /** The version index also selects the game library's load mode. */
    public static void setGameVersion(int version) {
        gameVersion = version;
        SystemOperations.getInstance().setLoadResMode(version);
    }

    public static int getGameVersion() {
        return gameVersion;
    }

    public static int getVersionMode() {
        return SystemOperations.getInstance().getLoadResMode();
    }

    /** 0: int entity handles (version 0); 1: the later versions. */
    public static int getGameVersionType() {
        return gameVersion == 0 ? 0 : 1;
    }

    /** 1 while an online room is played: no floating tools and no scripts. */
    public static int getRunMode() {
        return GameState.isOnlineMode() ? 1 : 0;
    }

    /** 0 in a local world, 1 in a net world. */
    public static int getGameMode() {
        return GameState.getGameModeFlag();
    }

    public static int getGameType() {
        return GameTypeManager.getGameType();
    }

    /** How many creature types the creature list holds for this version. */
    public static int getBiontTypeCount() {
        switch (gameVersion) {
            case 2:
            case 3:
                return 26;
            case 5:
                return 27;
            case 7:
            case 8:
            case 9:
                return 34;
            default:
                return 16;
        }
    }

    // ---- launch settings

    /** Resets the script and item registries for a new game (no script of the last game stays loaded); the game is running from now on. */
    public static void initGame() {
        PackLoader.init();
        ScriptEngine.reset();
        if (gamePackPath != null) {
            GoodsLoader.init(HTApplication.getAppContext(), gamePackPath + File.separator + "assets" + File.separator);
        }
        gameRunning = true;
    }

    /** Story mode: the game library is set up with the app's files dir. */
    public static void init(Context context, String filesDir) {
        DTSDKManager.androidContext = context.getApplicationContext();
        soPath = filesDir;
    }

    /** Story files are read as the game library hands them over: it changes nothing here. */
    public static void decrypt(byte[] data, int length) {
    }

    public static boolean isFloatWindowEnabled() {
        return DTGameOptions.isbOpenFloatWindow();
    }

    public static void setFloatWindowOpen(int open) {
        DTGameOptions.setEnabled(open != 0);
    }

    public static void setRepairBlackScreen(int repair) {
        RepairOptions.setRepairMode(repair);
    }

    public static void setClearSystemMemory(boolean clear) {
        GameState.setClearSystemMemoryFlag(clear);
    }

    public static void setGamePaths(String packPath, String libPath) {
        gamePackPath = packPath;
        soPath = libPath;
    }

    /** The game pack folder and its library folder, as the game library reads them at start. */
    public static String getGamePackPath() {
        return gamePackPath;
    }

    public static String getSoPath() {
        return soPath;
    }

    public static void setUserName(String name) {
        GameState.setUserName(name);
    }

    public static void addJsScript(String path) {
        ImportRegistry.addItem(path, ImportItem.ENCODE_PLAIN, 0, -1);
    }

    public static void setWoodPath(String path) {
        ZipResourceProvider.setTexturePath(path);
    }

    public static void setSkinPath(String path) {
        SkinController.setSkinPath(path);
        SkinController.setUseHlxSkin(path != null);
    }

    // ---- game state

    public static void setGameState(int state) {
        GameState.setStartGameFlag(state);
    }

    public static void setGameRunning(boolean running) {
        gameRunning = running;
    }

    public static boolean isInGame() {
        return gameRunning && GameState.getPendingState() == 1 && GameState.getLeaveGameFlag() == 0;
    }

    /** After a respawn the player gets back the flight ability he had and goes to his spawn point. */
    public static void restoreGameState() {
        PlayerFlight.setFlyState(2);
        SpawnPoint.sendSpawnPoint();
    }

    public static void setFloatShown(boolean shown) {
        GameState.setExpandFloatWindow(shown);
    }

    public static void setEnterWorldFlag(boolean flag) {
        enterWorld = flag;
    }

    public static void setJoinServer(boolean join) {
        joinServer = join;
    }

    public static void setOnlineRole(int role) {
        GameState.setGameOnlineMode(role);
    }

    public static void setOnlineMode(boolean online) {
        GameState.setOnlineMode(online);
    }

    public static void saveImageAlertChecked(int checked) {
        imageAlertChecked = checked;
    }

    public static void setAutoTipsEnabled(boolean enabled) {
        autoTipsEnabled = enabled;
    }

    /** The fairy's tip shows in the game's chat. */
    public static void sendFairyTip(String tip) {
        DTSDKManagerEx.processSplitString(tip, "\n");
    }

    // ---- player position

    public static float getPlayerX() {
        return PositionController.getCurPosition(0);
    }

    public static float getPlayerY() {
        return PositionController.getCurPosition(1);
    }

    public static float getPlayerZ() {
        return PositionController.getCurPosition(2);
    }

    public static float getLocalX() {
        return PositionController.getCurX();
    }

    public static float getLocalY() {
        return PositionController.getCurY();
    }

    public static float getLocalZ() {
        return PositionController.getCurZ();
    }

    public static boolean teleportPlayer(float x, float y, float z) {
        return PositionController.setTargetPosition(x, y, z);
    }

    public static boolean setPlayerPosition(float x, float y, float z) {
        return PositionController.setTargetPosition(x, y, z);
    }

    public static boolean teleport(float x, float y, float z) {
        return PositionController.setTargetPosition(x, y, z);
    }

    // ---- blocks and entities, built 200 a tick

    public static void setBlocks(List<BlockEntry> entries) {
        com.mojang.minecraftpe.a.bLM.enqueueAll(entries);
    }

    public static void applyBlocks(List<BlockEntry> entries) {
        setBlocks(entries);
    }

    public static void applyEntries(List<BlockEntry> entries) {
        setBlocks(entries);
    }

    public static void spawnEntities(List<BlockEntry> entries) {
        setBlocks(entries);
    }

    public static void sendBlockEvents(List<BlockEntry> entries) {
        setBlocks(entries);
    }

    /** The game redraws the changed chunks itself once the queued blocks are set. */
    public static void refreshBlocks() {
    }

    /** The arena: the player's spot, its four corners and the gap kept from them. */
    public static void markCorners(int x, int y, int z, int x1, int y1, int z1, int x2, int y2, int z2,
                                   int x3, int y3, int z3, int x4, int y4, int z4, int gap) {
        FortBattleManager.getInstance().setArena(x, y, z, x1, y1, z1, x2, y2, z2, x3, y3, z3, x4, y4, z4, gap);
    }

    // ---- bag and armour

    public static boolean readBagItems(List<ItemStack2> list) {
        return BagListSync.readBagIntoList(list);
    }

    public static boolean readBagItemsOnUiThread(List<ItemStack2> list) {
        return BagListSync.syncBagListNow(list);
    }

    public static boolean setBagItems(List<ItemStack2> list) {
        return BagListSync.queueBagList(list);
    }

    public static boolean addItemsToBag(List<ItemStack2> list) {
        return BagListSync.queueBagList(list);
    }

    public static boolean addEnchantedItem(int id, int damage, int count, int[] attrs, int[] levels) {
        return BagListSync.queueEnchant(id, damage, count, attrs, levels);
    }

    public static int[] getArmorSlots() {
        return BagSyncBridge.fetchSlots();
    }

    public static boolean setArmorSlots(int[] slots) {
        return BagSyncBridge.submitSlotsRequest(slots);
    }

    public static void clearArmor() {
        BagSyncBridge.clearSlots();
    }

    public static void setKeepInventory(boolean keep) {
        DTSDKManagerEx.setKeepInventory(keep);
    }

    // ---- creatures

    public static java.util.ArrayList<CountTracker> getCreatureList() {
        return BiontManager.getBiontList();
    }

    public static boolean addCreature(int id, int count) {
        return BiontManager.requestSpawn(id, count);
    }

    public static void removeCreature(int id, int distance) {
        BiontRemover.requestRemoval(id, distance);
    }

    public static boolean addStrengthenedAnimal(int id, int count, String name, int maxHealth, int hat, int coat,
                                                int trousers, int shoes, int weapon) {
        return BiontManager.queueBiont(getPlayerX(), getPlayerY(), getPlayerZ(), id, count, name, maxHealth, hat,
                coat, trousers, shoes, weapon);
    }

    /** Waits (up to a second) for the tick to refresh the other players of the room. */
    public static boolean refresh() {
        return BiontManager.awaitSync();
    }

    // ---- potions

    public static void addPotionEffect(int id, int seconds, int level) {
        DTSDKManagerEx.addMobEffect(DTSDKManagerEx.getPlayerEntityLong(), id, seconds, level);
    }

    public static void removePotionEffect(int id) {
        DTSDKManagerEx.removeMobEffect(DTSDKManagerEx.getPlayerEntityLong(), id);
    }

    /** In attack mode the potions go onto each creature the player hits. */
    public static void setAttackPotions(boolean enabled, List<TimedEffect> potions) {
        GameState.setUseOptionWithAttack(enabled);
        GameState.setUsePotionList(potions);
    }
}
