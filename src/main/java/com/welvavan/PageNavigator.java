/*
 * Each method forwards its call unchanged to UiHelper, so behaviour and argument rules are
 * UiHelper's and only the names differ.
 */
package com.welvavan;

import android.app.Activity;
import android.content.Context;

import com.welvavan.data.TagInfo;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.topic.TopicItem;

import java.util.List;

/**
 * The board's older navigator: the same screens as UiHelper opens, under the names its callers
 * use.
 */
public class PageNavigator {

    public static void openCategory(Context context, TopicCategory category) {
        UiHelper.openCategory(context, category);
    }

    public static void startTopicSearch(Activity activity, TopicCategory category) {
        UiHelper.openSearch(activity, category);
    }

    public static void startTopicDetail(Activity activity, TopicItem topic, long categoryId) {
        UiHelper.openTopicDetail(activity, topic, categoryId);
    }

    /**
     * Passes 0 as UiHelper's last publish argument, which callers of this navigator cannot set.
     */
    public static void startPublishTopic(Activity activity, long categoryId, List<TagInfo> tags, int videoPower) {
        UiHelper.openTopicPublish(activity, categoryId, tags, videoPower, 0);
    }

    public static void startLogin(Activity activity) {
        UiHelper.startLogin(activity);
    }

    /**
     * Opens the same login screen as startLogin, but from any Context rather than only an
     * Activity.
     */
    public static void toLogin(Context context) {
        UiHelper.startLogin(context);
    }

    /**
     * The profile screen gets null as its third argument.
     */
    public static void openUserInfo(Context context, long userId) {
        UiHelper.startProfile(context, userId, null);
    }

    public static void showToast(Context context, String msg) {
        UiHelper.showToast(context, msg);
    }

    public static void showErrorToast(Context context, String msg) {
        UiHelper.showErrorToast(context, msg);
    }
}
