/*
 * Posts text, ext, a numeric flag and a list of image ids as form parameters. Whatever the
 * outcome, the reply's msg and code are stored in the result.
 */
package com.welvavan.http.other;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentPublishRequest extends ApiRequest {

    private String text;
    private String ext;
    private int flag;
    /**
     * Starts empty so buildParams can iterate it when no images were set. setImages replaces this
     * list object with the caller's own list.
     */
    private List<String> images = new ArrayList<>();

    @Override
    public String getUrl() {
        String url = String.format(Locale.getDefault(), ApiUrl.FEEDBACK_CREATE_URL);
        return url;
    }

    @Override
    public void parseResponse(HttpResult httpData, JSONObject jsonObject) throws JSONException {
        // There is no status check. msg becomes the data and is an empty string if absent, while
        // code falls back to 0 when missing.
        httpData.setData(jsonObject.optString("msg"));
        httpData.setCode(jsonObject.optInt("code", 0));
    }

    @Override
    public void buildParams(List<NameValuePair> params) {

        params.add(new BasicNameValuePair("text", text));
        params.add(new BasicNameValuePair("ext", ext));
        params.add(new BasicNameValuePair("flag", Integer.toString(flag)));
        // Each id is followed by a comma, so ["a","b"] is sent as "a,b," and an empty list is sent
        // as an empty string.
        String szImage = "";
        for (String szfid : images) {
            szImage += szfid + ",";
        }
        params.add(new BasicNameValuePair("images", szImage));

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
