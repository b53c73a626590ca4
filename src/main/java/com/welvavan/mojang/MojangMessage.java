package com.welvavan.mojang;

/**
 * The world editor's events on EventNotifyCenter; each carries whether the work succeeded.
 */
public class MojangMessage {
    public static final int ENTITY_READ = 256;
    public static final int ENTITY_WRITTEN = 257;
    public static final int ENTITY_DELETED = 258;
    public static final int INVENTORY_WRITTEN = 259;
    public static final int INVENTORY_READ = 260;
    public static final int INVENTORY_DELETED = 261;
    public static final int LEVEL_LOADED = 262;
}
