package com.welvavan.mojang;

import android.os.Environment;

import com.litl.leveldb.DB;
import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.Files;
import com.welvavan.mcgame.FileUtil;
import com.welvavan.mcgame.options.OptionsFileLoader;
import com.welvavan.mojang.converter.InventorySlot;
import com.welvavan.mojang.converter.LevelAttr;
import com.welvavan.mojang.converter.Nbt;
import com.welvavan.mojang.entity.Animal;
import com.welvavan.mojang.entity.Entity;
import com.welvavan.mojang.entity.EntityType;
import com.welvavan.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The editor of a saved world of the game's worlds folder. level.dat is little-endian NBT after
 * an 8-byte header (storage version, length); the world's LevelDB holds the local player under
 * "~local_player" and the creatures of each chunk under the chunk's key (x, z, [dimension,] tag
 * '2'), one compound after another. The asyn* calls run one after another on a background
 * thread and report on MojangMessage whether they succeeded; init reports LEVEL_LOADED.
 */
public class Mojang {
    private static final String TAG = "Mojang";
    private static final Charset KEYS = Charset.forName("ISO-8859-1");
    private static final String PLAYER_KEY = "~local_player";
    private static final byte ENTITY_TAG = 0x32;
    private static final long DAY_LENGTH = 24000;
    private static final String THIRD_PERSON = "game_thirdperson:";
    /** The kinds of creature that grow up (chickens, cows, pigs, sheep, wolves, mooshrooms, rabbits, ocelots, horses). */
    private static final List<Integer> ANIMALS = Arrays.asList(10, 11, 12, 13, 14, 16, 18, 22, 23, 24, 25);

    private static Mojang instance;
    private String world;
    private volatile Level level;

    public static synchronized Mojang instance() {
        if (instance == null) {
            instance = new Mojang();
        }
        return instance;
    }

    public void init(String world) throws IOException {
        init(world, 0, null);
    }

    /** Reads the named world; the callers pass 0 and null for the mode and the listener. */
    public synchronized void init(String world, int mode, Object listener) throws IOException {
        byte[] data = Files.toByteArray(new File(FileUtils.getWorldPath(world), "level.dat"));
        int version = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt();
        Map<String, Object> tags = Nbt.read(Arrays.copyOfRange(data, 8, data.length));
        DB db = open(world);
        try {
            byte[] player = db.get(key(PLAYER_KEY));
            Level loaded = new Level(version, tags,
                    new Player(player != null ? Nbt.read(player) : new LinkedHashMap<String, Object>()));
            readEntities(db, loaded);
            this.world = world;
            level = loaded;
        } finally {
            db.close();
        }
        EventNotifyCenter.notifyEvent(MojangMessage.class, MojangMessage.LEVEL_LOADED, true);
    }

    public Level getLevel() {
        return level;
    }

    public Player getPlayer() {
        return level == null ? null : level.player;
    }

    // ---- inventory

    /** Reads the player again from the world and gives its inventory. */
    public synchronized List<InventorySlot> readInventory() throws IOException {
        DB db = open(world);
        try {
            byte[] player = db.get(key(PLAYER_KEY));
            if (player != null) {
                level.player = new Player(Nbt.read(player));
            }
        } finally {
            db.close();
        }
        return level.player.getInventory();
    }

    public void asynReadInventory() {
        run(MojangMessage.INVENTORY_READ, new Work() {
            @Override
            public void run() throws IOException {
                readInventory();
            }
        });
    }

    /** Puts each stack into its slot. */
    public void asynAddInventory(final List<InventorySlot> slots) {
        run(MojangMessage.INVENTORY_WRITTEN, new Work() {
            @Override
            public void run() throws IOException {
                synchronized (Mojang.this) {
                    Map<String, Object> tags = Nbt.copy(level.player.tags);
                    List<Object> inventory = inventory(tags);
                    for (InventorySlot slot : slots) {
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("Slot", slot.getSlot());
                        item.put("id", slot.getContents().getTypeId());
                        item.put("Damage", slot.getContents().getDurability());
                        item.put("Count", (byte) slot.getContents().getItemCount());
                        inventory.add(item);
                    }
                    savePlayer(tags);
                }
            }
        });
    }

