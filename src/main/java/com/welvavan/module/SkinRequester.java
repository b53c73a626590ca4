/*
 * Issues the skin requests (newest list, download-count report, detail and search) over HttpMgr,
 * and reports each outcome through EventNotifyCenter rather than by return value. Its only state
 * is the lazily created shared instance. Event arguments differ by code: SKIN_NEW and SKIN_DETAIL
 * carry a success flag and a payload, SKIN_SEARCH puts the caller's type before them, and
 * SKIN_DOWN_COUNT carries only a null.
 */
package com.welvavan.module;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.map.MapDetailParcel;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;

import java.util.HashMap;
import java.util.Map;

public class SkinRequester {

	// This class should use singleton pattern
	private static SkinRequester instance;
	
	/**
	 * Synchronized so that two threads making the first call still share one instance.
	 */
	public static synchronized SkinRequester getInstance() {
		if (instance == null) {
			instance = new SkinRequester();
		}
		return instance;
	}
	
	/**
	 * Start and count go out as strings. For example, start 0 and count 20 become start=0 and
	 * count=20. The parsed MapCatalog arrives as SKIN_NEW with no request tag, so all listeners
	 * receive every reply.
	 */
	public void requestSkinNew(int start, int count) {

		Map<String, String> param = new HashMap<String, String>();
		param.put("start", String.valueOf(start));
		param.put("count", String.valueOf(count));
		
		HttpMgr.getInstance().performStringRequest(ApiEndpoints.skinNewsUrl, param, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // A parse exception turns into a false event with a null payload, the same as
                    // a network error.
                    MapCatalog skinCatalog = Json.parseJsonObject(response, MapCatalog.class);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_NEW, true, skinCatalog);
                } catch (Exception e) {
                    HLog.error(this, "requestSkinNew e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_NEW, false, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestSkinNew onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_NEW, false, null);
            }
        });
	}
	
	/**
	 * 上报皮肤下载次数，不管成功或者失败都通知发送完毕
	 */
	public void requestSkinDownCount(long id) {
		
		// The long id is sent under the key skin_id. For example, id 7 is sent as skin_id=7.
		Map<String, String> param = new HashMap<String, String>();
		param.put("skin_id", String.valueOf(id));
		
		HttpMgr.getInstance().performStringRequest(ApiEndpoints.skinDownCountUrl, param, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                	HLog.verbose(this, "requestSkinDownCount response = " + response);
                	// 不管成功或者失败都通知发送完毕
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_DOWN_COUNT, null);
                } catch (Exception e) {
                    HLog.error(this, "requestSkinDownCount e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_DOWN_COUNT, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestSkinDownCount onErrorResponse e = " + error);
                // 不管成功或者失败都通知发送完毕
                EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_DOWN_COUNT, null);
            }
        });
	}

	/**
	 * The int argument is sent under skin_id, the same key used by the download-count report. The
	 * parsed MapDetailParcel arrives as SKIN_DETAIL.
	 */
	public void requestSkinDetail(int mapId) {
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("skin_id", String.valueOf(mapId));
		
		HttpMgr.getInstance().performStringRequest(ApiEndpoints.skinDetailUrl, param, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Both a parse exception here and a network error end as SKIN_DETAIL with
                    // false and a null payload.
                    MapDetailParcel msi = Json.parseJsonObject(response, MapDetailParcel.class);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_DETAIL, true, msi);
                } catch (Exception e) {
                    HLog.error(this, "requestSkinDetail e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_DETAIL, false, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestSkinDetail onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_DETAIL, false, null);
            }
        });
	}

	/**
	 * The type is final because the anonymous listeners capture it. It is echoed back as the first
	 * event argument so that callers running several searches can sort the replies.
	 */
	public void requestSkinSearch(final int type, int start, int count, String keyword) {
		
		HLog.verbose(this, "requestSkinSearch start = " + start);
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("start", String.valueOf(start));
		param.put("count", String.valueOf(count));
		// The keyword is put into the map as given.
		param.put("keyword", keyword);
		
		HttpMgr.getInstance().performStringRequest(ApiEndpoints.skinSearchUrl, param, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                	HLog.verbose(this, "requestSkinSearch response = " + response);
                    MapCatalog skinCatalog = Json.parseJsonObject(response, MapCatalog.class);
                    // The argument order is type, flag, catalog. Listeners read the same positions
                    // on success and on failure.
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_SEARCH, type, true, skinCatalog);
                } catch (Exception e) {
                    HLog.error(this, "requestSkinSearch e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_SEARCH, type, false, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestSkinSearch onErrorResponse e = " + error);
                // A network error reuses the failure shape from the parse path, keeping the type
                // but with a false flag and a null catalog.
                EventNotifyCenter.notifyEvent(ModuleEvent.class, ModuleEvent.SKIN_SEARCH, type, false, null);
            }
        });
	}
}
