package com.welvavan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.map.MapDetailParcel;
import com.welvavan.data.map.MapProfileInfo;
import com.welvavan.data.studio.StudioNotices;
import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.MapApi;
import com.welvavan.module.MapModule;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.SkinRequester;
import com.welvavan.module.WoodRequests;
import com.welvavan.studio.AnnounceDetailActivity;
import com.welvavan.studio.StudioMembersActivity;
import com.welvavan.ui.base.WapActivity;
import com.welvavan.ui.bbs.JsTopicDetailActivity;
import com.welvavan.ui.bbs.ResTopicDetailActivity;
import com.welvavan.ui.bbs.SkinTopicDetailActivity;
import com.welvavan.ui.mctool.JsDetailActivity;
import com.welvavan.ui.mctool.MapDetailActivity;
import com.welvavan.ui.mctool.MapPreExportActivity;
import com.welvavan.ui.mctool.ResourceSearchActivity;
import com.welvavan.ui.mctool.SkinDetailActivity;
import com.welvavan.ui.mctool.WoodDetailActivity;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

import hlx.home.activity.GameOptionActivity;
import hlx.ui.UiNavigator;
import hlx.ui.personalstudio.PersonalStudioActivity;

/**
 * Short messages (and, for other screens, the pages they open).
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    /** Game options: version, launch mode and the in-game tools. */
    public static void startGameOption(Activity activity) {
        activity.startActivity(new Intent(activity, GameOptionActivity.class));
    }

    /** A web page in the app's web view, under the title given. */
    public static void openUrl(Context context, String url, String title) {
        context.startActivity(new Intent(context, WapActivity.class).putExtra(WapActivity.EXTRA_URL, url)
                .putExtra(WapActivity.EXTRA_TITLE, title));
    }

    /** A topic known by its id. */
    public static void openTopic(Context context, long postId, boolean fromHome) {
        UiHelper.startTopicDetail(context, postId, fromHome);
    }

    /**
     * The detail pages of a JS plugin, wood pack, skin or map (jobs R1-R4). The callers know only
     * the resource's id and its topic's, while the screens show the record they are handed: the
     * record is asked for by the id, and the screen opens with it.
     */
    public static void startJsDetail(Context activity, long id, long postId) {
        openWithRecord(activity, id, ModuleEvent.EVENT_CODE_1282, new Intent(activity, JsDetailActivity.class), "js_data");
        MapApi.getInstance().requestJsDetail((int) id);
    }

    public static void startWoodDetail(Context activity, long id, long postId) {
        openWithRecord(activity, id, ModuleEvent.EVENT_CODE_1794, new Intent(activity, WoodDetailActivity.class), "wood_data");
        WoodRequests.getInstance().requestWoodDetail((int) id);
    }

    public static void startSkinDetail(Context activity, long id, long postId) {
        openWithRecord(activity, id, ModuleEvent.SKIN_DETAIL, new Intent(activity, SkinDetailActivity.class), "skin_data");
        SkinRequester.getInstance().requestSkinDetail((int) id);
    }

    public static void startMapDetail(Context activity, long id, long postId, String from) {
        openWithRecord(activity, id, ModuleEvent.EVENT_CODE_515, new Intent(activity, MapDetailActivity.class), "map_data");
        MapModule.getInstance().requestMapDetail(id);
    }

    /** A listed profile resource by its type (1 map, 2 JS, 3 skin, 4 wood); its row's state aside. */
    public static void openProfileDetail(Activity activity, MapProfileInfo.MapProfileItem item, int resType, int state) {
        if (resType == 1) {
            openFirstTypeDetail(activity, item.id, item.postID);
        } else if (resType == 2) {
            openSecondTypeDetail(activity, item.id, item.postID);
        } else if (resType == 3) {
            openThirdTypeDetail(activity, item.id, item.postID);
        } else if (resType == 4) {
            openFourthTypeDetail(activity, item.id, item.postID);
        }
    }

    public static void openFirstTypeDetail(Activity activity, long id, long postId) {
        startMapDetail(activity, id, postId, "default");
    }

    public static void openSecondTypeDetail(Activity activity, long id, long postId) {
        startJsDetail(activity, id, postId);
    }

    public static void openThirdTypeDetail(Activity activity, long id, long postId) {
        startSkinDetail(activity, id, postId);
    }

    public static void openFourthTypeDetail(Activity activity, long id, long postId) {
        startWoodDetail(activity, id, postId);
    }

    /**
     * The topic of a JS plugin (job B3): the plugin's record, asked for by its id, above the topic
     * it was posted in and its comments.
     */
    public static void startResDetail(Activity activity, long mapId, long postId) {
        openWithRecord(activity, mapId, ModuleEvent.EVENT_CODE_1282, new Intent(activity, JsTopicDetailActivity.class)
                .putExtra(ResTopicDetailActivity.EXTRA_TOPIC_ID, postId), ResTopicDetailActivity.EXTRA_RES_INFO);
        MapApi.getInstance().requestJsDetail((int) mapId);
    }

    /** The topic of a skin, as startResDetail opens a JS plugin's. */
    public static void startResourceDetail(Activity activity, long mapId, long postId) {
        openWithRecord(activity, mapId, ModuleEvent.SKIN_DETAIL, new Intent(activity, SkinTopicDetailActivity.class)
                .putExtra(ResTopicDetailActivity.EXTRA_TOPIC_ID, postId), ResTopicDetailActivity.EXTRA_RES_INFO);
        SkinRequester.getInstance().requestSkinDetail((int) mapId);
    }

    /**
     * Opens screen with the record of resource id under key once the detail reply (event) about
     * that id has come; a failed reply opens nothing.
     */
    private static void openWithRecord(final Context activity, final long id, final int event, final Intent screen, final String key) {
        EventNotifier.register(ModuleEvent.class, new EventSubscriber() {
            @EventNotifyCenter.MessageHandler(message = ModuleEvent.EVENT_CODE_515)
            public void onMap(boolean succ, MapDetailParcel reply) {
                onDetail(ModuleEvent.EVENT_CODE_515, succ, reply);
            }

            @EventNotifyCenter.MessageHandler(message = ModuleEvent.EVENT_CODE_1282)
            public void onJs(boolean succ, MapDetailParcel reply) {
                onDetail(ModuleEvent.EVENT_CODE_1282, succ, reply);
            }

            @EventNotifyCenter.MessageHandler(message = ModuleEvent.SKIN_DETAIL)
            public void onSkin(boolean succ, MapDetailParcel reply) {
                onDetail(ModuleEvent.SKIN_DETAIL, succ, reply);
            }

            @EventNotifyCenter.MessageHandler(message = ModuleEvent.EVENT_CODE_1794)
            public void onWood(boolean succ, MapDetailParcel reply) {
                onDetail(ModuleEvent.EVENT_CODE_1794, succ, reply);
            }

            private void onDetail(int kind, boolean succ, MapDetailParcel reply) {
                MapCatalog.MapInfo info = reply == null ? null : reply.mapDetailInfo;
                if (kind != event || (info != null && info.id != id)) {
                    return; // another screen's request
                }
                EventNotifier.unregister(this);
                if (succ && info != null) {
                    activity.startActivity(screen.putExtra(key, info));
                }
            }
        });
    }

    /**
     * Exports a world: zips its folder (path) into the map backup folder as name.zip, where the
     * backup manager lists it, and tells when it is done.
     */
    public static void startMapExport(final Activity activity, final String path, final String name) {
        show(activity, activity.getString(R.string.map_exporting));
        AsyncTaskCenter.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String msg;
                try {
                    ZipUtils.zip(path, ConfigStore.getMapBackupPath(), name + ".zip", true);
                    msg = activity.getString(R.string.map_exported, new File(ConfigStore.getMapBackupPath(), name + ".zip"));
                } catch (IOException e) {
                    msg = activity.getString(R.string.map_export_failed);
                }
                final String result = msg;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(activity, result);
                    }
                });
            }
        }, null);
    }

    /** The map downloader's "publish a map" (MapDownloadCallback.onResume): pick a world to export. */
    public static void onResume(Activity activity) {
        activity.startActivity(new Intent(activity, MapPreExportActivity.class));
    }

    /** The map downloader's "my maps" (MapDownloadCallback.onPause): the local resources. */
    public static void onPause(Activity activity) {
        UiNavigator.startLocalResource(activity);
    }

    /** A studio's page. */
    public static void startPersonalStudio(Context context, int studioId) {
        context.startActivity(new Intent(context, PersonalStudioActivity.class)
                .putExtra(PersonalStudioActivity.EXTRA_STUDIO_ID, studioId));
    }

    /** A studio's members. */
    public static void startStudioMembers(Context context, int studioId) {
        context.startActivity(new Intent(context, StudioMembersActivity.class)
                .putExtra(StudioMembersActivity.EXTRA_STUDIO_ID, studioId));
    }

    /** One notice of a studio; role is the user's place in it (1 leader and 2 vice leader may delete it). */
    public static void startStudioAnnouncement(Context context, int studioId, int role, StudioNotices.StudioNotice notice) {
        context.startActivity(new Intent(context, AnnounceDetailActivity.class)
                .putExtra(AnnounceDetailActivity.STUDIO_ID_KEY, studioId)
                .putExtra(AnnounceDetailActivity.USER_ROLE_KEY, role)
                .putExtra(AnnounceDetailActivity.ANNOUNCE_DATA_KEY, notice));
    }

    /**
     * The resource search (job R8). It hands the row picked back as its result (code 535) to
     * the screen that opened it.
     */
    public static void openSearch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ResourceSearchActivity.class), 535);
    }

    /** A dialog the activity makes by its id (Activity.onCreateDialog). */
    public static void showDialog(Activity activity, int requestCode, int dialogId) {
        activity.showDialog(dialogId);
    }

    /** The room creation screen of the online tab. */
    public static void openCreateRoom(Activity activity) {
        activity.startActivity(new Intent(activity, hlx.ui.online.CreateRoomActivity.class));
    }
}
