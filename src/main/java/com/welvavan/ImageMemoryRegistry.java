package com.welvavan;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The image memory caches of the process; on low memory they let go of what they hold.
 */
public class ImageMemoryRegistry {

    private static final ImageMemoryRegistry INSTANCE = new ImageMemoryRegistry();

    private final CopyOnWriteArrayList<MemoryTrimmable> trimmables = new CopyOnWriteArrayList<MemoryTrimmable>();

    public static ImageMemoryRegistry getInstance() {
        return INSTANCE;
    }

    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.addIfAbsent(trimmable);
    }

    public void onLowMemory() {
        for (MemoryTrimmable trimmable : trimmables) {
            trimmable.trim();
        }
    }

    /**
     * A cache that can give its memory back.
     */
    public interface MemoryTrimmable {

        void trim();
    }
}
