/*
 * Stores per-user gameplay and download statistics in the private "config" SharedPreferences file,
 * with every key built as a StatKeys prefix followed by a user id. getInstance refreshes the
 * static userId from SessionManager on each call, so reads and additions made right after it use
 * the current session's keys. Each add method reads the stored int (default 0), adds the delta and
 * commits synchronously. Clog records are saved under the record's own userId but loaded under the
 * static userId. addDownloadCount maps a download file type onto one of the per-type download
 * counters.
 */
package com.welvavan.mctool;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvavan.HTApplication;
import com.welvavan.data.SessionManager;
import com.welvavan.mctool.structure.ArchieveData;
import com.welvavan.utils.JsonUtils;
import com.welvavan.widget.Constants;

/**
 *  保存统计数据
 */
public class GameStatsStore {
    /**
     * Created eagerly when the class loads, so the null branch in getInstance only runs if this
     * field is later cleared.
     */
    private static GameStatsStore instance = new GameStatsStore();

    private Context context;

    /**
     * Shared by all instances and stays -1 until getInstance first runs, so keys built before that
     * end in "-1".
     */
    private static long userId = -1;

    public static synchronized GameStatsStore getInstance() {
        if (instance == null) {
            instance = new GameStatsStore();
        }

        // Re-read on every call, so after a user switch all later key lookups target the new
        // user's entries.
        userId = SessionManager.getInstance().getUserid();

        return instance;
    }

    public GameStatsStore() {
        context = HTApplication.getAppContext();
    }

