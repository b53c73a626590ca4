/*
 * Posts feedback as a form and reports the outcome through a ResultListener. The setters fill the
 * fields; submit then builds the form, calls onEvent and sends the request. The reply's JSON fills
 * the same ResultEvent, which goes to onResult, while an unparsable reply or a failed request goes
 * to onError. The listener must be set before submit.
 */
package com.welvavan.request.feedback;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.request.core.ResultEvent;
import com.welvavan.request.core.ResultListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's feedback: the text, the contact (with the device's facts) and the tag of the
 * problem. The result's data is the backend's message.
 */
public class FeedbackRequest {

    private int type;
    private int tag;
    private String content;
    private String contact;
    private ResultListener listener;

    public void setType(int type) {
        this.type = type;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void submit() {
        // The type is only carried as the event's request type; it is not sent in the form.
        final ResultEvent event = new ResultEvent(type);
        Map<String, String> form = new HashMap<String, String>();
        form.put("text", content);
        form.put("ext", contact);
        form.put("flag", String.valueOf(tag));
        form.put("images", "");
        // onEvent runs on the calling thread, before the request is sent.
        listener.onEvent(event);
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.FEEDBACK_CREATE_URL, null, form, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Missing fields come back as 0 or an empty string. A status other than 1
                    // still reaches onResult, so the listener has to read getStatus to tell
                    // success from failure.
                    JSONObject json = new JSONObject(response);
                    event.setStatus(json.optInt("status"));
                    event.setCode(json.optInt("code"));
                    event.setErrorMessage(json.optString("msg"));
                    // The reply's message fills both the error message and the data.
                    event.setData(json.optString("msg"));
                } catch (Exception e) {
                    listener.onError(event);
                    return;
                }
                listener.onResult(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(event);
            }
        }, true, false);
    }
}
