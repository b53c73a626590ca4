package com.welvavan.widget.horizontalscroller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a vertical drag on a view: onScrollUp when the finger moves up (the content scrolls
 * on), onScrollDown when it moves down. The touch is not consumed.
 */
public abstract class HorizontalScrollListener implements View.OnTouchListener {

    private final int touchSlop;
    private float lastY;

    public HorizontalScrollListener(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract void onScrollUp();

    public abstract void onScrollDown();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy < 0) {
                        onScrollUp();
                    } else {
                        onScrollDown();
                    }
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
