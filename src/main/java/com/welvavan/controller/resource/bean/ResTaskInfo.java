package com.welvavan.controller.resource.bean;

import com.welvavan.framework.base.http.toolbox.download.DownloadRecord;

/**
 * One download of ResourceCtrl: the url is saved as filename in dir, then handed to the handler
 * registered for type. state holds a State ordinal.
 */
public class ResTaskInfo extends ResBean {

    public enum State {
        WAITING, PREPARE, DOWNLOAD_PROGRESS, DOWNLOAD_PAUSE, DOWNLOAD_ERROR_RETRY, DOWNLOAD_ERROR, SUCC
    }

    public String url;
    public String dir;
    public String filename;
    /** the name a finished picture is renamed to */
    public String finalName;
    /** the handler type, see ResourceCtrl.registerHandler */
    public int type;
    /** where a resource pack is unpacked */
    public String unzipDir;
    public DownloadRecord record;
    public int state = State.WAITING.ordinal();
    /** bytes downloaded so far, of total (0 while not known) */
    public long progress, total;

    public boolean needSignature;
    public boolean installAfterDownload;
    /** the MD5 the file must have to be installed; none when empty */
    public String md5;

    // what the caller tells about the download; ResourceCtrl starts each task at once and shows
    // no notification of its own
    public String title;
    public String displayName;
    public String extra;
    public boolean showNotification;
    public boolean notifyProgress;
    public boolean needNotify;
    public boolean autoStart;
    public boolean overwrite;

    @Override
    public String toString() {
        return "ResTaskInfo{url=" + url + ", dir=" + dir + ", filename=" + filename + ", type=" + type + ", state="
                + state + "}";
    }
}
