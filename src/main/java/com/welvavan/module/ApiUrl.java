/*
 * Holds the request URLs as static strings, each built once during class initialization by joining
 * a host base, a path and usually an /ANDROID/version segment. HTApplication.DEBUG chooses between
 * a test and a release base for the tools, MC, BBS and info hosts and for the upload URL, while
 * the chat host and several absolute URLs stay the same in both builds. Java runs static
 * initializers in textual order, so each host field has to sit above every URL built from it; a
 * URL declared above its host would read null and begin with the text null.
 */
package com.welvavan.module;

import com.welvavan.HTApplication;

/**
 * Has only static fields and no methods, so every URL is computed once, when the class is first
 * used, and nothing recomputes it afterwards.
 */
public class ApiUrl {

    private static final String PLATFORM = "/ANDROID";
    private static final String VERSION_1_0_SUFFIX = "/1.0";
    private static final String VERSION_1_1_SUFFIX = "/1.1";
    /**
     * Both suffixes are compile-time constants, so the compiler inlines them wherever they appear
     * and their place in the field order does not matter, unlike the non-final host fields below;
     * ANDROID_1_0_SUFFIX, for example, is /ANDROID/1.0.
     */
    private static final String ANDROID_1_0_SUFFIX = PLATFORM + VERSION_1_0_SUFFIX;
    private static final String ANDROID_1_1_SUFFIX = PLATFORM + VERSION_1_1_SUFFIX;

    /**
     * Private constant used only as the debug value of BBS_HOST.
     */
    private static final String TEST_BBS_HOST = "http://test.bbs.service.example";
    /**
     * Public MC base that does not follow DEBUG, unlike MC_HOST, which switches between two other
     * bases.
     */
    public static final String ONLINE_MC_HOST = "http://online.mc.service.example";
    private static final String TEST_TOOLS_HOST = "http://test.tools.service.example";
    public static final String FLOOR_HOST = "http://floor.service.example";
    /**
     * HTApplication.DEBUG is read once, here, during class initialization; if DEBUG or this field
     * changes afterwards, the TOOLS_HOST URLs already built below keep the old base.
     */
    private static String TOOLS_HOST =
            HTApplication.DEBUG ? TEST_TOOLS_HOST : "http://tools.service.example";
    /**
     * The chat base has no DEBUG switch, so every CHAT_* URL reaches the same server in debug and
     * release builds.
     */
    private static String CHAT_HOST = "http://server.chat.service.example";
    /**
     * Non-final, but each URL below copies its value at initialization, so assigning a new MC_HOST
     * later would not redirect those URLs.
     */
    protected static String MC_HOST = HTApplication.DEBUG ?
            "http://test.mc.service.example" : "http://server.mc.service.example";
    /**
     * In a release build this is the same string as FLOOR_HOST, so the BBS URLs and the FLOOR_*
     * URLs share one base there; in a debug build the BBS URLs use TEST_BBS_HOST instead.
     */
    protected static String BBS_HOST = HTApplication.DEBUG ?
            TEST_BBS_HOST : "http://floor.service.example";
    /**
     * Debug and release bases for the news endpoints further down.
     */
    protected static String INFO_MC_HOST = HTApplication.DEBUG ?
            "http://test.info.mc.service.example" : "http://info.mc.service.example";

    /**
     * These three absolute URLs ignore DEBUG, so they reach the same servers in both builds;
     * FLOOR_FOLLOW_URL also has no version segment, unlike FRIENDSHIP_FOLLOW_URL below.
     */
    public static final String FLOOR_FOLLOW_URL = "http://floor.service.example/friendship/follow";
    public static final String AVATAR_UPLOAD_URL = "http://upload.service.example/upload/image/avatar";
    public static final String SHARE_POST_URL = "http://floor.service.example/post/share";

    /**
     * Worked example: with DEBUG true this is the debug MC base followed by
     * /all/category/ANDROID/1.0; with DEBUG false only the base part changes.
     */
    public static String ALL_CATEGORY_URL = MC_HOST + "/all/category" + ANDROID_1_0_SUFFIX;

