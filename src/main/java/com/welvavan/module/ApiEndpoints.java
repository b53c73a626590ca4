/*
 * Holds the client's HTTP endpoint addresses as public static strings, each built by joining a
 * host, a resource path and, for most, a version suffix. The hosts MC_HOST and BBS_HOST are
 * inherited through the ApiUrl superclass. Every string is concatenated once, when the class is
 * first initialized, so a later change to a host does not reach addresses already built. Callers
 * read these fields directly, and apart from the four topic addresses the fields are not final, so
 * any code can repoint an endpoint at runtime for every later reader.
 */
package com.welvavan.module;

public class ApiEndpoints extends ApiUrl {
    private static final String defaultHost = "http://api.example";
    private static final String apiVersion10 = "/1.0";
    /**
     * Version suffixes go at the end of an address, after the resource path: homeListUrl becomes
     * MC_HOST followed by /home_list/ANDROID/1.0, not a path with the version in front.
     */
    private static final String androidApiVersion10 = "/ANDROID/1.0";
    private static final String apiVersion11 = "/1.1";
    private static final String androidApiVersion11 = "/ANDROID/1.1";

    public static String homeListUrl = MC_HOST+"/home_list"+androidApiVersion10;//首页
    public static String mapDownRankUrl = MC_HOST+"/map/down/rank"+androidApiVersion10;//获取地图下载排行
    public static String mapWeekRankUrl = MC_HOST+"/map/week/rank/list"+androidApiVersion10;//获取地图本周排行
    public static String mapRecommendUrl = MC_HOST+"/map/recommend/list"+androidApiVersion10;//获取地图推荐地图
    public static String mapNewsUrl = MC_HOST+"/map/news"+androidApiVersion10;//获取地图内页最新地图

    /**
     * These user resource lists take the 1.1 suffix while the map addresses around them take 1.0,
     * so the suffix is chosen per endpoint rather than per group; check each one when adding a
     * neighbour.
     */
    public static String userResourceListUrl = MC_HOST+"/user/resource/list"+androidApiVersion11;//获取用户已下载资源类型列表
    public static String userJsListUrl = MC_HOST+"/user/js/list"+androidApiVersion11;//获取用户已下载js插件列表
    public static String userWoodListUrl = MC_HOST+"/user/wood/list"+androidApiVersion11;//获取用户已下载载具列表
    public static String userSkinListUrl = MC_HOST+"/user/skin/list"+androidApiVersion11;//获取用户已下载皮肤列表

    public static String mapCategoryListUrl = MC_HOST+"/map/category/list"+androidApiVersion10;//获取地图种子分类列表
    public static String mapTopicListUrl = MC_HOST+"/map/topic/list"+androidApiVersion10;//获取地图种子主题列表
    public static String mapDetailUrl = MC_HOST+"/map/detail"+androidApiVersion10;//获取地图种子详情

    /**
     * The mc seed, ad and statistics addresses below all use the 1.1 suffix, unlike the map, js,
     * skin and wood groups, which stay on 1.0.
     */
    public static String mcSeedCategoryUrl = MC_HOST+"/mc/seed/category"+androidApiVersion11;//获取种子类型信息
    public static String mcSeedCategoryListUrl = MC_HOST+"/mc/seed/category/list"+androidApiVersion11;//获取种子类型列表
    public static String mcSeedListUrl = MC_HOST+"/mc/seed/list"+androidApiVersion11;//获取种子列表
    public static String mcSeedDetailUrl = MC_HOST+"/mc/seed/detail"+androidApiVersion11;//获取种子详情
    public static String mcSeedDownCountUrl = MC_HOST+"/mc/seed/downCount"+androidApiVersion11;//种子下载统计
    public static String mcAdListUrl = MC_HOST+"/mc/ad/list"+androidApiVersion11;//获取广告列表
    /**
     * Each tracked event has its own address, so click data and each ad stage (download begin and
     * end, install begin and end, open) are sent to separate endpoints.
     */
    public static String mcClickStatUrl = MC_HOST+"/mc/click/stat"+androidApiVersion11;//上传点击数据
    public static String mcAdStatDownBeginUrl = MC_HOST+"/mc/ad/stat/downbegin"+androidApiVersion11;//广告下载开始
    public static String mcAdStatDownEndUrl = MC_HOST+"/mc/ad/stat/downend"+androidApiVersion11;//广告下载结束
    public static String mcAdStatInstallBeginUrl = MC_HOST+"/mc/ad/stat/installbegin"+androidApiVersion11;//广告安装开始
    public static String mcAdStatInstallEndUrl = MC_HOST+"/mc/ad/stat/installend"+androidApiVersion11;//广告安装结束
    public static String mcAdStatOpenUrl = MC_HOST+"/mc/ad/stat/openstat"+androidApiVersion11;//广告打开统计

