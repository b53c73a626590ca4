/*
 * Most getters and setters come in int and long forms: the int form widens its id and calls the
 * long one, which finds the entity through GameWorld.entity. An id with no entity gives 0 or null
 * on reads and leaves writes undone. Flying can only be switched on while canFly is set, and
 * setGameType resets canFly from the type. Hook values, links and transforms sit in static maps in
 * this class that nothing here clears.
 */
package com.welvavan.mcsdk;

import com.mojang.minecraftpe.GameWorld;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Java face of the game library's natives (entities, player, tiles, time, game
 * type, flight, field of view, script objects). Every call reads or writes the in-memory
 * GameWorld. Int handles (load mode 0) and long handles (other modes) name the same entity ids.
 */
public class DTSDKManagerEx {

    /** Texture atlas of the items or the terrain: entries[i] = {name, uvs:[[l,t,r,b,w,h]]}. */
    public static class Atlas {
        public JSONArray entries = new JSONArray();
    }

    public static Atlas itemsAtlas = new Atlas();
    public static Atlas terrainAtlas = new Atlas();

    /** Entity handed to the running script hook, its target, and the hook's value pair. */
    public static long currentId;
    public static long targetId;
    public static final Map<Long, float[]> hookValues = new HashMap<Long, float[]>();
    public static final Map<Long, Long> links = new HashMap<Long, Long>();
    public static final Map<Integer, float[]> transforms = new HashMap<Integer, float[]>();

    private static GameWorld.Entity e(long id) {
        return GameWorld.entity(id);
    }

    private static long playerId() {
        return GameWorld.player == null ? 0 : GameWorld.player.id;
    }

    public static int getPlayerEntity() { return (int) playerId(); }
    public static long getPlayerEntityLong() { return playerId(); }
    public static long getLocalPlayerEntity() { return playerId(); }
    public static int getLegacyPlayerEntity() { return (int) playerId(); }
    public static long getLocalPlayerId() { return playerId(); }
    public static long getPlayerEntityId() { return playerId(); }

    public static int getEntityHealthLong(long id) {
        GameWorld.Entity x = e(id);
        return x == null ? 0 : x.health;
    }
    public static int getEntityHealth(int id) { return getEntityHealthLong(id); }
    public static int getLegacyEntityHealth(int id) { return getEntityHealthLong(id); }

    public static void setEntityHealthLong(long id, int health) { GameWorld.setHealth(e(id), health); }

    public static void setPlayerHealth(int health) { GameWorld.setHealth(GameWorld.player, health); }

    public static void setKeepInventory(boolean keep) { GameWorld.keepInventory = keep; }

    public static void addMobEffect(long id, int effect, int seconds, int level) {
        GameWorld.Entity x = e(id);
        if (x != null) {
            synchronized (GameWorld.class) {
                x.effects.put(effect, new int[]{seconds, level});
            }
        }
    }

    public static void removeMobEffect(long id, int effect) {
        GameWorld.Entity x = e(id);
        if (x != null) {
            synchronized (GameWorld.class) {
                x.effects.remove(effect);
            }
        }
    }

    /** The library of load modes 0 and 1 (0.10.5) has no health lock: there the app rewrites health. */
    public static void setHealthLocked(int locked) {
        GameWorld.healthLocked = locked != 0 && com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() >= 2;
    }

    public static float getEntityPosition(long id, int axis) {
        GameWorld.Entity x = e(id);
        return x == null ? 0 : x.pos[axis];
    }
    public static float getPlayerPosition(int axis) { return getEntityPosition(playerId(), axis); }
    public static float getEntityPos(int id, int axis) { return getEntityPosition(id, axis); }
    public static float getLongEntityPos(long id, int axis) { return getEntityPosition(id, axis); }

    public static void setEntityPositionLong(long id, float x, float y, float z) {
        GameWorld.Entity t = e(id);
        if (t != null) {
            t.pos[0] = x;
            t.pos[1] = y;
            t.pos[2] = z;
        }
    }
    public static void setEntityPosition(int id, float x, float y, float z) { setEntityPositionLong(id, x, y, z); }
    public static void moveEntityTo(long id, float x, float y, float z) { setEntityPositionLong(id, x, y, z); }

    public static float getEntityVelocityLong(long id, int axis) {
        GameWorld.Entity x = e(id);
        return x == null ? 0 : x.vel[axis];
    }
    public static float getEntityVelocity(int id, int axis) { return getEntityVelocityLong(id, axis); }

    public static void setEntityVelocityLong(long id, float v, int axis) {
        GameWorld.Entity x = e(id);
        if (x != null) {
            x.vel[axis] = v;
        }
    }
    public static void setEntityVelocity(long id, float v, int axis) { setEntityVelocityLong(id, v, axis); }

    public static int getLongEntityTypeId(long id) {
        GameWorld.Entity x = e(id);
        return x == null ? 0 : x.type;
    }
    public static int getEntityTypeId(long id) { return getLongEntityTypeId(id); }
    public static int getEntityType(long id) { return getLongEntityTypeId(id); }
    public static int getTypeId(int id) { return getLongEntityTypeId(id); }
    public static int getTypeIdLong(long id) { return getLongEntityTypeId(id); }

    public static void removeLongEntity(long id) { GameWorld.remove(id); }
    public static void removeEntity(int id) { GameWorld.remove(id); }

    public static String getNameByLongId(long id) {
        GameWorld.Entity x = e(id);
        return x == null ? null : x.name;
    }
    public static String getNameById(int id) { return getNameByLongId(id); }
    public static String getPlayerName(long id) { return getNameByLongId(id); }

