/*
 * Builds a vertical list of text rows, one per TitledImage, and shows it as a drop-down popup
 * under an anchor view. Row views are made once in the constructor, and refreshRows colours row i
 * from the selected flag of item i, so the list of items must keep its size. A tap closes the
 * popup first and then passes the row's position to the listener; selectPosition writes the flags
 * into the items themselves and recolours.
 */
package com.welvavan.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.simple.colorful.ThemeManager;
import com.welvavan.bbs.R;
import com.welvavan.data.map.TitledImage;

import java.util.List;

/**
 * A drop-down list under a view: one row per item (its icon, if any, and title); the selected
 * row shows in green. Picking a row closes the list and tells the listener, which may mark
 * it selected (selectPosition) as it sees fit.
 */
public class SpinnerPopup extends PopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Activity activity;
    private final OnItemSelectedListener listener;
    /**
     * Held, not copied: selectPosition changes the selected flags of the caller's own items.
     */
    private final List<TitledImage> items;
    private final LinearLayout list;

    public SpinnerPopup(Activity activity, OnItemSelectedListener listener, List<TitledImage> items) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.items = items;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ThemeManager.getColor(activity, R.attr.backgroundDefault));
        // Row padding of 12 dp, doubled on the right side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(items.get(i).title);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding * 2, padding);
            row.setCompoundDrawablePadding(padding);
            // A positive id is used as the left icon's drawable resource; 0 or less means no icon.
            if (items.get(i).id > 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(items.get(i).id, 0, 0, 0);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes, running any dismiss listener, before onItemSelected is
                    // called.
                    dismiss();
                    if (SpinnerPopup.this.listener != null) {
                        SpinnerPopup.this.listener.onItemSelected(position);
                    }
                }
            });
            list.addView(row);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with outside touches allowed and a background drawable set, so a touch
        // outside the list or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        refreshRows();
    }

    public void setOnDismissListener(final OnDismissListener dismissListener) {
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissListener.onDismiss();
            }
        });
    }

    public void selectPosition(int position) {
        for (int i = 0; i < items.size(); i++) {
            // Exactly one item is marked, or none when the position is out of range, such as -1.
            items.get(i).selected = i == position;
        }
        refreshRows();
    }

    private void refreshRows() {
        // Child i is the row made for item i, because the constructor adds one row per item in the
        // same order.
        for (int i = 0; i < items.size(); i++) {
            ((TextView) list.getChildAt(i)).setTextColor(ThemeManager.getColor(activity,
                    items.get(i).selected ? R.attr.textColorGreen : android.R.attr.textColorPrimary));
        }
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
