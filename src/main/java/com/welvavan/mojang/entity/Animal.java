package com.welvavan.mojang.entity;

import java.util.Map;

/**
 * A creature of the animal kind (its id has flag 0x1000): it grows up from a young age.
 */
public class Animal extends Entity {
    public static final int FLAG = 0x1000;

    public Animal(Map<String, Object> tags, String record) {
        super(tags, record);
    }
}
