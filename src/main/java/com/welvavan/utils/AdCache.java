package com.welvavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvavan.HTApplication;
import com.welvavan.data.CurrentUserInfo;
import com.welvavan.data.DeviceInfo;
import com.welvavan.data.LocalSession;
import com.welvavan.ui.startup.AdInfos;
import com.welvavan.data.NotifySettings;
import com.welvavan.data.SessionManager;
import com.welvavan.data.storymode.StoryResponse;
import com.welvavan.module.topic.PowerInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's stored settings and small records (SharedPreferences "mc-cache"): plain keys,
 * the resource counts seen on the home screen, the wood pack and skin in use, download
 * dates and source URLs of local files, the UC browser hand-off settings, and the login: the
 * session key, the user, the account last used, the session kept for a Xiaomi account and each
 * user's message settings; the story player's progress.
 */
public class AdCache {

    private static final String KEY_WOOD_PATH = "wood_path";
    private static final String KEY_SKIN_PATH = "skin_path";
    private static final String PREFIX_DATE = "date:";
    private static final String PREFIX_URL = "url:";

    private static AdCache instance;

    private final SharedPreferences prefs;

    private AdCache(Context context) {
        prefs = context.getSharedPreferences("mc-cache", Context.MODE_PRIVATE);
    }

    public static synchronized AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache(HTApplication.getAppContext());
        }
        return instance;
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getCount(String key) {
        return prefs.getInt(key, 0);
    }

    public void setCount(String key, int count) {
        putInt(key, count);
    }

    // The startup ads (StartupAdHelper).

    public AdInfos getAds() {
        return JsonUtils.toObjectNoExp(prefs.getString("startup_ads", null), AdInfos.class);
    }

    public void saveAds(AdInfos ads) {
        putString("startup_ads", JsonUtils.toJsonString(ads));
    }

    public void clearAds() {
        prefs.edit().remove("startup_ads").apply();
    }

    // Resource counts last shown on the home screen.

    public int getMapCount() {
        return getCount("count_map");
    }

    public void setMapCount(int count) {
        setCount("count_map", count);
    }

    public int getJsCount() {
        return getCount("count_js");
    }

    public void setJsCount(int count) {
        setCount("count_js", count);
    }

    public int getWoodCount() {
        return getCount("count_wood");
    }

    public void setWoodCount(int count) {
        setCount("count_wood", count);
    }

    public int getSkinCount() {
        return getCount("count_skin");
    }

    public void setSkinCount(int count) {
        setCount("count_skin", count);
    }

    public int getSeedCount() {
        return getCount("count_seed");
    }

    public void setSeedCount(int count) {
        setCount("count_seed", count);
    }

    public int getAdCount() {
        return getCount("count_ad");
    }

    public void setAdCount(int count) {
        setCount("count_ad", count);
    }

    public int getServerCount() {
        return getCount("count_server");
    }

    // The wood pack and the skin the game uses.

    public String getWoodPath() {
        return prefs.getString(KEY_WOOD_PATH, null);
    }

    public void putWoodPath(String path) {
        putString(KEY_WOOD_PATH, path);
    }

    public void addWoodPath(String path) {
        putWoodPath(path);
    }

    public void refreshWood(String path) {
        putWoodPath(path);
    }

    public String getSkinPath() {
        return prefs.getString(KEY_SKIN_PATH, null);
    }

    public String getUsingSkinPath() {
        return getSkinPath();
    }

    public void setUsingSkinPath(String path) {
        putString(KEY_SKIN_PATH, path);
    }

    public void setCurrentSkin(String path) {
        setUsingSkinPath(path);
    }

    public void putSkinImage(String path) {
        setUsingSkinPath(path);
    }

    public void addSkinPath(String path) {
        setUsingSkinPath(path);
    }

    public void refreshSkinImage(String path) {
        setUsingSkinPath(path);
    }

    // Download dates of maps and the source URLs of downloaded zips.

    public void putMapDate(String mapPath, String date) {
        putString(PREFIX_DATE + mapPath, date);
    }

    public void addMapPath(String mapPath, String date) {
        putMapDate(mapPath, date);
    }

    public void refreshMapImage(String mapPath, String date) {
        putMapDate(mapPath, date);
    }

    public void setMapCreateTime(String mapPath, String date) {
        putMapDate(mapPath, date);
    }

    public void putZipUrl(String zipPath, String url) {
        putString(PREFIX_URL + zipPath, url);
    }

    public String getUrlByPath(String zipPath) {
        return prefs.getString(PREFIX_URL + zipPath, null);
    }

    // Hand-off of downloads to the UC browser.

    public boolean isUcApkEnabled() {
        return prefs.getBoolean("uc_apk_enabled", false);
    }

    public boolean isUcMapEnabled() {
        return prefs.getBoolean("uc_map_enabled", false);
    }

    public String getUcApkUrl() {
        return prefs.getString("uc_apk_url", null);
    }

    public String getUcMapUrl() {
        return prefs.getString("uc_map_url", null);
    }

    // The login.

    public String getToken() {
        return prefs.getString("token", null);
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public void clearToken() {
        remove("token");
    }

    public CurrentUserInfo getUserInfo() {
        return JsonUtils.toObjectNoExp(prefs.getString("user", null), CurrentUserInfo.class);
    }

    public void setUser(CurrentUserInfo user) {
        putString("user", JsonUtils.toJsonString(user));
    }

    public void clearUser() {
        remove("user");
    }

    public String getAccount() {
        return prefs.getString("account", null);
    }

    public void clearAccount() {
        remove("account");
    }

    public String getPassword() {
        return prefs.getString("password", null);
    }

    public void clearPassword() {
        remove("password");
    }

    public long getMiUid() {
        return prefs.getLong("mi_uid", 0);
    }

    public void clearMiUid() {
        remove("mi_uid");
    }

    public LocalSession getLocalSession() {
        String json = prefs.getString("local_session", null);
        try {
            return json == null ? null : new LocalSession(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setLocalSession(LocalSession session) {
        putString("local_session", JsonUtils.toJsonString(session));
    }

    public void clearLocalSession() {
        remove("local_session");
    }

    public void clearLoginInfo() {
        remove("login_info");
    }

    public void clearCloudInfo() {
        remove("cloud_info");
    }

    /** The message settings last saved for the logged-in user, or null. */
    public NotifySettings getMsgRemind() {
        return JsonUtils.toObjectNoExp(prefs.getString("msg_remind:" + SessionManager.getInstance().getUserid(), null),
                NotifySettings.class);
    }

    public void setMsgRemind(long userId, NotifySettings settings) {
        putString("msg_remind:" + userId, JsonUtils.toJsonString(settings));
    }

    // The board: what the user may publish, the forum guide and the follow list's marks.

    public PowerInfo getPowerInfo(long userId) {
        return JsonUtils.toObjectNoExp(prefs.getString("power:" + userId, null), PowerInfo.class);
    }

    public void setPowerInfo(long userId, PowerInfo info) {
        putString("power:" + userId, JsonUtils.toJsonString(info));
    }

    /** Whether the forum's side-bar guide is still to be shown. */
    public boolean isGuideNeeded() {
        return getBoolean("guide_forum", true);
    }

    public void setGuideShown(boolean needed) {
        putBoolean("guide_forum", needed);
    }

    /** Forgets the count of new topics marked for a category (0: the followed ones). */
    public void resetAds(long categoryId) {
        setCount("new_topics:" + categoryId, 0);
    }

    // The story player's progress, one archive per chapter key (StoryModeStorage).

    public void saveStoryArchive(StoryResponse archive, String key) {
        putString("story:" + key, JsonUtils.toJsonString(archive));
    }

    public StoryResponse getStoryArchive(String key) {
        return JsonUtils.toObjectNoExp(prefs.getString("story:" + key, null), StoryResponse.class);
    }

    public void removeStoryArchive(String key) {
        remove("story:" + key);
    }

    // The device's binding to a cloud id (CloudBindState) and the app version last counted (VersionChecker).

    public DeviceInfo getDeviceInfo() {
        return JsonUtils.toObjectNoExp(prefs.getString("device_info", null), DeviceInfo.class);
    }

    public void setDeviceInfo(DeviceInfo device) {
        putString("device_info", JsonUtils.toJsonString(device));
    }

    public void clearDeviceInfo() {
        remove("device_info");
    }

    public boolean isUserLoggedIn() {
        return getToken() != null;
    }

    /** Marks that a login is needed before the device can be bound. */
    public void setNeedLogin(boolean needLogin) {
        putBoolean("need_login", needLogin);
    }

    public long getVersionFlag() {
        return prefs.getLong("version_flag", 0);
    }

    public void setVersionFlag(long versionCode) {
        prefs.edit().putLong("version_flag", versionCode).apply();
    }

    private void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
