package ru.noties.scrollable;

/**
 * Stand-in for the scrollable-layout library (ru.noties.scrollable): hears a fling that goes on
 * past the header, to be carried on by the content.
 */
public interface j {
    void f(int velocityY, long duration);
}