    /**
     * The TOOLS_HOST URLs in this block carry no /ANDROID/version segment, except GAME_DETAIL_URL,
     * which writes /ANDROID/3.6 directly into its path.
     */
    public static String AREA_LIST_URL = TOOLS_HOST + "/area/list";
    public static String AREA_INDEX_URL = TOOLS_HOST + "/area/index";
    public static String AREA_CATEGORY_LIST_URL = TOOLS_HOST + "/area/category/list";
    public static String AREA_TOPIC_LIST_URL = TOOLS_HOST + "/area/topic/list";
    public static String AREA_TOPIC_DETAIL_URL = TOOLS_HOST + "/area/topic/detail";
    public static String AREA_TOPIC_ARTICLE_URL = TOOLS_HOST + "/area/topic/acticle";
    public static String AREA_TOPIC_TAG_URL = TOOLS_HOST + "/area/topic/tag";
    public static String AREA_CATEGORY_DETAIL_URL = TOOLS_HOST + "/area/category/detail";
    /**
     * These four list URLs sit among the tools URLs but are built on BBS_HOST, so they follow the
     * BBS base, not the tools base, when DEBUG changes.
     */
    public static String PIC_LIST_URL = BBS_HOST + "/pic/list";
    public static String PIC_DETAIL_LIST_URL = BBS_HOST + "/pic/detail/list";
    public static String CATEGORY_LIST_URL = BBS_HOST + "/category/list";
    /**
     * Same path as POST_LIST_V20_URL minus the /ANDROID/2.0 segment; callers choose between the
     * unversioned and versioned forms by which field they read.
     */
    public static String POST_LIST_URL = BBS_HOST + "/post/list";
    public static String GAME_DETAIL_URL = TOOLS_HOST + "/game/detail/ANDROID/3.6";
    public static String GAME_RECOMMEND_MENU_URL = TOOLS_HOST + "/game/recommend/menu";
    public static String GAME_FAVORITE_CHECK_URL = TOOLS_HOST + "/game/favorite/check";
    public static String GAME_FAVORITE_CREATE_URL = TOOLS_HOST + "/game/favorite/create";
    public static String GAME_FAVORITE_DESTROY_URL = TOOLS_HOST + "/game/favorite/destroy";
    public static String GAME_ADDED_URL = TOOLS_HOST + "/game/added";
    public static String GAME_RANK_URL = TOOLS_HOST + "/game/rank";
    public static String GAME_CATEGORY_LIST_URL = TOOLS_HOST + "/game/category/list";
    public static String GAME_SEARCH_URL = TOOLS_HOST + "/game/search";
    public static String GAME_TOPIC_DETAIL_URL = TOOLS_HOST + "/game/topic/detail";
    public static String GAME_FAVORITE_LIST_URL = TOOLS_HOST + "/game/favorite/list";
    public static String GAME_DOWN_COUNT_URL = TOOLS_HOST + "/game/down/count";
    public static String CLOUD_URL_WRONG_URL = TOOLS_HOST + "/cloud/url/wrong";

    /**
     * Every chat URL ends with ANDROID_1_0_SUFFIX, so CHAT_LIST_URL, for example, is the chat base
     * plus /chat/list/ANDROID/1.0.
     */
    public static String CHAT_CATEGORY_LIST_URL = CHAT_HOST + "/chat/category/list" + ANDROID_1_0_SUFFIX;
    public static String CHAT_LIST_URL = CHAT_HOST + "/chat/list" + ANDROID_1_0_SUFFIX;
    public static String CHAT_SEARCH_URL = CHAT_HOST + "/chat/search" + ANDROID_1_0_SUFFIX;
    public static String CHAT_IN_URL = CHAT_HOST + "/chat/in" + ANDROID_1_0_SUFFIX;
    public static String CHAT_INFO_URL = CHAT_HOST + "/chat/info" + ANDROID_1_0_SUFFIX;
    public static String CHAT_BLACK_ADD_URL = CHAT_HOST + "/chat/black/add" + ANDROID_1_0_SUFFIX;
    public static String CHAT_BLACK_REMOVE_URL = CHAT_HOST + "/chat/black/remove" + ANDROID_1_0_SUFFIX;
    public static String CHAT_MANAGE_ADD_URL = CHAT_HOST + "/chat/manage/add" + ANDROID_1_0_SUFFIX;
    public static String CHAT_MANAGE_REMOVE_URL = CHAT_HOST + "/chat/manage/remove" + ANDROID_1_0_SUFFIX;
    public static String CHAT_ADD_URL = CHAT_HOST + "/chat/add" + ANDROID_1_0_SUFFIX;
    public static String CHAT_UPDATE_URL = CHAT_HOST + "/chat/update" + ANDROID_1_0_SUFFIX;
    public static String CHAT_NOTICE_ADD_URL = CHAT_HOST + "/chat/notice/add" + ANDROID_1_0_SUFFIX;
    public static String CHAT_NOTICE_UPDATE_URL = CHAT_HOST + "/chat/notice/update" + ANDROID_1_0_SUFFIX;
    public static String CHAT_NOTICE_LIST_URL = CHAT_HOST + "/chat/notice/list" + ANDROID_1_0_SUFFIX;
    public static String CHAT_DETAIL_URL = CHAT_HOST + "/chat/detail" + ANDROID_1_0_SUFFIX;

