package hlx.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welvavan.studio.PastRankActivity;
import com.welvavan.studio.StudioActivity;
import com.welvavan.ui.mctool.FileSelectActivity;
import com.welvavan.ui.mctool.JsListActivity;
import com.welvavan.ui.mctool.MapListActivity;
import com.welvavan.ui.mctool.SkinListActivity;
import com.welvavan.ui.mctool.WoodListActivity;
import com.welvavan.ui.startup.Advertisement;

import hlx.home.main.HomeActivity;
import hlx.home.main.StartupAdActivity;
import hlx.launch.ui.MCVersionSelectGuide;
import hlx.launch.ui.MCVersionSelect;
import hlx.mcstorymode.MCStoryModeActivity;
import hlx.mcstorymode.storyselect.StorySelectActivity;
import hlx.ui.localresmgr.LocResListActivity;
import hlx.ui.mapseed.MapSeedListActivity;
import hlx.ui.mapseed.SeedTopicDetailActivity;
import hlx.ui.recommendapp.RecommendAppActivity;
import hlx.ui.resources.ServerListActivity;
import hlx.ui.localresmgr.backupmanager.MapBackupListActivity;
import hlx.ui.userguide.UserGuideActivity;
import welvavan.ui.heroslist.HerosListActivity;

/**
 * Opens the screens of the hlx part of the app.
 */
public class UiNavigator {

    /** The request of the .js pick that the JS tab's import starts (see LocResListActivity). */
    public static final int REQUEST_JS_IMPORT = 0x4a53;

    public static void startLocalResource(Context context) {
        context.startActivity(new Intent(context, LocResListActivity.class));
    }

    /** Picks a .js to import; the host screen hands the pick on to ImportScriptActivity. */
    public static void startJsImport(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FileSelectActivity.class).putExtra("ResType", 2),
                REQUEST_JS_IMPORT);
    }

    /** The JS download list. */
    public static void startJsDownload(Activity activity) {
        activity.startActivity(new Intent(activity, JsListActivity.class));
    }

    /** The backups of one world. */
    public static void openMapBackups(Activity activity, String mapName) {
        activity.startActivity(new Intent(activity, MapBackupListActivity.class).putExtra("map", mapName));
    }

    public static void startHome(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    /** The first-run guide, shown while no game version is chosen. */
    public static void startGuide(Context context) {
        context.startActivity(new Intent(context, MCVersionSelectGuide.class));
    }

    public static void startStartupAd(Context context, Advertisement ad) {
        context.startActivity(new Intent(context, StartupAdActivity.class).putExtra("ad", ad));
    }

    /** The new-user guide's pages. */
    public static void startNewUserGuide(Context context) {
        context.startActivity(new Intent(context, UserGuideActivity.class));
    }

    /** The map list: recommended, ranking and categories. */
    public static void startMapList(Activity activity) {
        activity.startActivity(new Intent(activity, MapListActivity.class));
    }

    /** The JS plugin list. */
    public static void startJsList(Activity activity) {
        activity.startActivity(new Intent(activity, JsListActivity.class));
    }

    /** The wood pack list. */
    public static void startWoodList(Activity activity) {
        activity.startActivity(new Intent(activity, WoodListActivity.class));
    }

    /** The skin list. */
    public static void startSkinList(Activity activity) {
        activity.startActivity(new Intent(activity, SkinListActivity.class));
    }

    /** The online servers. */
    public static void startServerList(Context context) {
        context.startActivity(new Intent(context, ServerListActivity.class));
    }

    public static void startSeedList(Context context) {
        context.startActivity(new Intent(context, MapSeedListActivity.class));
    }

    public static void startAppRecommend(Context context) {
        context.startActivity(new Intent(context, RecommendAppActivity.class));
    }

    /** A seed's page; a pushed message may open it from outside a screen. */
    public static void startSeedTopicDetail(Context context, long seedId, long postId) {
        Intent intent = new Intent(context, SeedTopicDetailActivity.class)
                .putExtra(SeedTopicDetailActivity.EXTRA_SEED_ID, seedId)
                .putExtra(SeedTopicDetailActivity.EXTRA_POST_ID, postId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The game version screen (downloads, installs and picks the version to play). The one caller
     * passes false for the flag, which changes nothing.
     */
    public static void openVersionSelect(Activity activity, boolean flag) {
        activity.startActivity(new Intent(activity, MCVersionSelect.class));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The studio home; pastPeriod: the rankings of the past month that starts on pastTime
     * ("2016-08-01"), month its name.
     */
    public static void startStudio(Context context, boolean pastPeriod, String month, String pastTime) {
        context.startActivity(new Intent(context, StudioActivity.class)
                .putExtra(StudioActivity.EXTRA_PAST_PERIOD, pastPeriod)
                .putExtra(StudioActivity.EXTRA_MONTH, month)
                .putExtra(StudioActivity.EXTRA_PAST_TIME, pastTime));
    }

    /** The past months whose rankings can be opened. */
    public static void openPastPeriods(Context context) {
        context.startActivity(new Intent(context, PastRankActivity.class));
    }

    /** The hero ranking (the news header's hero tile). */
    public static void startHeroList(Context context) {
        context.startActivity(new Intent(context, HerosListActivity.class));
    }

    /** The story chapters (the news header's story tile). */
    public static void startStory(Context context) {
        context.startActivity(new Intent(context, StorySelectActivity.class));
    }

    /** The story player on a chapter (1 to 7). */
    public static void openChapter(Activity activity, int chapterIndex) {
        activity.startActivity(new Intent(activity, MCStoryModeActivity.class).putExtra("storyIndex", chapterIndex));
    }

    /** A message the user must see; the player closes right after it. */
    public static void showAlert(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
