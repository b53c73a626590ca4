package hlx.launch.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvavan.ToastUtil;
import com.welvavan.data.server.ServerListInfo;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcsdk.dtlib.SystemOperations;
import com.welvavan.utils.FileUtils;

import java.io.File;

/**
 * Starts the game: the launcher activity of the chosen version (MCLauncherActivity105 for
 * 0.10, 110 for 0.11, 121 for 0.12, 130 for 0.13, 143 for the later ones), with the game version,
 * paths and options of GameLaunchConfig handed to GameInterface first. Without a chosen version
 * the version screen opens instead; a resource made for other versions is not started.
 */
public class GameLaunchHelper {

    private static final String[] LAUNCHERS = {"MCLauncherActivity105", "MCLauncherActivity110",
            "MCLauncherActivity121", "MCLauncherActivity130", "MCLauncherActivity130", "MCLauncherActivity143",
            null, "MCLauncherActivity143", "MCLauncherActivity143", "MCLauncherActivity143"};

    /** A resource's start: its versions must include the chosen one (types: 1 map, 2 js, 3 skin, 4 wood). */
    public static void launchGame(Activity activity, String versions, int resType) {
        int index = GameLaunchConfig.getInstance().getGameVersionIndex();
        if (index != -1 && !GameLaunchConfig.isVersionMatch(versions, index, resType == 2)) {
            ToastUtil.show(activity, "该资源不支持当前游戏版本" + GameLaunchConfig.getInstance().getVersionDisplayName(false));
            return;
        }
        launchGame(activity);
    }

    /**
     * Starts the game on an online server: its address ("host:port", the game's port 19132 when
     * none is given) is what the game joins instead of opening a local world.
     */
    public static void launchServer(Activity activity, ServerListInfo.ServerInfo server) {
        String address = server.server == null ? "" : server.server.trim();
        int port = 19132;
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            try {
                port = Integer.parseInt(address.substring(colon + 1));
            } catch (NumberFormatException e) {
                // not a port: the whole text is the host
                colon = -1;
            }
        }
        GameState.ServerInfo join = new GameState.ServerInfo();
        join.serverAddress = colon > 0 ? address.substring(0, colon) : address;
        join.serverPort = port;
        GameState.serverInfo = join;
        GameState.setServerAddress(join.serverAddress);
        GameState.setServerPort(port);
        launchGame(activity);
    }

    /** A launch that is not a room's: the game runs in normal mode (run mode 0), whatever a room game set before. */
    public static void launchGame(Context context) {
        GameInterface.setOnlineMode(false);
        launch(context);
    }

    public static void launch(Context context) {
        int index = GameLaunchConfig.getInstance().getGameVersionIndex();
        if (index < 0 || index >= LAUNCHERS.length || LAUNCHERS[index] == null) {
            ToastUtil.show(context, "请先选择游戏版本");
            context.startActivity(new Intent().setClassName(context, "hlx.launch.ui.MCVersionSelect")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        applyConfig(context, index);
        GameLaunchConfig.getInstance().setLastVersionIndex(index);
        Intent intent = new Intent().setClassName(context, "hlx.launch.game." + LAUNCHERS[index]);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Index 4 is version 3 with resources of sub mode 1, index 5 is version 7. */
    private static void applyConfig(Context context, int index) {
        GameLaunchConfig config = GameLaunchConfig.getInstance();
        SystemOperations.getInstance().setLoadResSunMode(index == 4 ? 1 : 0);
        GameInterface.setGameVersion(index == 4 ? 3 : index == 5 ? 7 : index);
        GameInterface.setFloatWindowOpen(config.isOpenFloatWindow() ? 1 : 0);
        GameInterface.setRepairBlackScreen(config.isRepairBlackScreen() ? 1 : 0);
        GameInterface.setClearSystemMemory(config.isClearSystemMemory());
        String packPath = FileUtils.getGamePackPath(index, context.getFilesDir().getAbsolutePath());
        GameInterface.setGamePaths(packPath, packPath + File.separator + "lib" + File.separator + "armeabi-v7a");
    }
}