    /**
     * The fields from here to MC_POST_MOVE_URL are final and cannot be reassigned at run time,
     * unlike the non-final ones above and the later non-final blocks.
     */
    public static final String BBS_CATEGORY_SUBSCRIBE_LIST_URL = MC_HOST + "/bbs/category/subscribe/list" + ANDROID_1_0_SUFFIX;
    /**
     * Carries an MC_ prefix but is built on BBS_HOST with a literal /ANDROID/2.1, not on MC_HOST
     * with a suffix constant.
     */
    public static final String MC_BBS_CATEGORY_LIST_URL = BBS_HOST + "/mc/bbs/category/list" + "/ANDROID/2.1";
    public static final String BBS_CATEGORY_LIST_URL = MC_HOST + "/bbs/category/list" + ANDROID_1_0_SUFFIX;
    /**
     * Picks its host by DEBUG and has no version segment; AVATAR_UPLOAD_URL above stays fixed
     * whatever DEBUG is.
     */
    public static final String UPLOAD_URL =
            HTApplication.DEBUG ? "http://test.upload.service.example/upload" : "http://cdn.upload.service.example/upload";
    /**
     * The resource, js, wood and skin check, add and update URLs all sit on MC_HOST with
     * ANDROID_1_1_SUFFIX.
     */
    public static final String USER_RESOURCE_CHECK_URL = MC_HOST + "/user/resource/check" + ANDROID_1_1_SUFFIX;
    /**
     * Holds exactly the same string as USER_RESOURCE_CHECK_URL, so both names reach the same
     * endpoint.
     */
    public static final String USER_RESOURCE_CHECK_ALT_URL = MC_HOST + "/user/resource/check" + ANDROID_1_1_SUFFIX;
    public static final String USER_JS_CHECK_URL = MC_HOST + "/user/js/check" + ANDROID_1_1_SUFFIX;
    public static final String USER_WOOD_CHECK_URL = MC_HOST + "/user/wood/check" + ANDROID_1_1_SUFFIX;
    public static final String USER_SKIN_CHECK_URL = MC_HOST + "/user/skin/check" + ANDROID_1_1_SUFFIX;
    public static final String USER_RESOURCE_ADD_URL = MC_HOST + "/user/resource/add" + ANDROID_1_1_SUFFIX;
    public static final String USER_JS_ADD_URL = MC_HOST + "/user/js/add" + ANDROID_1_1_SUFFIX;
    public static final String USER_WOOD_ADD_URL = MC_HOST + "/user/wood/add" + ANDROID_1_1_SUFFIX;
    public static final String USER_SKIN_ADD_URL = MC_HOST + "/user/skin/add" + ANDROID_1_1_SUFFIX;
    public static final String USER_RESOURCE_UPDATE_URL = MC_HOST + "/user/resource/update" + ANDROID_1_1_SUFFIX;
    public static final String USER_JS_UPDATE_URL = MC_HOST + "/user/js/update" + ANDROID_1_1_SUFFIX;
    public static final String USER_WOOD_UPDATE_URL = MC_HOST + "/user/wood/update" + ANDROID_1_1_SUFFIX;
    public static final String USER_SKIN_UPDATE_URL = MC_HOST + "/user/skin/update" + ANDROID_1_1_SUFFIX;
    /**
     * Uses ANDROID_1_0_SUFFIX, while the user URLs just above use version 1.1.
     */
    public static final String MAP_DETAIL_CLEAR_URL = MC_HOST + "/map/detail/clear" + ANDROID_1_0_SUFFIX;
    public static final String DOWN_POST_CREATE_URL = BBS_HOST + "/down/post/create" + "/ANDROID/2.1";
    public static final String DOWN_POST_UPDATE_URL = BBS_HOST + "/down/post/update" + "/ANDROID/2.1";

