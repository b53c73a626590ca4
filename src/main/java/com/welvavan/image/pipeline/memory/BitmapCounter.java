/*
 * Keeps a running count and byte total that callers move up and down in pairs under the counter's
 * lock. The limits are fixed at construction, so their getters need no lock.
 */
package com.welvavan.image.pipeline.memory;

/**
 * Counts the decoded bitmaps that the memory cache holds, and their bytes, against limits.
 */
public class BitmapCounter {

    private final int maxCount;
    private final int maxSize;
    private int count;
    /**
     * A long, so the total can pass the int range that limits each single change.
     */
    private long size;

    public BitmapCounter(int maxCount, int maxSize) {
        this.maxCount = maxCount;
        this.maxSize = maxSize;
    }

    public synchronized void increase(int bytes) {
        count++;
        size += bytes;
    }

    public synchronized void decrease(int bytes) {
        count--;
        size -= bytes;
    }

    public synchronized int getCount() {
        return count;
    }

    public synchronized long getSize() {
        return size;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
