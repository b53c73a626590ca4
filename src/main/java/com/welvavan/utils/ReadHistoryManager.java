/*
 * Keeps the read-topic list as one Gson JSON array under a single key of a private preferences
 * file, and reads and rewrites the whole array on each change. addHistory goes through loadHistory
 * with the topic's own id, so an earlier entry for that topic is removed before the new one is put
 * at the front. clearHistory drops the key, after which loadHistory falls back to an empty array.
 */
package com.welvavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.welvavan.HTApplication;
import com.welvavan.data.topic.SimpleTopicItem;
import com.welvavan.data.topic.TopicItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The topics the user has read, newest first, kept in the preferences "read-history".
 */
public class ReadHistoryManager {

    /**
     * The only preference key; its value is the whole history as a JSON array.
     */
    private static final String KEY = "topics";
    private static ReadHistoryManager instance;

    /**
     * Creates the shared instance lazily; it holds no fields, because everything it reads or
     * writes lives in the preferences.
     */
    public static synchronized ReadHistoryManager getInstance() {
        if (instance == null) {
            instance = new ReadHistoryManager();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return HTApplication.getAppContext().getSharedPreferences("read-history", Context.MODE_PRIVATE);
    }

    /** The read topics; the one of delPostId (a topic deleted meanwhile) is dropped from them. */
    public static List<SimpleTopicItem> loadHistory(long delPostId) {
        // With no stored value the default "[]" parses to an empty ArrayList, so entries can still
        // be removed or added.
        List<SimpleTopicItem> items = new Gson().fromJson(prefs().getString(KEY, "[]"),
                new TypeToken<ArrayList<SimpleTopicItem>>() {
                }.getType());
        // Zero means nothing to drop: the list is returned as stored and nothing is written back.
        if (delPostId != 0) {
            for (Iterator<SimpleTopicItem> it = items.iterator(); it.hasNext(); ) {
                if (it.next().postID == delPostId) {
                    it.remove();
                }
            }
            // The filtered list is saved at once, even when no entry matched.
            prefs().edit().putString(KEY, new Gson().toJson(items)).apply();
        }
        return items;
    }

    /** Records a topic read: first in the history, once. */
    public void addHistory(TopicItem topic) {
        // Passing the topic's id removes its older entry, so reading topic 42 again moves it to
        // the front instead of listing it twice.
        List<SimpleTopicItem> items = loadHistory(topic.getPostID());
        SimpleTopicItem item = new SimpleTopicItem();
        item.postID = topic.getPostID();
        item.title = topic.getTitle();
        // The category object's title wins; the plain category name is used when the topic has no
        // category object.
        item.categoryName = topic.getCategory() != null ? topic.getCategory().getTitle() : topic.getCategoryName();
        item.activeTime = topic.getActiveTime();
        items.add(0, item);
        prefs().edit().putString(KEY, new Gson().toJson(items)).apply();
    }

    public void clearHistory() {
        prefs().edit().remove(KEY).apply();
    }
}
