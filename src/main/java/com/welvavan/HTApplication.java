package com.welvavan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.welvavan.controller.NotifyController;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.framework.AppConfig;
import com.welvavan.login.LoginManager;
import com.welvavan.module.ApiUrl;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.utils.AppSystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application base: the app context, the hosts the app talks to, the channel,
 * and the counts the home screen shows (resource counts, unread messages, category names).
 */
public class HTApplication extends Application {

    public static boolean DEBUG = false;

    /** Download root of the resource files (chapter zips, game packs); the backend may move it. */
    public static String cdnHost = "https://cdn.example";
    public static final String RES_HOST = "https://cdn.example";

    public static int mapCount;
    public static int jsCount;
    public static int woodCount;
    public static int skinCount;
    public static int seedCount;
    public static int serverCount;
    public static int adCount;

    protected static Context context;

    private static MsgCounts msgCounts;
    private static final Map<Long, String> categoryNames = new HashMap<Long, String>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppConfig.getInstance().init(context);
        AppSystemUtils.setAppContext(context);
        McWorldDbInitializer.init();
        ImagePainter.init(PainterConfig.builder(context).setDiskCachePath("painter").build());
        LoginManager.getInstance().bind(context);
        NotifyController.getInstance();
    }

    public static Context getAppContext() {
        return context;
    }

    /** The distribution channel, from the manifest's UMENG_CHANNEL meta-data. */
    public static String getChannel() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("UMENG_CHANNEL") != null) {
                return meta.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no channel
        }
        return "";
    }

    /** The share page of a post, with one %d for the post id. */
    public static String getShareUrlTemplate() {
        return ApiUrl.SHARE_POST_URL + "/%d";
    }

    public static MsgCounts getMsgCounts() {
        return msgCounts;
    }

    /** Keeps the unread counts and tells the badges: a tip while any is unread, else clear. */
    public static void setMsgCounts(MsgCounts counts) {
        msgCounts = counts;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(counts != null && counts.getAll() > 0
                ? ReceiverRegistry.ACTION_MSG_TIP : ReceiverRegistry.ACTION_CLEAR_MSG));
    }

    public static void putCategoryName(long id, String name) {
        synchronized (categoryNames) {
            categoryNames.put(id, name);
        }
    }

    public static Map<Long, String> getCategoryNames() {
        synchronized (categoryNames) {
            return new HashMap<Long, String>(categoryNames);
        }
    }
}
