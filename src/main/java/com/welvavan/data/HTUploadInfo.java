package com.welvavan.data;

import org.json.JSONObject;

/**
 * What the upload host answers for a stored file: its id (fid) and the URL it is served at.
 */
public class HTUploadInfo {

    private final String fid;
    private final String url;

    public HTUploadInfo(JSONObject json) {
        fid = json.optString("fid");
        url = json.optString("url");
    }

    public String getFid() {
        return fid;
    }

    public String getUrl() {
        return url;
    }
}
