/*
 * Shows share menus for forum topics and games and passes the chosen entry to the Weixin or QQ
 * share managers. Topic sharing goes through one shared instance: shareTopic builds the share URL,
 * initShareDialog rebuilds the dialog and its items in the instance fields, and the dialog
 * listener dispatches on the chosen mode. Game sharing uses menus whose listeners share directly,
 * and Weixin shares get their thumbnail from loadShareBitmap, which tries a cache, then a
 * download, then a bundled image. recordShareResult and isShareUnlocked keep per-game attempt
 * counters and success flags in the default shared preferences.
 */
package com.welvavan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;

import com.welvavan.HTApplication;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.utils.UtilsImage;
import com.welvavan.framework.base.widget.dialog.CommonShareDialog;
import com.welvavan.http.base.HttpUtils;
import com.welvavan.module.GameInfo;
import com.welvavan.service.QqShareManager;
import com.welvavan.service.WeixinShareManager;
import com.welvavan.widget.dialog.MenuDialog;
import com.welvavan.widget.dialog.MenuItem;
import com.simple.colorful.ThemeManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class ShareUtils {
    /**
     * Mode ids are attached to the dialog items and matched in the topic listener's switch;
     * SHARE_MODE_NONE matches no case there.
     */
    public static final int SHARE_MODE_NONE = 0;
    public static final int SHARE_MODE_WX_FRIEND = 1;
    public static final int SHARE_MODE_QQ_SPACE = 2;
    public static final int SHARE_MODE_QQ_FRIEND = 3;

    /**
     * Passed to the CommonShareDialog constructor together with the items.
     */
    public static final int SHARE_MODE_COLUMNS = 3;

    /**
     * Overwritten by every initShareDialog call. The listener reads the activity at click time, so
     * it uses the one from the latest call.
     */
    public Activity activity;
    public CommonShareDialog shareDialog;
    public ArrayList<Object> shareItems = new ArrayList<>();

    private static ShareUtils instance;

    /**
     * Lazily creates the single shared instance; synchronized so that concurrent first calls
     * cannot create two.
     */
    public static synchronized ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils();
        }

        return instance;
    }

    public void initShareDialog(final Activity activity) {
        this.activity = activity;
        CommonShareDialog.CommonShareDialogAdapter.CommonShareDialogListener mCommonShareDialogListener =
                new CommonShareDialog.CommonShareDialogAdapter.CommonShareDialogListener() {
            @Override
            public void pressMenuById(int mode, Object data, Object extra) {
                // These casts hold because shareTopic passes the topic and its formatted share URL
                // to showMenu.
                TopicItem topicItem = (TopicItem) data;
                String shareurl = (String) extra;
                shareDialog.dismissDialog();
                switch (mode) {
                    case SHARE_MODE_WX_FRIEND:
                        Bitmap bitmap = null;
                        // The topic's first image URL becomes the thumbnail, loaded synchronously
                        // inside this callback. A topic without images passes a null bitmap.
                        if (!CollectionUtils.empty(topicItem.getImages())) {
                            bitmap = loadShareBitmap(ShareUtils.this.activity, (String) topicItem.getImages().get(0));
                        }
                        // The detail is cut to 30 by StringUtils.truncate. The final false matches
                        // what the SHARE_WEIXIN game entry passes.
                        WeixinShareManager.getInstance(ShareUtils.this.activity).shareToWeixin(topicItem.getTitle(),
                                StringUtils.truncate(topicItem.getDetail(), 30), shareurl, bitmap, false);
                        break;
                    case SHARE_MODE_QQ_SPACE:
                        QqShareManager.getInstance(ShareUtils.this.activity).shareTopicToQzone(topicItem, shareurl);
                        break;
                    case SHARE_MODE_QQ_FRIEND:
                        QqShareManager.getInstance(ShareUtils.this.activity).shareTopicToQq(topicItem, shareurl);
                        break;
                }
            }
        };
        // Clearing first keeps repeated calls from stacking duplicate entries. The items are added
        // in the order QQ friend, QQ space, Weixin friend.
        shareItems.clear();
        shareItems.add(new CommonShareDialog.CommonShareDialogAdapter.commonShareItem(
                activity.getString(R.string.qq_friend), SHARE_MODE_QQ_FRIEND,
                ThemeManager.getDrawable(activity, R.attr.share_to_qq_friend), 0));
        shareItems.add(new CommonShareDialog.CommonShareDialogAdapter.commonShareItem(
                activity.getString(R.string.qq_space), SHARE_MODE_QQ_SPACE,
                ThemeManager.getDrawable(activity, R.attr.share_to_qq_space), 0));
        shareItems.add(new CommonShareDialog.CommonShareDialogAdapter.commonShareItem(
                activity.getString(R.string.wx_friend), SHARE_MODE_WX_FRIEND,
                ThemeManager.getDrawable(activity, R.attr.share_to_wx_friend), 0));
        // A new dialog is built on each call and replaces the previous one in shareDialog.
        shareDialog = new CommonShareDialog(activity, shareItems, mCommonShareDialogListener, ThemeManager.getDialogTheme(),
                SHARE_MODE_COLUMNS);
    }

    /**
     * base factor 帖子的id 基地址 string  在shareTopic中进行填充
     */
    public void shareTopic(Activity context, final TopicItem topicItem, long factor, String para_in) {
        String para = null;
        // para stays null when para_in is null or encoding throws, and string concatenation then
        // writes the literal text null after ?para=.
        if (para_in != null) {
            try {
                para = URLEncoder.encode(para_in, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                HLog.error("UtilsShare", "UnsupportedEncodingException  " + e.getMessage());
            } catch (Exception e) {
                HLog.error("UtilsShare", "Exception  " + e.getMessage());
            }
        }
        // The template is formatted with factor under the default locale, then the encoded
        // parameter is appended; a para_in of "a b" is sent as para=a+b.
        final String shareurl = String.format(Locale.getDefault(), HTApplication.getShareUrlTemplate(), factor)
                + "?para=" + para;
        // Must run before showMenu, because it creates the shareDialog that showMenu is called on.
        initShareDialog(context);
        shareDialog.showMenu(topicItem, shareurl);
    }

    public static void showGameShareMenu(final Activity context, final GameInfo data, final boolean setApp,
            boolean tipDownload, boolean onlyPublic) {
        // A null data shows nothing. The menu is shown before its listener is set and is dismissed
        // after any choice.
        if (data != null) {
            MenuDialog dialogMenu = UtilsMenu.createShareMenu(context, onlyPublic);
            dialogMenu.show();
            dialogMenu.setMenuDialogListener(new MenuDialog.MenuDialogListener() {
                @Override
                public void onItemClick(MenuItem item) {
                    UtilsMenu.MENU_SHARE_LIST tag = (UtilsMenu.MENU_SHARE_LIST) item.getTag();
                    switch (tag) {
                        case SHARE_WEIXINQUAN:
                            // Only when setApp is true does this entry prepare an unlock and count
                            // an attempt; that counter is what isShareUnlocked reads.
                            if (setApp) {
                                WeixinShareManager.getInstance(context).prepareShareUnlock(data.appid);
                                recordShareResult(data.appid, false);
                            }
                            shareToWeixin(context, data.applogo, data.getAppTitle(),
                                    StringUtils.truncate(data.appdesc, 30), data.shareurl, true);
                            break;
                        case SHARE_WEIXIN:
                            // Plain Weixin shares call onShareStart but record no attempt.
                            WeixinShareManager.getInstance(context).onShareStart();
                            shareToWeixin(context, data.applogo, data.getAppTitle(),
                                    StringUtils.truncate(data.appdesc, 30), data.shareurl, false);
                            break;
                        case SHARE_QQZONE:
                            // Qzone shares count an attempt but skip prepareShareUnlock, and QQ
                            // friend shares do neither.
                            if (setApp) {
                                recordShareResult(data.appid, false);
                            }
                            QqShareManager.getInstance(context).shareGameToQzone(data.appid, data.getAppTitle(),
                                    StringUtils.truncate(data.appdesc, 30), data.applogo, data.shareurl);
                            break;
                        case SHARE_QQ:
                            QqShareManager.getInstance(context).shareGameToQq(data.getAppTitle(),
                                    StringUtils.truncate(data.appdesc, 30), data.applogo, data.shareurl);
                            break;
                    }
                    dialogMenu.dismiss();
                }
            });
        }
    }

    /**
     * The picture may have to be downloaded, so it is loaded, and the share made, off the UI
     * thread.
     */
    private static void shareToWeixin(final Context context, final String logo, final String title,
            final String desc, final String url, final boolean timeline) {
        // Each call starts its own thread, so loadShareBitmap and the Weixin manager both run on
        // that thread rather than on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadShareBitmap(context, logo);
                WeixinShareManager.getInstance(context).shareToWeixin(title, desc, url, bitmap, timeline);
            }
        }).start();
    }

    /**
     * Tries the cache, then a download, then a bundled raw image, so every failure ends in the
     * fallback icon. The URL is suffixed first, so a logo URL x becomes x_160x160.jpeg. That
     * suffixed string is also the cache key, and a decoded download is saved under it so later
     * calls skip the network.
     */
    private static Bitmap loadShareBitmap(Context context, String url) {
        Bitmap bitmap = null;
        if (url != null) {
            url = String.format("%s_160x160.jpeg", url);
            bitmap = VideoImageCache.getBitmap(url);
            if (bitmap != null) {
                return bitmap;
            }
            byte[] buff = HttpUtils.download(url, null);
            if (buff != null) {
                bitmap = UtilsImage.decodeByteArray(buff);
                if (bitmap != null) {
                    VideoImageCache.saveBitmap(url, bitmap);
                    return bitmap;
                }
            }
        }
        // Reached for a null URL, a failed download or a download that cannot be decoded.
        InputStream in = context.getResources().openRawResource(R.raw.floor_app_icon);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), in);
        bitmap = bitmapDrawable.getBitmap();
        return bitmap;
    }

    /**
     * A game counts as unlocked after three or more recorded attempts, or otherwise once a success
     * flag is stored. A counter of 2 with no flag gives false, and a counter of 3 gives true. The
     * keys are share and sharesuccess followed by the id, so the String id must match the decimal
     * text that recordShareResult appends for its long id.
     */
    public static boolean isShareUnlocked(String gameId) {
        boolean unLocked = true;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(HTApplication.getAppContext());
        String shareFlag = "share" + gameId;
        int val = sp.getInt(shareFlag, 0);
        if (val <= 2) {
            shareFlag = "sharesuccess" + gameId;
            val = sp.getInt(shareFlag, 0);
            if (val == 0) {
                unLocked = false;
            }
        }
        return unLocked;
    }

    /**
     * An id of 0 is ignored. A success stores 1 under the success key, and a non-success adds one
     * to the attempt counter, which starts from 0. commit writes synchronously before returning.
     */
    public static void recordShareResult(long gameId, boolean shareSuccess) {
        if (gameId != 0) {
            String shareFlag;
            int val;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(HTApplication.getAppContext());
            if (shareSuccess) {
                shareFlag = "sharesuccess" + gameId;
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(shareFlag, 1);
                editor.commit();
            } else {
                shareFlag = "share" + gameId;
                val = sp.getInt(shareFlag, 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(shareFlag, ++val);
                editor.commit();
            }
        }
    }

    /**
     * Shows nothing if the description, logo, title or URL is empty. Otherwise it behaves like
     * showGameShareMenu with the fields passed one by one: timeline and Qzone entries count an
     * attempt only when setApp is true, and the menu is dismissed after any choice.
     */
    public static void shareGame(final Activity context, final long appId, final String appDesc, final String logo,
            final String title, final String url, final boolean setApp, boolean tipDownload, boolean onlyPublic) {
        if (UtilsFunction.empty(appDesc) || UtilsFunction.empty(logo) || UtilsFunction.empty(title)
                || UtilsFunction.empty(url)) {
            return;
        }
        MenuDialog dialogMenu = UtilsMenu.createShareMenu(context, onlyPublic);
        dialogMenu.show();
        dialogMenu.setMenuDialogListener(new MenuDialog.MenuDialogListener() {
            @Override
            public void onItemClick(MenuItem item) {
                UtilsMenu.MENU_SHARE_LIST tag = (UtilsMenu.MENU_SHARE_LIST) item.getTag();
                switch (tag) {
                    case SHARE_WEIXINQUAN:
                        if (setApp) {
                            WeixinShareManager.getInstance(context).prepareShareUnlock(appId);
                            recordShareResult(appId, false);
                        }
                        shareToWeixin(context, logo, title, StringUtils.truncate(appDesc, 30), url, true);
                        break;
                    case SHARE_WEIXIN:
                        WeixinShareManager.getInstance(context).onShareStart();
                        shareToWeixin(context, logo, title, StringUtils.truncate(appDesc, 30), url, false);
                        break;
                    case SHARE_QQZONE:
                        if (setApp) {
                            recordShareResult(appId, false);
                        }
                        QqShareManager.getInstance(context).shareGameToQzone(appId, title,
                                StringUtils.truncate(appDesc, 30), logo, url);
                        break;
                    case SHARE_QQ:
                        QqShareManager.getInstance(context).shareGameToQq(title,
                                StringUtils.truncate(appDesc, 30), logo, url);
                        break;
                }

                dialogMenu.dismiss();
            }
        });
    }

}
