package com.welvavan.mcinterface;

/**
 * How many creatures of one type live in the world. A count pass fills tmpCount, and commit makes
 * it the shown count.
 */
public class CountTracker {
    private int id;
    private int count;
    private int tmpCount;

    public CountTracker(int id, int count, int tmpCount) {
        this.id = id;
        this.count = count;
        this.tmpCount = tmpCount;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setTmpCount(int tmpCount) {
        this.tmpCount = tmpCount;
    }

    public void incrementTmpCount() {
        tmpCount++;
    }

    public void decrementTmpCount() {
        tmpCount--;
    }

    public void commit() {
        count = tmpCount;
    }
}
