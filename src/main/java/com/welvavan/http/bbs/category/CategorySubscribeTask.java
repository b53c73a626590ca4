package com.welvavan.http.bbs.category;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Subscribes a category, or ends that, from a list that names where it was done (source).
 */
public class CategorySubscribeTask extends SubscribeRequest {

	private String source;

	@Override
	public void addParams(List<NameValuePair> nvps) {
		super.addParams(nvps);
		nvps.add(new BasicNameValuePair("source", source));
	}

	public void setCategoryId(long categoryId) {
		setCatId(categoryId);
	}

	public void setSource(String source) {
		this.source = source;
	}
}
