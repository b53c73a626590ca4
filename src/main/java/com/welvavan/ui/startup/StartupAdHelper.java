/*
 * Keeps the startup advertisement set in AdCache, queues picture downloads through ResourceCtrl,
 * and picks which ad to show today. updateAds replaces the stored set and requests any picture not
 * yet valid on disk. selectAd later reads that set and offers only ads dated today whose picture
 * file exists and matches its MD5. Per-ad daily counts are stored under keys made of KEY_PREFIX,
 * the id, DATE_SEPARATOR and the date, so each new day starts from a fresh key.
 */
package com.welvavan.ui.startup;

import com.welvavan.controller.AppSettings;
import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.bean.ResTaskInfoFactory;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.utils.UtilsMD5;
import com.welvavan.utils.AdCache;

import java.io.File;

public class StartupAdHelper {
    private static final String TAG = "AdHelper";

    /**
     * Shared by the count keys and the picture file names. For example, id 7 gives the count key
     * startup_7_date_ followed by the date, and the file startup_7.jpg.
     */
    private static final String KEY_PREFIX = "startup_";
    private static final String PIC_SUFFIX = ".jpg";
    private static final String DATE_SEPARATOR = "_date_";

    /** max pic size in bytes */
    private static final int MAX_PIC_SIZE = 3545033;

    private static StartupAdHelper sInstance = null;

    /**
     * Creates the single shared instance lazily; synchronized so that concurrent first calls
     * cannot build two.
     */
    public static synchronized StartupAdHelper getInstance() {
        if (sInstance == null) {
            sInstance = new StartupAdHelper();
        }
        return sInstance;
    }

    /**
     * The cache is cleared before the null and empty check, so an empty response also drops the
     * stored ads. Each ad without a valid cached picture gets a download queued, and this call
     * does not wait for it.
     */
    public void updateAds(AdInfos adInfos) {
        AdCache.getInstance().clearAds();
        if (adInfos == null || UtilsFunction.empty(adInfos.list)) {
            return;
        }

        AdCache.getInstance().saveAds(adInfos);

        for (Advertisement ad : adInfos.list) {
            if (!isPicCached(ad)) {
                downloadPic(ad);
            }
        }
    }

    public AdInfos getAdInfos() {
        AdInfos infos = AdCache.getInstance().getAds();
        return infos;
    }

    /**
     * Among the showable ads, picks the one with the lowest count today, keeping the earlier one
     * on ties, then increments its count. Example: A has count 1 and B has count 0, both showable;
     * A is taken first, B's 0 is below 1, so B is returned and its count becomes 1. Returns null
     * and changes no count when no ad qualifies.
     */
    public Advertisement selectAd() {
        Advertisement ad = null;
        AdInfos adInfos = AdCache.getInstance().getAds();
        if (adInfos == null || UtilsFunction.empty(adInfos.list)) {
            return null;
        }

        String date = Advertisement.getStringDate();

        for (Advertisement adInfo : adInfos.list) {
            if (isShowable(adInfo, date)) {
                if (ad == null) {
                    ad = adInfo;
                    continue;
                }

                int countMax = AdCache.getInstance().getCount(KEY_PREFIX + String.valueOf(ad.id) + DATE_SEPARATOR + date);
                int count = AdCache.getInstance().getCount(KEY_PREFIX + String.valueOf(adInfo.id) + DATE_SEPARATOR + date);
                if (countMax > count) {
                    ad = adInfo;
                }
            }
        }

        if (ad != null) {
            int count = AdCache.getInstance().getCount(KEY_PREFIX + String.valueOf(ad.id) + DATE_SEPARATOR + date);
            AdCache.getInstance().setCount(KEY_PREFIX + String.valueOf(ad.id) + DATE_SEPARATOR + date, ++count);
        }

        return ad;
    }

    /**
     * An ad is showable only if its showDate equals today ignoring case, its count today is below
     * displayTimes, and its picture is cached.
     */
    private boolean isShowable(Advertisement adInfo, String date) {
        if (!date.equalsIgnoreCase(adInfo.showDate)) {
            return false;
        }

        int count = AdCache.getInstance().getCount(KEY_PREFIX + String.valueOf(adInfo.id) + DATE_SEPARATOR + date);
        HLog.debug(TAG, "id(%d) count(%d) displayTimes(%d)", adInfo.id, count, adInfo.displayTimes);

        return count < adInfo.displayTimes && isPicCached(adInfo) ? true : false;
    }

    /**
     * Ads without a URL or MD5 are skipped. The finished file is named startup_<id>.jpg, the same
     * name getPicPath builds, and overwrite is off.
     */
    private void downloadPic(Advertisement adInfo) {
        if (adInfo == null || UtilsFunction.empty(adInfo.picUrl) || UtilsFunction.empty(adInfo.picMd5)) {
            return;
        }

        ResTaskInfo info = ResTaskInfoFactory.create();
        info.url = adInfo.picUrl;
        info.filename = "up_" + String.valueOf(adInfo.id);
        // task type of startup ad pictures
        info.type = 202;
        info.extra = "";
        info.finalName = KEY_PREFIX + String.valueOf(adInfo.id) + PIC_SUFFIX;
        info.needNotify = false;
        info.overwrite = false;

        ResourceCtrl.getInstance().addTask(info);

        HLog.debug(TAG, "requestStarupPics start download id: " + adInfo.id + " url: " + adInfo.picUrl);
    }

    /**
     * Accepts the file only if it exists, is at most MAX_PIC_SIZE bytes, and its MD5 matches
     * picMd5 ignoring case or as a suffix of it. Any exception while hashing counts as not cached.
     */
    private boolean isPicCached(Advertisement adInfo) {
        String filePath = getPicPath(adInfo);
        File file = new File(filePath);

        if (!file.exists() || UtilsFunction.empty(adInfo.picMd5) || file.length() > MAX_PIC_SIZE) {
            return false;
        }

        try {
            String md5 = UtilsMD5.getFileMD5String(file);
            if (adInfo.picMd5.equalsIgnoreCase(md5) || adInfo.picMd5.endsWith(md5)) {
                HLog.debug(TAG, "pic exists ..." + adInfo.picMd5 + ", " + md5 + ", " + adInfo.id + ", file size " + file.length());
                return true;
            }
        } catch (Exception e) {
            HLog.error(TAG, "exception..." + e.getMessage());
        }

        return false;
    }

    public static String getPicPath(Advertisement adInfo) {
        return AppSettings.getInstance().getPicDir() + File.separator + KEY_PREFIX + String.valueOf(adInfo.id) + PIC_SUFFIX;
    }

}
