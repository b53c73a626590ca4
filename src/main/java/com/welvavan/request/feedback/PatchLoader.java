/*
 * Requests the captcha address and hands the answer to the Callback, which must be set before
 * load. Success requires a status of 1 in the reply's JSON. The url field is passed either way, as
 * an empty string when it is absent.
 */
package com.welvavan.request.feedback;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;

import org.json.JSONObject;

/**
 * Fetches the address of a new captcha picture.
 */
public class PatchLoader {

    public interface Callback {
        void onPatchResult(boolean success, String patch);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void load() {
        HttpMgr.getInstance().performStringRequest(ApiUrl.PATCHA_URL, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    callback.onPatchResult(json.optInt("status") == 1, json.optString("url"));
                } catch (Exception e) {
                    // An unparsable reply and a failed request both give false with a null
                    // address.
                    callback.onPatchResult(false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onPatchResult(false, null);
            }
        }, true, false);
    }
}
