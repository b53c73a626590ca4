/*
 * Posts a comment as form parameters to ApiUrl.COMMENT_CREATE_URL. The caller fills the fields
 * through the setters. addParams flattens them into name-value pairs, joining the image ids into
 * one string. parseResponse copies the reply's msg and code onto the HttpResult.
 */
package com.welvavan.http.bbs.topic;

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

public class CommentPostRequest extends ApiRequest {
	private long postId;

	private long commentId;

	private String detail;

	/**
	 * Starts empty so addParams can run without setImages being called. Setting it to null makes
	 * the join loop throw NullPointerException.
	 */
	private List<String> images = new ArrayList<String>();

	private String captchaToken;

	private float longitude;

	private float latitude;

	private String address;

	@Override
	public String getUrl() {
		// The constant itself serves as the format string, so any percent sign in it would be read
		// as a format specifier.
		return String.format(Locale.getDefault(), ApiUrl.COMMENT_CREATE_URL);
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
		response.setData(json.optString("msg"));
		// A missing code becomes 0.
		response.setCode(json.optInt("code", 0));
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("post_id", Long.toString(postId)));
		nvps.add(new BasicNameValuePair("text", detail));
		nvps.add(new BasicNameValuePair("comment_id", Long.toString(commentId)));
		// Coordinates that were never set are sent as 0.0.
		nvps.add(new BasicNameValuePair("longitude", Float.toString(longitude)));
		nvps.add(new BasicNameValuePair("latitude", Float.toString(latitude)));
		nvps.add(new BasicNameValuePair("address", address));
		// Each id is followed by a comma, so ["a","b"] becomes "a,b,", and an empty list sends an
		// empty string.
		String image = "";
		for (String szfid : images) {
			image += szfid + ",";
		}
		nvps.add(new BasicNameValuePair("images", image));
		nvps.add(new BasicNameValuePair("patcha", captchaToken));
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long post_id) {
		this.postId = post_id;
	}

	public long getCommentId() {
		return this.commentId;
	}

	public void setCommentId(long comment_id) {
		this.commentId = comment_id;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getCaptchaToken() {
		return captchaToken;
	}

	public void setCaptchaToken(String patcha) {
		this.captchaToken = patcha;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
