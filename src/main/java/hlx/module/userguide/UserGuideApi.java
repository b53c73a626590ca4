/*
 * Sends HTTP requests for the guide list and reports each result as a ModuleEvent. Every response
 * is parsed into UserGuide. A parsed object whose isSucc() is true is posted with true and the
 * object. A parse failure, an unsuccessful response or a network error is posted with false and
 * null.
 */
package hlx.module.userguide;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.ModuleEvent;

import java.util.HashMap;

public class UserGuideApi {

	/**
	 * Sends type_id "1" along with the request. Results are reported through event 2823.
	 */
	public static void requestGuideList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type_id", String.valueOf(1));
		HttpMgr.getInstance().performStringRequest(ApiUrl.MC_NEWGUIDE_LIST_URL, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// Any exception thrown while parsing is caught below and reported as a
					// failure, so no exception escapes the callback.
					UserGuide info = Json.parseJsonObject(response, UserGuide.class);
					// A null parse result and a response whose isSucc() is false both lead to the
					// same failure event.
					if (info != null && info.isSucc()) {
						EventNotifyCenter.notifyEvent(ModuleEvent.class, 2823, true, info);
					} else {
						EventNotifyCenter.notifyEvent(ModuleEvent.class, 2823, false, null);
					}
				} catch (Exception e) {
					EventNotifyCenter.notifyEvent(ModuleEvent.class, 2823, false, null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP errors are reported through the same event and values as a
				// parse failure, so listeners cannot tell the two causes apart.
				EventNotifyCenter.notifyEvent(ModuleEvent.class, 2823, false, null);
			}
		});
	}

	/**
	 * Calls the same URL as requestGuideList but sends no parameters. Results are reported through
	 * event 2824, so listeners can tell these results apart from the list request's.
	 */
	public static void requestGuideDetail() {
		HttpMgr.getInstance().performStringRequest(ApiUrl.MC_NEWGUIDE_LIST_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					UserGuide info = Json.parseJsonObject(response, UserGuide.class);
					if (info != null && info.isSucc()) {
						EventNotifyCenter.notifyEvent(ModuleEvent.class, 2824, true, info);
					} else {
						EventNotifyCenter.notifyEvent(ModuleEvent.class, 2824, false, null);
					}
				} catch (Exception e) {
					EventNotifyCenter.notifyEvent(ModuleEvent.class, 2824, false, null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				EventNotifyCenter.notifyEvent(ModuleEvent.class, 2824, false, null);
			}
		});
	}
}
