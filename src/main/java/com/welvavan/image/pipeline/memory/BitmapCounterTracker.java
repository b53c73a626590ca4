package com.welvavan.image.pipeline.memory;

/**
 * Told each time the bitmap counter goes up or down.
 */
public interface BitmapCounterTracker {

    void onIncrease(BitmapCounter counter);

    void onDecrease(BitmapCounter counter);
}
