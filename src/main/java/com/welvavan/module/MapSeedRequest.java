/*
 * Fetches map-seed lists, seed categories and seed details over HTTP through HttpMgr, and posts
 * each outcome through EventNotifyCenter under a ModuleEvent code instead of returning it. Both
 * list requests go through performRequest, which fires MAP_SEED_LIST; the detail request goes
 * through performDetailRequest, which fires MAP_SEED_DETAIL. Each of these events carries a
 * success flag, the caller's request code and a payload. Category results are posted with
 * notifyEventUiThread and carry a list or an error message but no request code. reportSeedSeen
 * fires no event at all.
 */
package com.welvavan.module;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import hlx.module.resources.CategoryList;
import hlx.ui.mapseed.SeedListInfo;
import hlx.ui.mapseed.SeedParcel;

import java.util.HashMap;
import java.util.Map;

public class MapSeedRequest {

    /**
     * Shared by both list requests. The caller's request code is passed back untouched in every
     * event, because both callers share one event code and listeners can only tell the replies
     * apart by that code. A parse exception and a network error both end in the same false event
     * with a null payload.
     */
    static private void performRequest(int inputRequestCode, Map<String, String> param, String url) {
    	HttpMgr.getInstance().performStringRequest(url, param, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Any exception thrown while parsing falls into the catch below and becomes a
                    // failure event. A parse that returns normally is posted as success, whatever
                    // it holds.
                    SeedListInfo mapSeedListInfo = Json.parseJsonObject(response, SeedListInfo.class);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.MAP_SEED_LIST, true, inputRequestCode, mapSeedListInfo);
                } catch (Exception e) {
                    HLog.error(this, "requestSeed e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.MAP_SEED_LIST, false, inputRequestCode, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestSeed onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.MAP_SEED_LIST, false, inputRequestCode, null);
            }
        });
	}
    
    /**
     * Start and count go out as decimal strings. For example, start 20 and count 10 become
     * start=20 and count=10, and the reply arrives as MAP_SEED_LIST tagged with inputRequestCode.
     */
    static public void requestSeeds(int inputRequestCode, int start, int count) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        performRequest(inputRequestCode, param, ApiEndpoints.mcSeedListUrl);
    }
    
    /**
     * Uses the same paging keys as requestSeeds plus cat_id, but a different endpoint. It shares
     * the MAP_SEED_LIST event, so a listener must rely on inputRequestCode to tell these replies
     * from plain list replies.
     */
    static public void requestSeedsByCategory(int inputRequestCode, long cateId, int start, int count) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        param.put("cat_id", String.valueOf(cateId));
        performRequest(inputRequestCode, param, ApiEndpoints.mcSeedCategoryListUrl);
	}
	
	/**
	 * Sends no parameters and no request code, so concurrent callers cannot tell their replies
	 * apart. Success posts categorylist with a null message. Each failure path posts a null list
	 * with a message, and all events go to the UI thread.
	 */
	static public void requestCategories() {
		HttpMgr.getInstance().performStringRequest(
				ApiEndpoints.mcSeedCategoryUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							CategoryList result = Json.parseJsonObject(
									response, CategoryList.class);
							// A body that parses but reports isSucc() false counts as a failure,
							// the same as a null parse.
							if (result != null && result.isSucc()) {
								EventNotifyCenter
										.notifyEventUiThread(
												ModuleEvent.class,
												ModuleEvent.MAP_SEED_CATEGORIES,
												true, result.categorylist, null);
							} else {
								// A null result has no server message, so the fixed fallback text
								// is used; otherwise the server's msg is passed on as given.
								String errorMsg = (result == null) ? "加载种子分类失败"
										: result.msg;
								EventNotifyCenter
										.notifyEventUiThread(
												ModuleEvent.class,
												ModuleEvent.MAP_SEED_CATEGORIES,
												false, null, errorMsg);
							}
						} catch (Exception e) {
							// Parse exceptions are not logged here, unlike the seed-list path.
							// They only post the fallback text.
							EventNotifyCenter.notifyEventUiThread(
									ModuleEvent.class,
									ModuleEvent.MAP_SEED_CATEGORIES, false,
									null, "加载种子分类失败");
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						EventNotifyCenter.notifyEventUiThread(
								ModuleEvent.class,
								ModuleEvent.MAP_SEED_CATEGORIES, false, null,
								"加载种子分类失败");
					}
				});
	}
	//种子详情请求
	
	static public void requestSeedDetail(int inputRequestCode, long id) {

		// The seed id is the only parameter. For example, id 42 is sent as id=42.
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", String.valueOf(id));

		performDetailRequest(inputRequestCode, param);
	}
	
	/**
	 * Reads the nested mapSeedInfo from the parsed SeedParcel. If parsing yields null, that field
	 * access throws a NullPointerException inside the try, so the caller gets a false
	 * MAP_SEED_DETAIL event instead of a crash.
	 */
	static private void performDetailRequest(int inputRequestCode, Map<String, String> param) {
		HttpMgr.getInstance().performStringRequest(ApiEndpoints.mcSeedDetailUrl, param, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    SeedParcel mapSeedListInfo = Json.parseJsonObject(response, SeedParcel.class);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.MAP_SEED_DETAIL, true, inputRequestCode, mapSeedListInfo.mapSeedInfo);
                } catch (Exception e) {
                    HLog.error(this, "requestSeedDetail e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.MAP_SEED_DETAIL, false, inputRequestCode, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestSeedDetail onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.MAP_SEED_DETAIL, false, inputRequestCode, null);

            }
        });
	}

    /**
     * Fire-and-forget: the response body is ignored and errors are only logged. No event is
     * posted, so a caller cannot wait for completion.
     */
    static public void reportSeedSeen(long seedId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("seed_id", String.valueOf(seedId));

        HttpMgr.getInstance().performStringRequest(ApiEndpoints.mcSeedDownCountUrl, param, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                //do nothing now
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestSeenGenerateCount onErrorResponse e = " + error);
            }
        });
    }
}
