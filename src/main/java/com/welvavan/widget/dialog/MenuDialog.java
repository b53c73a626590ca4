/*
 * Shows a titled list whose rows come from MenuItem objects through MenuItemArrayAdapter, and
 * reports a tapped row's MenuItem to one listener.
 */
package com.welvavan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.bbs.R;

import java.util.List;

/**
 * A dialog with a title and a list of MenuItem rows; a tap on a row goes to the listener.
 */
public class MenuDialog extends Dialog {

    /**
     * The picked row; callers implement it under one of these names, and each is called.
     */
    public interface MenuDialogListener {
        /**
         * A tap calls all three methods, in this order, with the same item; implementing more than
         * one runs each of them.
         */
        default void onMenuItemClick(MenuItem item) {
        }

        default void onMenuItemSelected(MenuItem item) {
        }

        default void onItemClick(MenuItem item) {
        }
    }

    private final ListView listView;
    /**
     * Read at tap time, so it can be set before or after setMenuItems; while it is null, taps do
     * nothing.
     */
    private MenuDialogListener listener;

    public MenuDialog(Context context, String title) {
        super(context, R.style.theme_dialog_normal);
        setContentView(R.layout.dialog_menu);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        // A null title hides the title line instead of leaving an empty gap.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        listView = (ListView) findViewById(R.id.lv_menu);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's object is cast to MenuItem, so the adapter must hold only MenuItem
                // rows.
                MenuItem item = (MenuItem) parent.getItemAtPosition(position);
                if (listener != null) {
                    listener.onMenuItemClick(item);
                    listener.onMenuItemSelected(item);
                    listener.onItemClick(item);
                }
            }
        });
    }

    public void setMenuItems(List<MenuItem> items) {
        // Each call replaces the whole adapter, so the list shows exactly the latest items.
        listView.setAdapter(new MenuItemArrayAdapter(getContext(), R.layout.listitem_dialog, items));
    }

    public void setMenuDialogListener(MenuDialogListener listener) {
        this.listener = listener;
    }
}
