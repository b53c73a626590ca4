package com.welvavan.mcinterface;

/**
 * One job for the game thread: a block to set (entry type 0; id 0 clears the spot) or an entity to
 * spawn (entry type 1) at x, y, z.
 */
public class BlockEntry {
    private int id;
    private int damage;
    private int x;
    private int y;
    private int z;
    private int entryType;
    private int maxHealth;

    public BlockEntry(int id, int damage, int x, int y, int z) {
        this(id, damage, x, y, z, 0, 0);
    }

    public BlockEntry(int id, int damage, int x, int y, int z, int entryType) {
        this(id, damage, x, y, z, entryType, 0);
    }

    public BlockEntry(int id, int damage, int x, int y, int z, int entryType, int maxHealth) {
        this.id = id;
        this.damage = damage;
        this.x = x;
        this.y = y;
        this.z = z;
        this.entryType = entryType;
        this.maxHealth = maxHealth;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int getEntryType() {
        return entryType;
    }

    /** The queue is searched by this: the kind of job, block or entity. */
    public int getGameType() {
        return entryType;
    }

    public int getMaxHealth() {
        return maxHealth;
    }
}
