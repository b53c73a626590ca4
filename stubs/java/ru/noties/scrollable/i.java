package ru.noties.scrollable;

import android.view.animation.Interpolator;

/**
 * Stand-in for the scrollable-layout library (ru.noties.scrollable): the interpolator of the
 * animation that closes the header.
 */
public class i {
    final Interpolator interpolator;

    public i(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
