/*
 * Sends hero-list scores to the server and loads ranking pages, reporting every outcome through
 * EventNotifyCenter under ModuleEvent rather than by return value. submitHeroInfo posts a score
 * and fires event 2563 with a success flag and a text tag. loadHeroRank requests a page of entries
 * and fires event 2564 with a success flag, the requested category and the parsed HeroRankInfo or
 * null. Before that event, setRanks numbers the returned entries from the requested start offset,
 * and access goes through one lazily created shared instance.
 */
package welvavan.ui.heroslist;

import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsVersion;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.SeedBaseModel;
import com.welvavan.StatisticsManager;
import hlx.data.tongji.StatEvents;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 英雄榜：提交成绩与加载排名
 */
public class HeroListManager {
    private static final boolean DEBUG = false;
    private static HeroListManager instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized HeroListManager getInstance() {
        if (instance == null) {
            instance = new HeroListManager();
        }
        return instance;
    }

    /**
     * Gives each entry the rank start plus its index in the returned list: with start 20, the
     * third entry gets rank 22. Null entries are skipped but still use up an index, and a null
     * list leaves nothing to number.
     */
    private void setRanks(int inputStart, int inputCount, ArrayList<HeroRankInfo.HeroRankItem> inputHeroRankList) {
        if (inputHeroRankList != null) {
            for (int i = 0; i < inputHeroRankList.size(); ++i) {
                HeroRankInfo.HeroRankItem _tmpHeroRankInfoItem = inputHeroRankList.get(i);
                if (_tmpHeroRankInfoItem != null) {
                    _tmpHeroRankInfoItem.setRank(inputStart + i);
                }
            }
        }
    }

    /**
     * inputHeroInfo is dereferenced for every field, so it must not be null; inputCRC is sent as
     * the _key parameter exactly as given.
     */
    public void submitHeroInfo(final HeroRankInfo.HeroRankItem inputHeroInfo, String inputCRC) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(inputHeroInfo.userID));
        params.put("cat_id", inputHeroInfo.cate_id);
        params.put("integral", String.valueOf(inputHeroInfo.integral));
        params.put("head_imgurl", inputHeroInfo.headImgUrl);
        params.put("name", inputHeroInfo.userName);
        params.put("_key", inputCRC);
        params.put("type_id", String.valueOf(inputHeroInfo.orderType));
        params.put("app_version", UtilsVersion.getVersionString(AppConfig.getInstance().getAppContext()));

        HttpMgr.getInstance().performPostStringRequest(ApiUrl.MC_HERORANK_ADD_URL, null,
                params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A parse failure, or a null result whose isSucc call throws, lands in
                            // the catch below, so event 2563 still fires with false.
                            SeedBaseModel info = Json.parseJsonObject(response, SeedBaseModel.class);
                            if (info.isSucc()) {
                                EventNotifyCenter.notifyEvent(ModuleEvent.class,
                                        2563, true, "success");
                            } else {
                                // The server's status value goes into the failure log so rejected
                                // submissions can be told apart from parse and network errors.
                                StatisticsManager.getInstance().logEvent(StatEvents.HERORANK_ADD_FAILED, "rec status:" + info.status);
                                EventNotifyCenter.notifyEvent(ModuleEvent.class,
                                        2563, false, "failure");
                            }
                        } catch (Exception e) {
                            StatisticsManager.getInstance().logEvent(StatEvents.HERORANK_ADD_FAILED, "JsonParseError");
                            EventNotifyCenter.notifyEvent(ModuleEvent.class,
                                    2563, false, "JsonParseError");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures use the same event id and false flag as server
                        // rejections; only the text tag and the logged reason differ.
                        StatisticsManager.getInstance().logEvent(StatEvents.HERORANK_ADD_FAILED, "VolleyError:" + error.toString());
                        EventNotifyCenter.notifyEvent(ModuleEvent.class,
                                2563, false, "VolleyError");
                    }
                }
                , false, false, true, 50000);
    }

    public void loadHeroRank(final int type, final int start, final int count, final int orderType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", String.valueOf(type));
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        params.put("type_id", String.valueOf(orderType));

        HttpMgr.getInstance().performStringRequest(ApiUrl.MC_HERORANK_RANK_URL, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            HeroRankInfo info = Json.parseJsonObject(response, HeroRankInfo.class);
                            // Ranks are set before the status check, so they are filled in even on
                            // a failed response; a null parse result throws here and is reported
                            // as a failure by the catch.
                            setRanks(start, count, info.heroRankList);
                            if (info.isSucc()) {
                                // Passing type back lets a listener tell which category's page
                                // arrived when several loads are pending.
                                EventNotifyCenter.notifyEvent(ModuleEvent.class,
                                        2564, true, type, info);
                            } else {
                                EventNotifyCenter.notifyEvent(ModuleEvent.class,
                                        2564, false, type, null);
                            }
                        } catch (Exception e) {
                            EventNotifyCenter.notifyEvent(ModuleEvent.class,
                                    2564, false, type, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventNotifyCenter.notifyEvent(ModuleEvent.class,
                                2564, false, type, null);
                    }
                }
                , false, false);
    }
}
