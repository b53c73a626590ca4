package hlx.data.localstore;

import com.welvavan.HTApplication;

/**
 * Texts and download URLs kept by the app itself. The URLs live on the CDN host and are rebuilt
 * by initUrls when the host changes.
 */
public class LocalStoreStrings {

    /** The tip of each launch mode: 0 vanilla, 1 limited, 2 unlimited. */
    public static final String[] LAUNCH_MODE_TIPS = {
            "原版模式：不加载插件、材质和皮肤",
            "限制模式：加载已启用的插件、材质和皮肤",
            "无限制模式：加载全部插件、材质和皮肤"
    };

    public static String APK_0141_URL;
    public static String APK_0150_URL;
    public static String APK_0161_URL;
    public static String APK_1000_URL;
    public static String FIREARMS_0121_URL;
    public static String FIREARMS_0130_URL;

    /** The kind of page a subject list shows while it is open. */
    public static int pageType;

    static {
        initUrls();
    }

    /** Rebuilds the URLs from the current CDN host. */
    public static void initUrls() {
        String base = HTApplication.cdnHost + "/file/mc/";
        APK_0141_URL = base + "apk/mcpe0141.apk";
        APK_0150_URL = base + "apk/mcpe0150.apk";
        APK_0161_URL = base + "apk/mcpe0161.apk";
        APK_1000_URL = base + "apk/mcpe1000.apk";
        FIREARMS_0121_URL = base + "firearms/firearms0121.zip";
        FIREARMS_0130_URL = base + "firearms/firearms0130.zip";
    }
}
