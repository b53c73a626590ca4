package ru.noties.scrollable;

/**
 * Stand-in for the scrollable-layout library (ru.noties.scrollable, not served by a registry):
 * asks the content whether it can still scroll in a direction (negative: up).
 */
public interface b {
    boolean canScrollVertically(int direction);
}
