package com.welvavan.http.base;

import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;

/**
 * An ApiRequest whose URL is built on HOST, the board's host without a version suffix.
 */
public abstract class HostApiRequest extends ApiRequest {

	public static final String HOST = ApiUrl.FLOOR_HOST;

	public static String getAppVer() {
		return HttpMgr.getInstance().getAppVersion();
	}
}
