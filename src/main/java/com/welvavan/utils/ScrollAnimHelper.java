/*
 * Fades views with AlphaAnimation. hide runs alpha 1 to 0 and only then sets the view INVISIBLE;
 * show makes it VISIBLE first and runs 0 to 1. Both wait delay ms before starting and last
 * duration ms.
 */
package com.welvavan.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades a view out (then hides it) or in.
 */
public class ScrollAnimHelper {

    public void hide(final View view, int duration, int delay) {
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(duration);
        anim.setStartOffset(delay);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // An AlphaAnimation does not keep the view's alpha once it ends, so without this
                // the view would pop back into sight.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    public void show(View view, int duration, int delay) {
        // Made visible before the fade, since an INVISIBLE view draws nothing while the animation
        // runs.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(duration);
        anim.setStartOffset(delay);
        view.startAnimation(anim);
    }
}