    public static void setEntityRenderType(long id, int renderType) {
        GameWorld.Entity x = e(id);
        if (x != null) {
            x.renderType = renderType;
        }
    }
    public static void setEntityState(long id, int state) {
        GameWorld.Entity x = e(id);
        if (x != null) {
            x.state = state;
        }
    }
    public static int getBiontAction(long id) {
        GameWorld.Entity x = e(id);
        return x == null ? 0 : x.action;
    }
    public static void setBiontAction(long id, int action) {
        GameWorld.Entity x = e(id);
        if (x != null) {
            x.action = action;
        }
    }

    public static boolean dtNativePlayerCanFly() { return GameWorld.canFly; }
    public static boolean dtNativePlayerIsFlying() { return GameWorld.flying; }
    public static void dtNativePlayerSetCanFly(boolean b) { GameWorld.canFly = b; }
    public static void dtNativePlayerSetFlying(boolean b) { GameWorld.flying = b && GameWorld.canFly; }
    /** override false gives the game's own field of view back (0). */
    public static void dtNativeSetFov(float fov, boolean override) { GameWorld.fov = override ? fov : 0; }
    public static boolean dtNativeLevelIsRemote() { return GameWorld.remote; }

    public static long getGameTime() { return GameWorld.time; }
    public static void setGameTime(int time) { GameWorld.time = time; }
    public static int getGameType() { return GameWorld.gameType; }
    /** Creative lets the player fly; survival takes flying away. */
    public static void setGameType(int type, boolean replaceRes) {
        GameWorld.gameType = type;
        GameWorld.canFly = type == 1;
        GameWorld.flying = GameWorld.flying && GameWorld.canFly;
    }

    public static int getTileId(int x, int y, int z) { return GameWorld.getTile(x, y, z); }
    public static int getTileData(int x, int y, int z) { return GameWorld.getData(x, y, z); }
    public static void setTile(int x, int y, int z, int id, int data) { GameWorld.setTile(x, y, z, id, data); }

    public static int getCurrentId() { return (int) currentId; }
    public static long getCurrentIdLong() { return currentId; }
    public static int getTargetId() { return (int) targetId; }
    public static long getTargetIdEx() { return targetId; }
    public static int getCurrentPointer() { return (int) currentId; }
    public static long getCurrentPointerLong() { return currentId; }

    public static float readFirstValueLong(long ptr) {
        float[] v = hookValues.get(ptr);
        return v == null ? 0 : v[0];
    }
    public static float readFirstValue(int ptr) { return readFirstValueLong(ptr); }
    public static float readSecondValueLong(long ptr) {
        float[] v = hookValues.get(ptr);
        return v == null ? 0 : v[1];
    }
    public static float readSecondValue(int ptr) { return readSecondValueLong(ptr); }

    /** A script object is an entity of the given type at (x, y, z). */
    public static long createObjectLong(float x, float y, float z, int type, String name) {
        return GameWorld.spawn(type, x, y, z, name, 0).id;
    }
    public static int createObject(float x, float y, float z, int type, String name) {
        return (int) createObjectLong(x, y, z, type, name);
    }

    public static boolean isEmptyName(String name) { return name == null || name.length() == 0; }

    public static void linkObjectsLong(long rider, long mount) { links.put(rider, mount); }
    public static void linkObjects(int rider, int mount) { linkObjectsLong(rider, mount); }

    public static void setPositionLong(long id, float x, float y, float z) { setEntityPositionLong(id, x, y, z); }
    public static void setPosition(int id, float x, float y, float z) { setEntityPositionLong(id, x, y, z); }

    /** Direction is kept as the entity's velocity: the way it moves. */
    public static void setDirectionLong(long id, float x, float y, float z) {
        setEntityVelocityLong(id, x, 0);
        setEntityVelocityLong(id, y, 1);
        setEntityVelocityLong(id, z, 2);
    }
    public static void setDirection(int id, float x, float y, float z) { setDirectionLong(id, x, y, z); }

    public static void setPosition2Long(long id, float x, float y) {
        GameWorld.Entity t = e(id);
        if (t != null) {
            t.pos[0] = x;
            t.pos[1] = y;
        }
    }
    public static void setPosition2(int id, float x, float y) { setPosition2Long(id, x, y); }

    public static void setVelocityLong(long id, float v, int axis) { setEntityVelocityLong(id, v, axis); }
    public static void setVelocity(int id, float v, int axis) { setEntityVelocityLong(id, v, axis); }

    public static void applyTransformEx(int dims, float sx, float sy, float sz, float px, float py, float pz, int bid) {
        transforms.put(bid, new float[]{dims, sx, sy, sz, px, py, pz});
    }
    public static void applyTransform(int dims, float sx, float sy, float sz, float px, float py, float pz) {
        applyTransformEx(dims, sx, sy, sz, px, py, pz, 0);
    }

    public static void sendToRemote(String data) {
        synchronized (GameWorld.messages) {
            GameWorld.messages.add(data);
        }
    }

    /** Shows each part of the text, cut at the separator, as a chat line. */
    public static void processSplitString(String text, String separator) {
        if (text == null) {
            return;
        }
        synchronized (GameWorld.messages) {
            for (String line : separator == null ? new String[]{text} : text.split(java.util.regex.Pattern.quote(separator))) {
                GameWorld.messages.add(line);
            }
        }
    }
}
