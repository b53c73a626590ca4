package com.mojang.minecraftpe;

import com.welvavan.mcgame.GameState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's world (the game engine is not rebuilt here): one small in-memory world
 * that the stand-ins of the game library's Java faces (DTSDKManagerEx, NativeBagAccess,
 * DTNativeBlockApi, DTNativeLevelApi, ScriptManager, the mcspirit shadow) read and write. It holds
 * the player, the other entities, the blocks, the 45 inventory slots (bag = slots 9..44), the
 * armour, the time and the game type. The ids of the entities other than the player are mirrored
 * into GameState's id lists, as the game's entity callbacks do.
 */
public class GameWorld {

    public static final int PLAYER_TYPE = 63;
    public static final int SLOT_COUNT = 45;

    public static class Entity {
        public long id;
        public int type;
        public final float[] pos = new float[3];
        public final float[] vel = new float[3];
        public int health;
        public int maxHealth;
        public String name;
        public String skin;
        public int renderType;
        public int state;
        public int action;
        public int weapon;
        public final int[] armor = new int[4];
        /** Potion effects: id -> {seconds, level}. */
        public final Map<Integer, int[]> effects = new HashMap<Integer, int[]>();
    }

    public static final Map<Long, Entity> entities = new LinkedHashMap<Long, Entity>();
    public static final Map<Long, int[]> blocks = new HashMap<Long, int[]>();
    public static final int[][] inventory = new int[SLOT_COUNT][3];
    public static final Map<Integer, int[][]> enchants = new HashMap<Integer, int[][]>();
    public static final Map<Integer, Integer> lightLevels = new HashMap<Integer, Integer>();
    public static final Map<Integer, double[]> shapes = new HashMap<Integer, double[]>();
    public static final List<String> messages = new ArrayList<String>();
    public static Entity player;
    /** The game's resource files as it read them through the app's providers (name -> bytes). */
    public static final Map<String, byte[]> textures = new HashMap<String, byte[]>();
    /** The player's custom skin as the game loaded it (width, height, pixels); null for the default. */
    public static int[] skin;
    /** Whether, at the game's start, the game pack and the files of the pack folder passed the app's checksums. */
    public static boolean packVerified;
    public static boolean gameFilesVerified;
    public static String name;
    public static long time;
    public static int gameType;
    public static boolean remote;
    public static boolean canFly;
    public static boolean flying;
    public static boolean healthLocked;
    public static boolean keepInventory;
    public static int fallNoDamage;
    public static int level;
    public static float fov;
    public static int handItem;
    private static long nextId;

    /** Empties the world and puts the player, at full health, at (0, 64, 0). */
    public static synchronized void load(String worldName, String playerName) {
        entities.clear();
        blocks.clear();
        enchants.clear();
        messages.clear();
        for (int[] slot : inventory) {
            slot[0] = slot[1] = slot[2] = 0;
        }
        name = worldName;
        time = 0;
        gameType = 0;
        remote = false;
        canFly = flying = healthLocked = keepInventory = false;
        fallNoDamage = level = handItem = 0;
        fov = 0;
        nextId = 1;
        player = spawn(PLAYER_TYPE, 0, 64, 0, playerName, 20);
        // the game's id lists hold the other entities and players, not the local player
        GameState.intIds.clear();
        GameState.longIds.clear();
    }

    public static synchronized Entity spawn(int type, float x, float y, float z, String entityName, int maxHealth) {
        Entity e = new Entity();
        e.id = nextId++;
        e.type = type;
        e.pos[0] = x;
        e.pos[1] = y;
        e.pos[2] = z;
        e.maxHealth = maxHealth > 0 ? maxHealth : 20;
        e.health = e.maxHealth;
        e.name = entityName;
        entities.put(e.id, e);
        GameState.intIds.add((int) e.id);
        GameState.longIds.add(e.id);
        return e;
    }

    public static synchronized void remove(long id) {
        if (entities.remove(id) != null) {
            GameState.intIds.remove(Integer.valueOf((int) id));
            GameState.longIds.remove(Long.valueOf(id));
        }
    }

    public static synchronized Entity entity(long id) {
        return entities.get(id);
    }

    public static synchronized List<Entity> entitiesOfType(int type) {
        List<Entity> list = new ArrayList<Entity>();
        for (Entity e : entities.values()) {
            if (e.type == type) {
                list.add(e);
            }
        }
        return list;
    }

    /** Health 0 or less kills the player: the bag and armour are dropped unless kept. */
    public static synchronized void setHealth(Entity e, int health) {
        if (e == null) {
            return;
        }
        e.health = health;
        if (e == player && health <= 0 && !keepInventory) {
            for (int n = 0; n < SLOT_COUNT; n++) {
                clearSlot(n);
            }
            for (int n = 0; n < 4; n++) {
                e.armor[n] = 0;
            }
        }
    }

    private static long key(int x, int y, int z) {
        return (((long) x & 0x3ffffff) << 38) | (((long) y & 0xfff) << 26) | ((long) z & 0x3ffffff);
    }

    public static synchronized void setTile(int x, int y, int z, int id, int data) {
        if (id == 0) {
            blocks.remove(key(x, y, z));
        } else {
            blocks.put(key(x, y, z), new int[]{id, data});
        }
    }

    public static synchronized int getTile(int x, int y, int z) {
        int[] b = blocks.get(key(x, y, z));
        return b == null ? 0 : b[0];
    }

    public static synchronized int getData(int x, int y, int z) {
        int[] b = blocks.get(key(x, y, z));
        return b == null ? 0 : b[1];
    }

    public static synchronized void clearSlot(int slot) {
        if (slot >= 0 && slot < SLOT_COUNT) {
            inventory[slot][0] = inventory[slot][1] = inventory[slot][2] = 0;
            enchants.remove(slot);
        }
    }

    /** The player places a block (or, id 0, breaks one); the game reports it to the launcher. */
    public static void playerSetsBlock(int x, int y, int z, int id, int data) {
        int oldId = getTile(x, y, z);
        int oldData = getData(x, y, z);
        setTile(x, y, z, id, data);
        com.welvavan.mcinterface.GameInterface.getInstance().onBlockChanged(id == 0, id == 0 ? oldId : id,
                id == 0 ? oldData : data, x, y, z);
    }

    /** The player kills a creature; the game reports its type to the launcher. */
    public static void playerKills(long id) {
        Entity e = entity(id);
        if (e != null) {
            remove(id);
            com.welvavan.mcinterface.GameInterface.getInstance().onMobKilled(e.type);
        }
    }

    /**
     * The player is hurt, unless his health is locked. At 0 he dies: the game reports the death to
     * the launcher, drops the bag (see setHealth) and respawns him at full health at (0, 64, 0).
     */
    public static void playerHurt(int damage) {
        if (healthLocked) {
            return;
        }
        if (player.health > damage) {
            setHealth(player, player.health - damage);
            return;
        }
        com.welvavan.mcinterface.GameInterface.getInstance().onPlayerDeath();
        setHealth(player, 0);
        synchronized (GameWorld.class) {
            player.health = player.maxHealth;
            player.pos[0] = player.pos[2] = 0;
            player.pos[1] = 64;
        }
    }

    /** Puts the stack into the first empty bag slot; returns that slot, or -1 when the bag is full. */
    public static synchronized int addItem(int id, int count, int damage) {
        for (int n = 9; n < SLOT_COUNT; n++) {
            if (inventory[n][0] == 0) {
                inventory[n][0] = id;
                inventory[n][1] = count;
                inventory[n][2] = damage;
                return n;
            }
        }
        return -1;
    }
}
