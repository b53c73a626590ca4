/*
 * The resource-topic detail screen specialized for skins. The overrides supply the type name, post
 * title, file-type code, request id and download directory to the base activity. One click
 * listener serves every download button. If <resource dir>/<name>.png exists, it registers that
 * file with the map downloader and notifies the launcher. If a completed, MD5-verified download
 * exists, it calls cancelDownload or openMapDetail. Otherwise it starts the download or opens the
 * detail page, depending on the downloader.
 */
package com.welvavan.ui.bbs;

import android.os.Bundle;
import android.view.View;

import com.welvavan.ActivityActionHandler;
import com.welvavan.ListenerRegistry;
import com.welvavan.MapDownloadCallback;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.map.MapItem;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

public class SkinTopicDetailActivity extends ResTopicDetailActivity {

    private final String imageSuffix = ".png";

    public SkinTopicDetailActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // activity is what the click handler and requestMapDownload pass to the launcher and
        // downloader callbacks.
        activity = this;
    }

    @Override
    protected String getTypeName()
    {
        return "皮肤";
    }

    @Override
    protected String getPostTitle()
    {
        return "皮肤投稿";
    }

    @Override
    protected int getDownFileType()
    {
        // This fixed code is also passed to the launcher's onActivityAction after a local skin
        // file is found.
        return 3;
    }

    @Override
    protected boolean isDownloaded(MapCatalog.MapInfo info)
    {
        // Builds the same path the click handler checks, e.g. name "Blue" gives <resource
        // dir>/Blue.png, so the downloaded state and the click behavior agree.
        String jsPath = FileUtils.getResourceDir(true) + info.name + imageSuffix;
        return FileUtils.isExist(jsPath);
    }

    @Override
    protected String getDownloadPath()
    {
        return HttpMgr.getInstance().getGameDownloadPath(Constants.DownFileType.Skin).getAbsolutePath();
    }

    @Override
    protected int getRequestId() 
    {
        return 1000003;
    }

    @Override
    protected void bindClickListeners() 
    {
        // 绑定相关按钮的点击事件监听器
        downloadButton.setOnClickListener(clickListener);
        downloadLayout.setOnClickListener(clickListener);
        // On page 0 the header title's button is bound without a null check. On other pages the
        // page title's button is bound only if it exists.
        if (pageIndex == 0) {
            headerTitle.getDownButton().setOnClickListener(clickListener);
        }
        else {
            if (null != pageTitle.getDownButton()) { 
                pageTitle.getDownButton().setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public void rebindDownloadButton() 
    {
        // The base rebinding runs first, then this listener is attached again to the page title's
        // button, when present.
        super.rebindDownloadButton();
        if (null != pageTitle.getDownButton()) {
            pageTitle.getDownButton().setOnClickListener(clickListener);
        }
    }

    private  View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) 
        {
            // Nothing is done until the resource details have been loaded into resInfo.
            if (null == resInfo) {
                return;
            }

            ActivityActionHandler cb = ListenerRegistry.getInstance().getLauncher();
            MapDownloadCallback mapCb = ListenerRegistry.getInstance().getMapDownloader();
            // Both the launcher and the map downloader must be registered in ListenerRegistry; if
            // either is missing the click is ignored.
            if ((null == cb) || (null == mapCb)) {
                return;
            }

            String skinPath = FileUtils.getResourceDir(true) + resInfo.name + imageSuffix;
            // A skin image already in the resource directory is registered with the downloader and
            // handed to the launcher, and nothing else happens.
            if (FileUtils.isExist(skinPath)) {
                mapCb.addMapFile(resInfo.name
                        , skinPath
                        , resInfo.createTime
                        , 1
                        , resInfo.version
                        , Constants.DownFileType.Skin.ordinal());

                cb.onActivityAction(activity
                        , resInfo.version
                        , getDownFileType());

                return;
            }

            MapItem item = MapCatalog.MapInfo.convertMapItem(resInfo);
            // A file that exists and matches resInfo.md5 counts as downloaded. isSupported then
            // decides between cancelDownload and openMapDetail.
            if (FileUtils.fileExists(FileUtils.getFilePath(resInfo.name))
                    && FileUtils.checkMd5(resInfo.name, resInfo.md5)) {
                if (mapCb.isSupported()) {
                    mapCb.cancelDownload(activity, item, Constants.DownFileType.Skin);
                }
                else {
                    mapCb.openMapDetail(activity
                            , item
                            , Constants.DownFileType.Skin.Value());
                }
            }
            else {
                // If the download is not complete, a supported downloader either calls
                // isMapDownloading when isMapInstalled is true or starts the download. An
                // unsupported one opens the detail page.
                if (mapCb.isSupported()) {
                    if (mapCb.isMapInstalled(activity)) {
                        mapCb.isMapDownloading(activity);
                    }
                    else {
                        mapCb.startDownload(activity, item, Constants.DownFileType.Skin);
                    }
                }
                else {
                    mapCb.openMapDetail(activity
                            , item
                            , Constants.DownFileType.Skin.Value());
                }
            }
        }
    };

    @Override
    protected void requestMapDownload()
    {
        MapDownloadCallback mapCb = ListenerRegistry.getInstance().getMapDownloader();
        if (mapCb != null) {
            // Acts only while resInfo is still null and a downloader is registered. topicId is
            // narrowed to int for onFilterChanged before the detail is loaded.
            if (resInfo == null) {
                mapCb.onFilterChanged((int) topicId);
                loadDetail();
            }
        }
    }


}
