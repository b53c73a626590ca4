package com.welvavan.module;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.profile.StudioDetail;
import com.welvavan.data.profile.StudioMemberInfo;
import com.welvavan.data.profile.StudioMemberInfo.StudioUserEntry;
import com.welvavan.data.studio.StudioCarousel;
import com.welvavan.data.studio.StudioData;
import com.welvavan.data.studio.StudioInfo;
import com.welvavan.data.studio.StudioList;
import com.welvavan.data.studio.StudioMapList;
import com.welvavan.data.studio.StudioNotices;
import com.welvavan.data.studio.StudioRankList;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests about studios. Each result goes out under MapEvent.class: the caller's tag (or the
 * studio, notice or operation it is about), whether it succeeded, and the parsed reply (null when
 * the request or the parse failed).
 */
public class StudioModule {

    /** Operations on a member, the tag of event 809: vice leader set or cancelled, transfer, removal. */
    public static final int OP_VICE_LEADER = 257;
    public static final int OP_TRANSFER = 258;
    public static final int OP_REMOVE = 259;

    private static StudioModule instance;

    public static synchronized StudioModule getInstance() {
        if (instance == null) {
            instance = new StudioModule();
        }
        return instance;
    }

    /** Recommended studios: event 801 (type, succ, StudioData). */
    public void requestRecommendInfo(int type) {
        get(ApiUrl.STUDIO_RECOMMEND_URL, null, 801, type, StudioData.class);
    }

    /** The studio home's banners: event 793 (type, succ, StudioCarousel). */
    public void requestCarouselList(int type) {
        get(ApiUrl.STUDIO_CAROUSEL_LIST_URL, null, 793, type, StudioCarousel.class);
    }

    /** The studio of a user (sid 0: none): event 776 (succ, SeedInfo, uid, data). */
    public void requestStudioId(final long uid, final Object data) {
        request(ApiUrl.STUDIO_CHECK_URL, params("user_id", uid), false, SeedInfo.class, new Result<SeedInfo>() {
            @Override
            public void done(boolean succ, SeedInfo info) {
                EventNotifyCenter.notifyEvent(MapEvent.class, 776, succ, info, uid, data);
            }
        });
    }

    /** A page of all studios: event 792 (tag, succ, StudioList). */
    public void requestAllStudioList(int tag, int start, int count) {
        get(ApiUrl.STUDIO_LIST_URL, params("start", start, "count", count), 792, tag, StudioList.class);
    }

    /** A page of the studios whose name holds key: event 820 (type, succ, StudioInfo). */
    public void requestStudioSearch(int type, int start, int count, String key) {
        get(ApiUrl.STUDIO_LIST_URL, params("start", start, "count", count, "keyword", key), 820, type, StudioInfo.class);
    }

    /** This month's ranking of studios: event 800 (tag, succ, StudioRankList). */
    public void requestMonthRank(int tag) {
        get(ApiUrl.STUDIO_RANK_URL, null, 800, tag, StudioRankList.class);
    }

    /** The ranking of the month that starts on time ("2016-08-01"): event 800. */
    public void requestPastMonthRank(int tag, String time) {
        get(ApiUrl.STUDIO_RANK_URL, params("time", time), 800, tag, StudioRankList.class);
    }

    /** A page of this month's map download ranking: event 802 (tag, succ, StudioMapList). */
    public void requestDownloadRank(int tag, int start, int count) {
        get(ApiUrl.MC_RESOURCE_MONTH_RANK_URL, params("start", start, "count", count), 802, tag, StudioMapList.class);
    }

    /** A page of the download ranking of the month that starts on time: event 802. */
    public void requestPastDownloadRank(int tag, int start, int count, String time) {
        get(ApiUrl.MC_RESOURCE_MONTH_RANK_URL, params("start", start, "count", count, "time", time), 802, tag,
                StudioMapList.class);
    }

    /** A page of the followed makers' resources of a type (1 map, 2 js, 3 skin, 4 wood): event 803 (type, succ, MapCatalog). */
    public void requestFollowingResList(int type, int start, int count) {
        get(ApiUrl.MC_FOLLOW_RESOURCE_LIST_URL, params("type", type, "start", start, "count", count), 803, type, MapCatalog.class);
    }

    /** A studio's page: event 804 (sid, succ, StudioDetail). */
    public void requestStudioInfo(int sid) {
        get(ApiUrl.STUDIO_INFO_URL, params("sid", sid), 804, sid, StudioDetail.class);
    }

