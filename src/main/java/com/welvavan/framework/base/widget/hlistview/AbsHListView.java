package com.welvavan.framework.base.widget.hlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * A sideways list that tells its scrolling: onScrollStateChanged (0 idle, 1 moving) and onScroll
 * with the first item shown (counted by width), how many show and how many there are.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnScrollListener scrollListener;

    public AbsHListView(Context context) {
        super(context);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        int first = 0;
        int visible = 0;
        for (int i = 0; i < getItemViewCount(); i++) {
            int left = getItemView(i).getLeft();
            int right = getItemView(i).getRight();
            if (right <= l) {
                first = i + 1;
            } else if (left < l + getWidth()) {
                visible++;
            }
        }
        scrollListener.onScrollStateChanged(this, 1);
        scrollListener.onScroll(this, first, visible, getItemViewCount());
        scrollListener.onScrollStateChanged(this, 0);
    }
}
