package hlx.ui.recommendapp.statisticsrecord;

import com.welvavan.utils.AdCache;

import hlx.ui.recommendapp.RecommendAppInfo;

/**
 * Keeps which recommended apps were installed through this app: the app's id under its package.
 */
public class AppStatisticsRecord {

    private static final String KEY_PREFIX = "recommend_app_installed_";
    private static AppStatisticsRecord instance;

    public static synchronized AppStatisticsRecord getInstance() {
        if (instance == null) {
            instance = new AppStatisticsRecord();
        }
        return instance;
    }

    public void record(RecommendAppInfo.AppItem item) {
        AdCache.getInstance().putString(KEY_PREFIX + item.packname, String.valueOf(item.id));
    }
}
