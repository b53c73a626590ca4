package com.welvavan.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import com.welvavan.data.topic.TopicItem;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.utils.UtilsNetwork;
import com.welvavan.module.news.NewsItem;
import com.welvavan.ui.itemadapter.news.NewsListAdapter;
import com.welvavan.ui.itemadapter.news.NewsSimpleItemAdapter;
import com.welvavan.ui.itemadapter.news.NewsWifiItemAdapter;
import com.welvavan.ui.itemadapter.topic.SimpleTopicItemAdapter;
import com.welvavan.ui.itemadapter.topic.Topic2GItemAdapter;
import com.welvavan.ui.itemadapter.topic.TopicWifiItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the adapters of topic and news lists: rows with pictures on Wi-Fi, plainer rows otherwise.
 */
public class AdapterFactory2 {

    public static BaseAdapter createTopicAdapter(Context context, ArrayList<Object> topics) {
        return createTopicAdapter(context, false, topics);
    }

    /** showResType marks topics that share a map, plugin, skin or pack. */
    public static BaseAdapter createTopicAdapter(Context context, boolean showResType, ArrayList<Object> topics) {
        if (UtilsNetwork.isWifiConnected(context)) {
            return new TopicWifiItemAdapter(context, showResType, topics);
        }
        return new Topic2GItemAdapter(context, topics);
    }

    /** A topic list's adapter over the list itself, which the caller fills. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BaseAdapter createAdapter(Context context, ArrayList<TopicItem> topics) {
        return createTopicAdapter(context, (ArrayList) topics);
    }

    /** A news list's adapter. */
    public static NewsListAdapter createAdapter(Context context, List<NewsItem> news) {
        if (UtilsNetwork.isWifiConnected(context)) {
            return new NewsWifiItemAdapter(context, new ArrayList<NewsItem>(news));
        }
        return new NewsSimpleItemAdapter(context, new ArrayList<NewsItem>(news));
    }

    public static BaseAdapter createSimpleTopicAdapter(Context context, ArrayList<Object> topics) {
        return new SimpleTopicItemAdapter(context, topics);
    }

    /** The marks before a topic's title: pictures, video. */
    public static String getTopicFlag(Context context, TopicItem topic) {
        if (!UtilsFunction.empty(topic.getVoice())) {
            return "[视频]";
        }
        return topic.getImages() == null || topic.getImages().isEmpty() ? "" : "[图]";
    }

    public static String buildTitle(Context context, TopicItem topic) {
        return getTopicFlag(context, topic) + topic.getTitle();
    }
}
