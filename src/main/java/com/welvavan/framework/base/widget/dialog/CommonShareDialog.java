/*
 * Shows a bottom sheet of share targets and reports which one the user tapped. The constructor
 * builds a themed Dialog, puts it at the bottom of the window and fills a GridView from the items
 * list, which the adapter reads as commonShareItem. Every later showMenu call stores its data and
 * extra and shows the same dialog. A grid tap then passes the tapped item's mode and those stored
 * values to the listener. A tap on an item does not close the dialog. Only the cancel view and
 * dismissDialog close it.
 */
package com.welvavan.framework.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.framework.R;

import java.util.ArrayList;

/**
 * A sheet at the bottom of the screen with the ways to share (icon and label, in the given number
 * of columns) and a cancel button. A tap goes to the listener with the way's mode and the two
 * objects that showMenu was given.
 */
public class CommonShareDialog {

    /**
     * getView casts each element of items to commonShareItem, so any other element type throws
     * ClassCastException when its cell is drawn.
     */
    public static class CommonShareDialogAdapter extends BaseAdapter {

        public interface CommonShareDialogListener {
            void pressMenuById(int mode, Object data, Object extra);
        }

        /** A way to share: its label, mode, icon and label colour (0: default). */
        public static class commonShareItem {
            public String name;
            public int mode;
            public Drawable icon;
            public int colorRes;

            public commonShareItem(String name, int mode, Drawable icon, int colorRes) {
                this.name = name;
                this.mode = mode;
                this.icon = icon;
                this.colorRes = colorRes;
            }
        }

        private final Activity activity;
        /**
         * Kept by reference from the constructor. Nothing here copies the list or calls
         * notifyDataSetChanged.
         */
        private final ArrayList<Object> items;

        CommonShareDialogAdapter(Activity activity, ArrayList<Object> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid rather than an exception. getItem would still fail
            // on it, but the grid never asks for a position when the count is 0.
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
            if (convertView == null) {
                // A new cell is inflated only when the grid has no recycled view to reuse. The
                // false lets the GridView attach the cell itself while parent still supplies its
                // layout params.
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_common_share_dialog_item, parent, false);
            }
            commonShareItem item = (commonShareItem) getItem(position);
            ((ImageView) convertView.findViewById(R.id.ivSharePopDlgItemImage)).setImageDrawable(item.icon);
            TextView name = (TextView) convertView.findViewById(R.id.tvSharePopDlgItemName);
            name.setText(item.name);
            if (item.colorRes != 0) {
                // colorRes is a colour resource id, resolved through the activity's resources, not
                // a colour value.
                name.setTextColor(activity.getResources().getColor(item.colorRes));
            }
            return convertView;
        }
    }

    private final Dialog dialog;
    /**
     * Set by each showMenu and read when a cell is tapped, so the listener gets the values of the
     * latest showMenu; both are null before the first one.
     */
    private Object data;
    private Object extra;

    public CommonShareDialog(Activity activity, ArrayList<Object> items,
            final CommonShareDialogAdapter.CommonShareDialogListener listener, int theme, int columns) {
        dialog = new Dialog(activity, theme);
        dialog.setContentView(R.layout.layout_common_share_dialog);
        // Window placement is done by CommonMenuDialog's helper, so both sheets sit the same way.
        CommonMenuDialog.placeAtBottom(dialog.getWindow());
        final CommonShareDialogAdapter adapter = new CommonShareDialogAdapter(activity, items);
        GridView grid = (GridView) dialog.findViewById(R.id.lvSharePopDlgItemList);
        grid.setNumColumns(columns);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The item is looked up by the tapped position through the adapter, so mode
                    // comes from the same list the cell was drawn from.
                    listener.pressMenuById(((CommonShareDialogAdapter.commonShareItem) adapter.getItem(position)).mode,
                            data, extra);
                }
            }
        });
        dialog.findViewById(R.id.tvSharePopDlgBtnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * The same dialog can be shown again with new values; each call replaces data and extra before
     * the dialog appears.
     */
    public void showMenu(Object data, Object extra) {
        this.data = data;
        this.extra = extra;
        dialog.show();
    }

    public void dismissDialog() {
        // A dialog that is not showing is left alone, so calling this twice does nothing the
        // second time.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
