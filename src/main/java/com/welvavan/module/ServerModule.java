/*
 * Fetches the number of online servers and the detail of one server from the backend, and posts
 * each answer under ModuleEvent. The count goes out as a single argument, which is the parsed
 * reply only when it parsed and reports success. The detail unwraps an inner serverInfo object by
 * hand before parsing it, and goes out with a success flag beside it.
 */
package com.welvavan.module;

import com.welvavan.data.server.ServerListInfo;
import com.welvavan.data.server.ServerResCountInfo;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests about online servers. Results go out under ModuleEvent.class.
 */
public class ServerModule {

    /**
     * Created lazily under the class lock by getInstance; the class keeps no other state.
     */
    private static ServerModule instance;

    public static synchronized ServerModule getInstance() {
        if (instance == null) {
            instance = new ServerModule();
        }
        return instance;
    }

    /** How many servers there are: event 273 with a ServerResCountInfo, or null on failure. */
    public void requestServerCount() {
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.serverCountUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ServerResCountInfo info = null;
                try {
                    info = Json.parseJsonObject(response, ServerResCountInfo.class);
                } catch (Exception e) {
                    HLog.error(this, "requestServerCount e = " + e + ", response = " + response);
                }
                // A reply that parses but reports failure is dropped to null, so listeners see one
                // shape for every failure.
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 273, info != null && info.isSucc() ? info : null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestServerCount onErrorResponse e = " + error);
                // The cast keeps null as the one event argument, instead of passing a null varargs
                // array.
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 273, (Object) null);
            }
        });
    }

    /**
     * One server's detail, {serverInfo: ServerInfo}: event 258 with (success, ServerInfo); a
     * failure carries false and null.
     */
    public void requestServerDetail(long id) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", String.valueOf(id));
        HttpMgr.getInstance().performStringRequest(ApiEndpoints.serverInfoUrl, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ServerListInfo.ServerInfo info = null;
                try {
                    JSONObject reply = new JSONObject(response);
                    // optInt gives 0 when status is missing or not a number, so only an explicit 1
                    // leads to parsing. Any other value leaves info null and posts false without a
                    // log line.
                    if (reply.optInt("status") == 1) {
                        // getJSONObject throws when serverInfo is absent; the catch logs this and
                        // it is reported as a failure.
                        info = Json.parseJsonObject(reply.getJSONObject("serverInfo").toString(), ServerListInfo.ServerInfo.class);
                    }
                } catch (Exception e) {
                    HLog.error(this, "requestServerDetail e = " + e + ", response = " + response);
                }
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 258, info != null, info);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestServerDetail onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 258, false, null);
            }
        });
    }
}
