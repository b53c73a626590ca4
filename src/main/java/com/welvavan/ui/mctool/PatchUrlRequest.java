/*
 * Describes the API call to ApiRequest.HOST plus "/patcha" with no POST parameters. The result's
 * data becomes the reply's "url" field, or null when that field is absent.
 */
package com.welvavan.ui.mctool;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;

public class PatchUrlRequest extends ApiRequest {
    @Override
    public String getUrl() {
        return String.format(Locale.getDefault(), "%s/patcha", ApiRequest.HOST);
    }

    @Override
    public void parseResponse(HttpResult result, JSONObject response) throws JSONException {
        // opt returns null for a missing key instead of throwing.
        result.setData(response.opt("url"));
    }

    @Override
    public void addParams(List<NameValuePair> postParams) {
    }
}
