/*
 * Wraps the app's topic (post) server calls: each public method builds a string parameter map,
 * sends it through the HttpMgr singleton, parses the reply with Json into a data model, and
 * reports the outcome by broadcasting an event code through EventNotifyCenter. No method returns a
 * result, so callers must subscribe to ModuleEvent or MapEvent codes before calling. Each outcome
 * event is posted under the same code for success and failure. Most of those events put a success
 * flag first, and many echo the request's ids so subscribers can match the reply. The methods keep
 * no state between calls, so they can be called in any order.
 */
package com.welvavan.module.topic;

import android.os.Handler;
import android.os.HandlerThread;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.topic.TopicAddress;
import com.welvavan.data.topic.TopicDetail;
import com.welvavan.data.topic.TopicFavorite;
import com.welvavan.data.topic.TopicInfoBase;
import com.welvavan.data.topic.TopicPost;
import com.welvavan.data.topic.TopicPraiseInfo;
import com.welvavan.data.topic.TopicPraiseState;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.io.impl.request.GsonObjRequestBuilder;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.BannerGroup;
import com.welvavan.module.MapEvent;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.PowerModule;
import com.welvavan.module.SeedBaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton; callers reach it through getInstance rather than constructing it.
 */
public class TopicModule {
    private static final String TAG = "TopicModule";
    private static final String uploadUrl = "http://upload.portal.example/upload/file";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static TopicModule instance;

    private HandlerThread thread;
    private Handler mHandler;

    /**
     * The method is synchronized, so threads racing on the first call still end up sharing a
     * single instance.
     */
    public static synchronized TopicModule getInstance(){
        if(instance == null){
            instance = new TopicModule();
        }
        return instance;
    }

