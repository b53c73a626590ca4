package com.welvavan.mojang;

import com.welvavan.mojang.converter.LevelAttr;
import com.welvavan.mojang.entity.Entity;

import java.util.List;
import java.util.Map;

/**
 * A loaded world: the tags of its level.dat, its player and its creatures.
 */
public class Level {
    final int storageVersion;
    final Map<String, Object> tags;
    volatile Player player;
    /** Replaced, never changed, when the creatures are written, so readers need no lock. */
    volatile List<Entity> entities;
    /** The database keys that held creatures when the world was read. */
    List<String> entityRecords;

    Level(int storageVersion, Map<String, Object> tags, Player player) {
        this.storageVersion = storageVersion;
        this.tags = tags;
        this.player = player;
    }

    public String getLevelName() {
        return (String) tags.get(LevelAttr.ATTR_LevelName);
    }

    public Player getPlayer() {
        return player;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
