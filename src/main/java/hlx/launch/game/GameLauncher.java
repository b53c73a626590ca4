/*
 * Implements ActivityActionHandler as a lazily created singleton. For each launch request it sends
 * a statistics event chosen by resource type, then passes the activity, version string and type
 * unchanged to GameLaunchHelper.launchGame.
 */
package hlx.launch.game;

import android.app.Activity;

import com.welvavan.ActivityActionHandler;
import com.welvavan.StatisticsManager;

import hlx.data.tongji.StatEvents;

/**
 * 按资源类型统计游戏启动并启动游戏的类
 */
public class GameLauncher implements ActivityActionHandler {
    private static GameLauncher instance = null;

    public static synchronized GameLauncher getInstance() {
        if (instance == null) {
            instance = new GameLauncher();
        }
        return instance;
    }

    @Override
    public void onActivityAction(Activity context,String strVersions, int resType){

        String tongjiEvent = null;

        switch (resType) {
            case 1:
                tongjiEvent = StatEvents.LAUNCH_GAME_RES_TYPE_1;
                break;
            case 2:
                tongjiEvent = StatEvents.LAUNCH_GAME_RES_TYPE_2;
                break;
            case 3:
                tongjiEvent = StatEvents.LAUNCH_GAME_RES_TYPE_3;
                break;
            case 4:
                tongjiEvent = StatEvents.LAUNCH_GAME_RES_TYPE_4;
                break;
        }

        // Resource types other than 1–4 send no event but are still launched.
        if(tongjiEvent != null) {
            StatisticsManager.getInstance().sendEvent(tongjiEvent);
        }

        GameLaunchHelper.launchGame(context, strVersions, resType);

    }
}
