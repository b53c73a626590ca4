/*
 * Fetches the product list for one type id, sent as the type_id query parameter. When the response
 * status already on the HttpResult is 1, parseResponse wraps the JSON in a ProductList as the
 * result data. Otherwise it stores null, so callers must handle null data. type_id starts at
 * TYPE_DEFAULT.
 */
package com.welvavan.http.profile;

import com.welvavan.data.profile.ProductList;
import com.welvavan.http.base.ApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.module.ApiUrl;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListRequest extends ApiRequest
{
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ALTERNATE = 1;

	private int type_id = TYPE_DEFAULT;

	@Override
	public String buildUrl()
	{
		String szUrl = String.format(Locale.getDefault(), "%s?type_id=%d", ApiUrl.PRODUCT_LIST_URL, type_id);
		return szUrl;
	}

	@Override
	public void parseResponse(HttpResult response, JSONObject json) throws JSONException
	{
		ProductList data = null;
		if (response.getStatus() == 1)
		{
			data = new ProductList(json);
		}
		response.setData(data);
	}

	@Override
	public void appendParams(List<NameValuePair> nvps)
	{

	}

	public int getTypeId()
	{
		return type_id;
	}

	public void setTypeId(int type_id)
	{
		this.type_id = type_id;
	}
}
