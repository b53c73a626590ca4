/*
 * Sends four kinds of online-room HTTP requests and reports each outcome by posting a ModuleEvent
 * through EventNotifyCenter instead of returning a value, so callers must listen for the event
 * code each method uses. Every callback parses the JSON reply into RoomResponse or
 * ServerListResponse and posts a true flag only when parsing yields a non-null object whose
 * isSucc() is true. A failed isSucc(), any exception in the try block, and a transport error all
 * post a false flag for the same code. The methods share no state apart from the lazily created
 * singleton.
 */
package com.welvavan.mconline.module;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.mconline.gameloc.http.RoomInfo;
import com.welvavan.mconline.gameloc.http.RoomResponse;
import com.welvavan.mconline.gameloc.http.ServerListResponse;
import com.welvavan.module.ApiEndpoints;
import com.welvavan.module.ModuleEvent;

import java.util.HashMap;
import java.util.List;

public class OnlineRoomModule {
	
	private static final String TAG = "OnlineModule";

	private static OnlineRoomModule instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on each later call;
	 * synchronized so two threads making the first call at once still share one instance.
	 */
	public static synchronized OnlineRoomModule getInstance() {
		if (instance == null) {
			instance = new OnlineRoomModule();
		}
		return instance;
	}

	/**
	 * Posts to the empty-room endpoint with no parameters and reports under event 3345. The
	 * arguments are the flag, the RoomResponse (the unsuccessful one, or null after an exception
	 * or error) and ctx passed back unchanged, so a listener can match the reply to its requester.
	 */
	public void requestStatus(final Object ctx) {
		HttpMgr.getInstance().performPostStringRequest(ApiEndpoints.onlineRoomEmptyUrl, null, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					RoomResponse info = Json.parseJsonObject(response, RoomResponse.class);
					if (info != null && info.isSucc()) {
						EventNotifyCenter.notifyEvent(ModuleEvent.class, 
								3345, true, info, ctx);
					} else {
						EventNotifyCenter.notifyEvent(ModuleEvent.class,
				                3345, false, info, ctx);
					}
				} catch (Exception e) {
					EventNotifyCenter.notifyEvent(ModuleEvent.class,
			                3345, false, null, ctx);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				EventNotifyCenter.notifyEvent(ModuleEvent.class,
		                3345, false, null, ctx);
			}
		}, true, false);
	}

	/**
	 * Sends start and pageSize as the "start" and "count" parameters, for example start=20 and
	 * count=10. Every 3346 event echoes start, so listeners can tell which page a reply belongs
	 * to. Unlike the other methods, its failure events always carry null, even when a response was
	 * parsed.
	 */
	public void requestRoomList(final long start, int pageSize) {
		HashMap<String, String> params = new HashMap<>();
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(pageSize));

		HttpMgr.getInstance().performStringRequest(ApiEndpoints.onlineRoomGuestUrl, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					RoomResponse info = Json.parseJsonObject(response, RoomResponse.class);
					if (info != null && info.isSucc()) {
						EventNotifyCenter.notifyEvent(ModuleEvent.class, 
								3346, true, start, info);
					} else {
						EventNotifyCenter.notifyEvent(ModuleEvent.class,
				                3346, false, start, null);
					}
				} catch (Exception e) {
					EventNotifyCenter.notifyEvent(ModuleEvent.class,
			                3346, false, start, null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				EventNotifyCenter.notifyEvent(ModuleEvent.class,
		                3346, false, start, null);
			}
		});
	}
	
	/**
	 * When UtilsFunction.empty reports the list empty, it returns without a request and so posts
	 * no 3347 event.
	 */
	public void requestRoomStatus(List<RoomInfo> infoQueue) {
		if (UtilsFunction.empty(infoQueue))
			return;
		HashMap<String, String> params = new HashMap<>();
		StringBuilder sbRoomID = new StringBuilder();
		for (RoomInfo info : infoQueue){
			sbRoomID.append(info.online_ip).append("_")
			.append(info.online_port).append("_")
			.append(info.room_no).append(",");
		}
		params.put("ids", String.valueOf(sbRoomID.toString()));

		HttpMgr.getInstance().performPostStringRequest(ApiEndpoints.onlineRoomRefreshUrl, null, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					RoomResponse info = Json.parseJsonObject(response, RoomResponse.class);
					if (info != null && info.isSucc()) {
						EventNotifyCenter.notifyEvent(ModuleEvent.class, 
								3347, true, info);
					} else {
						EventNotifyCenter.notifyEvent(ModuleEvent.class,
				                3347, false, info);
					}
				} catch (Exception e) {
					EventNotifyCenter.notifyEvent(ModuleEvent.class,
			                3347, false, null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				EventNotifyCenter.notifyEvent(ModuleEvent.class,
		                3347, false, null);
			}
		}, true, false);
	}
	
	/**
	 * Fetches the server list and reports under event 3349, passing the unsuccessful
	 * ServerListResponse on a false isSucc() and null after an exception or error.
	 */
	public void requestServerList() {
		HttpMgr.getInstance().performStringRequest(ApiEndpoints.onlineRoomNoticeUrl, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					ServerListResponse info = Json.parseJsonObject(response, ServerListResponse.class);
					if (info != null && info.isSucc()) {
						EventNotifyCenter.notifyEvent(ModuleEvent.class, 
								3349, true, info);
					} else {
						EventNotifyCenter.notifyEvent(ModuleEvent.class,
				                3349, false, info);
					}
				} catch (Exception e) {
					EventNotifyCenter.notifyEvent(ModuleEvent.class,
			                3349, false, null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				EventNotifyCenter.notifyEvent(ModuleEvent.class,
		                3349, false, null);
			}
		}, true, false);
	}
}
