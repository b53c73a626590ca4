/*
 * One shared dialog fragment holds the download fields that setDownloadInfo fills, shows the title
 * in a confirm dialog, and on the positive button queues a resource task with ResourceCtrl. The
 * fields are written to the saved-instance bundle and read back in onCreateDialog before the
 * dialog is built, so they must be set before the dialog is first shown.
 */
package com.welvavan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.bean.ResTaskInfoFactory;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.mctool.R;
import com.welvavan.widget.Constants;

/**
 * Asks whether to download an app (an APK offered by a banner) and, if so, downloads it through
 * the download manager and installs it when it is done.
 */
public class DownloadDialog extends DialogFragment {

    /**
     * All callers share this one fragment, so each setDownloadInfo call replaces whatever the
     * previous offer left.
     */
    private static DownloadDialog instance;

    protected String url;
    protected int versionCode;
    protected String title;
    protected String md5;
    protected String packageName;

    /**
     * It is created lazily under the class lock, so concurrent first calls still get a single
     * instance.
     */
    public static synchronized DownloadDialog getInstance() {
        if (instance == null) {
            instance = new DownloadDialog();
        }
        return instance;
    }

    public void setDownloadInfo(String url, int versionCode, String title, String md5, String packageName) {
        this.url = url;
        this.versionCode = versionCode;
        this.title = title;
        this.md5 = md5;
        this.packageName = packageName;
    }

    /**
     * The system rebuilds a fragment through its no-arg constructor, not through getInstance, so
     * this bundle is the only way the fields reach a rebuilt dialog.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putInt("versionCode", versionCode);
        outState.putString("title", title);
        outState.putString("md5", md5);
        outState.putString("packageName", packageName);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The url key marks a bundle written by onSaveInstanceState; a first show has no bundle
        // and keeps the fields that setDownloadInfo set.
        if (savedInstanceState != null && savedInstanceState.containsKey("url")) {
            url = savedInstanceState.getString("url");
            versionCode = savedInstanceState.getInt("versionCode");
            title = savedInstanceState.getString("title");
            md5 = savedInstanceState.getString("md5");
            packageName = savedInstanceState.getString("packageName");
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(R.string.download_app_confirm)
                .setPositiveButton(R.string.download_app_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton(R.string.download_app_cancel, null)
                .create();
    }

    /**
     * The APK goes to the download folder as package.apk (type 0: an app) and is installed after,
     * when it has the MD5 offered with it.
     */
    protected void download() {
        ResTaskInfo task = ResTaskInfoFactory.create();
        task.url = url;
        task.type = 0;
        task.dir = HttpMgr.getInstance().getGameDownloadPath(Constants.DownFileType.defaultType).getAbsolutePath();
        // The file is named after the package, so a.b.c is saved as a.b.c.apk in the game download
        // folder.
        task.filename = packageName + ".apk";
        task.title = title;
        task.displayName = title;
        task.showNotification = true;
        task.installAfterDownload = true;
        task.md5 = md5;
        // The task is handed to ResourceCtrl; the dialog neither waits for it nor keeps a handle
        // to it.
        ResourceCtrl.getInstance().addTask(task);
    }
}