    /**
     * Most BBS_HOST URLs from here on spell their version as a literal, /ANDROID/2.0, 2.1 or 2.2,
     * instead of a suffix constant, so changing a version means editing each literal by hand.
     */
    public static final String USER_INFO_URL = BBS_HOST + "/user/info" + "/ANDROID/2.0";
    public static final String DAREN_LIST_URL = BBS_HOST + "/daren/list" + "/ANDROID/2.0";

    public static final String CATEGORY_DETAIL_URL = BBS_HOST + "/category/detail" + "/ANDROID/2.0";
    public static final String CATEGORY_FORUM_LIST_ALL_URL = BBS_HOST + "/category/forum/list/all" + "/ANDROID/2.0";
    public static final String CATEGORY_FORUM_LIST_URL = BBS_HOST + "/category/forum/list" + "/ANDROID/2.0";
    public static final String CATEGORY_LIST_ALL_URL = BBS_HOST + "/category/list/all" + "/ANDROID/2.0";
    public static final String CATEGORY_LIST_ANDROID_URL = BBS_HOST + "/category/list" + "/ANDROID/2.0";
    public static final String CATEGORY_SUBSCRIBE_URL = BBS_HOST + "/category/subscibe" + "/ANDROID/2.0";
    public static final String CATEGORY_UNSUBSCRIBE_URL = BBS_HOST + "/category/unsubscibe" + "/ANDROID/2.0";
    public static final String SIGNIN_CHECK_URL = BBS_HOST + "/user/signin/check" + "/ANDROID/2.0";
    public static final String SIGNIN_URL = BBS_HOST + "/user/signin" + "/ANDROID/2.0";

