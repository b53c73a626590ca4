/*
 * Submits an edited post as form parameters to ApiUrl.POST_UPDATE_URL. The setters fill the post
 * id, tag, title, text, location and two id lists. addParams sends these as name-value pairs,
 * joining each list into one comma-terminated string, and parseResponse stores the reply's msg as
 * the HttpResult data.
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

public class TopicEditRequest extends ApiRequest {

	private long postId;

	private String title;

	private String detail;

	/**
	 * This list and userIds both start empty, so addParams works without their setters being
	 * called. Passing null to setImages or setUserIds makes the matching join loop throw
	 * NullPointerException.
	 */
	private List<String> images = new ArrayList<String>();

	private long tagId;

	private float longitude;

	private float latitude;

	private String address;

	private List<String> userIds = new ArrayList<String>();

	@Override
	public String getUrl() {
		return String.format(Locale.getDefault(), ApiUrl.POST_UPDATE_URL);
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
		// A missing msg gives an empty string.
		response.setData(json.optString("msg"));
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("post_id", Long.toString(postId)));
		nvps.add(new BasicNameValuePair("tag_id", Long.toString(tagId)));
		// title, detail and address are sent as given; a pair is still added when the value is
		// null.
		nvps.add(new BasicNameValuePair("title", title));
		nvps.add(new BasicNameValuePair("detail", detail));
		nvps.add(new BasicNameValuePair("longitude", Float.toString(longitude)));
		nvps.add(new BasicNameValuePair("latitude", Float.toString(latitude)));
		nvps.add(new BasicNameValuePair("address", address));
		// Each image id gets a trailing comma, so ["11","12"] becomes "11,12,", and an empty list
		// sends "".
		String szImage = "";
		for (String szfid : images) {
			szImage += szfid + ",";
		}
		nvps.add(new BasicNameValuePair("images", szImage));
		// user_ids is joined the same way, with one comma after each id.
		String szUsers = "";
		for (String szUser : userIds) {
			szUsers += szUser + ",";
		}
		nvps.add(new BasicNameValuePair("user_ids", szUsers));
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long post_id) {
		this.postId = post_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public long getTagId() {
		return this.tagId;
	}

	public void setTagId(long tag_id) {
		this.tagId = tag_id;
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

	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> user_ids) {
		this.userIds = user_ids;
	}
}
