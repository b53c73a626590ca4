/*
 * Shows a user's comments as simple topic rows. getView inflates or reuses a row, casts the entry
 * to CommentItem and fills three text fields: the comment text, the title of its topic and its
 * formatted creation time.
 */
package com.welvavan.ui.itemadapter.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.topic.CommentItem;
import com.welvavan.utils.TimeFormatter;

import java.util.ArrayList;

/**
 * Rows of a user's comments: the comment, the topic it is on and when it was written.
 */
public class ProfileCommentItemAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; the caller must call notifyDataSetChanged after changing it.
     */
    private final ArrayList<Object> items;

    public ProfileCommentItemAdapter(Activity activity, ArrayList<Object> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
            convertView = inflater.inflate(R.layout.listitem_topic_simple, parent, false);
        }
        // Each entry must be a CommentItem, or this cast throws.
        CommentItem comment = (CommentItem) items.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(comment.getText());
        ((TextView) convertView.findViewById(R.id.cat)).setText(
                comment.getTopicItem() == null ? "" : comment.getTopicItem().getTitle());
        ((TextView) convertView.findViewById(R.id.time)).setText(TimeFormatter.formatTime(comment.getCreateTime()));
        return convertView;
    }
}
