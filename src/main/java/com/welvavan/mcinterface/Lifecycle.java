package com.welvavan.mcinterface;

/**
 * The player's life in the game: onStart when he dies, onStop when he is back.
 */
public interface Lifecycle {
    void onStart();

    void onStop();
}
