/*
 * Built from a login reply's JSON: copies the result code, error message, user id and user flag,
 * and wraps a nested login object in a SessionInfo when one is present.
 */
package com.welvavan.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆返回Javabean
 */
public class LoginResult {
    private int code;
    private String errorMsg;
    private String miUid;

    private Boolean isUser;
    private SessionInfo sessionInfo;

    public LoginResult(JSONObject jsonObj) throws JSONException
    {
        // The opt getters do not throw on a missing key but fall back to their defaults, so a
        // reply lacking these fields still builds.
        code = jsonObj.optInt("code");
        errorMsg = jsonObj.optString("errormsg");
        miUid = jsonObj.optString("miUserid");
        isUser = jsonObj.optBoolean("isuser");
        
        // isNull is also true for a missing key, so sessionInfo stays null whenever the reply has
        // no login object.
        if(jsonObj.isNull("login") == false){
            sessionInfo = new SessionInfo(jsonObj.optJSONObject("login"));
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMiUid() {
        return miUid;
    }

    public void setMiUid(String miUid) {
        this.miUid = miUid;
    }

    public Boolean getIsUser() {
        return isUser;
    }

    public void setIsUser(Boolean user) {
        isUser = user;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }
}
