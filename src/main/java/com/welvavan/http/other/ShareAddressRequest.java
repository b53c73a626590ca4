/*
 * Fetches a share address from a fixed URL without parameters. The reply's address string is
 * stored as the result data.
 */
package com.welvavan.http.other;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareAddressRequest extends ApiRequest {

    @Override
    public String getUrl() {
        String url = String.format(Locale.getDefault(), "http://floor.app.example/post/share");
        return url;
    }

    @Override
    public void buildParams(List<NameValuePair> params) {

    }

    @Override
    public void parseResponse(HttpResult httpData, JSONObject jsonObject) throws JSONException {
        // There is no status check, and a missing address yields an empty string from optString.
        httpData.setData(jsonObject.optString("address"));
    }

}
