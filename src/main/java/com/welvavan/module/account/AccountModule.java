/*
 * Reads and changes the message settings through the shared HttpMgr and answers on the
 * notification bus under MapEvent. checkMsgNotification fetches all four switches at once into
 * NotifySettingsInfo, while setMsgNotification changes one switch and chooses its endpoint by
 * type. Neither method keeps state between calls. Every path posts exactly one event, including a
 * failed parse and a network error.
 */
package com.welvavan.module.account;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.BaseResponse;
import com.welvavan.module.MapEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's message settings on the backend: whether messages are notified, the
 * do-not-disturb mode, sound and vibration. Answers go out as MapEvent 641 (succ, settings) and
 * 642 (succ, value, type).
 */
public class AccountModule {

    /** The switches of setMsgNotification. */
    public static final int TYPE_NOTIFY = 0, TYPE_HARRY = 1, TYPE_SOUND = 2, TYPE_VIBRATION = 3;

    /** The message settings as the backend gives them (1 on, 0 off). */
    public static class NotifySettingsInfo extends BaseResponse {
        /**
         * Each switch is on only at exactly 1; any other value reads as off.
         */
        public int notify;
        public int harry;
        public int sound;
        public int vibration;

        public boolean isNotify() {
            return notify == 1;
        }

        public boolean isHarry() {
            return harry == 1;
        }

        public boolean isSound() {
            return sound == 1;
        }

        public boolean isVibration() {
            return vibration == 1;
        }
    }

    /**
     * Created lazily under the class lock; no other state is held.
     */
    private static AccountModule instance;

    public static synchronized AccountModule getInstance() {
        if (instance == null) {
            instance = new AccountModule();
        }
        return instance;
    }

    public void checkMsgNotification() {
        HttpMgr.getInstance().performStringRequest(ApiUrl.USER_NOTICE_URL, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NotifySettingsInfo info = null;
                try {
                    info = Json.parseJsonObject(response, NotifySettingsInfo.class);
                } catch (Exception e) {
                    // answered below as a failure
                }
                // A parse that yields null or throws reports false with null settings, the same as
                // a network error.
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_641, info != null && info.isSucc(), info);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_641, false, null);
            }
        }, true, false);
    }

    /** Turns one switch (TYPE_*) on or off. */
    public void setMsgNotification(final boolean open, final int type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("open", open ? "1" : "0");
        String url = ApiUrl.USER_HARRY_SET_URL;
        // Do-not-disturb has its own endpoint and takes no type field. The other three switches
        // share one endpoint and name the switch by type, so setMsgNotification(true, TYPE_SOUND)
        // posts open=1 and type=2 to the notice endpoint.
        if (type != TYPE_HARRY) {
            url = ApiUrl.USER_NOTICE_SET_URL;
            params.put("type", String.valueOf(type));
        }
        HttpMgr.getInstance().performPostStringRequest(url, null, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse reply = null;
                try {
                    reply = Json.parseJsonObject(response, BaseResponse.class);
                } catch (Exception e) {
                    // answered below as a failure
                }
                // open and type are echoed back on success and failure alike, so a listener can
                // tell which switch the answer belongs to and what was asked.
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_642, reply != null && reply.isSucc(), open, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_642, false, open, type);
            }
        }, true, false);
    }
}
