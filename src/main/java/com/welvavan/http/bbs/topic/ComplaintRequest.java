/*
 * Sends three numeric form fields, type_id, file_id and complaint_type, to ApiUrl.COMPLAINT_URL.
 * The URL carries no query string, and the reply is not parsed.
 */
package com.welvavan.http.bbs.topic;

import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintRequest extends ApiRequest {

	private long typeId;

	private long fileId;

	private long complaintType;

	/**
	 * Public values offered for setComplaintType. The setter does not check its argument, so
	 * addParams sends whatever number was stored.
	 */
	public static final long COMPLAINT_KIND_1 = 1;
	public static final long COMPLAINT_KIND_2 = 2;
	public static final long COMPLAINT_KIND_3 = 3;


	@Override
	public String getUrl() {
		return String.format(Locale.getDefault(), ApiUrl.COMPLAINT_URL);
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException {
	}

	@Override
	public void addParams(List<NameValuePair> nvps) {
		// All three values are sent as decimal text from Long.toString, with 0 for any field left
		// unset. For example, setComplaintType(COMPLAINT_KIND_2) sends complaint_type=2.
		nvps.add(new BasicNameValuePair("type_id", Long.toString(typeId)));
		nvps.add(new BasicNameValuePair("file_id", Long.toString(fileId)));
		nvps.add(new BasicNameValuePair("complaint_type", Long.toString(complaintType)));
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long type_id) {
		this.typeId = type_id;
	}
	public long getFileId() {
		return fileId;
	}

	public void setFileId(long file_id) {
		this.fileId = file_id;
	}

	public long getComplaintType() {
		return this.complaintType;
	}

	public void setComplaintType(long complaint_type) {
		this.complaintType = complaint_type;
	}
}
