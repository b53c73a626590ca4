package ru.noties.scrollable;

/**
 * Stand-in for the scrollable-layout library (ru.noties.scrollable): hears each change of the
 * layout's scroll position.
 */
public interface k {
    void ad(int y, int oldY, int maxY);
}
