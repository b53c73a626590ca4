package hlx.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvavan.ui.mctool.FileSelectActivity;
import com.welvavan.ui.mctool.JsListActivity;

import hlx.ui.localresmgr.LocResListActivity;
import hlx.ui.localresmgr.backupmanager.MapBackupListActivity;

/**
 * Opens the screens of the hlx part of the app.
 */
public class UiNavigator {

    /** The request of the .js pick that the JS tab's import starts (see LocResListActivity). */
    public static final int REQUEST_JS_IMPORT = 0x4a53;

    public static void startLocalResource(Context context) {
        context.startActivity(new Intent(context, LocResListActivity.class));
    }

    /** Picks a .js to import; the host screen hands the pick on to ImportScriptActivity. */
    public static void startJsImport(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FileSelectActivity.class).putExtra("ResType", 2),
                REQUEST_JS_IMPORT);
    }

    /** The JS download list. */
    public static void startJsDownload(Activity activity) {
        activity.startActivity(new Intent(activity, JsListActivity.class));
    }

    /** The backups of one world. */
    public static void openMapBackups(Activity activity, String mapName) {
        activity.startActivity(new Intent(activity, MapBackupListActivity.class).putExtra("map", mapName));
    }
}
