/*
 * Wraps a Dialog whose GridView is fed by the nested adapter. Every item must be a ResMenuItem,
 * even though the list is typed as Object, because getView and the click handler cast to it. Items
 * come through the constructor or are swapped later with setMenuItems, and showMenu stores the
 * object that each click hands to the listener. placeAtBottom pins the window to the bottom at
 * full width.
 */
package com.welvavan.framework.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welvavan.framework.R;

import java.util.ArrayList;

/**
 * A menu sheet at the bottom of the screen: an optional title, the items (in the given number of
 * columns) and a cancel button. A tap on an item goes to the listener with the item's id and the
 * object that showMenu was given; the listener closes the menu when it is done.
 */
public class CommonMenuDialog {

    /**
     * Holds the item list and the focus index, which the outer class writes directly before
     * calling notifyDataSetChanged.
     */
    public static class CommonMenuDialogAdapter extends BaseAdapter {

        public interface CommonMenuDialogListener {
            void pressMenuById(int id, Object data);
        }

        /** An item: its label, the id handed to the listener and its label colour (0: default). */
        public static class ResMenuItem {
            public String name;
            public int id;
            public int colorRes;

            public ResMenuItem(String name, int id, int colorRes) {
                this.name = name;
                this.id = id;
                this.colorRes = colorRes;
            }
        }

        private final Context context;
        private ArrayList<Object> items;
        /**
         * -1 matches no position, so no item gets the focus colour.
         */
        private int focusIndex = -1;

        CommonMenuDialogAdapter(Context context, ArrayList<Object> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list, which setMenuItems can store, shows an empty menu instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the grid offers no recycled view; a recycled row gets its text
            // and colour set again, so no stale colour remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_common_menu_dialog_item, parent, false);
            }
            ResMenuItem item = (ResMenuItem) getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.tvComPopDlgItemItemName);
            name.setText(item.name);
            // The focus colour wins over an item's own colour, which in turn wins over the
            // default.
            if (position == focusIndex) {
                name.setTextColor(context.getResources().getColor(R.color.common_menu_dialog_focus_text_color_day));
            } else if (item.colorRes != 0) {
                name.setTextColor(context.getResources().getColor(item.colorRes));
            } else {
                name.setTextColor(context.getResources().getColor(R.color.common_menu_dialog_name_color));
            }
            return convertView;
        }
    }

    private final Dialog dialog;
    private final CommonMenuDialogAdapter adapter;
    private final TextView titleView;
    private final View titleLine;
    private Object data;

    public CommonMenuDialog(Context context, ArrayList<Object> items,
            CommonMenuDialogAdapter.CommonMenuDialogListener listener, int theme) {
        // Uses one column by default.
        this(context, items, listener, theme, 1);
    }

    public CommonMenuDialog(Context context, CommonMenuDialogAdapter.CommonMenuDialogListener listener, int theme,
            int columns) {
        // Starts with an empty list, to be filled later through setMenuItems.
        this(context, new ArrayList<Object>(), listener, theme, columns);
    }

    public CommonMenuDialog(Context context, ArrayList<Object> items,
            final CommonMenuDialogAdapter.CommonMenuDialogListener listener, int theme, int columns) {
        dialog = new Dialog(context, theme);
        dialog.setContentView(R.layout.layout_common_menu_dialog);
        placeAtBottom(dialog.getWindow());
        titleView = (TextView) dialog.findViewById(R.id.tvComPopDlgResName);
        titleLine = dialog.findViewById(R.id.tvComPopDlgResNameLine);
        adapter = new CommonMenuDialogAdapter(context, items);
        GridView list = (GridView) dialog.findViewById(R.id.lvComPopDlgItemList);
        list.setNumColumns(columns);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // data is read at click time, so it is the object from the latest showMenu
                    // call; the dialog is not closed here.
                    listener.pressMenuById(((CommonMenuDialogAdapter.ResMenuItem) adapter.getItem(position)).id, data);
                }
            }
        });
        dialog.findViewById(R.id.tvComPopDlgBtnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the menu without calling the listener.
                dismissDialog();
            }
        });
    }

    static void placeAtBottom(Window window) {
        window.setGravity(Gravity.BOTTOM);
        // MATCH_PARENT width and WRAP_CONTENT height make the sheet span the screen and grow with
        // its rows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    public void setMenuItems(ArrayList<Object> items) {
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    /** The item at this position is shown in the focus colour (-1: none). */
    public void updateCurFocusIndex(int index) {
        adapter.focusIndex = index;
        adapter.notifyDataSetChanged();
    }

    /** Shows the menu for data; a null or empty title hides the title row. */
    public void showMenu(Object data, String title) {
        this.data = data;
        // Hides both the title and its separator line when there is no title, so an empty header
        // leaves no gap.
        boolean hasTitle = title != null && title.length() > 0;
        titleView.setText(title);
        titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleLine.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismissDialog() {
        // Dismisses only a showing dialog, so calling this more than once does nothing extra.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
