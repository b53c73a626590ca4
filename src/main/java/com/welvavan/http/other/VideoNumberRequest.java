/*
 * Fetches a fixed text resource through HostApiRequest without parameters. The parsed JSON reply
 * is wrapped in VideoNumberInfo and stored as the result data.
 */
package com.welvavan.http.other;

import com.welvavan.data.VideoNumberInfo;
import com.welvavan.http.base.HostApiRequest;
import com.welvavan.http.base.HttpResult;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoNumberRequest extends HostApiRequest {

    private static final String VIDEO_NUMBER_URL = "http://v.app.example/video_number.txt";

    @Override
    public String getUrl() {
        String url = String.format(Locale.getDefault(), VIDEO_NUMBER_URL);
        return url;
    }

    @Override
    public void buildParams(List<NameValuePair> params) {

    }

    @Override
    public void parseResponse(HttpResult httpData, JSONObject jsonObject) throws JSONException {
        // No status field is checked, so every reply that reaches this method becomes result data.
        VideoNumberInfo info = new VideoNumberInfo(jsonObject);
        httpData.setData(info);
    }
}
