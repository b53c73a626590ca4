/*
 * Holds the event names as string constants, one for each tracked action. Each value is its
 * constant's name in lower case, so a name seen in recorded data can be traced back here. They are
 * compile-time constants, so callers compiled against them carry the string itself and must be
 * rebuilt when a value changes.
 */
package hlx.data.tongji;

/**
 * Names of the usage events the app records through StatisticsManager.
 */
public class StatEvents {
    /**
     * Equipment events named by slot, then the strengthen event.
     */
    public static final String ANIMAL_EQUIP_ARMORS = "animal_equip_armors";
    public static final String ANIMAL_EQUIP_HELMET = "animal_equip_helmet";
    public static final String ANIMAL_EQUIP_PANTS = "animal_equip_pants";
    public static final String ANIMAL_EQUIP_SHOES = "animal_equip_shoes";
    public static final String ANIMAL_EQUIP_SWORD = "animal_equip_sword";
    public static final String ANIMAL_STRENGTHEN = "animal_strengthen";
    /**
     * Guide choices: the new-user guide and skipping the version guide.
     */
    public static final String CLICK_NEW_USER_GUIDE = "click_new_user_guide";
    public static final String CLICK_SKIP_VERSION_GUIDE = "click_skip_version_guide";
    public static final String FLOAT_LOGO_SWITCH = "float_logo_switch";
    /**
     * Three ways to start the game: custom, official and vanilla.
     */
    public static final String GAME_START_CUSTOM = "game_start_custom";
    public static final String GAME_START_OFFICIAL = "game_start_official";
    public static final String GAME_START_VANILLA = "game_start_vanilla";
    /**
     * Taps on header entries, by the kind of entry tapped.
     */
    public static final String HEADER_HERO_LIST_CLICK = "header_hero_list_click";
    public static final String HEADER_STORY_CLICK = "header_story_click";
    public static final String HEADER_TOPIC_CLICK = "header_topic_click";
    public static final String HEADER_URL_CLICK = "header_url_click";
    /**
     * Hero ranking: a failed add and feedback.
     */
    public static final String HERORANK_ADD_FAILED = "herorank_add_failed";
    public static final String HERO_RANKING_FEEDBACK = "hero_ranking_feedback";
    /**
     * Taps on home screen entries, one constant for each entry.
     */
    public static final String HOME_BANNER_CLICK = "home_banner_click";
    public static final String HOME_GAME_OPTION_CLICK = "home_game_option_click";
    public static final String HOME_JS_CLICK = "home_js_click";
    public static final String HOME_LOCAL_RESOURCE_CLICK = "home_local_resource_click";
    public static final String HOME_MAP_CLICK = "home_map_click";
    public static final String HOME_RECOMMEND_CLICK = "home_recommend_click";
    public static final String HOME_SEED_CLICK = "home_seed_click";
    public static final String HOME_SERVER_CLICK = "home_server_click";
    public static final String HOME_SKIN_CLICK = "home_skin_click";
    public static final String HOME_STUDIO_CLICK = "home_studio_click";
    public static final String HOME_WOOD_CLICK = "home_wood_click";
    public static final String JOIN_SERVER_CLICK = "join_server_click";
    public static final String JS_DOWNLOAD = "js_download";
    /**
     * Four numbered resource types for a launch; the numbers come straight from the names.
     */
    public static final String LAUNCH_GAME_RES_TYPE_1 = "launch_game_res_type_1";
    public static final String LAUNCH_GAME_RES_TYPE_2 = "launch_game_res_type_2";
    public static final String LAUNCH_GAME_RES_TYPE_3 = "launch_game_res_type_3";
    public static final String LAUNCH_GAME_RES_TYPE_4 = "launch_game_res_type_4";
    /**
     * Local JS management: delete and import.
     */
    public static final String LOCAL_JS_DELETE = "local_js_delete";
    public static final String LOCAL_JS_IMPORT = "local_js_import";
    /**
     * Map events: download, publish and the user's own maps.
     */
    public static final String MAP_DOWNLOAD = "map_download";
    public static final String MAP_PUBLISH = "map_publish";
    public static final String MY_MAP = "my_map";
    public static final String NEWS_TOPIC_CLICK = "news_topic_click";
    public static final String NEWS_URL_CLICK = "news_url_click";
    /**
     * Profile entries: achievements, the night-mode switch and the studio.
     */
    public static final String PROFILE_ACHIEVEMENT = "profile_achievement";
    public static final String PROFILE_NIGHT_MODE = "profile_night_mode";
    public static final String PROFILE_STUDIO_CLICK = "profile_studio_click";
    /**
     * Two steps of a recommended app: downloaded, then installed.
     */
    public static final String RECOMMEND_APP_DOWNLOADED = "recommend_app_downloaded";
    public static final String RECOMMEND_APP_INSTALLED = "recommend_app_installed";
    /**
     * Skin events: apply, download and downloaded.
     */
    public static final String SKIN_APPLY = "skin_apply";
    public static final String SKIN_DOWNLOAD = "skin_download";
    public static final String SKIN_DOWNLOADED = "skin_downloaded";
    public static final String SNATCH_RED_DETAIL = "snatch_red_detail";
    /**
     * Seven story chapters, numbered 1 to 7.
     */
    public static final String STORY_CHAPTER_1 = "story_chapter_1";
    public static final String STORY_CHAPTER_2 = "story_chapter_2";
    public static final String STORY_CHAPTER_3 = "story_chapter_3";
    public static final String STORY_CHAPTER_4 = "story_chapter_4";
    public static final String STORY_CHAPTER_5 = "story_chapter_5";
    public static final String STORY_CHAPTER_6 = "story_chapter_6";
    public static final String STORY_CHAPTER_7 = "story_chapter_7";
    /**
     * The remaining single taps and the wood download.
     */
    public static final String TUTORIAL_CLICK = "tutorial_click";
    public static final String VERSION_SELECT_CLICK = "version_select_click";
    public static final String WEB_DISK_CLICK = "web_disk_click";
    public static final String WOOD_DOWNLOAD = "wood_download";
}
