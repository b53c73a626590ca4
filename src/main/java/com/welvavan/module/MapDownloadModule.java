package com.welvavan.module;

import com.welvavan.data.banner.HomeBannerInfo;
import com.welvavan.data.cdn.CdnHostInfo;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.map.MapResCountInfo;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the home screen: the banner, the resource counts and the CDN host. Each result goes
 * out under ModuleEvent.class with the parsed reply, or null when the request or the parse
 * failed.
 */
public class MapDownloadModule {

    private static MapDownloadModule instance;

    public static synchronized MapDownloadModule getInstance() {
        if (instance == null) {
            instance = new MapDownloadModule();
        }
        return instance;
    }

    /** The home banner: event 529 with a HomeBannerInfo. */
    public void requestHomeBanner() {
        request(ApiEndpoints.mcCarouselUrl, 529, HomeBannerInfo.class);
    }

    /** How many resources of each kind there are: event 518 with a MapResCountInfo. */
    public void requestResCount() {
        request(ApiEndpoints.homeListUrl, 518, MapResCountInfo.class);
    }

    /** The host the game packs and chapters are fetched from: event 3344 with a CdnHostInfo. */
    public void requestCdnHost() {
        request(ApiEndpoints.cdnHostsUrl, 3344, CdnHostInfo.class);
    }

    /**
     * A page of the maps whose name or author holds the keyword: event 517 with (type, success,
     * MapCatalog). The type is the caller's, sent back so it can tell its reply.
     */
    public void requestMapSearch(final int type, int start, int count, String keyword) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        param.put("keyword", keyword);
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.mapSearchUrl, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MapCatalog info = Json.parseJsonObject(response, MapCatalog.class);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 517, type, info != null && info.isSucc(), info);
                } catch (Exception e) {
                    HLog.error(this, "requestMapSearch e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 517, type, false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestMapSearch onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 517, type, false, null);
            }
        });
    }

    private <T extends BaseResponse> void request(String url, final int event, final Class<T> type) {
        HttpMgr.getInstance().performStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                T info = null;
                try {
                    info = Json.parseJsonObject(response, type);
                } catch (Exception e) {
                    HLog.error(this, "request " + event + " e = " + e + ", response = " + response);
                }
                EventNotifyCenter.notifyEvent(ModuleEvent.class, event, info != null && info.isSucc() ? info : null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "request " + event + " onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, event, (Object) null);
            }
        });
    }
}
