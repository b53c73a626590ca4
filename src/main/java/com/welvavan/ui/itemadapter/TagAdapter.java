/*
 * Fills a grid with tag buttons and reports which tag was tapped. setData copies a new list into
 * the adapter's own list and redraws. getView writes each tag's name into its cell and wires the
 * text to the listener set through setTagSelectListener, which receives the tag's id and name. A
 * cell's item id is its tag's id, not its position.
 */
package com.welvavan.ui.itemadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.TagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a category as buttons of a grid; a tap picks that tag.
 */
public class TagAdapter extends BaseAdapter {

    public interface TagSelectListener {
        void onTagSelected(long id, String name);
    }

    private final Activity activity;
    /**
     * The adapter's own copy, so later changes to a list passed to setData do not show until
     * setData is called again.
     */
    private final List<TagInfo> tags = new ArrayList<TagInfo>();
    private TagSelectListener listener;

    public TagAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setTagSelectListener(TagSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<TagInfo> data) {
        tags.clear();
        // A null list empties the grid instead of failing.
        if (data != null) {
            tags.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tags.get(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_topic_tag, parent, false);
        }
        final TagInfo tag = tags.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_tag);
        name.setText(tag.getName());
        // Set on every bind, because a recycled cell may now show another tag; the click goes on
        // the text, not on the whole cell.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still
                // receives it; with no listener, a tap does nothing.
                if (listener != null) {
                    listener.onTagSelected(tag.getID(), tag.getName());
                }
            }
        });
        return convertView;
    }
}
