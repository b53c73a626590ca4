/*
 * Hands file downloads to the app named by UC_PACKAGE_NAME through a DeepLinkBuilder link, and
 * when that app has to be installed first, queues its installer through ResourceCtrl. The shared
 * static sUcType holds the kind of the latest request. downloadApk and downloadUcMap set it before
 * calling downloadWithUc, and checkAndDownloadUcMobile reads it to pick the installer URL and to
 * tag the DownloadRecorder entry. The availability checks combine an API level gate with flags
 * from AdCache. isUcMobileOutdated compares the installed version code with UC_MIN_VERSION_CODE.
 */
package hlx.ucmobile;

import android.content.Context;
import android.os.Build;

import com.welvavan.DownloadRecorder;
import com.welvavan.UiHelper;
import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.bean.ResTaskInfoFactory;
import com.welvavan.data.map.MapItem;
import com.welvavan.db.ucMapDb.UcMapInfo;
import com.welvavan.db.ucMapDb.UcMapMemCache;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsApkPackage;
import com.welvavan.framework.base.utils.UtilsMD5;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.utils.AdCache;
import com.welvavan.widget.Constants;
import com.uc.channelsdk.adhost.export.a;
import com.uc.channelsdk.adhost.export.DeepLinkBuilder;

public class UtilsUcMobile {
    private static final String TAG = "UtilsUcMobile";

    /**
     * Read once when the class is initialized, so a download path changed later in AppSettings is
     * not seen by checkAndDownloadUcMobile.
     */
    private static String mDir = AppSettings.getInstance().getDownloadPath();
    /**
     * Evaluated once, and both isUcApkAvailable and isUcMapAvailable return false without
     * consulting AdCache when it is false.
     */
    private static boolean sSdkSupported = Build.VERSION.SDK_INT >= 14;
    /**
     * Holds an ordinal rather than the enum, so it can be passed straight to DownloadRecorder; it
     * starts as APK until a download method overwrites it.
     */
    private static int sUcType = UcType.APK.ordinal();
    /** The downloads handed to the UC browser in this run. */
    private static int sDownloadCount = 0;

    public static final String UC_CHANNEL_KEY_PRIMARY = "YOUR_UC_CHANNEL_KEY_PRIMARY";
    public static final String UC_CHANNEL_KEY_SECONDARY =
            "YOUR_UC_CHANNEL_KEY_SECONDARY";

    public static final String UC_DOWNLOAD_URL =
            "https://umcdn.uc.cn/down3/ctt89318/huluxiawq/UCBrowser_V11.9.8.978_android_pf145_bi800_(Build180522114444).apk";

    public static final String UC_DOWNLOAD_URL_BACKUP =
            "https://umcdn.uc.cn/down3/ctt89318/huluxiawq/UCBrowser_V11.9.8.978_android_pf145_bi800_(Build180522114444).apk";

    public static final String UC_PACKAGE_NAME = "com.UCMobile";

    /**
     * isUcMobileOutdated reports an installed version below this code as outdated, e.g. 650 is
     * outdated and 703 is not.
     */
    public static final int UC_MIN_VERSION_CODE = 703;

    public static final String UC_APP_TITLE = "UC浏览器";

    /**
     * The link always carries the host, UC_CHANNEL_KEY_SECONDARY, the "download" path, a source
     * package and the url parameter. The notify, folder and file name parameters are added only
     * when a folder and a name are both given. downloadApk passes two nulls, so its link holds
     * only the url.
     */
    public static String buildUcLink(String downloadUrl, String dfolder, String dfileName) {
        DeepLinkBuilder linkBuilder = new DeepLinkBuilder("www.uc.cn", UC_CHANNEL_KEY_SECONDARY);
        linkBuilder.addPath("download")
                .setSourcePackage("com.welvavan.mctool")
                .addParam("url", downloadUrl);

        // Both values are needed: if just one is non-null, neither is added.
        if (dfolder != null && dfileName != null) {
            linkBuilder.addParam("notify_type", "1")
                    .addParam("d_folder", dfolder)
                    .addParam("d_filename", dfileName);
        }

        return linkBuilder.build();
    }

    /**
     * Builds the link, fills an `a` built from UC_PACKAGE_NAME with that link, the raw url, the
     * secondary key and "2", then passes it on. The counter rises only after that call returns
     * normally.
     */
    public static void downloadWithUc(String url, String dfolder, String dfileName) {
        String ucChannelLink = buildUcLink(url, dfolder, dfileName);
        HLog.verbose(TAG, "url: %s", url);
        HLog.verbose(TAG, "uclink: %s", ucChannelLink);

        a ucAdInfo = new a(UC_PACKAGE_NAME);
        ucAdInfo.bMR = ucChannelLink;
        ucAdInfo.downloadUrl = url;
        ucAdInfo.bMY = UC_CHANNEL_KEY_SECONDARY;
        ucAdInfo.bNa = "2";

        com.uc.channelsdk.adhost.export.b.Tc().e(ucAdInfo);
        sDownloadCount++;
    }

