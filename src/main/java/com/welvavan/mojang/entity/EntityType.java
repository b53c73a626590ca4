package com.welvavan.mojang.entity;

import java.io.Serializable;

/**
 * A kind of creature as a saved world numbers it (10 chicken, 11 cow, 32 zombie, ...).
 */
public class EntityType implements Serializable {
    private final int id;

    public EntityType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntityType && ((EntityType) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
