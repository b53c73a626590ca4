/*
 * Starts a joining player's online session. It records the room id, then starts the TCP player
 * connection on one thread and, on another, the UDP player socket followed by its relay. It adds a
 * local server entry and launches the game in player role. The calling thread does not wait for
 * either thread before launching.
 */
package com.welvavan.mconline.gamerole;

import android.content.Context;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mcgame.ServerListHelper;
import com.welvavan.mcgame.options.DTGameOptions;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mconline.gameloc.tcp.player.TcpGamePlayer;
import com.welvavan.mconline.gameloc.udp.player.UdpGamePlayer;
import com.welvavan.mconline.gameloc.udp.player.UdpPlayerRelay;
import com.welvavan.mconline.utils.NetworkUtils;
import com.welvavan.module.ModuleEvent;
import com.welvavan.utils.AdCache;

public class NormalGameLauncher {

    private static NormalGameLauncher instance = null;

    public static synchronized NormalGameLauncher getInstance() {
        if (instance == null) {
            instance = new NormalGameLauncher();
        }
        return instance;
    }

    public volatile int playerState = 0;

    public volatile String mapName = null;
    public volatile int gameType = 0;
    public volatile int roomId = 0;

    // 单机服务器的地址及端口号
    public int serverPort = 19132;
    public String serverIp = "127.0.0.1";

    public void launch(final Context context, final String onlineServerIp,
                              final int onlineServerPort, final String serverIp, final int serverPort, int roomId) {
        HLog.verbose("TAG", "DTPrint start normal player 000");
        // Set before the threads start, so they see the new room id.
        setRoomId(roomId);
        // 启动TCP联机功能
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TcpGamePlayer.getInstance().start(onlineServerIp, onlineServerPort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // 启动UDP类游戏连接功能
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UdpGamePlayer.getInstance();
                    UdpGamePlayer.setServer(serverIp, serverPort);
                    UdpGamePlayer.getInstance().start();
                    // The relay starts after start returns, even if the bind failed, because start
                    // logs that failure without throwing.
                    UdpPlayerRelay.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // The entry points at this device's address on port 19132, the same port the UDP player
        // binds.
        ServerListHelper.addServer("§a[我的世界联机] 示例应用§7",
                NetworkUtils.getHostAddress(), String.valueOf(19132));

        AdCache.getInstance().putInt("KEY_GAME_LAUNCH_MODE",0);
        DTGameOptions.setEnabled(false);
        // Role 1 marks a joining player, as against 2 in the creator launcher.
        GameInterface.setOnlineRole(1);
        GameInterface.setOnlineMode(true);
        EventNotifyCenter.notifyEvent(ModuleEvent.class, 3348, false);
        hlx.launch.game.GameLaunchHelper.launch(context);
    }

    public void setRoomId(int roomid) {
        roomId = roomid;
    }

    public int getRoomId() {
        return roomId;
    }

}
