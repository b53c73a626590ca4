package com.welvavan.mojang.entity;

import java.io.Serializable;

/**
 * One kind of creature in a world: how many there are and one of them.
 */
public class EntityItem implements Serializable {
    private final int num;
    private final Entity entity;

    public EntityItem(int num, Entity entity) {
        this.num = num;
        this.entity = entity;
    }

    public int getNum() {
        return num;
    }

    public Entity getEntity() {
        return entity;
    }
}
