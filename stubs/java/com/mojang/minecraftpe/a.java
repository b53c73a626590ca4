package com.mojang.minecraftpe;

import com.welvavan.mcgame.ItemQueueManager;

/**
 * Stand-in for the game's holder of the block-job queue that the game thread drains each tick.
 */
public class a {
    public static final ItemQueueManager bLM = new ItemQueueManager();
}