    /** Empties the slot in the world and reports it at once. */
    @SuppressWarnings("unchecked")
    public synchronized void deleteInventory(byte slot) throws IOException {
        Map<String, Object> tags = Nbt.copy(level.player.tags);
        List<Object> inventory = inventory(tags);
        for (int i = inventory.size() - 1; i >= 0; i--) {
            if (Player.number((Map<String, Object>) inventory.get(i), "Slot") == slot) {
                inventory.remove(i);
            }
        }
        savePlayer(tags);
        EventNotifyCenter.notifyEvent(MojangMessage.class, MojangMessage.INVENTORY_DELETED, true);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> inventory(Map<String, Object> playerTags) {
        List<Object> inventory = (List<Object>) playerTags.get("Inventory");
        if (inventory == null) {
            inventory = new ArrayList<Object>();
            playerTags.put("Inventory", inventory);
        }
        return inventory;
    }

    private void savePlayer(Map<String, Object> tags) throws IOException {
        DB db = open(world);
        try {
            db.put(key(PLAYER_KEY), Nbt.write(tags));
        } finally {
            db.close();
        }
        level.player = new Player(tags);
    }

    // ---- creatures

    public void asynReadEntityData() {
        run(MojangMessage.ENTITY_READ, new Work() {
            @Override
            public void run() throws IOException {
                synchronized (Mojang.this) {
                    DB db = open(world);
                    try {
                        readEntities(db, level);
                    } finally {
                        db.close();
                    }
                }
            }
        });
    }

    /** Removes every creature of the types. */
    public void asynBatchDeleteEntity(List<EntityType> types) {
        final List<EntityType> gone = new ArrayList<EntityType>(types);
        run(MojangMessage.ENTITY_DELETED, new Work() {
            @Override
            public void run() throws IOException {
                synchronized (Mojang.this) {
                    List<Entity> kept = new ArrayList<Entity>();
                    for (Entity entity : level.entities) {
                        if (!gone.contains(entity.getEntityType())) {
                            kept.add(entity);
                        }
                    }
                    saveEntities(kept);
                }
            }
        });
    }

    /**
     * Makes the world hold count creatures of the type: the last ones go, or the last one is
     * copied beside itself, each copy with a unique id of its own. A type the world lacks gets
     * its first one at the world's spawn point.
     */
    public void asynSetEntity(final EntityType type, final int count) {
        run(MojangMessage.ENTITY_WRITTEN, new Work() {
            @Override
            public void run() throws IOException {
                synchronized (Mojang.this) {
                    List<Entity> all = new ArrayList<Entity>(level.entities);
                    List<Entity> same = new ArrayList<Entity>();
                    long lastId = 0;
                    for (Entity entity : all) {
                        if (entity.getEntityType().equals(type)) {
                            same.add(entity);
                        }
                        Object id = entity.getTags().get("UniqueID");
                        if (id instanceof Long) {
                            lastId = Math.max(lastId, (Long) id);
                        }
                    }
                    if (same.isEmpty()) {
                        Entity first = spawn(type, ++lastId);
                        all.add(first);
                        same.add(first);
                    }
                    for (int i = same.size(); i > count; i--) {
                        all.remove(same.get(i - 1));
                    }
                    Entity model = same.get(same.size() - 1);
                    for (int i = same.size(); i < count; i++) {
                        Map<String, Object> tags = Nbt.copy(model.getTags());
                        if (tags.containsKey("UniqueID")) {
                            tags.put("UniqueID", ++lastId);
                        }
                        all.add(entity(tags, model.getRecord()));
                    }
                    saveEntities(all);
                }
            }
        });
    }

    /** Makes the creatures of the type young, or grown up when young is false. */
    public synchronized void growup(EntityType type, boolean young) throws IOException {
        for (Entity entity : level.entities) {
            if (entity.getEntityType().equals(type)) {
                entity.getTags().put("Age", young ? (int) -DAY_LENGTH : 0);
            }
        }
        saveEntities(level.entities);
    }

    /**
     * A creature of the type as the world would number it: the type with its kind's flags (an
     * animal, a monster from 32 on, or another mob).
     */
    public static Entity newEntity(int type) {
        int kind = ANIMALS.contains(type) ? Animal.FLAG | 0x300 : type >= 32 ? 0xb00 : 0x300;
        Map<String, Object> tags = new LinkedHashMap<String, Object>();
        tags.put("id", type | kind);
        return entity(tags, null);
    }

    /** A new creature at the world's spawn point, in the record of its chunk. */
    private Entity spawn(EntityType type, long uniqueId) {
        int x = Player.number(level.tags, LevelAttr.ATTR_SpawnX);
        int z = Player.number(level.tags, LevelAttr.ATTR_SpawnZ);
        String record = new String(ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(x >> 4).putInt(z >> 4).put(ENTITY_TAG).array(), KEYS);
        if (!level.entityRecords.contains(record)) {
            level.entityRecords.add(record);
        }
        Map<String, Object> tags = newEntity(type.getId()).getTags();
        tags.put("UniqueID", uniqueId);
        tags.put("Pos", new ArrayList<Object>(Arrays.<Object>asList(x + 0.5f,
                (float) Player.number(level.tags, LevelAttr.ATTR_SpawnY), z + 0.5f)));
        return entity(tags, record);
    }

    private static Entity entity(Map<String, Object> tags, String record) {
        return (Player.number(tags, "id") & Animal.FLAG) != 0 ? new Animal(tags, record) : new Entity(tags, record);
    }

    private static void readEntities(DB db, Level level) throws IOException {
        List<Entity> entities = new ArrayList<Entity>();
        List<String> records = new ArrayList<String>();
        com.litl.leveldb.Iterator iterator = db.iterator();
        try {
            for (iterator.seekToFirst(); iterator.isValid(); iterator.next()) {
                byte[] key = iterator.getKey();
                if ((key.length == 9 || key.length == 13) && key[key.length - 1] == ENTITY_TAG) {
                    String record = new String(key, KEYS);
                    records.add(record);
                    for (Map<String, Object> tags : Nbt.readAll(iterator.getValue())) {
                        entities.add(entity(tags, record));
                    }
                }
            }
        } finally {
            iterator.close();
        }
        level.entityRecords = records;
        level.entities = entities;
    }

    /** Writes each chunk's creatures back under its key; a chunk left with none loses its record. */
    private void saveEntities(List<Entity> entities) throws IOException {
        Map<String, List<Map<String, Object>>> records = new LinkedHashMap<String, List<Map<String, Object>>>();
        for (String record : level.entityRecords) {
            records.put(record, new ArrayList<Map<String, Object>>());
        }
        for (Entity entity : entities) {
            records.get(entity.getRecord()).add(entity.getTags());
        }
        DB db = open(world);
        try {
            for (Map.Entry<String, List<Map<String, Object>>> record : records.entrySet()) {
                byte[] key = record.getKey().getBytes(KEYS);
                if (record.getValue().isEmpty()) {
                    db.delete(key);
                } else {
                    db.put(key, Nbt.write(record.getValue()));
                }
            }
        } finally {
            db.close();
        }
        level.entities = entities;
    }

    // ---- level.dat: game mode, time, last played

    public int getGameMode() {
        return Player.number(level.tags, LevelAttr.ATTR_GameType);
    }

    public synchronized void setGameMode(int mode) throws IOException {
        level.tags.put(LevelAttr.ATTR_GameType, mode);
        saveLevel();
    }

    private long getTime() {
        Object time = level.tags.get(LevelAttr.ATTR_Time);
        return time instanceof Number ? ((Number) time).longValue() : 0;
    }

    /** Day is the first half of the game's day of 24000 ticks. */
    public boolean isDay() {
        return getTime() % DAY_LENGTH < DAY_LENGTH / 2;
    }

    /** Morning of the same day. */
    public synchronized void setDay() throws IOException {
        level.tags.put(LevelAttr.ATTR_Time, getTime() - getTime() % DAY_LENGTH + 1000);
        saveLevel();
    }

    /** Nightfall of the same day. */
    public synchronized void setNight() throws IOException {
        level.tags.put(LevelAttr.ATTR_Time, getTime() - getTime() % DAY_LENGTH + 13000);
        saveLevel();
    }

    public long getLastPlayed() {
        Object time = level.tags.get(LevelAttr.ATTR_LastPlayed);
        return time instanceof Number ? ((Number) time).longValue() : 0;
    }

    public synchronized void setLastPlayed(long seconds) throws IOException {
        level.tags.put(LevelAttr.ATTR_LastPlayed, seconds);
        saveLevel();
    }

    /** The world's name that the game shows (LevelName of level.dat). */
    public synchronized void setLevelName(String name) throws IOException {
        level.tags.put(LevelAttr.ATTR_LevelName, name);
        saveLevel();
    }

    private void saveLevel() throws IOException {
        byte[] body = Nbt.write(level.tags);
        ByteBuffer data = ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(level.storageVersion).putInt(body.length).put(body);
        FileOutputStream out = new FileOutputStream(new File(FileUtils.getWorldPath(world), "level.dat"));
        try {
            out.write(data.array());
        } finally {
            out.close();
        }
    }

    // ---- the player's abilities

    public boolean mayFly() {
        return ability("mayfly");
    }

    public void setMayFlying(boolean mayFly) throws IOException {
        setAbility("mayfly", mayFly);
    }

    public boolean invulnerable() {
        return ability("invulnerable");
    }

    public void setInvulnerable(boolean invulnerable) throws IOException {
        setAbility("invulnerable", invulnerable);
    }

    @SuppressWarnings("unchecked")
    private boolean ability(String name) {
        Object abilities = level.player.tags.get("abilities");
        return abilities instanceof Map && Player.number((Map<String, Object>) abilities, name) != 0;
    }

    @SuppressWarnings("unchecked")
    private synchronized void setAbility(String name, boolean on) throws IOException {
        Map<String, Object> tags = Nbt.copy(level.player.tags);
        Map<String, Object> abilities = (Map<String, Object>) tags.get("abilities");
        if (abilities == null) {
            abilities = new LinkedHashMap<String, Object>();
            tags.put("abilities", abilities);
        }
        abilities.put(name, (byte) (on ? 1 : 0));
        savePlayer(tags);
    }

    // ---- the game's view, in its options file

    public boolean isGameThirdPersionAngle() {
        String options = FileUtil.readText(optionsFile().getPath());
        return options != null && Arrays.asList(options.split("\n")).contains(THIRD_PERSON + "1");
    }

    public void setGameThirdPersionAngle(boolean on) throws IOException {
        File file = optionsFile();
        String options = FileUtil.readText(file.getPath());
        StringBuilder text = new StringBuilder();
        for (String line : options == null ? new String[0] : options.split("\n")) {
            if (!line.startsWith(THIRD_PERSON) && line.length() > 0) {
                text.append(line).append('\n');
            }
        }
        text.append(THIRD_PERSON).append(on ? 1 : 0).append('\n');
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static File optionsFile() {
        return new File(Environment.getExternalStorageDirectory(), OptionsFileLoader.OPTIONS_FILE_PATH);
    }

    // ----

    private static byte[] key(String name) {
        return name.getBytes(KEYS);
    }

    private static DB open(String world) {
        DB db = new DB(new File(FileUtils.getLevelDbPath(world)));
        db.open();
        return db;
    }

    private interface Work {
        void run() throws IOException;
    }

    private void run(final int message, final Work work) {
        AsyncTaskCenter.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    work.run();
                    done = true;
                } catch (Exception e) {
                    HLog.error(TAG, "world %s: message %d failed", world, message, e);
                }
                EventNotifyCenter.notifyEvent(MojangMessage.class, message, done);
            }
        });
    }
}
