/*
 * Acts as a text button that opens a dropdown list of filter choices and shows the chosen one as
 * its own label. Each click toggles the popup, and the checked state follows whether the popup is
 * open. Picking a row sets this view's text, records the item's index in curFilterIndex, closes
 * the popup and then calls the listener. The adapter reads curFilterIndex to highlight the current
 * row.
 */
package com.welvavan.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.widget.listview.ListViewAdaptWidth;
import com.simple.colorful.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class FilterCheckedTextView extends CheckedTextView implements View.OnClickListener {

    /**
     * index is the value stored as current and passed to the listener; it is separate from the
     * item's list position.
     */
    public static class FilterItem {

        public String name;
        public int index;


        public FilterItem(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }

    /**
     * Compared with FilterItem.index, not with list position. It is 0 by default, so an item whose
     * index is 0 stays highlighted until this is set otherwise.
     */
    private int curFilterIndex = 0;

    private PopupWindow popupWindow;
    private ListViewAdaptWidth filterListView;
    private FilterAdapter filterAdapter;
    /**
     * True while the popup is open. Both dismissFilterPopup and the popup's dismiss listener clear
     * it, so closing by an outside tap still lets the next click reopen.
     */
    private boolean filterShowing = false;
    private List<FilterItem> filterItems = new ArrayList<>();
    private OnFilterItemClickListener itemClickListener;

    static class ViewHolder {
        TextView label;
    }

    public class FilterAdapter extends BaseAdapter {
        private Context mContext;
        private List<FilterItem> items;

        @Override
        public Object getItem(int position) {
            return getFilterItem(position);
        }

        public FilterAdapter(Context context, List<FilterItem> data) {
            super();
            mContext = context;
            items = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return items == null ? 0 : items.size();
        }


        public FilterItem getFilterItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row keeps its ViewHolder in its tag, and a reused row reads
            // it back.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView =
                        LayoutInflater.from(mContext).inflate(
                                R.layout.include_titlebar_filter_item, null);
                viewHolder.label = (TextView)convertView.findViewById(R.id.tv_filter);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            FilterItem item = getFilterItem(position);
            bindItemView(viewHolder, item);
            return convertView;
        }

        private void bindItemView(ViewHolder holder, final FilterItem item) {
            holder.label.setText(item.name);
            // The current choice is drawn in the theme's green; all others use the inverse primary
            // text color.
            if (curFilterIndex == item.index) {
                holder.label.setTextColor(ThemeManager.getColor(mContext, R.attr.textColorGreen));
            } else {
                holder.label.setTextColor(ThemeManager.getColor(mContext, android.R.attr.textColorPrimaryInverse));
            }
            holder.label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State changes before the popup closes and the listener runs, so the listener
                    // already sees the new text and index.
                    setText(item.name);
                    setCurFilterIndex(item.index);
                    dismissFilterPopup();
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(item.index);
                    }
                }
            });
        }
    }

    public FilterCheckedTextView(Context context) {
        this(context, null);
    }

    public FilterCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    /**
     * Each open builds a new popup and adapter, so a list passed to setFilterList shows on the
     * next open. Because the popup is focusable and outside-touchable, an outside tap closes it,
     * and its dismiss listener resets the open flag and the checked state.
     */
    private void showFilterPopup(Context context) {
        View maskContentView = LayoutInflater.from(context).inflate(R.layout.include_titlebar_filter_layout, null);
        filterListView = (ListViewAdaptWidth) maskContentView.findViewById(R.id.filter_list);
        filterAdapter = new FilterAdapter(context, filterItems);
        filterListView.setAdapter(filterAdapter);
        popupWindow = new PopupWindow(maskContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_topic_filter));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterShowing = false;
                setChecked(false);
            }
        });
        int[] location = new int[2];
        getLocationInWindow(location);
        // Anchored directly below this view with no offset.
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * Kept by reference; a popup that is already open keeps the list it was built with.
     */
    public void setFilterList(List<FilterItem> list) {
        this.filterItems = list;
    }

    /**
     * Rows pick up the new highlight only when they are bound again, as on the next open.
     */
    public void setCurFilterIndex(int filterIndex) {
        this.curFilterIndex = filterIndex;
    }

    private void dismissFilterPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Cleared so the next open builds a fresh popup. The flags below are reset even when
            // no popup was showing.
            popupWindow = null;
        }
        filterShowing = false;
        setChecked(false);
    }

    @Override
    public void onClick(View v) {
        if (filterShowing) {
            dismissFilterPopup();
        } else {
            showFilterPopup(getContext());
            filterShowing = true;
            setChecked(true);
        }
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the chosen FilterItem.index after the view has already updated itself.
     */
    public interface OnFilterItemClickListener {
        void onItemClick(int index);
    }
}
