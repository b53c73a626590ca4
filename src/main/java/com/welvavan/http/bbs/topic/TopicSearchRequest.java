/*
 * Searches a category's topics by keyword with a GET whose query is formatted in getUrl.
 * parseResponse hands the reply to TableList.parseCateTopicList and stores the page's start back,
 * so the next execute asks for the following page.
 */
package com.welvavan.http.bbs.topic;

import com.welvavan.data.TableList;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the topics of a category whose title or text holds a keyword, as a TableList of
 * TopicItem. After each page the start moves on to the next one.
 */
public class TopicSearchRequest extends ApiRequest {

    private long catId;
    private String keyword = "";
    private String start = "0";
    private int count = 20;

    @Override
    public String getUrl() {
        String key;
        try {
            // Percent-encoding stops spaces, & and = in the keyword from splitting the query: "a&b
            // c" becomes "a%26b+c". UTF-8 is always supported by the JVM, so the fallback branch
            // is not expected to run.
            key = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            key = keyword;
        }
        return String.format(Locale.getDefault(), "%s?cat_id=%d&keyword=%s&start=%s&count=%d", ApiUrl.POST_SEARCH_URL, catId, key,
                start, count);
    }

    /**
     * Kept empty so no form fields are collected and execute sends a GET carrying everything in
     * the query.
     */
    @Override
    public void addParams(List<NameValuePair> params) {
    }

    @Override
    public void parseResponse(HttpResult result, JSONObject json) throws JSONException {
        if (result.getStatus() != 1) {
            return;
        }
        TableList list = TableList.parseCateTopicList(json);
        start = String.valueOf(list.getStart());
        result.setData(list);
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