    /**
     * Studio URLs are split over two hosts: most use BBS_HOST with /ANDROID/2.1, while
     * STUDIO_INFO_URL, STUDIO_RECOMMEND_URL and the MC_* ones use MC_HOST with /ANDROID/1.1, which
     * several of them write straight into the path literal.
     */
    public static final String STUDIO_CHECK_URL = BBS_HOST + "/studio/check" + "/ANDROID/2.1";
    public static final String STUDIO_INFO_URL = MC_HOST + "/studio/info" + "/ANDROID/1.1";
    public static final String STUDIO_USER_LIST_URL = BBS_HOST + "/studio/user/list" + "/ANDROID/2.1";
    public static final String STUDIO_USER_REMOVE_URL = BBS_HOST + "/studio/user/remove" + "/ANDROID/2.1";
    public static final String STUDIO_USER_AUDIT_CLEAR_URL = BBS_HOST + "/studio/user/audit/clear" + "/ANDROID/2.1";
    public static final String STUDIO_USER_AUDIT_LIST_URL = BBS_HOST + "/studio/user/audit/list" + "/ANDROID/2.1";
    public static final String STUDIO_USER_AUDIT_ADD_URL = BBS_HOST + "/studio/user/audit/add" + "/ANDROID/2.1";
    public static final String STUDIO_INFO_UPDATE_URL = BBS_HOST + "/studio/info/update" + "/ANDROID/2.1";
    public static final String STUDIO_USER_AUDIT_OPT_URL = BBS_HOST + "/studio/user/audit/opt" + "/ANDROID/2.1";
    public static final String STUDIO_USER_AUDIT_CHECK_URL = BBS_HOST + "/studio/user/audit/check" + "/ANDROID/2.1";
    public static final String MC_STUDIO_RESOURCE_LIST_URL = MC_HOST + "/mc/studio/resource/list/ANDROID/1.1";
    public static final String STUDIO_LIST_URL = BBS_HOST + "/studio/list" + "/ANDROID/2.1";
    /**
     * Same string as STUDIO_LIST_URL, so both fields reach one endpoint.
     */
    public static final String STUDIO_LIST_ALT_URL = BBS_HOST + "/studio/list" + "/ANDROID/2.1";
    public static final String STUDIO_CAROUSEL_LIST_URL = BBS_HOST + "/studio/carousel/list" + "/ANDROID/2.1";
    public static final String STUDIO_RANK_URL = BBS_HOST + "/studio/rank" + "/ANDROID/2.1";
    public static final String STUDIO_RECOMMEND_URL = MC_HOST + "/studio/recommend/ANDROID/1.1";
    public static final String STUDIO_ADD_URL = BBS_HOST + "/studio/add" + "/ANDROID/2.1";
    public static final String MC_RESOURCE_MONTH_RANK_URL = MC_HOST + "/mc/resource/momth/rank/ANDROID/1.1";
    public static final String MC_STUDIO_CREATE_CHECK_URL = MC_HOST + "/mc/studio/create/check/ANDROID/1.1";
    public static final String MC_FOLLOW_RESOURCE_LIST_URL = MC_HOST + "/mc/follow/resource/list/ANDROID/1.1";
    public static final String MC_FOLLOW_MSGCOUNT_URL = MC_HOST + "/mc/follow/msgcount/ANDROID/1.1";
    public static final String STUDIO_NOTICE_ADD_URL = BBS_HOST + "/studio/notice/add" + "/ANDROID/2.1";
    public static final String STUDIO_NOTICE_LIST_URL = BBS_HOST + "/studio/notice/list" + "/ANDROID/2.1";
    public static final String STUDIO_NOTICE_DEL_URL = BBS_HOST + "/studio/notice/del" + "/ANDROID/2.1";
    public static final String STUDIO_NOTICE_DETAIL_URL = BBS_HOST + "/studio/notice/detail" + "/ANDROID/2.1";
    public static final String STUDIO_VICE_URL = BBS_HOST + "/studio/vice" + "/ANDROID/2.1";
    public static final String STUDIO_VICE_DEL_URL = BBS_HOST + "/studio/vice/del" + "/ANDROID/2.1";
    public static final String STUDIO_TRANSFER_URL = BBS_HOST + "/studio/transfer" + "/ANDROID/2.1";
    public static final String STUDIO_USER_NOTICE_URL = BBS_HOST + "/studio/user/notice" + "/ANDROID/2.1";

    public static final String POST_FAVORITE_CHECK_URL = BBS_HOST + "/post/favorite/check" + "/ANDROID/2.0";
    public static final String POST_FAVORITE_CREATE_URL = BBS_HOST + "/post/favorite/create" + "/ANDROID/2.0";
    public static final String POST_FAVORITE_DESTROY_URL = BBS_HOST + "/post/favorite/destroy" + "/ANDROID/2.0";
    public static final String POST_UPDATE_URL = BBS_HOST + "/post/update" + "/ANDROID/2.0";
    public static final String POST_MOVE_URL = BBS_HOST + "/post/move" + "/ANDROID/2.0";
    public static final String POST_CREATE_URL = BBS_HOST + "/post/create" + "/ANDROID/2.0";
    /**
     * Shares its path with POST_CREATE_URL and differs only in version, /ANDROID/2.1 against
     * /ANDROID/2.0.
     */
    public static final String POST_CREATE_V21_URL = BBS_HOST + "/post/create" + "/ANDROID/2.1";
    /**
     * The detail and floor-detail URLs are the only post URLs in this block on /ANDROID/2.2.
     */
    public static final String POST_DETAIL_URL = BBS_HOST + "/post/detail" + "/ANDROID/2.2";
    public static final String POST_DETAIL_FLOOR_URL = BBS_HOST + "/post/detail/floor" + "/ANDROID/2.2";
    public static final String POST_LIST_V20_URL = BBS_HOST + "/post/list" + "/ANDROID/2.0";
    public static final String POST_LOCK_URL = BBS_HOST + "/post/lock" + "/ANDROID/2.0";
    public static final String POST_UNLOCK_URL = BBS_HOST + "/post/unlock" + "/ANDROID/2.0";
    public static final String POST_DESTROY_URL = BBS_HOST + "/post/destroy" + "/ANDROID/2.0";
    public static final String POST_AUTHENTION_URL = BBS_HOST + "/post/authention" + "/ANDROID/2.1";
    public static final String POST_SEARCH_URL = BBS_HOST + "/post/search" + "/ANDROID/2.0";
    public static final String POST_FAVORITE_LIST_URL = BBS_HOST + "/post/favorite/list" + "/ANDROID/2.0";

