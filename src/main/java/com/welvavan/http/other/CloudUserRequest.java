/*
 * Sends the id set through setCloudUserId as the cloudUserID parameter. Whether the binding
 * succeeded is then recorded in SessionManager's bind flag.
 */
package com.welvavan.http.other;

import com.welvavan.data.SessionManager;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudUserRequest extends ApiRequest {

    private String cloudUserId;

    @Override
    public String getUrl() {
        String url = String.format(Locale.getDefault(), ApiUrl.ACCOUNT_BIND_CLOUD_USER_URL);
        return url;
    }

    @Override
    public void parseResponse(HttpResult httpData, JSONObject jsonObject) throws JSONException {
        // Status 1 marks the session as bound. Every other value clears the flag, including a
        // missing status that optInt reads as 0, so a failed call also undoes an earlier bind.
        if (jsonObject.optInt("status") == 1) {
            SessionManager.getInstance().setBind(true);
        }
        else {
            SessionManager.getInstance().setBind(false);
        }
    }

    @Override
    public void buildParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("cloudUserID", cloudUserId));
    }

    public void setCloudUserId(String cloudUserId) {
        this.cloudUserId = cloudUserId;
    }
}