    private SharedPreferences getPreferences() {
        // Opened by name on every access rather than cached in a field.
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    // 保存clog数据
    public void saveClogData(ArchieveData clogData) {
        // Null records are ignored; the key uses the record's userId, e.g. "ps_clogD" with userId
        // 42 gives "ps_clogD42".
        if(clogData != null){
            getPreferences().edit().putString(StatKeys.KEY_CLOG_DATA+clogData.userId,JsonUtils.toJsonString(clogData)).commit();
        }
    }

    //　加载clog数据
    public ArchieveData loadClogData() {
        // A missing entry yields the empty-string default, which is then handed to the converter.
        String jsonStr = getPreferences().getString(StatKeys.KEY_CLOG_DATA+userId,"");
        ArchieveData object = JsonUtils.toObjectNoExp(jsonStr, ArchieveData.class);
        return object;
    }

    public void addGameTime(int time){
        // Read-modify-write: a stored 30 plus time 15 commits 45. A negative argument lowers the
        // total, and int arithmetic wraps past Integer.MAX_VALUE. The remaining add methods follow
        // this same pattern.
        getPreferences().edit().putInt(StatKeys.KEY_GAME_TIME+userId,getPreferences().getInt(StatKeys.KEY_GAME_TIME+userId,0) +time).commit();
    }

    public int getGameTime(){
        return  getPreferences().getInt(StatKeys.KEY_GAME_TIME+userId,0);
    }

    public void addInsideZoneCount(int count){
        getPreferences().edit().putInt(StatKeys.KEY_INSIDE_ZONE_COUNT+userId,getPreferences().getInt(StatKeys.KEY_INSIDE_ZONE_COUNT+userId,0) +count).commit();
    }

    public int getInsideZoneCount(){
        return  getPreferences().getInt(StatKeys.KEY_INSIDE_ZONE_COUNT+userId,0);
    }

    public void addStoryGameTime(int time){
        getPreferences().edit().putInt(StatKeys.KEY_STORY_GAME_TIME+userId,getPreferences().getInt(StatKeys.KEY_STORY_GAME_TIME+userId,0) +time).commit();
    }

    public int getStoryGameTime(){
        return  getPreferences().getInt(StatKeys.KEY_STORY_GAME_TIME+userId,0);
    }

    public void addKillMonsterCount(int killMonsterCount){
        getPreferences().edit().putInt(StatKeys.KEY_KILL_MONSTER_COUNT+userId,getPreferences().getInt(StatKeys.KEY_KILL_MONSTER_COUNT+userId,0) +killMonsterCount).commit();
    }

    public int getKillMonsterCount(){
        return  getPreferences().getInt(StatKeys.KEY_KILL_MONSTER_COUNT+userId,0);
    }

    public void addPlayerDieCount(int playerDieCount){
        getPreferences().edit().putInt(StatKeys.KEY_PLAYER_DIE_COUNT+userId,getPreferences().getInt(StatKeys.KEY_PLAYER_DIE_COUNT+userId,0) +playerDieCount).commit();
    }

    public int getPlayerDieCount(){
        return  getPreferences().getInt(StatKeys.KEY_PLAYER_DIE_COUNT+userId,0);
    }

    public void addDigBlockCount(int digBlockCount){
        getPreferences().edit().putInt(StatKeys.KEY_DIG_BLOCK_COUNT+userId,getPreferences().getInt(StatKeys.KEY_DIG_BLOCK_COUNT+userId,0) +digBlockCount).commit();
    }

    public int getDigBlockCount(){
        return  getPreferences().getInt(StatKeys.KEY_DIG_BLOCK_COUNT+userId,0);
    }

    public void addPutBlockCount(int putBlockCount){
        getPreferences().edit().putInt(StatKeys.KEY_PUT_BLOCK_COUNT+userId,getPreferences().getInt(StatKeys.KEY_PUT_BLOCK_COUNT+userId,0) +putBlockCount).commit();
    }

    public int getPutBlockCount(){
        return  getPreferences().getInt(StatKeys.KEY_PUT_BLOCK_COUNT+userId,0);
    }


    /**
     * Download counters use the same per-user accumulation as the gameplay counters above.
     */
    public void addDownloadMapCount(int iownMapCount){
        getPreferences().edit().putInt(StatKeys.KEY_DOWN_MAP+userId,getPreferences().getInt(StatKeys.KEY_DOWN_MAP+userId,0) +iownMapCount).commit();
    }

    public int getDownloadMapCount(){
        return  getPreferences().getInt(StatKeys.KEY_DOWN_MAP+userId,0);
    }

    public void addDownloadJsCount(int downJsCount){
        getPreferences().edit().putInt(StatKeys.KEY_DOWN_JS+userId,getPreferences().getInt(StatKeys.KEY_DOWN_JS+userId,0) +downJsCount).commit();
    }

    public int getDownloadJsCount(){
        return  getPreferences().getInt(StatKeys.KEY_DOWN_JS+userId,0);
    }

    public void addDownloadSkinCount(int downSkinCount){
        getPreferences().edit().putInt(StatKeys.KEY_DOWN_SKIN+userId,getPreferences().getInt(StatKeys.KEY_DOWN_SKIN+userId,0) +downSkinCount).commit();
    }

    public int getDownloadSkinCount(){
        return  getPreferences().getInt(StatKeys.KEY_DOWN_SKIN+userId,0);
    }

    public void addDownloadWoodCount(int downWoodCount){
        getPreferences().edit().putInt(StatKeys.KEY_DOWN_WOOD+userId,getPreferences().getInt(StatKeys.KEY_DOWN_WOOD+userId,0) +downWoodCount).commit();
    }

    public int getDownloadWoodCount(){
        return  getPreferences().getInt(StatKeys.KEY_DOWN_WOOD+userId,0);
    }

    // 一次下载完成（DownFileType）：地图、JS、材质各计一次；皮肤由SkinDownAdapter计
    public void addDownloadCount(int fileType){
        // Only map, JS and wood types change a counter, each by 1; any other value, skin included,
        // leaves every counter untouched.
        if (fileType == Constants.DownFileType.defaultType.Value()) {
            addDownloadMapCount(1);
        } else if (fileType == Constants.DownFileType.Js.Value()) {
            addDownloadJsCount(1);
        } else if (fileType == Constants.DownFileType.Wood.Value()) {
            addDownloadWoodCount(1);
        }
    }
}
