package com.welvavan.framework.base.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvavan.framework.R;

/**
 * A title bar with three slots (left, center, right); a screen fills each slot with a layout of
 * its own and then finds the views of those layouts through the bar.
 */
public class TitleBar extends RelativeLayout {

    private ViewGroup leftContainer;
    private ViewGroup centerContainer;
    private ViewGroup rightContainer;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar_base, this, true);
        leftContainer = (ViewGroup) findViewById(R.id.title_left);
        centerContainer = (ViewGroup) findViewById(R.id.title_center);
        rightContainer = (ViewGroup) findViewById(R.id.title_right);
    }

    public void setLeftLayout(int layoutId) {
        setSlot(leftContainer, layoutId);
    }

    public void setCenterLayout(int layoutId) {
        setSlot(centerContainer, layoutId);
    }

    public void setRightLayout(int layoutId) {
        setSlot(rightContainer, layoutId);
    }

    private void setSlot(ViewGroup slot, int layoutId) {
        slot.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, slot, true);
    }
}