    /** A studio's members: event 805 (sid, succ, StudioMemberInfo). */
    public void requestStudioMembers(int sid) {
        get(ApiUrl.STUDIO_USER_LIST_URL, params("sid", sid), 805, sid, StudioMemberInfo.class);
    }

    /** A studio's notices: event 806 (sid, succ, StudioNotices). */
    public void requestNoticeList(int sid) {
        get(ApiUrl.STUDIO_NOTICE_LIST_URL, params("sid", sid), 806, sid, StudioNotices.class);
    }

    /** Asks to join a studio: event 816 (sid, succ, SeedBaseModel). */
    public void requestJoinStudio(int sid) {
        post(ApiUrl.STUDIO_USER_AUDIT_ADD_URL, params("sid", sid), 816, sid);
    }

    /** Deletes a notice: event 807 (id, succ, SeedBaseModel). */
    public void deleteAnnounce(int id) {
        post(ApiUrl.STUDIO_NOTICE_DEL_URL, params("id", id), 807, id);
    }

    /** Makes a member vice leader: event 809 (OP_VICE_LEADER, succ, entry, SeedBaseModel). */
    public void setViceLeader(int sid, long uid, StudioUserEntry entry) {
        memberOperation(ApiUrl.STUDIO_VICE_URL, OP_VICE_LEADER, sid, uid, entry);
    }

    /** Makes a vice leader a member again: event 809 (OP_VICE_LEADER, ...). */
    public void cancelViceLeader(int sid, long uid, StudioUserEntry entry) {
        memberOperation(ApiUrl.STUDIO_VICE_DEL_URL, OP_VICE_LEADER, sid, uid, entry);
    }

    /** Hands the studio to a member: event 809 (OP_TRANSFER, succ, null, SeedBaseModel). */
    public void transferStudio(int sid, long uid) {
        memberOperation(ApiUrl.STUDIO_TRANSFER_URL, OP_TRANSFER, sid, uid, null);
    }

    /** Creates a studio led by the user: event 817 (0, succ, SeedBaseModel). */
    public void createStudio(String name, String description, String qqgroup) {
        post(ApiUrl.STUDIO_ADD_URL, params("name", name, "description", description, "qqgroup", qqgroup), 817, 0);
    }

    /** Removes a member from the studio: event 809 (OP_REMOVE, succ, entry, SeedBaseModel). */
    public static void removeMember(int sid, long uid, StudioUserEntry entry) {
        getInstance().memberOperation(ApiUrl.STUDIO_USER_REMOVE_URL, OP_REMOVE, sid, uid, entry);
    }

    private void memberOperation(String url, final int op, int sid, long uid, final StudioUserEntry entry) {
        request(url, params("sid", sid, "user_id", uid), true, SeedBaseModel.class, new Result<SeedBaseModel>() {
            @Override
            public void done(boolean succ, SeedBaseModel info) {
                EventNotifyCenter.notifyEvent(MapEvent.class, 809, op, succ, entry, info);
            }
        });
    }

    private void post(String url, Map<String, String> params, final int event, final int tag) {
        request(url, params, true, SeedBaseModel.class, new Result<SeedBaseModel>() {
            @Override
            public void done(boolean succ, SeedBaseModel info) {
                EventNotifyCenter.notifyEvent(MapEvent.class, event, tag, succ, info);
            }
        });
    }

    private <T extends BaseResponse> void get(String url, Map<String, String> params, final int event, final int tag,
            Class<T> type) {
        request(url, params, false, type, new Result<T>() {
            @Override
            public void done(boolean succ, T info) {
                EventNotifyCenter.notifyEvent(MapEvent.class, event, tag, succ, info);
            }
        });
    }

    private interface Result<T> {
        /** succ: the reply said so; info: the parsed reply (with the server's msg), or null. */
        void done(boolean succ, T info);
    }

    /** A GET (or a form POST) answered fresh, never from the cache. */
    private <T extends BaseResponse> void request(final String url, Map<String, String> params, boolean post,
            final Class<T> type, final Result<T> result) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                T info = null;
                try {
                    info = Json.parseJsonObject(response, type);
                } catch (Exception e) {
                    HLog.error(this, url + " e = " + e + ", response = " + response);
                }
                result.done(info != null && info.isSucc(), info);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, url + " onErrorResponse e = " + error);
                result.done(false, null);
            }
        };
        if (post) {
            HttpMgr.getInstance().performPostStringRequest(url, null, params, listener, errorListener);
        } else {
            HttpMgr.getInstance().performStringRequest(url, params, listener, errorListener, true, false);
        }
    }

    /** Pairs of name and value. */
    private static Map<String, String> params(Object... pairs) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return params;
    }
}
