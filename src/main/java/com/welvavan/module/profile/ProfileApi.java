/*
 * Sends profile requests to the backend through HttpMgr and reports each answer only as a
 * MapEvent, never as a return value. Every call has a success listener that parses the body and an
 * error listener that sends the same event with false and null, so a caller gets exactly one event
 * per request. Request arguments such as the user id, the kind or the style id are captured and
 * echoed in the event so that listeners can match answers to requests. The three space-style
 * actions share spaceCall, which posts instead of getting and differs between them only in URL,
 * event and an optional code.
 */
package com.welvavan.module.profile;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.MapEvent;
import android.content.Context;

import com.welvavan.data.profile.ProductList;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.module.SeedBaseModel;
import com.welvavan.module.topic.TopicPostList;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile calls of the backend whose answers go out as MapEvent: a user's profile (550: succ,
 * info, user id), the gifts of a kind (551: succ, list, kind), a user's favourite topics (615:
 * succ, start, list, user id), and using, buying or exchanging a space style (629, 630, 631:
 * succ, reply, style id, the screen that asked).
 */
public class ProfileApi {

    private static ProfileApi instance;

    public static synchronized ProfileApi getInstance() {
        if (instance == null) {
            instance = new ProfileApi();
        }
        return instance;
    }

    /**
     * start is passed through as a string cursor and echoed in event 615, so the receiver can tell
     * a first page from a later one. Success only means the body parsed into TopicPostList; the
     * server status is not checked here.
     */
    public void requestFavorTopicList(final String start, int count, final long userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", start);
        params.put("count", String.valueOf(count));
        params.put("user_id", String.valueOf(userId));
        HttpMgr.getInstance().performStringRequest(ApiUrl.POST_FAVORITE_LIST_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TopicPostList list = null;
                try {
                    list = Json.parseJsonObject(response, TopicPostList.class);
                } catch (Exception e) {
                    // answered below as a failure
                }
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_615, list != null, start, list, userId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_615, false, start, null, userId);
            }
        }, true, false);
    }

    public void requestProfileInfo(final long userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(userId));
        HttpMgr.getInstance().performStringRequest(ApiUrl.USER_INFO_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProfileInfo info = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // Only status 1 builds a ProfileInfo. Any other status, or a body that is not
                    // JSON, leaves info null, and the event reports failure.
                    info = json.optInt("status") == 1 ? new ProfileInfo(json) : null;
                } catch (Exception e) {
                    // answered below as a failure
                }
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_550, info != null, info, userId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_550, false, null, userId);
            }
        }, true, false);
    }

    /** The gifts of one kind: 0 for credits, 1 for integral. */
    public void requestProductList(final int typeId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type_id", String.valueOf(typeId));
        HttpMgr.getInstance().performStringRequest(ApiUrl.PRODUCT_LIST_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProductList list = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // Follows the same rule as the profile: status 1 or the list stays null.
                    // typeId is echoed so that a screen showing both kinds can route the answer.
                    list = json.optInt("status") == 1 ? new ProductList(json) : null;
                } catch (Exception e) {
                    // answered below as a failure
                }
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_551, list != null, list, typeId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEvent(MapEvent.class, MapEvent.EVENT_551, false, null, typeId);
            }
        }, true, false);
    }

    public void useSpaceStyle(long id, Context context) {
        spaceCall(ApiUrl.SPACE_USED_URL, MapEvent.EVENT_629, id, null, context);
    }

    public void buySpaceStyle(long id, Context context) {
        spaceCall(ApiUrl.SPACE_BUY_URL, MapEvent.EVENT_630, id, null, context);
    }

    /**
     * Only this action sends a code; the other two pass null, so spaceCall leaves the code
     * parameter out.
     */
    public void exchangeSpaceStyle(long id, String code, Context context) {
        spaceCall(ApiUrl.SPACE_CODE_URL, MapEvent.EVENT_631, id, code, context);
    }

    private void spaceCall(String url, final int event, long id, String code, final Context context) {
        // The event carries the style id as an int, the type of SpaceItem.id, so listeners can
        // compare it with the item shown.
        final int spaceId = (int) id;
        Map<String, String> params = new HashMap<String, String>();
        params.put("space_id", String.valueOf(id));
        if (code != null) {
            params.put("code", code);
        }
        HttpMgr.getInstance().performPostStringRequest(url, null, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SeedBaseModel reply = null;
                try {
                    reply = Json.parseJsonObject(response, SeedBaseModel.class);
                } catch (Exception e) {
                    // answered below as a failure
                }
                // Success needs a parsed SeedBaseModel with isSucc. The reply is passed along even
                // when isSucc is false, and context is echoed so that each screen can act only on
                // its own requests.
                EventNotifyCenter.notifyEvent(MapEvent.class, event, reply != null && reply.isSucc(), reply, spaceId, context);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error sends the same event with no reply, so listeners must accept
                // null in that slot.
                EventNotifyCenter.notifyEvent(MapEvent.class, event, false, null, spaceId, context);
            }
        }, true, false);
    }
}
