/*
 * Lazily created singleton that sends three HTTP requests for configuration, version details and a
 * per-version count. No method returns a result: the config and version outcomes are broadcast
 * through EventNotifyCenter under MapEvent with codes 774 and 773, a success flag and a payload.
 * The count request is sent at most once per app version code, because a version flag stored in
 * AdCache records the last version code counted.
 */
package com.welvavan.version;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.io.impl.request.GsonObjRequestBuilder;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.widget.UtilsAndroid;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.MapEvent;
import com.welvavan.module.SeedBaseModel;
import com.welvavan.utils.AdCache;

import java.util.HashMap;

public class VersionChecker
{
    private static VersionChecker instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized VersionChecker getInstance()
    {
        if (instance == null) {
            instance = new VersionChecker();
        }
        return instance;
    }

    public void fetchConfig()
    {
        GsonObjRequestBuilder<ConfigInfo> b = HttpMgr.getInstance().getGsonObjReqBuilder(VersionUrls.CONFIG_URL, ConfigInfo.class);
        b.setSuccListener(new Response.Listener<ConfigInfo>() {
            @Override
            public void onResponse(ConfigInfo info) {
                handleConfig(info);
            }

            public void handleConfig(ConfigInfo info) {
                // A null or unsuccessful ConfigInfo still produces a 774 event, with false and the
                // parsed object, so listeners always get an answer.
                if (info != null && info.isSucc()) {
                    EventNotifyCenter.notifyEvent(MapEvent.class, 774, true, info);
                } else {
                    EventNotifyCenter.notifyEvent(MapEvent.class, 774, false, info);
                }
            }
        }).setErrListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                // Network errors carry a null payload rather than a ConfigInfo.
                EventNotifyCenter.notifyEvent(MapEvent.class, 774, false, null);
            }
        }).execute();
    }

    public void requestVersionInfo(String app_name, String channel,final String tag)
    {
        // Both arguments are sent as form parameters, and tag is returned unchanged in every 773
        // event so that callers can match the reply to their own request.
        HLog.info("requestVersionInfo", "app_name:" + app_name + " channel:" + channel);

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("app_name", app_name);
        param.put("channel", channel);

        HttpMgr.getInstance().performStringRequest(VersionUrls.VERSION_URL, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // parse the response data
                try {
                    // Any parse exception falls into the catch below and is reported as a failed
                    // 773 event, so listeners never wait forever.
                    VersionCheckInfo vcInfo = Json.parseJsonObject(response, VersionCheckInfo.class);
                    if (vcInfo != null && vcInfo.isSucc()) {
                        EventNotifyCenter.notifyEvent(MapEvent.class, 773, true, vcInfo.versionInfo,tag);
                    } else {
                        EventNotifyCenter.notifyEvent(MapEvent.class, 773, false, null,tag);
                    }
                } catch (Exception e) {
                    HLog.error(this, "requestVersionInfo e = " + e + ", response = " + response);
                    EventNotifyCenter.notifyEvent(MapEvent.class, 773, false, null,tag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, 773, false, null,tag);
                HLog.error(this, "requestVersionInfo onErrorResponse e = " + error);
            }
        });
    }

    public void requestVersionCount(String app_name, String channel)
    {
        // A version code of zero or less means the code could not be used, so no count is sent.
        final long versioncode = UtilsAndroid.fetchVersionCode();
        if (versioncode <= 0)
            return;

        long versionflag = AdCache.getInstance().getVersionFlag();

        // Example: a version code of 42 with a stored flag of 41 sends the request, while a flag
        // of 42 or more returns here.
        if (versioncode <= versionflag)
            return;

        HashMap<String, String> param = new HashMap<String, String>();

        param.put("app_name", app_name);
        param.put("channel", channel);

        HttpMgr.getInstance().performStringRequest(VersionUrls.COUNT_URL, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    SeedBaseModel vcInfo = Json.parseJsonObject(response, SeedBaseModel.class);
                    if (vcInfo != null && vcInfo.isSucc()) {
                        // The flag is set only after the server confirms success, so a failed or
                        // unparsable reply leaves it unchanged and the next call tries again.
                        AdCache.getInstance().setVersionFlag(versioncode);
                        HLog.debug(this, "requestVersionCount succ " + versioncode);
                    }
                } catch (Exception e) {
                    HLog.error(this, "requestVersionCount e = " + e + ", response = " + response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestVersionCount onErrorResponse e = " + error);
            }
        });
    }
}