    public static String mapSearchUrl = MC_HOST+"/map/search"+androidApiVersion10;//搜索地图
    public static String mapDownCountUrl = MC_HOST+"/map/downcount"+androidApiVersion10;//地图下载统计
    public static String appCountUrl = MC_HOST+"/app/count"+androidApiVersion10;//应用下载统计
    public static String mapCategoryUrl = MC_HOST+"/map/category"+androidApiVersion10;//地图分类地图列表

    public static String mcCarouselUrl = MC_HOST+"/mc/carousel"+androidApiVersion11;//轮播请求

    public static String cdnHostsUrl = MC_HOST+"/cdn/hosts"+androidApiVersion11;//cdn dns获取

    /**
     * Unlike most addresses here, the splash-screen pair is written with a fixed host of its own
     * instead of MC_HOST, so changing MC_HOST leaves them untouched.
     */
    public static String testMcScreenUrl = "http://test.mc.example/mc/screen"+androidApiVersion11;//获取闪屏数据
    public static String testMcScreenStatUrl = "http://test.mc.example/mc/screen/stat"+androidApiVersion11;//闪屏统计

    public static String jsNewsUrl = MC_HOST+"/js/news"+androidApiVersion10;//获取js内页最新
    public static String jsInputCountUrl = MC_HOST+"/js/input/count"+androidApiVersion10;//获取最新计数
    public static String jsSearchUrl = MC_HOST+"/js/search"+androidApiVersion10;//搜索js插件
    public static String jsCategoryUrl = MC_HOST+"/js/category"+androidApiVersion10;//分类js列表
    public static String jsTopicListUrl = MC_HOST+"/js/topic/list"+androidApiVersion10;//主题模板列表
    public static String jsCategoryListUrl = MC_HOST+"/js/category/list"+androidApiVersion10;//分类模板列表
    public static String jsDownRankUrl = MC_HOST+"/js/down/rank"+androidApiVersion10;//下载排行
    public static String jsWeekRankListUrl = MC_HOST+"/js/week/rank/list"+androidApiVersion10;//周排行列表
    public static String jsRecommendListUrl = MC_HOST+"/js/recommend/list"+androidApiVersion10;//推荐列表

    public static String skinNewsUrl = MC_HOST+"/skin/news"+androidApiVersion10;//获取皮肤内页最新
    public static String skinDownCountUrl = MC_HOST+"/skin/downcount"+androidApiVersion10;//皮肤下载统计
    public static String skinDetailUrl = MC_HOST+"/skin/detail"+androidApiVersion10;//获取皮肤详情
    public static String skinSearchUrl = MC_HOST+"/skin/search"+androidApiVersion10;//搜索皮肤
    public static String skinCategoryUrl = MC_HOST+"/skin/category"+androidApiVersion10;//分类皮肤列表
    public static String skinTopicListUrl = MC_HOST+"/skin/topic/list"+androidApiVersion10;//主题模板列表
    public static String skinCategoryListUrl = MC_HOST+"/skin/category/list"+androidApiVersion10;//分类模板列表
    public static String skinDownRankUrl = MC_HOST+"/skin/down/rank"+androidApiVersion10;//下载排行
    public static String skinWeekRankListUrl = MC_HOST+"/skin/week/rank/list"+androidApiVersion10;//周排行列表
    public static String skinRecommendListUrl = MC_HOST+"/skin/recommend/list"+androidApiVersion10;//推荐列表

    public static String woodNewsUrl = MC_HOST+"/wood/news"+androidApiVersion10;//获取载具内页最新
    public static String woodDownCountUrl = MC_HOST+"/wood/downcount"+androidApiVersion10;//载具下载统计
    public static String woodDetailUrl = MC_HOST+"/wood/detail"+androidApiVersion10;//获取载具详情
    public static String woodSearchUrl = MC_HOST+"/wood/search"+androidApiVersion10;//搜索载具
    public static String woodCategoryUrl = MC_HOST+"/wood/category"+androidApiVersion10;//分类载具列表
    public static String woodTopicListUrl = MC_HOST+"/wood/topic/list"+androidApiVersion10;//主题模板列表
    public static String woodCategoryListUrl = MC_HOST+"/wood/category/list"+androidApiVersion10;//分类模板列表
    public static String woodDownRankUrl = MC_HOST+"/wood/down/rank"+androidApiVersion10;//下载排行
    public static String woodWeekRankListUrl = MC_HOST+"/wood/week/rank/list"+androidApiVersion10;//周排行列表
    public static String woodRecommendListUrl = MC_HOST+"/wood/recommend/list"+androidApiVersion10;//推荐列表

