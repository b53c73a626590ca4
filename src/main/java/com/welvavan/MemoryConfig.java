/*
 * Derives a memory cache limit of one sixth of the maximum heap, plus a fixed 40 MiB size
 * (41943040 bytes).
 */
package com.welvavan;

public class MemoryConfig {
	private static final int maxHeapBytes = (int)Runtime.getRuntime().maxMemory();
	public static final int
		MEMORY_CACHE_SIZE = maxHeapBytes / 6;
	public static final int
		CACHE_SIZE_BYTES = 40 * (1 << 20);
}
