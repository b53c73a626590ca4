package com.litl.leveldb;

import org.iq80.leveldb.DBIterator;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the native LevelDB binding's iterator: hands on to org.iq80.leveldb's. It stands
 * on one entry at a time; isValid() is false past the last one.
 */
public class Iterator {
    private final DBIterator iterator;
    private Map.Entry<byte[], byte[]> entry;

    Iterator(DBIterator iterator) {
        this.iterator = iterator;
    }

    public void seekToFirst() {
        iterator.seekToFirst();
        next();
    }

    public boolean isValid() {
        return entry != null;
    }

    public void next() {
        entry = iterator.hasNext() ? iterator.next() : null;
    }

    public byte[] getKey() {
        return entry.getKey();
    }

    public byte[] getValue() {
        return entry.getValue();
    }

    public void close() {
        try {
            iterator.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
