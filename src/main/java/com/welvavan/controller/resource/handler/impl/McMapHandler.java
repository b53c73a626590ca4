package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.MessageCodes;
import com.welvavan.controller.resource.action.UnzipMapAction;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.GameStatsStore;

import java.io.File;

/**
 * A resource zip of the game (map; JS plugin and skin by the subclasses): unpacked into the
 * task's unzipDir, counted for the achievements (by its type less 1000000, the DownFileType), then
 * MessageCodes 262 (url) tells the unzip is done. A zip that does not unpack is deleted and the
 * task fails.
 */
public class McMapHandler extends BaseResHandler {

    public McMapHandler(TaskInfoWithVersion info) {
        super(info);
    }

    @Override
    public String getSuffix() {
        return "zip";
    }

    @Override
    public void onDownloadFinished(String path) {
        if (install(path)) {
            GameStatsStore.getInstance().addDownloadCount(getInfo().type - 1000000);
            EventNotifyCenter.notifyEventUiThread(MessageCodes.class, 262, getInfo().url);
        } else {
            new File(path).delete();
            getInfo().state = ResTaskInfo.State.DOWNLOAD_ERROR.ordinal();
        }
    }

    protected boolean install(String path) {
        return new UnzipMapAction(new File(path), getInfo().unzipDir, null).run();
    }
}
