/*
 * Lays every adapter item out in one horizontal LinearLayout inside a HorizontalScrollView.
 * Setting an adapter or any change in its data calls populate. populate clears the row and asks
 * the adapter for a fresh view per position, with no recycling, and gives each view a click
 * listener that reports that position and its id. getItemViewCount and getItemView expose the
 * row's children for subclasses that measure scrolling.
 */
package com.welvavan.framework.base.widget.hlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of an adapter's views that scrolls sideways. Every item's view is made (the rows here
 * are short: photos, avatars) and made again when the adapter's data change; a tap on one is
 * told to the OnItemClickListener.
 */
public class AdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * The scroll view's single child; HorizontalScrollView takes only one.
     */
    private final LinearLayout row;
    private T adapter;
    private OnItemClickListener itemClickListener;
    /**
     * Both a change and an invalidation rebuild the whole row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public AdapterView(Context context) {
        this(context, null);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the view, which is what makes it scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public T getAdapter() {
        return adapter;
    }

    public void setAdapter(T adapter) {
        if (this.adapter != null) {
            // The old adapter is unregistered first so its later changes no longer rebuild this
            // row.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs for a null adapter too, which empties the row.
        populate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The item views in the order of the adapter. */
    public int getItemViewCount() {
        return row.getChildCount();
    }

    public View getItemView(int position) {
        return row.getChildAt(position);
    }

    private void populate() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so every rebuild makes new views and the old ones are
            // dropped.
            final View view = adapter.getView(i, null, row);
            // This replaces any click listener the adapter set on the item's root view.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // position is fixed when the row is built; the id is asked of the adapter
                        // at click time.
                        itemClickListener.onItemClick(AdapterView.this, view, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(view);
        }
    }
}
