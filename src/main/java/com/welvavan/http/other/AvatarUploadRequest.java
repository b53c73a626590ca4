/*
 * Uploads one image file as a multipart POST instead of sending form parameters. upload() builds a
 * body from the path set through setFilename and a fixed key, passes this object to the request
 * twice, and queues the request with RequestManager. parseResponse turns a reply with status 1
 * into HTUploadInfo.
 */
package com.welvavan.http.other;

import com.welvavan.data.HTUploadInfo;
import com.welvavan.framework.base.http.toolbox.retrypolicy.DefaultRetryPolicy;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.manager.MultipartStringRequest;
import com.welvavan.http.base.manager.RequestManager;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploadRequest extends ApiRequest {

    public static final int UPLOAD_MODE_DEFAULT = 0;
    public static final int UPLOAD_MODE_AVATAR = 1;

    @Override
    public String getUrl() {
        String url = String.format(Locale.getDefault(), "http://upload.app.example/upload/image/avatar");
        return url;
    }

    @Override
    public void parseResponse(HttpResult httpData, JSONObject jsonObject) throws JSONException {
        // getInt throws JSONException when status is absent or not numeric, instead of reading it
        // as 0. Any other status leaves the data unset.
        if (jsonObject.getInt("status") == 1) {
            HTUploadInfo info = new HTUploadInfo(jsonObject);
            httpData.setData(info);
        }
    }

    @Override
    public void buildParams(List<NameValuePair> params) {
    }

    @Override
    public void upload() {
        try {

            // filename must be set before upload() is called, because its default is an empty
            // string.
            FileBody bin = new FileBody(new File(filename));

            StringBody key = new StringBody("key_10");

            String url = getUrl();
            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart("file", bin);
            reqEntity.addPart("_key", key);

            // The start callback fires only after the body parts are built, so a failure while
            // building them reports onRequestError without any preceding start.
            onRequestStart();

            // method 1 = POST
            MultipartStringRequest uploadRequest = new MultipartStringRequest(1, buildRequestUrl(url), reqEntity,
                    this, this);
            // The arguments are, in order, a 30000 ms timeout, 0 retries and a backoff multiplier
            // of 1.0, so an upload that times out is not sent a second time.
            uploadRequest.setRetryPolicy(
                    new DefaultRetryPolicy(30000, 0, 1.0F));
            // Before the request is queued: the entity builds its body (and picks its boundary)
            // on first use, and a second build from another thread would give the header and
            // the body different boundaries.
            reqEntity.consumeContent();

            RequestManager.getInstance().add(uploadRequest);

        } catch (Exception e) {
            // Any exception, including one raised while building the body, is reported through
            // onRequestError instead of propagating to the caller.
            onRequestError();
            e.printStackTrace();
        }
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * upload() builds its "file" part from this path.
     */
    private String filename = "";
    private int index;
}
