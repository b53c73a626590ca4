/*
 * Opens the store at the given folder, creating it if missing; get, put, delete and iterator work
 * only between open() and close(), which also closes nothing twice.
 */
package com.litl.leveldb;

import org.iq80.leveldb.Options;
import org.iq80.leveldb.impl.Iq80DBFactory;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the native LevelDB binding the game's world files are read with: hands on to the
 * pure-Java org.iq80.leveldb.
 */
public class DB {
    private final File path;
    private org.iq80.leveldb.DB db;

    public DB(File path) {
        this.path = path;
    }

    public void open() {
        try {
            db = Iq80DBFactory.factory.open(path, new Options().createIfMissing(true));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        try {
            if (db != null) {
                db.close();
                db = null;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] get(byte[] key) {
        return db.get(key);
    }

    public void put(byte[] key, byte[] value) {
        db.put(key, value);
    }

    public void delete(byte[] key) {
        db.delete(key);
    }

    public Iterator iterator() {
        return new Iterator(db.iterator());
    }

    public static void destroy(File path) {
        try {
            Iq80DBFactory.factory.destroy(path, new Options());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
