package com.welvavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's ImageView; the day/night theme sets its brightness.
 */
public class HtImageView extends ImageView {

    public HtImageView(Context context) {
        super(context);
    }

    public HtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
