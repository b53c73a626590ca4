package com.welvavan.utils;

import android.app.Activity;
import android.content.Context;

import com.welvavan.widget.dialog.MenuDialog;
import com.welvavan.widget.dialog.MenuItem;
import com.welvavan.widget.textview.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The board's menus: the sort orders of a topic list (the ordinal is the sort value the backend
 * takes) and the two ways to write a topic.
 */
public class UtilsMenu {

    public enum MENU_TOPIC_LIST {
        FILTER_ACTIVE_TIME,
        FILTER_MARROW,
        FILTER_CREATE_TIME
    }

    /** Index 0 plain text, 1 rich text (PublishTopicBaseActivity reads index 1 as rich). */
    public static List<FilterCheckedTextView.FilterItem> getPublishModeMenu(Context context) {
        List<FilterCheckedTextView.FilterItem> items = new ArrayList<FilterCheckedTextView.FilterItem>();
        items.add(new FilterCheckedTextView.FilterItem(0, "普通模式"));
        items.add(new FilterCheckedTextView.FilterItem(1, "图文混排"));
        return items;
    }

    /** The links found in a text, one item each (the item's tag is its link). */
    public static MenuDialog createUrlMenu(Activity activity, ArrayList<String> urls) {
        MenuDialog dialog = new MenuDialog(activity, null);
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (String url : urls) {
            items.add(new MenuItem(url, url));
        }
        dialog.setMenuItems(items);
        return dialog;
    }
}
