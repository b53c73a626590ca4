/*
 * Requests the count of new messages without sending any parameters. A reply whose status is 1 has
 * its "counts" object wrapped in MsgCounts and stored as the result data.
 */
package com.welvavan.http.message;

import com.welvavan.data.message.MsgCounts;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCountsRequest extends ApiRequest {

    @Override
    public String getUrl() {
        String url = String.format(Locale.getDefault(), ApiUrl.MESSAGE_NEW_COUNT_URL);
        return url;
    }

    @Override
    public void parseResponse(HttpResult httpData, JSONObject jsonObject) throws JSONException {
        int status = jsonObject.optInt("status");
        // Any other status leaves the result data unset, and so does a missing status, which
        // optInt reads as 0.
        if (1 == status) {
            MsgCounts counts = new MsgCounts(jsonObject.optJSONObject("counts"));
            httpData.setData(counts);
        }
    }

    @Override
    public void buildParams(List<NameValuePair> params) {
    }
}