    /**
     * Loads one page of a post's detail and reports it as event 2304 with payload (success,
     * TopicDetail or null, postId). The pageNo value is passed through unchanged, and extra
     * selects the floor endpoint instead of the plain detail endpoint.
     */
    public void requestTopicDetail(final long postId, int pageNo, boolean extra) {
        Map<String, String> param = new HashMap<>();
        param.put("post_id", String.valueOf(postId));
        param.put("page_no", String.valueOf(pageNo));
        // Page size is fixed here, so callers move through pages by raising pageNo. For example,
        // pageNo 3 asks for the third block of 20 items.
        param.put("page_size", "20");
        String api;
        if (extra) {
            api = ApiUrl.POST_DETAIL_FLOOR_URL;
        } else {
            api = ApiUrl.POST_DETAIL_URL;
        }
        HttpMgr.getInstance().performStringRequest(api, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The result is not checked for null, so listeners get the parsed object as
                    // is. Only a thrown exception turns this into the failure event.
                    TopicDetail info = Json.parseJsonObject(response, TopicDetail.class);
                    // postId is final so the callbacks can capture it and echo it back, letting a
                    // subscriber ignore replies for a post it is no longer showing.
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 2304,
                            true, info, postId);
                } catch (Exception e) {
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 2304,
                            false, null, postId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "requestTopicDetail onErrorResponse e = " + error);
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 2304,
                        false, null, postId);
            }
        });
    }

    /**
     * Posts a credit transfer and reports event 2306 with payload (success, TopicInfoBase or
     * null). The id is always sent as post_id, whatever isfloor says. The score and its text are
     * passed through as strings without checks.
     */
    public void requestCreditTransfer(boolean isfloor, final long id, String score, String score_desp) {
        Map<String, String> postparam = new HashMap<>();
        // isfloor true sends type "1" and false sends "2". Any other type value cannot be produced
        // here.
        postparam.put("type_id", isfloor ? "1" : "2");
        postparam.put("post_id", String.valueOf(id));
        postparam.put("score", score);
        postparam.put("score_txt", score_desp);
        // The admin flag is always sent as "0" by this method.
        postparam.put("isadmin", "0");
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.CREDITS_TRANSFER_URL, null, postparam,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A parse exception is logged together with the raw response, then
                            // reported as failure with a null payload.
                            TopicInfoBase info = Json.parseJsonObject(response, TopicInfoBase.class);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2306, true, info);
                        } catch (Exception e) {
                            HLog.error(this, "requestCreditTransfer e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2306, false, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestCreditTransfer onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2306, false, null);
                    }
                }, true, true);
    }

    /**
     * Asks the server to lock a post and reports event 2307 with only a success flag. The reply
     * body is never parsed: reaching onResponse is itself reported as success. The body is logged
     * only if posting the event throws.
     */
    public void requestTopicLock(final long id) {
        Map<String, String> postparam = new HashMap<>();
        postparam.put("post_id", String.valueOf(id));
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.POST_LOCK_URL, null, postparam,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2307, true);
                        } catch (Exception e) {
                            HLog.error(this, "requestTopicLock e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2307, false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestTopicLock onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2307, false);
                    }
                }, true, true);
    }

    /**
     * Mirror of requestTopicLock for unlocking, reporting under event 2308. It also sends only
     * post_id and treats any delivered response as success.
     */
    public void requestTopicUnLock(final long id) {
        Map<String, String> postparam = new HashMap<>();
        postparam.put("post_id", String.valueOf(id));
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.POST_UNLOCK_URL, null, postparam,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2308, true);
                        } catch (Exception e) {
                            HLog.error( this, "requestTopicUnLock e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2308, false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestTopicUnLock onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2308, false);
                    }
                }, true, true);
    }

    /**
     * Deletes a post and reports event 2309 with payload (success, id). The id is echoed on both
     * success and failure, so a list can drop or keep the matching row.
     */
    public void requestTopicRemove(final long id) {
        Map<String, String> postparam = new HashMap<>();
        postparam.put("post_id", String.valueOf(id));
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.POST_DESTROY_URL, null, postparam,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2309, true, id);
                        } catch (Exception e) {
                            HLog.error(this, "requestTopicRemove e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2309, false, id);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestTopicRemove onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2309, false, id);
                    }
                }, true, true);
    }

    /**
     * Deletes a comment and reports event 2310 with payload (success, id, seq). Only comment_id
     * goes to the server; seq is never sent and is carried only in the event, so subscribers can
     * locate the comment in their own list.
     */
    public void requestCommentRemove(final long id, final long seq) {
        Map<String, String> postparam = new HashMap<>();
        postparam.put("comment_id", String.valueOf(id));
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.COMMENT_DESTROY_URL, null, postparam,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2310, true, id, seq);
                        } catch (Exception e) {
                            HLog.error(this, "requestCommentRemove e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2310, false, id, seq);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestCommentRemove onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2310, false, id, seq);
                    }
                }, true, true);
    }

    /**
     * Complaint targets with fixed numeric values 1, 2 and 3. Value exposes the number that goes
     * on the wire.
     */
    public enum ComplaintType {
        Type_user(1), 
        Type_topic(2),
        Type_comment(3);

        /**
         * Set once by the constructor; the enum never changes it afterwards.
         */
        private int m_val;

        ComplaintType(int val) {
            m_val = val;
        }

        public int Value() {return m_val;}
    }

    /**
     * Files a complaint and reports event 2311 with only a success flag. All three numbers are
     * sent as decimal strings exactly as given. Like lock and unlock, any delivered response
     * counts as success.
     */
    public void requestComplaint(long type_id, long file_id, int complaint_type) {
        Map<String, String> postparam = new HashMap<>();
        postparam.put("type_id", String.valueOf(type_id));
        postparam.put("file_id", String.valueOf(file_id));
        postparam.put("complaint_type", String.valueOf(complaint_type));
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.COMPLAINT_URL, null, postparam,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2311, true);
                        } catch (Exception e) {
                            HLog.error(this, "requestComplaint e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2311, false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestComplaint onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2311, false);
                    }
                }, true, true);
    }

    /**
     * Fetches a share address with no parameters and reports event 2312 with payload (success,
     * address string or null). No post id is sent or echoed, so subscribers cannot tell which post
     * a reply belongs to.
     */
    public void requestTopicShare() {
        HttpMgr.getInstance().performStringRequest("http://floor.portal.example/post/share", null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            TopicAddress info = Json.parseJsonObject(response, TopicAddress.class);
                            // If parsing yields null, reading address throws. The catch below then
                            // reports failure with a null address.
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2312, true, info.address);
                        } catch (Exception e) {
                            HLog.error(this, "requestTopicShare e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2312, false, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestTopicShare onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2312, false, null);
                    }
                });
    }

    /**
     * Adds (isfavor true) or removes (isfavor false) a post from favorites, choosing the endpoint
     * accordingly. Reports event 2313 with payload (success, id, isfavor). Echoing isfavor lets
     * the UI know which toggle the result refers to.
     */
    public void requestFavoriteTopic(final long id,final boolean isfavor) {
        Map<String, String> postparam = new HashMap<>();
        postparam.put("post_id", String.valueOf(id));
        String api;
        if (isfavor) {
            api = ApiUrl.POST_FAVORITE_CREATE_URL;
        } else {
            api = ApiUrl.POST_FAVORITE_DESTROY_URL;
        }
        HttpMgr.getInstance().performPostStringRequest(api, null, postparam,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2313, true, id, isfavor);
                        } catch (Exception e) {
                            HLog.error(this, "requestFavoriteTopic e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2313, false, id, isfavor);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestFavoriteTopic onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2313, false, id, isfavor);
                    }
                }, true, true);
    }

    /**
     * Asks whether a post is favorited and reports event 2320 with payload (success, id,
     * isFavorite). Every failure path reports false for the favorite state, so subscribers should
     * check the success flag before trusting it.
     */
    public void requestFavoriteTopicCheck(final long id) {
        Map<String, String> postparam = new HashMap<>();
        postparam.put("post_id", String.valueOf(id));
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.POST_FAVORITE_CHECK_URL, null, postparam,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            TopicFavorite info = Json.parseJsonObject(response, TopicFavorite.class);
                            // Only the value 1 maps to true. Any other number, such as 0 or 2, is
                            // reported as not favorited.
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2320,
                                    true, id, info.isFavorite == 1);
                        } catch (Exception e) {
                            HLog.error(this, "requestFavoriteTopicCheck e = " + e + ", response = " + response);
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2320,
                                    false, id, false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestFavoriteTopicCheck onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2320,
                                false, id, false);
                    }
                }, true, true);
    }

    /**
     * Loads a category's detail by cat_id and reports event 297 with payload (success,
     * TopicCategory or null). The three failure paths all report the same way: a null parse
     * result, a parse exception, or a network error.
     */
    public void requestTopicCategory(long mapCategoryId) {
        Map<String, String> param = new HashMap<>();
        param.put("cat_id", String.valueOf(mapCategoryId));
        HttpMgr.getInstance().performStringRequest(ApiUrl.CATEGORY_DETAIL_URL, param,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            TopicCategory topicCategory = Json.parseJsonObject(response, TopicCategory.class);
                            if (topicCategory != null) {
                                EventNotifyCenter.notifyEvent(ModuleEvent.class, 297, true, topicCategory);
                            } else {
                                EventNotifyCenter.notifyEvent(ModuleEvent.class, 297, false, null);
                            }
                        } catch (Exception e) {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 297, false, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 297, false, null);
                    }
                });
    }

    /**
     * Checks whether the current user has the move power and reports event 2323 with payload
     * (success, ispower). A null model or one whose isSucc is false reports (false, false), the
     * same as a network error.
     */
    public void requestPowerCheck() {
        HttpMgr.getInstance().performStringRequest(ApiUrl.MC_MOVE_USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            PowerModule info = Json.parseJsonObject(response, PowerModule.class);
                            if (info == null || !info.isSucc()) {
                                EventNotifyCenter.notifyEvent(ModuleEvent.class, 2323, false, false);
                            } else {
                                EventNotifyCenter.notifyEvent(ModuleEvent.class, 2323, true, info.ispower);
                            }
                        } catch (Exception e) {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2323, false, false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2323, false, false);
                    }
                });
    }

    /**
     * Sends a review verdict for a post and reports event 2324 with payload (success, flag,
     * message). reviewOk true sends status "1" and false sends "2". type_id and reason are passed
     * through as given.
     */
    public void requestTopicReview(boolean reviewOk, long post_id, String reason, int type_id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("status", reviewOk?"1":"2");
        param.put("post_id", String.valueOf(post_id));
        param.put("type_id", String.valueOf(type_id));
        param.put("text", reason);
        HttpMgr.getInstance().performStringRequest(ApiUrl.MC_POST_MOVE_URL, param,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            SeedBaseModel info = Json.parseJsonObject(response, SeedBaseModel.class);
                            if (info == null || !info.isSucc()) {
                                // Server code 104 is the one failure that reports a true second
                                // flag and forwards the server's own msg. Every other failure
                                // carries false and a fixed message string.
                                if (info != null && info.code == 104) {
                                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 2324, false, true, info.msg);
                                } else {
                                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 2324, false, false, "服务器异常");
                                }
                            } else {
                                // On success the message is null, so subscribers must not display
                                // it without a null check.
                                EventNotifyCenter.notifyEvent(ModuleEvent.class, 2324, true, true, null);
                            }
                        } catch (Exception e) {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2324, false, false, "服务器异常");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors use a different fixed message from parse or server
                        // failures, so the UI can show the two kinds of error apart.
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2324, false, false, "访问失败");
                    }
                });
    }

    /**
     * Loads the surrounding banner list and reports event 2818 with payload (success, list or
     * null). Only a non-null model whose isSucc is true counts as success.
     */
    public void requestSurroundingList() {
        HttpMgr.getInstance().performStringRequest(ApiUrl.SURROUNDING_LIST_URL_V21,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BannerGroup info = Json.parseJsonObject(response, BannerGroup.class);
                            if (info != null && info.isSucc()) {
                                EventNotifyCenter.notifyEvent(ModuleEvent.class, 2818, true, info.list);
                            } else {
                                EventNotifyCenter.notifyEvent(ModuleEvent.class, 2818, false, null);
                            }
                        } catch (Exception e) {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class, 2818, false, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2818, false, null);
                    }
                });
    }
    
    /**
     * Checks whether a post is already praised, using the typed Gson request builder instead of a
     * string request. Results go out through notifyEventUiThread as MapEvent 604 with payload
     * (postId, praised, TopicPraiseState or null). Unlike the ModuleEvent methods, the first value
     * is the post id, not a success flag.
     */
    public void checkTopicPraised(final long postId) {
        Map<String, String> param = new HashMap<>();
        param.put("post_id", String.valueOf(postId));
        GsonObjRequestBuilder<TopicPraiseState> builder = HttpMgr.getInstance().getGsonObjReqBuilder(ApiUrl.POST_PRAISE_CHECK_URL, TopicPraiseState.class);
        // The listener is raw, so the builder hands over an Object, and the cast to
        // TopicPraiseState here must match the class passed to getGsonObjReqBuilder.
        builder.setParams(param).setSuccListener(new Response.Listener() {
            @Override 
            public void onResponse(Object response) {
                handleInfo((TopicPraiseState) response);
            }

            public void handleInfo(TopicPraiseState info) {
                // praised is true only for a non-null model whose isSucc holds. The model is
                // forwarded even when praised is false, so subscribers can inspect the server's
                // reply.
                boolean praised = info != null && info.isSucc();
                EventNotifyCenter.notifyEventUiThread(MapEvent.class, 604, postId, praised, info);
            }
        }).setErrListener(new Response.ErrorListener() {
            @Override 
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "onCheckTopicPraised error = " + error);
                // Errors report praised false with a null model, so subscribers can tell them
                // apart from a parsed negative reply, which still carries the model.
                EventNotifyCenter.notifyEventUiThread(MapEvent.class, 604, postId, false, null);
            }
        }).execute();
    }

    /**
     * Praises a post. It follows the same builder and payload pattern as checkTopicPraised, but
     * with TopicPraiseInfo and MapEvent 602.
     */
    public void praiseTopic(final long postId) {
        Map<String, String> param = new HashMap<>();
        param.put("post_id", String.valueOf(postId));
        GsonObjRequestBuilder<TopicPraiseInfo> builder = HttpMgr.getInstance().getGsonObjReqBuilder(ApiUrl.POST_PRAISE_URL, TopicPraiseInfo.class);
        builder.setParams(param).setSuccListener(new Response.Listener() {
            @Override 
            public void onResponse(Object response) {
                handleInfo((TopicPraiseInfo) response);
            }

            public void handleInfo(TopicPraiseInfo info) {
                // Success is judged only by isSucc on the parsed model. A null model counts as not
                // praised.
                boolean praised = info != null && info.isSucc();
                EventNotifyCenter.notifyEventUiThread(MapEvent.class, 602, postId, praised, info);
            }
        }).setErrListener(new Response.ErrorListener() {
            @Override 
            public void onErrorResponse(VolleyError error) {
                HLog.error(this, "onPraiseTopic error = " + error);
                EventNotifyCenter.notifyEventUiThread(MapEvent.class, 602, postId, false, null);
            }
        }).execute();
    }

    /**
     * Creates a post from text, optional images and reminded users, and reports MapEvent 660 on
     * the UI thread with payload (success, TopicPost or null). mode 0 selects the original create
     * endpoint; any other mode selects the V21 endpoint.
     */
    public void requestPostCreate(String title, String detail, long cat_id, long tag_id, int type, String patcha, String voice,
                                  List<String> images,List<UserBaseInfo> remindUsers, int mode) {
        Map<String, String> param = new HashMap<>();
        param.put("cat_id", String.valueOf(cat_id));
        param.put("tag_id", String.valueOf(tag_id));
        param.put("type", String.valueOf(type));
        param.put("title",title);
        param.put("detail",detail);
        param.put("patcha", patcha);
        param.put("voice",voice);
        // Image ids are joined with a comma after each one. For example, ids "a" and "b" give
        // "a,b,". An empty or null list, as judged by UtilsFunction.empty, leaves an empty string,
        // which is still sent.
        String image = "";
        if (!UtilsFunction.empty(images)) {
            for (String szfid : images) {
                image = image + szfid + ",";
            }
        }
        param.put("images",image);
        // Unlike images, user_ids is left out of the request entirely when there are no reminded
        // users. Each user's userID is joined with a trailing comma, so users 7 and 9 give "7,9,".
        if (!UtilsFunction.empty(remindUsers)) {
            String remindUsersStr = "";
            for (UserBaseInfo info : remindUsers) {
                remindUsersStr = remindUsersStr + info.userID + ",";
            }
            param.put("user_ids",remindUsersStr);
        }

        String api;
        if (mode == 0) {
            api = ApiUrl.POST_CREATE_URL;
        } else {
            api = ApiUrl.POST_CREATE_V21_URL;
        }
        HttpMgr.getInstance().performPostStringRequest(api, null, param,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            TopicPost info = Json.parseJsonObject(response, TopicPost.class);
                            // A failed create still forwards the parsed model when there is one,
                            // so the subscriber can read the server's reply. A parse exception or
                            // a network error sends null instead.
                            if (info != null && info.isSucc()) {
                                EventNotifyCenter.notifyEventUiThread(MapEvent.class, 660,true, info);
                            } else {
                                EventNotifyCenter.notifyEventUiThread(MapEvent.class, 660,false, info);
                            }
                        } catch (Exception e) {
                            EventNotifyCenter.notifyEventUiThread(MapEvent.class, 660,false, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HLog.error(this, "requestPostCreate onErrorResponse e = " + error);
                        EventNotifyCenter.notifyEventUiThread(MapEvent.class, 660,false, null);
                    }
                }, true, false,true,10000);
    }
}
