/*
 * Base for news list adapters that holds the shared item list; appendItems optionally clears it,
 * appends the given items and notifies observers.
 */
package com.welvavan.ui.itemadapter.news;

import android.widget.BaseAdapter;

import com.welvavan.module.news.NewsItem;
import com.simple.colorful.ColorfulView;

import java.util.ArrayList;
import java.util.List;

public abstract class NewsListAdapter extends BaseAdapter implements ColorfulView {

    protected List<NewsItem> items = new ArrayList<NewsItem>();

    /**
     * 追加数据
     */
    public void appendItems(ArrayList<NewsItem> data, boolean clear) {
        if (clear)
            items.clear();

        items.addAll(data);
        notifyDataSetChanged();
    }

}
