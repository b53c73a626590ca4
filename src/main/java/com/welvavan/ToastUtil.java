package com.welvavan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.WapActivity;
import com.welvavan.ui.mctool.MapPreExportActivity;
import com.welvavan.ui.mctool.ResourceSearchActivity;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

import hlx.home.activity.GameOptionActivity;
import hlx.ui.UiNavigator;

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
     * The detail pages of a JS plugin, wood pack, skin or map (jobs R1-R4); not in the build
     * yet, so there is nothing to open until they are.
     */
    public static void startJsDetail(Activity activity, long id, long postId) {
    }

    public static void startWoodDetail(Activity activity, long id, long postId) {
    }

    public static void startSkinDetail(Activity activity, long id, long postId) {
    }

    public static void startMapDetail(Activity activity, long id, long postId, String from) {
    }

    /**
     * The topic of a JS plugin (and, for startResourceDetail, of another resource). The resource
     * topic screen (job B3) is not written yet, so there is nothing to open until it is.
     */
    public static void startResDetail(Activity activity, long mapId, long postId) {
    }

    public static void startResourceDetail(Activity activity, long mapId, long postId) {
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
