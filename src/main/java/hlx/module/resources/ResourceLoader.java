/*
 * Each load sends start and count to the type's recommend URL and turns the outcome into one event
 * 3073: a parsed MapCatalog, or false with null when parsing throws or the request fails. resType
 * rides along so listeners of several tabs can tell whose page arrived.
 */
package hlx.module.resources;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiEndpoints;
import com.welvavan.module.ModuleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the recommended list of one resource type (1 map, 2 JS, 3 skin, 4 wood) page by page for
 * the home tabs. Each page goes out as event 3073 with (success, resType, MapCatalog).
 */
public class ResourceLoader {

    private final String tag;

    public ResourceLoader(int resType, String tag) {
        this.tag = tag;
    }

    /**
     * resType is final so the anonymous callbacks can report it.
     */
    public void load(final int resType, int start, int count) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", String.valueOf(start));
        param.put("count", String.valueOf(count));
        HttpMgr.getInstance().performStringRequest(urlOf(resType), param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MapCatalog info = Json.parseJsonObject(response, MapCatalog.class);
                    // A parsed catalog is passed even when isSucc is false; success needs both a
                    // catalog and isSucc.
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 3073, info != null && info.isSucc(), resType, info);
                } catch (Exception e) {
                    // The raw response is logged to show what failed to parse.
                    HLog.error(this, "load " + tag + " e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 3073, false, resType, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors report failure the same way as a bad parse, so the tab sees one
                // event shape.
                HLog.error(this, "load " + tag + " onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 3073, false, resType, null);
            }
        });
    }

    /**
     * Type 1 and any unknown type fall to the map URL; for example, 5 loads maps.
     */
    private static String urlOf(int resType) {
        switch (resType) {
            case 2:
                return ApiEndpoints.jsRecommendListUrl;
            case 3:
                return ApiEndpoints.skinRecommendListUrl;
            case 4:
                return ApiEndpoints.woodRecommendListUrl;
            default:
                return ApiEndpoints.mapRecommendUrl;
        }
    }
}
