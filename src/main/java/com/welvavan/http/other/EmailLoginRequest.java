/*
 * Logs in with an email and password together with the mi_userid value. On status 1 it builds a
 * LocalSession from the whole reply and caches it in SessionManager.
 */
package com.welvavan.http.other;

import com.welvavan.data.LocalSession;
import com.welvavan.data.SessionManager;
import com.welvavan.framework.base.utils.UtilsMD5;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailLoginRequest extends ApiRequest {

    private String email;
    private String password;
    private long miUid;

    @Override
    public String getUrl() {
        return String.format(Locale.getDefault(), ApiUrl.XIAOMI_CHECK_URL);
    }

    @Override
    public void parseResponse(HttpResult httpData, JSONObject jsonObject) throws JSONException {
        int status = jsonObject.optInt("status");
        // Any other status leaves the cached session as it was and sets no result data.
        if (status == 1) {
            LocalSession info = new LocalSession(jsonObject);
            SessionManager.getInstance().setCachedSession(info);
        }
    }

    @Override
    public void buildParams(List<NameValuePair> params) {
        // miUid is 0 unless setMiUid was called, and it is sent as decimal text.
        params.add(new BasicNameValuePair("mi_userid", String.valueOf(miUid)));
        params.add(new BasicNameValuePair("email", email));
        // The password is sent as whatever UtilsMD5.MD5Code returns for it, while the field keeps
        // the value given to setPassword.
        params.add(new BasicNameValuePair("password", UtilsMD5.MD5Code(password)));
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String name) {
        this.email = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getMiUid() {
        return miUid;
    }

    public void setMiUid(long miUid) {
        this.miUid = miUid;
    }
}
