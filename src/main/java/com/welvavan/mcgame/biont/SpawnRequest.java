/*
 * Mutable holder for one spawn job. set fills every field in one call and the getters read them
 * back, so one instance can carry one request after another.
 */
package com.welvavan.mcgame.biont;

/**
 * A queued spawn of count named, equipped creatures of one type at x, y, z.
 */
public class SpawnRequest {
    private float x;
    private float y;
    private float z;
    private int id;
    private int count;
    private String name;
    private int maxHealth;
    private int hat;
    private int coat;
    private int trousers;
    private int shoes;
    private int weapon;

    /**
     * All twelve fields are overwritten, so nothing from an earlier request survives a new set.
     */
    public void set(float x, float y, float z, int id, int count, String name, int maxHealth, int hat, int coat,
                    int trousers, int shoes, int weapon) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.id = id;
        this.count = count;
        // The name is stored as given, with no check for null or empty.
        this.name = name;
        this.maxHealth = maxHealth;
        this.hat = hat;
        this.coat = coat;
        this.trousers = trousers;
        this.shoes = shoes;
        this.weapon = weapon;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public int getHat() {
        return hat;
    }

    public int getCoat() {
        return coat;
    }

    public int getTrousers() {
        return trousers;
    }

    public int getShoes() {
        return shoes;
    }

    public int getWeapon() {
        return weapon;
    }
}
