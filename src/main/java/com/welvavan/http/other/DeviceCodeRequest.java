/*
 * Sends device_code and app_type to bind the device to the user. The outcome is recorded in
 * SessionManager's bind flag.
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

public class DeviceCodeRequest extends ApiRequest {

    private String deviceCode;
    private int appType;

    @Override
    public String getUrl() {
        String url = String.format(Locale.getDefault(), ApiUrl.DEVICE_USER_BIND_URL);
        return url;
    }

    @Override
    public void parseResponse(HttpResult httpData, JSONObject jsonObject) throws JSONException {
        // Only status 1 sets the flag to true. Any other status, or a missing one that optInt
        // reads as 0, sets it to false and overwrites an earlier bind.
        if (jsonObject.optInt("status") == 1) {
            SessionManager.getInstance().setBind(true);
        }
        else {
            SessionManager.getInstance().setBind(false);
        }
    }

    @Override
    public void buildParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("device_code", deviceCode));
        // appType is sent as decimal text, so 3 goes as "3". It is sent as "0" when setAppType was
        // never called.
        params.add(new BasicNameValuePair("app_type", String.valueOf(appType)));
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
