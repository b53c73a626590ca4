package com.welvavan.data;

import org.json.JSONObject;

/**
 * The answer of VideoNumberRequest.
 */
public class VideoNumberInfo {

    public VideoNumberInfo(JSONObject json) {
    }
}