    /**
     * Among the public addresses, only these four topic ones are final and cannot be reassigned.
     */
    public static final String mcTopicMapUrl = MC_HOST+"/mc/topic/map"+androidApiVersion11;
    public static final String mcTopicJsUrl = MC_HOST+"/mc/topic/js"+androidApiVersion11;
    public static final String mcTopicWoodUrl = MC_HOST+"/mc/topic/wood"+androidApiVersion11;
    public static final String mcTopicSkinUrl = MC_HOST+"/mc/topic/skin"+androidApiVersion11;

    /**
     * The server addresses use the 1.0 suffix on MC_HOST.
     */
    public static String serverListUrl = MC_HOST+"/server/list"+androidApiVersion10;

    public static String serverRecommendUrl = MC_HOST+"/server/recommend"+androidApiVersion10;

    public static String serverCountUrl = MC_HOST+"/server/count"+androidApiVersion10;

    public static String serverInfoUrl = MC_HOST+"/server/info"+androidApiVersion10;

    public static String serverCatListUrl = MC_HOST+"/server/cat_list"+androidApiVersion10;

    /**
     * Builds exactly the same string as serverListUrl, but as a separate field; reassigning one
     * does not change the other.
     */
    public static String serverListAltUrl = MC_HOST+"/server/list"+androidApiVersion10;

    /**
     * Forum addresses are built on BBS_HOST instead of MC_HOST; this one keeps the 1.1 suffix,
     * while postListUrl below has no suffix at all.
     */
    public static String mcCategoryListUrl = BBS_HOST+"/category/list"+androidApiVersion11;//论坛分类列表

    public static String postListUrl = BBS_HOST+"/post/list";//论坛帖子列表

    /**
     * From here through cloudWrongUrlReportUrl, addresses end at the resource path with no version
     * suffix: gameDetailUrl is just MC_HOST followed by /game/detail.
     */
    public static String gameDetailUrl = MC_HOST+"/game/detail";//获取游戏详情

    public static String gameRecommendMenuUrl = MC_HOST+"/game/recommend/menu";//获取热门推荐榜单

    public static String gameFavoriteCheckUrl = MC_HOST+"/game/favorite/check";//获取收藏状态

    public static String gameFavoriteCreateUrl = MC_HOST+"/game/favorite/create";//提交收藏

    public static String gameFavoriteDestroyUrl = MC_HOST+"/game/favorite/destroy";

    public static String gameAddedUrl = MC_HOST+"/game/added";

    public static String gameRankUrl = MC_HOST+"/game/rank";

    public static String gameCategoryListUrl = MC_HOST+"/game/category/list";

    public static String gameSearchUrl = MC_HOST+"/game/search";

    public static String gameTopicDetailUrl = MC_HOST+"/game/topic/detail";

    public static String gameFavoriteListUrl = MC_HOST+"/game/favorite/list";

    public static String gameDownCountUrl = MC_HOST+"/game/down/count";

    public static String cloudWrongUrlReportUrl = MC_HOST+"/cloud/url/wrong";

    /**
     * The user resource write addresses go back to the 1.1 suffix, matching the user resource list
     * addresses near the top.
     */
    public static String userResourceAddUrl = MC_HOST+"/user/resource/add"+androidApiVersion11;//添加用户资源

    public static String userResourceUpdateUrl = MC_HOST+"/user/resource/update"+androidApiVersion11;//更新本地物品列表

    /**
     * The online room addresses use their own fixed host with neither MC_HOST nor a version
     * suffix, so they change only when edited here.
     */
    public static String onlineRoomEmptyUrl = "http://online.mc.example/room/empty";//获取置空房间列表

    public static String onlineRoomGuestUrl = "http://online.mc.example/room/guest";//获取游客房间列表

    public static String onlineRoomRefreshUrl = "http://online.mc.example/room/refresh";//发起房间刷新请求

    public static String onlineRoomNoticeUrl = "http://online.mc.example/room/notice";//房间公告
}
