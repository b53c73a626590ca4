package com.welvavan.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvavan.framework.base.http.toolbox.image.ImageLoader;
import com.welvavan.framework.http.HttpMgr;

/**
 * The framework's hold on the app: its context and a handler on the main thread. The
 * Application hands the context over in its onCreate.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private Context appContext;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /** The picture loader of the app's HTTP stack (for NetworkImageView). */
    public ImageLoader getImageLoader() {
        return HttpMgr.getInstance().getImageLoader();
    }

    /** Opens the app's database with its hooks. */
    public void initDbManager(String name, BaseDbManager.DataConnectionHelper helper, int version) {
        BaseDbManager.init(appContext, name, helper, version);
    }

    /** Remembers the board category the user opened last. */
    public void recordCategory(String categoryId) {
        appContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("last_category", categoryId).apply();
    }
}
