/*
 * Integer codes for a record's download state, stored in UcMapInfo.state; a record built from a
 * MapItem starts at DOWNLOAD_IDLE.
 */
package com.welvavan.db.ucMapDb;

public class DownloadState {
    public final static int DOWNLOAD_IDLE = 0;
    public final static int DOWNLOAD_RUNNING = 1;
    public final static int DOWNLOAD_PAUSED = 2;
    public final static int DOWNLOAD_WAITING = 3;
    public final static int DOWNLOAD_SUCCESS = 4;
    public final static int DOWNLOAD_FAILED = 5;
    public final static int DOWNLOAD_CANCELED = 6;
    public final static int DOWNLOAD_DELETED = 7;
}
