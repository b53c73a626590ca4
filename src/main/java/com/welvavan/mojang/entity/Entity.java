package com.welvavan.mojang.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * A creature of a saved world: its tags as the world holds them and the record (chunk) it is
 * stored in. The tag "id" keeps the type in its low byte and the kind's flags above it.
 */
public class Entity implements Serializable {
    private final Map<String, Object> tags;
    private final String record;

    public Entity(Map<String, Object> tags, String record) {
        this.tags = tags;
        this.record = record;
    }

    public Map<String, Object> getTags() {
        return tags;
    }

    public String getRecord() {
        return record;
    }

    public int getEntityTypeId() {
        return ((Number) tags.get("id")).intValue() & 0xff;
    }

    public EntityType getEntityType() {
        return new EntityType(getEntityTypeId());
    }
}
