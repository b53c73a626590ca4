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

    /** The actions of a local resource's row (scripts, skins, maps). */
    public enum MENU_JS_LIST {
        JS_OPEN,
        JS_CLOSE,
        JS_RENAME,
        JS_BACKUP,
        JS_RECOVER,
        JS_EXPORT,
        JS_DETAIL,
        JS_DELETE
    }

    /** A script's or skin's menu: switch it on (when off) or off, its detail page (when it has one), delete. */
    public static MenuDialog createMenu(Context context, String title, boolean closed, boolean hasDetail) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        items.add(closed ? new MenuItem(MENU_JS_LIST.JS_OPEN, "开启") : new MenuItem(MENU_JS_LIST.JS_CLOSE, "关闭"));
        if (hasDetail) {
            items.add(new MenuItem(MENU_JS_LIST.JS_DETAIL, "详情"));
        }
        items.add(new MenuItem(MENU_JS_LIST.JS_DELETE, "删除"));
        return menu(context, title, items);
    }

    /** A saved world's menu: rename, back up, restore (when it has backups), export, its detail page (when it has one), delete. */
    public static MenuDialog createMenu(Context context, String title, boolean closed, boolean hasDetail, int backupCount) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem(MENU_JS_LIST.JS_RENAME, "重命名"));
        items.add(new MenuItem(MENU_JS_LIST.JS_BACKUP, "备份"));
        if (backupCount > 0) {
            items.add(new MenuItem(MENU_JS_LIST.JS_RECOVER, "恢复备份(" + backupCount + ")"));
        }
        items.add(new MenuItem(MENU_JS_LIST.JS_EXPORT, "导出"));
        if (hasDetail) {
            items.add(new MenuItem(MENU_JS_LIST.JS_DETAIL, "详情"));
        }
        items.add(new MenuItem(MENU_JS_LIST.JS_DELETE, "删除"));
        return menu(context, title, items);
    }

    private static MenuDialog menu(Context context, String title, List<MenuItem> items) {
        MenuDialog dialog = new MenuDialog(context, title);
        dialog.setMenuItems(items);
        return dialog;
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