    public static final String PATCHA_URL = BBS_HOST + "/patcha" + "/ANDROID/2.0";
    public static final String SESSION_CHECK_URL = BBS_HOST + "/session/check" + "/ANDROID/2.0";
    public static final String XIAOMI_BIND_URL = BBS_HOST + "/xiaomi/bind" + "/ANDROID/2.0";
    public static final String XIAOMI_CHECK_URL = BBS_HOST + "/xiaomi/check" + "/ANDROID/2.0";
    public static final String FEEDBACK_CREATE_URL = BBS_HOST + "/feedback/create" + "/ANDROID/2.0";
    public static final String PASSWORD_RESET_URL = BBS_HOST + "/password/reset" + "/ANDROID/2.0";
    public static final String MESSAGE_NEW_COUNT_URL = BBS_HOST + "/message/new/count" + "/ANDROID/2.0";
    public static final String MESSAGE_NEW_LIST_URL = BBS_HOST + "/message/new/list" + "/ANDROID/2.0";
    public static final String ACCOUNT_BIND_CLOUD_USER_URL = BBS_HOST + "/account/bindclouduser" + "/ANDROID/2.0";
    public static final String DEVICE_BIND_URL = BBS_HOST + "/device/bind" + "/ANDROID/2.0";
    public static final String DEVICE_USER_BIND_URL = BBS_HOST + "/device/user/bind" + "/ANDROID/2.0";
    public static final String COMMENT_DESTROY_URL = BBS_HOST + "/comment/destroy" + "/ANDROID/2.0";
    public static final String COMMENT_CREATE_URL = BBS_HOST + "/comment/create" + "/ANDROID/2.0";
    public static final String COMPLAINT_URL = BBS_HOST + "/complaint" + "/ANDROID/2.0";
    public static final String CREDITS_ALL_URL = BBS_HOST + "/credits/all" + "/ANDROID/2.0";
    public static final String CREDITS_TRANSFER_URL = BBS_HOST + "/credits/transfer" + "/ANDROID/2.0";
    public static final String FRIENDSHIP_CHECK_URL = BBS_HOST + "/friendship/check" + "/ANDROID/2.1";
    public static final String FOLLOWER_LIST_URL = BBS_HOST + "/friendship/follower/list" + "/ANDROID/2.0";
    public static final String FOLLOWING_LIST_URL = BBS_HOST + "/friendship/following/list" + "/ANDROID/2.0";
    public static final String FRIENDSHIP_FOLLOW_URL = BBS_HOST + "/friendship/follow" + "/ANDROID/2.0";
    public static final String FRIENDSHIP_UNFOLLOW_URL = BBS_HOST + "/friendship/unfollow" + "/ANDROID/2.0";
    public static final String COMMENT_CREATE_LIST_URL = BBS_HOST + "/comment/create/list" + "/ANDROID/2.0";
    public static final String USER_INFO_UPDATE_URL = BBS_HOST + "/user/info/update" + "/ANDROID/2.0";
    public static final String PRODUCT_LIST_URL = BBS_HOST + "/product/list" + "/ANDROID/2.0";
    public static final String POST_CREATE_LIST_URL = BBS_HOST + "/post/create/list" + "/ANDROID/2.0";
    public static final String USER_PHOTO_DESTROY_URL = BBS_HOST + "/user/photo/destroy" + "/ANDROID/2.0";
    public static final String USER_PHOTO_URL = BBS_HOST + "/user/photo" + "/ANDROID/2.0";
    /**
     * Has no /ANDROID/version segment, unlike the BBS_HOST URLs around it.
     */
    public static final String VIEW_URL_OPEN_URL = BBS_HOST + "/view/url/open";
    public static final String MC_MOVE_USER_URL = BBS_HOST + "/mc/move/user/ANDROID/2.1";
    public static final String MC_POST_MOVE_URL = BBS_HOST + "/mc/post/move/ANDROID/2.1";

    /**
     * Absolute HTTPS URL of an outside service, not built from any host field, so DEBUG has no
     * effect on it.
     */
    public static final String QQ_USER_INFO_URL = "https://graph.qq.com/user/get_user_info";

