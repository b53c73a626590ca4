/*
 * Every event method ends in record, which writes one info line under the Statistics tag; nothing
 * is sent anywhere else. The object holds no state, and getInstance always returns the same
 * eagerly built instance. The AnalyticsEvent names are plain strings that callers pass as the
 * event argument.
 */
package com.welvavan;

import com.welvavan.framework.base.log.HLog;

/**
 * Records the app's usage events (name and optional label) in the log, in the place of an
 * analytics service. The many method names are the ones callers use.
 */
public class StatisticsManager {

    private static final String TAG = "Statistics";
    /**
     * It is built when the class loads, so getInstance needs neither a lock nor a null check.
     */
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    /** Names of the in-game tool events. */
    public static class AnalyticsEvent {
        /**
         * Each value is the constant's name in lower-case snake case, passed as the event
         * argument: sendEvent(AnalyticsEvent.MAP_LOAD) logs event map_load.
         */
        public static final String BUILD_ELLIPSE_SET = "build_ellipse_set";
        public static final String BUILD_LINE_SET = "build_line_set";
        public static final String BUILD_RECT_SET = "build_rect_set";
        public static final String ENCHANT_DONE = "enchant_done";
        public static final String ENCHANT_TOP_LEVEL = "enchant_top_level";
        public static final String FLOAT_INIT_V0 = "float_init_v0";
        public static final String FLOAT_INIT_V1 = "float_init_v1";
        public static final String FLOAT_INIT_V2 = "float_init_v2";
        public static final String FLOAT_INIT_V3 = "float_init_v3";
        public static final String FLOAT_INIT_V3_MODE0 = "float_init_v3_mode0";
        public static final String FLOAT_INIT_V5 = "float_init_v5";
        public static final String FLOAT_INIT_V5_MODE0 = "float_init_v5_mode0";
        public static final String MAP_CLOSE = "map_close";
        public static final String MAP_LOAD = "map_load";
        public static final String MENU_ANIMAL = "menu_animal";
        public static final String MENU_BACKUP = "menu_backup";
        public static final String MENU_BUILDER = "menu_builder";
        public static final String MENU_CAPSHOT = "menu_capshot";
        public static final String MENU_DELIVER = "menu_deliver";
        public static final String MENU_ENCHANT = "menu_enchant";
        public static final String MENU_FUNC = "menu_func";
        public static final String MENU_INS_ZONES = "menu_ins_zones";
        public static final String MENU_NET_PLAYER = "menu_net_player";
        public static final String MENU_PACK = "menu_pack";
        public static final String MENU_POTION = "menu_potion";
        public static final String MENU_ROLE = "menu_role";
        public static final String POTION_ALL_BUFF = "potion_all_buff";
        public static final String POTION_ALL_DEBUFF = "potion_all_debuff";
        public static final String POTION_ATTACK_MODE = "potion_attack_mode";
        public static final String POTION_BEST_BUFF = "potion_best_buff";
        public static final String POTION_BEST_DEBUFF = "potion_best_debuff";
        public static final String POTION_BUFF_MODE = "potion_buff_mode";
        public static final String POTION_CANCEL_ATTACK = "potion_cancel_attack";
        public static final String POTION_CANCEL_BUFF = "potion_cancel_buff";
        public static final String POTION_CANCEL_DEBUFF = "potion_cancel_debuff";
        public static final String POTION_DEBUFF_MODE = "potion_debuff_mode";
        public static final String POTION_EAT_ATTACK = "potion_eat_attack";
        public static final String POTION_EAT_BUFF = "potion_eat_buff";
        public static final String POTION_EAT_DEBUFF = "potion_eat_debuff";
        public static final String QUICK_SCREENSHOT = "quick_screenshot";
        public static final String TRACE_NET_PLAYER = "trace_net_player";
        public static final String mapEvent = "mapevent";
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null label logs the name alone; otherwise the name and label are joined by a colon, so
     * record("js_loaded", "fly") logs event js_loaded:fly. An empty label still adds the colon.
     */
    public void record(String event, String label) {
        HLog.info(TAG, "event %s", label == null ? event : event + ":" + label);
    }

    /**
     * This method and the others up to sendStat are aliases: the one-argument forms pass a null
     * label, and the two-argument forms pass the label through unchanged.
     */
    public void sendEvent(String event) {
        record(event, null);
    }

    public void sendEvent(String event, String label) {
        record(event, label);
    }

    public void onEvent(String event) {
        record(event, null);
    }

    public void onEvent(String event, String label) {
        record(event, label);
    }

    public void trackEvent(String event) {
        record(event, null);
    }

    public void recordEvent(String event) {
        record(event, null);
    }

    public void recordEvent(String event, String label) {
        record(event, label);
    }

    public void logEvent(String event) {
        record(event, null);
    }

    public void logEvent(String event, String label) {
        record(event, label);
    }

    public void logEventWithLabel(String event, String label) {
        record(event, label);
    }

    public void report(String event) {
        record(event, null);
    }

    public void track(String event) {
        record(event, null);
    }

    public void sendStat(String event) {
        record(event, null);
    }

    /** An ad shown (type 1) or clicked (type 2). */
    public void reportAdEvent(String adId, String type) {
        // The type becomes part of the event name and the ad id becomes the label: type "2" with
        // id "17" logs event ad_2:17.
        record("ad_" + type, adId);
    }

    /**
     * Start and stop are logged as separate unlabelled events; nothing here pairs them or measures
     * the time between them.
     */
    public void onGameStart() {
        record("game_start", null);
    }

    public void onGameStop() {
        record("game_stop", null);
    }

    /**
     * The loaded item's name is the label, so each of the three loaded methods logs one fixed
     * event name with a varying label.
     */
    public void trackJsLoaded(String name) {
        record("js_loaded", name);
    }

    public void trackWoodLoaded(String name) {
        record("wood_loaded", name);
    }

    public void trackSkinLoaded(String name) {
        record("skin_loaded", name);
    }

    /**
     * There is no label; only the use itself is logged.
     */
    public void trackBuildUsed() {
        record("build_used", null);
    }

    /**
     * The category id arrives as a string and is logged unchanged as the label.
     */
    public void onCategoryView(String categoryId) {
        record("category_view", categoryId);
    }

    public void onSearchClick() {
        record("search_click", null);
    }
}
