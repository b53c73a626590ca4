/*
 * Builds and reads back saved worlds for tests, in the layout the game uses. level.dat holds an
 * 8-byte little-endian header before its NBT body, and a LevelDB holds the local player and one
 * creature list per chunk. create writes one fixed world, and level, player and creatures read
 * parts of it back. settle waits for the world editor's background thread, then runs what it
 * posted to the main looper. Each DB is opened and closed within a single call.
 */
package com.welvavan.mojang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.litl.leveldb.DB;
import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.framework.base.utils.Files;
import com.welvavan.mojang.converter.Nbt;
import com.welvavan.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Saved worlds for the tests, written and read back as the game keeps them. */
public class WorldFiles {
    /**
     * Entity id values written into the creature records.
     */
    public static final int CHICKEN = 0x130a, COW = 0x130b, ZOMBIE = 0xb20;

    /**
     * A world in survival at noon; its player holds stone (slot 0) and an iron sword (slot 1);
     * chunk 0,0 holds three chickens, chunk 1,0 a cow and chunk 2,0 a zombie.
     */
    public static String create(String name) throws IOException {
        Map<String, Object> level = compound("LevelName", name, "GameType", 0, "Time", 30000L, "LastPlayed", 1500000000L);
        byte[] body = Nbt.write(level);
        File dir = new File(FileUtils.getWorldPath(name));
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "level.dat"));
        // The header is the int 3 and then the body length, both little-endian; a 100-byte body
        // gives a 108-byte file.
        out.write(ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(3).putInt(body.length).put(body).array());
        out.close();

        DB db = open(name);
        // The player record is stored under the key ~local_player, the same key player() reads.
        db.put("~local_player".getBytes("ISO-8859-1"), Nbt.write(compound(
                "Inventory", list(compound("Slot", (byte) 0, "id", (short) 1, "Damage", (short) 0, "Count", (byte) 64),
                        compound("Slot", (byte) 1, "id", (short) 267, "Damage", (short) 0, "Count", (byte) 1)),
                "abilities", compound("mayfly", (byte) 0, "invulnerable", (byte) 0))));
        db.put(chunk(0), Nbt.write(list(creature(CHICKEN, 1), creature(CHICKEN, 2), creature(CHICKEN, 3))));
        db.put(chunk(1), Nbt.write(list(creature(COW, 4))));
        db.put(chunk(2), Nbt.write(list(creature(ZOMBIE, 5))));
        db.close();
        return name;
    }

    public static Map<String, Object> level(String name) throws IOException {
        byte[] data = Files.toByteArray(new File(FileUtils.getWorldPath(name), "level.dat"));
        // The second header int must equal the body length, which is the file size minus the 8
        // header bytes.
        assertTrue(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(4) == data.length - 8);
        return Nbt.read(Arrays.copyOfRange(data, 8, data.length));
    }

    public static Map<String, Object> player(String name) throws IOException {
        DB db = open(name);
        try {
            // The finally block closes the DB even when the read throws.
            return Nbt.read(db.get("~local_player".getBytes("ISO-8859-1")));
        } finally {
            db.close();
        }
    }

    /** The creatures of the chunks x,0 for x 0 to 2, in chunk order; null where a chunk has none. */
    public static List<List<Map<String, Object>>> creatures(String name) throws IOException {
        List<List<Map<String, Object>>> chunks = new ArrayList<List<Map<String, Object>>>();
        DB db = open(name);
        try {
            for (int x = 0; x < 3; x++) {
                byte[] data = db.get(chunk(x));
                // A chunk with no stored value adds null, so list index still equals x.
                chunks.add(data == null ? null : Nbt.readAll(data));
            }
        } finally {
            db.close();
        }
        return chunks;
    }

    /** Waits until the world editor's background work is done and its events are delivered. */
    public static void settle() throws InterruptedException {
        // A task queued behind earlier work on the single thread runs only after that work, so its
        // countdown shows the queue has drained.
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTaskCenter.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Results posted back to the main looper are run here; the test fails if the queue takes
        // longer than 5 seconds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Map<String, Object> compound(Object... namesAndValues) {
        Map<String, Object> compound = new LinkedHashMap<String, Object>();
        // Arguments alternate name and value. An odd count throws on the missing last value, and a
        // repeated name keeps its first position but takes the last value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            compound.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return compound;
    }

    @SafeVarargs
    private static <T> List<T> list(T... elements) {
        // A mutable copy, unlike the fixed-size list that Arrays.asList returns.
        return new ArrayList<T>(Arrays.asList(elements));
    }

    private static Map<String, Object> creature(int id, long uniqueId) {
        // Every creature gets the same position and age 0; only id and UniqueID differ.
        return compound("id", id, "UniqueID", uniqueId, "Pos", list(1.5f, 64f, 1.5f), "Age", 0);
    }

    private static byte[] chunk(int x) {
        // A 9-byte key: x and z as little-endian ints, with z always 0, then a fixed tag byte; x =
        // 1 starts 01 00 00 00.
        return ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).putInt(x).putInt(0).put((byte) 0x32).array();
    }

    private static DB open(String name) {
        // The database sits at the world's LevelDB path, and open must run before any get or put.
        DB db = new DB(new File(FileUtils.getLevelDbPath(name)));
        db.open();
        return db;
    }
}