    /**
     * These fields are non-final public statics: any code can reassign one at run time, and every
     * later reader sees the new value; PRODUCT_LIST_ALT_URL and USER_INFO_ALT_URL hold the same
     * strings as the final PRODUCT_LIST_URL and USER_INFO_URL.
     */
    public static String ACCOUNT_NICK_NUM_URL = BBS_HOST + "/account/nick/num/ANDROID/2.1";
    public static String ACCOUNT_NICK_UPDATE_URL = BBS_HOST + "/account/nick/update/ANDROID/2.1";
    public static String PRODUCT_LIST_ALT_URL = BBS_HOST + "/product/list" + "/ANDROID/2.0";
    public static String USER_INFO_ALT_URL = BBS_HOST + "/user/info" + "/ANDROID/2.0";
    public static String USER_CASH_LIST_URL = BBS_HOST + "/user/cash/list" + "/ANDROID/2.1";
    public static String USER_CASH_URL = BBS_HOST + "/user/cash" + "/ANDROID/2.1";

    public static final String SURROUNDING_LIST_URL_V21 = MC_HOST + "/mc/Surrounding/list/ANDROID/1.1";

    /**
     * The MC_HOST URLs in this group all use /ANDROID/1.1, written as a literal rather than
     * through ANDROID_1_1_SUFFIX.
     */
    public static final String MC_HERORANK_RANK_URL = MC_HOST + "/mc/herorank/rank" + "/ANDROID/1.1";
    public static final String MC_HERORANK_ADD_URL = MC_HOST + "/mc/herorank/add" + "/ANDROID/1.1";
    public static final String MC_NEWS_INFO_LIST_URL = MC_HOST + "/mc/news/info/list" + "/ANDROID/1.1";
    public static final String MC_NEWS_HEADER_LIST_URL = MC_HOST + "/mc/news/header/list" + "/ANDROID/1.1";

    /**
     * The NEWS_* URLs are the only ones built on INFO_MC_HOST, and all take ANDROID_1_0_SUFFIX
     * except NEWS_COMMENT_CREATE_URL, which has no version segment.
     */
    public static final String NEWS_LIST_URL = INFO_MC_HOST + "/news/list" + ANDROID_1_0_SUFFIX;
    public static final String NEWS_COMMENT_LAST_URL = INFO_MC_HOST + "/news/comment/last" + ANDROID_1_0_SUFFIX;
    public static final String NEWS_FAVORITE_CHECK_URL = INFO_MC_HOST + "/news/favorite/check" + ANDROID_1_0_SUFFIX;
    public static final String NEWS_FAVORITE_CREATE_URL = INFO_MC_HOST + "/news/favorite/create" + ANDROID_1_0_SUFFIX;
    public static final String NEWS_FAVORITE_DESTROY_URL = INFO_MC_HOST + "/news/favorite/destroy" + ANDROID_1_0_SUFFIX;
    public static final String NEWS_COMMENT_CREATE_URL = INFO_MC_HOST + "/news/comment/create";
    public static final String NEWS_COMMENT_LIST_URL = INFO_MC_HOST + "/news/comment/list" + ANDROID_1_0_SUFFIX;
    public static final String NEWS_FAVORITE_LIST_URL = INFO_MC_HOST + "/news/favorite/list" + ANDROID_1_0_SUFFIX;
    /**
     * The praise URLs sit among the news URLs but are built on BBS_HOST with /ANDROID/2.1, so they
     * follow the BBS base.
     */
    public static final String POST_PRAISE_CHECK_URL = BBS_HOST + "/post/praise/check" + "/ANDROID/2.1";
    public static final String POST_PRAISE_URL = BBS_HOST + "/post/praise" + "/ANDROID/2.1";

    public static final String MC_NEWGUIDE_LIST_URL = MC_HOST + "/mc/newguide/list" + "/ANDROID/1.1";