    public static int getDownloadCount() {
        return sDownloadCount;
    }

    //downloadApk
    public static void downloadApk(String url) {
        // Reset to APK before the hand-off, so a later checkAndDownloadUcMobile picks the APK
        // installer URL and not the map URL left behind by an earlier downloadUcMap.
        sUcType = UcType.APK.ordinal();
        downloadWithUc(url, null, null);
    }

    //downloadUcMobile
    public static boolean checkAndDownloadUcMobile(Context context) {
        HLog.verbose(TAG, "[TestUC] ucurl(%s)", AdCache.getInstance().getUcApkUrl());

        String ucurl = AdCache.getInstance().getUcApkUrl() == null ? UC_DOWNLOAD_URL : AdCache.getInstance().getUcApkUrl();

        if (sUcType == UcType.MAP.ordinal()) {
            ucurl = AdCache.getInstance().getUcMapUrl() == null ? UC_DOWNLOAD_URL : AdCache.getInstance().getUcMapUrl();
        }

        // Because the name is derived from an MD5 of the URL, repeated calls for the same URL
        // build tasks with the same file name.
        String filename = "hlxmcgame" + UtilsMD5.getMD5String(ucurl) + ".apk";

        ResTaskInfo resTask = ResTaskInfoFactory.create();
        resTask.filename = filename;
        resTask.url = ucurl;
        resTask.dir = mDir;
        resTask.title = UC_APP_TITLE;
        resTask.displayName = resTask.filename;
        resTask.showNotification = true;
        resTask.installAfterDownload = false;

        // When the task is already downloading, only a toast is shown: no second task is queued
        // and nothing is recorded.
        if (ResourceCtrl.getInstance().isDownloading(resTask)) {
            HLog.verbose(TAG, "[TestUC] UcMobile is downloading");
            String msg = "需要先下载最新版UC浏览器\n正在下载最新版UC浏览器，请稍候";
            UiHelper.showToast(context, msg);
        } else {
            HLog.verbose(TAG, "[TestUC] start download UcMobile");
            String msg = "需要先下载最新版UC浏览器\n开始下载最新版UC浏览器，请稍候";
            UiHelper.showToast(context, msg);

            ResourceCtrl.getInstance().addTask(resTask);
            // Records the URL together with the current sUcType, and only when a new task was
            // added.
            DownloadRecorder.getInstance(context).record(ucurl, sUcType);
        }

        return false;
    }

    //isUcApkAvailable
    public static boolean isUcApkAvailable() {
        if (sSdkSupported) {
            HLog.verbose(TAG, "[TestUC] ucuse(%d)", AdCache.getInstance().isUcApkEnabled());
            return AdCache.getInstance().isUcApkEnabled();
        }

        return false;
    }

    //isUcMapAvailable
    public static boolean isUcMapAvailable() {
        if (sSdkSupported) {
            // Logs under its own tag string instead of TAG.
            HLog.verbose("isUcMapValiable", "[TestUC] ucuse(%d)", AdCache.getInstance().isUcMapEnabled());
            return AdCache.getInstance().isUcMapEnabled();
        }

        return false;
    }

    //downloadUcMap
    public static void downloadUcMap(Context context, MapItem mapItem, Constants.DownFileType fileType) {
        if (fileType == Constants.DownFileType.Js) {
            sUcType = UcType.JS.ordinal();
        } else if (fileType == Constants.DownFileType.Wood) {
            sUcType = UcType.WOOD.ordinal();
        } else if (fileType == Constants.DownFileType.Skin) {
            sUcType = UcType.SKIN.ordinal();
        } else {
            sUcType = UcType.MAP.ordinal();
        }

        String dfolder = getGameDownloadPath2(fileType);
        String dfileName = mapItem.name + ".zip";

        UcMapInfo ucMapInfo = new UcMapInfo(mapItem, dfolder, fileType.Value());
        UcMapMemCache.getInstance().saveRecord(ucMapInfo);

        downloadWithUc(mapItem.url, dfolder, dfileName);
    }

    private static String getGameDownloadPath2(Constants.DownFileType fileType) {
        return HttpMgr.getInstance().getGameDownloadPath(fileType).getAbsolutePath();
    }

    public static boolean isUcMobileOutdated(Context context) {
        int versionCode = UtilsApkPackage.getInstalledApkVersion(context, UC_PACKAGE_NAME);
        // A result of -1 counts as not outdated rather than as old.
        return versionCode != -1 && versionCode < UC_MIN_VERSION_CODE;
    }

    public static int getUcType() {
        return sUcType;
    }

    /**
     * Ordinals are stored in sUcType and recorded by DownloadRecorder (APK=0, MAP=1, JS=2, WOOD=3,
     * SKIN=4), so reordering the constants changes the recorded values.
     */
    public enum UcType {
        APK,
        MAP,
        JS,
        WOOD,
        SKIN
    }
}
