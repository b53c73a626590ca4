/*
 * Sends a comment id in the query string of ApiUrl.COMMENT_DESTROY_URL. There are no body
 * parameters, and the reply is not parsed.
 */
package com.welvavan.http.bbs.topic;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDeleteRequest extends ApiRequest {

	private long commentId;

	@Override
	public String getUrl() {
		// commentId must be set first; otherwise the default 0 is sent.
		return String.format(Locale.getDefault(), "%s?comment_id=%d", ApiUrl.COMMENT_DESTROY_URL, commentId);
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
	}

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long comment_id) {
		this.commentId = comment_id;
	}

}