    /**
     * In this account and session block OPENID_CHECK_URL is the only final field; versions are
     * mostly /ANDROID/2.1, with the tmp logins on 2.2 and a few on 2.0.
     */
    public static String ACCOUNT_BIND_URL = BBS_HOST + "/account/bind" + "/ANDROID/2.1";
    public static String ACCOUNT_BIND_QQ_URL = BBS_HOST + "/account/bind/qq" + "/ANDROID/2.1";
    public static String ACCOUNT_LOGIN_URL = BBS_HOST + "/account/login" + "/ANDROID/2.1";
    public static String SESSION_LOGIN_URL = BBS_HOST + "/sessoin/login" + "/ANDROID/2.1";
    public static String TMP_LOGIN_URL = BBS_HOST + "/tmp/login" + "/ANDROID/2.2";
    public static String TMPKEY_LOGIN_URL = BBS_HOST + "/tmpkey/login" + "/ANDROID/2.2";
    public static final String OPENID_CHECK_URL = BBS_HOST + "/openid/check" + "/ANDROID/2.1";
    public static String QQ_LOGIN_URL = BBS_HOST + "/qq/login" + "/ANDROID/2.1";
    public static String PASSWORD_UPDATE_URL = BBS_HOST + "/password/update" + "/ANDROID/2.1";
    /**
     * Same path as PASSWORD_RESET_URL, differing only in version, 2.1 against 2.0.
     */
    public static String PASSWORD_RESET_V21_URL = BBS_HOST + "/password/reset" + "/ANDROID/2.1";
    /**
     * The *_ALT_URL fields in this block repeat the strings of same-named final fields above; this
     * one equals MESSAGE_NEW_COUNT_URL, so both reach one endpoint, but being non-final it can be
     * reassigned on its own.
     */
    public static String MESSAGE_NEW_COUNT_ALT_URL = BBS_HOST + "/message/new/count" + "/ANDROID/2.0";
    public static String USER_EXIT_URL = BBS_HOST + "/user/exit" + "/ANDROID/2.0";
    public static String EMAIL_CHECK_URL = BBS_HOST + "/email/check" + "/ANDROID/2.1";
    public static String USER_NOTICE_URL = BBS_HOST + "/user/notice" + "/ANDROID/2.1";
    public static String PHONE_CHECK_URL = BBS_HOST + "/phone/check" + "/ANDROID/2.1";
    public static String USER_NOTICE_SET_URL = BBS_HOST + "/user/notice/set" + "/ANDROID/2.1";
    public static String USER_HARRY_SET_URL = BBS_HOST + "/user/harry/set" + "/ANDROID/2.1";
    public static String CREDITS_TRANSFER_ALT_URL = BBS_HOST + "/credits/transfer" + "/ANDROID/2.0";
    public static String CREATE_POWER_URL = BBS_HOST + "/create/power" + "/ANDROID/2.1";
    public static String REGISTER_VOICE_VERIFY_URL = BBS_HOST + "/register/voiceverify" + "/ANDROID/2.1";
    public static String COMMENT_CREATE_ALT_URL = BBS_HOST + "/comment/create" + "/ANDROID/2.0";
    public static String SPACE_MODEL_URL = BBS_HOST + "/space/model" + "/ANDROID/2.1";
    public static String PHOTO_UPLOAD_URL = BBS_HOST + "/photo/upload" + "/ANDROID/2.1";
    public static String SPACE_LIST_URL = BBS_HOST + "/space/list" + "/ANDROID/2.1";
    public static String SPACE_USED_URL = BBS_HOST + "/space/used" + "/ANDROID/2.1";
    public static String SPACE_CODE_URL = BBS_HOST + "/space/code" + "/ANDROID/2.1";
    public static String SPACE_BUY_URL = BBS_HOST + "/space/buy" + "/ANDROID/2.1";
    public static String FOLLOWER_LIST_ALT_URL = BBS_HOST + "/friendship/follower/list" + "/ANDROID/2.0";
    public static String FOLLOWING_LIST_ALT_URL = BBS_HOST + "/friendship/following/list" + "/ANDROID/2.0";
    public static String USER_FRIEND_URL = BBS_HOST + "/user/friend" + "/ANDROID/2.1";
    public static String POST_FAVORITE_LIST_ALT_URL = BBS_HOST + "/post/favorite/list" + "/ANDROID/2.0";
    /**
     * The only MC_HOST URL in this block, on /ANDROID/1.1 like the other MC_HOST URLs that use
     * that version.
     */
    public static String BOOT_AD_LIST_URL = MC_HOST + "/boot/ad/list" + "/ANDROID/1.1";

}
