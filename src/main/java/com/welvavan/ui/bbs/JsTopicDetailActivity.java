/*
 * Shows the detail screen for a JS script resource and fills in the parent screen's hooks with
 * JS-specific labels, ids and download folder. One shared click listener is attached to every
 * download button. When clicked, it builds the script's path inside the script directory. If the
 * file is already there, it records it and notifies the launcher. Otherwise it picks a download
 * callback based on an integrity check and on whether the downloader reports support.
 */
package com.welvavan.ui.bbs;

import android.os.Bundle;
import android.view.View;

import com.welvavan.ActivityActionHandler;
import com.welvavan.ListenerRegistry;
import com.welvavan.MapDownloadCallback;
import com.welvavan.data.map.MapCatalog.MapInfo;
import com.welvavan.data.map.MapItem;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;
import com.welvavan.widget.Constants.DownFileType;

import java.io.File;
import java.io.IOException;

public class JsTopicDetailActivity extends ResTopicDetailActivity {
    /**
     * Added to the resource name to form the script file name, so "foo" maps to "foo.js".
     */
    private final String jsSuffix = ".js";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click listener hands this context to every registry callback, so it must be set
        // before any button is clicked.
        activityContext = this;
    }

    @Override
    protected boolean isJsDownloaded(MapInfo item) {
        // A null path means the name would resolve outside the script directory, so it counts as
        // not downloaded.
        final String jsPath = scriptPath(item.name);
        if (jsPath == null) return false;
        boolean isJsExist = FileUtils.isExist(jsPath);
        return isJsExist;
    }

    /**
     * Returns the script path only if its canonical form stays inside the script directory;
     * otherwise returns null. For example, a name of "../evil" resolves to a file beside the
     * directory and is rejected.
     */
    private String scriptPath(String name) {
        String dir = FileUtils.getScriptDir(true);
        String path = dir + name + jsSuffix;
        try {
            String basePath = new File(dir).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // Adding the separator to the prefix means a sibling folder such as "scripts2" cannot
            // pass as a child of "scripts".
            if (!targetPath.startsWith(basePath + File.separator)) return null;
        } catch (IOException e) {
            // A path that cannot be canonicalized is rejected in the same way as one that escapes
            // the directory.
            return null;
        }
        return path;
    }

    @Override
    protected String getTypeName() {
        return "JS";
    }

    @Override
    protected String getSubmitLabel() {
        return "JS投稿";
    }

    @Override
    protected String getDownloadDir() {
        File gameDir = HttpMgr.getInstance().getGameDownloadPath(DownFileType.Js);
        return gameDir.getAbsolutePath();
    }

    @Override
    protected int getResourceId() {
        return 1000001;
    }

    @Override
    protected int getResourceType() {
        // The launcher also receives this value through onActivityAction when an existing script
        // is clicked.
        return 2;
    }

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before the topic's resource info has loaded, a click does nothing.
            if (resInfo == null) return;

            ActivityActionHandler cb = ListenerRegistry.getInstance().getLauncher();
            MapDownloadCallback mapCb = ListenerRegistry.getInstance().getMapDownloader();
            // Both registry entries are required; if either is missing, the click is silently
            // ignored.
            if (cb == null || mapCb == null) return;

            String js = scriptPath(resInfo.name);
            if (js == null) return;

            // An existing file is recorded under its DownFileType.Js ordinal, and no download is
            // started.
            if (FileUtils.isExist(js)) {
                // already on disk, only record the file
                mapCb.addMapFile(resInfo.name, js, resInfo.createTime, 1, resInfo.version, DownFileType.Js.ordinal());
                cb.onActivityAction(activityContext, resInfo.version, getResourceType());
            } else {
                MapItem item = MapInfo.convertMapItem(resInfo);
                // This branch runs only when the download file is valid and its MD5 matches the
                // topic's hash.
                if (FileUtils.isFileValid(FileUtils.getDownloadFilePath(resInfo.name))
                        && FileUtils.checkMd5(resInfo.name, resInfo.md5)) {
                    if (mapCb.isSupported()) {
                        mapCb.cancelDownload(activityContext, item, DownFileType.Js);
                    } else {
                        mapCb.openMapDetail(activityContext, item, DownFileType.Js.Value());
                    }
                } else {
                    if (mapCb.isSupported()) {
                        // The boolean returned here decides between calling isMapDownloading and
                        // startDownload.
                        boolean isMapDownloading = mapCb.isMapInstalled(activityContext);
                        if (isMapDownloading) {
                            mapCb.isMapDownloading(activityContext);
                        } else {
                            mapCb.startDownload(activityContext, item, DownFileType.Js);
                        }
                    } else {
                        mapCb.openMapDetail(activityContext, item, (Constants.DownFileType.Js).Value());
                    }
                }
            }
        }
    };

    @Override
    protected void bindDownloadButtons() {
        downloadView.setOnClickListener(downloadClickListener);
        downloadArea.setOnClickListener(downloadClickListener);
        // View mode 0 binds the header's button. Any other mode binds the footer's button, but
        // only if it exists.
        if (viewMode == 0) {
            detailHeader.getDownButton().setOnClickListener(downloadClickListener);
        } else {
            if (detailFooter.getDownButton() != null) {
                detailFooter.getDownButton().setOnClickListener(downloadClickListener);
            }
        }
    }

    @Override
    public void rebindDownloadButton() {
        // Runs after the parent rebinds, so the footer button ends up with this JS listener in
        // place of the parent's.
        super.rebindDownloadButton();
        if (detailFooter.getDownButton() != null) {
            detailFooter.getDownButton().setOnClickListener(downloadClickListener);
        }
    }
}
