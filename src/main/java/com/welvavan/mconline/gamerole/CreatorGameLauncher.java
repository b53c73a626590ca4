/*
 * Starts a hosted online session and launches the game in creator role. openWorld checks that a
 * saved world exists, initialises it and stamps its last-played time. launch starts two background
 * threads: one brings up the TCP creator connection and then asks the proto client to create the
 * room, and the other starts the UDP creator and a connector to the room's server. The calling
 * thread sets launch options and starts the game without waiting for either thread. The room id
 * and address fields are filled through setters and sent to the proto client each time a command
 * is reported sent.
 */
package com.welvavan.mconline.gamerole;

import android.content.Context;

import com.welvavan.data.map.MapItem2;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.mcgame.options.DTGameOptions;
import com.welvavan.mcinterface.CommandListener;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mconline.gameloc.http.RoomCreateItem;
import com.welvavan.mconline.gameloc.tcp.creator.TcpGameCreator;
import com.welvavan.mconline.gameloc.udp.creator.UdpGameConnector;
import com.welvavan.mconline.proto.ProtoClient;
import com.welvavan.mojang.Mojang;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.AdCache;

import hlx.launch.game.GameLaunchHelper;

public class CreatorGameLauncher implements CommandListener {

    private static CreatorGameLauncher instance = null;

    public static synchronized CreatorGameLauncher getInstance() {
        if (instance == null) {
            instance = new CreatorGameLauncher();
        }
        return instance;
    }

    public volatile String selfWebIp = "";
    public volatile int selfWebTcpPort = 0;
    public volatile int roomId = 0;

    /**
     * Succeeds only if the level database or the world directory exists and initialisation throws
     * nothing. Any exception is swallowed and leaves isOk false.
     */
    public boolean openWorld(MapItem2 item) {
        boolean isOk = false;
        String level = FileUtils.getLevelDbPath(item.name);
        if (FileUtils.isExist(level) || FileUtils.isExist(FileUtils.getWorldPath(item.name))) {
            try {
                Mojang.instance().init(item.name, 0, null);
                long lastplayed = Mojang.instance().getLastPlayed();
                HLog.verbose("TAG", "DTPrint getLastPlayed is " + lastplayed);
                // The time is stored in whole seconds, so a clock reading of 5,123 ms is stored as
                // 5.
                Mojang.instance().setLastPlayed(System.currentTimeMillis() / 1000);
                isOk = true;
            } catch (Exception e) {
            }
        }
        return isOk;
    }

    public void launch(final Context context, final String onlineServerIp,
                              final int onlineServerPort, final RoomCreateItem roomCreateItem) {
        // 启动联机功能。
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TcpGameCreator.getInstance().start(onlineServerIp, onlineServerPort);
                    // Runs after the TCP start on the same thread, so the room is only requested
                    // once that start returns; if start throws, no room is created.
                    ProtoClient.getInstance().createRoom(roomCreateItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // 启动游戏连接功能
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    com.welvavan.mconline.gameloc.udp.creator.UdpGameCreator.getInstance().start();
                    // Built with the server address from the room item; the new connector is not
                    // kept in a field.
                    new UdpGameConnector(roomCreateItem.server_ip,
                            roomCreateItem.server_port);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // These run on the calling thread right after both threads are started, so the game can
        // launch before either connection is up.
        AdCache.getInstance().putInt("KEY_GAME_LAUNCH_MODE",0);
        DTGameOptions.setEnabled(false);
        // Role 2 marks the creator; the normal launcher sets 1.
        GameInterface.setOnlineRole(2);
        GameInterface.setOnlineMode(true);
        GameLaunchHelper.launch(context);
    }

    public String getSelfWebIp() {
        return selfWebIp;
    }

    public void setSelfWebIp(String selfWebIP) {
        selfWebIp = selfWebIP;
    }

    public int getSelfWebTcpPort() {
        return selfWebTcpPort;
    }

    public void setSelfWebTcpPort(int selfWebTCPPort) {
        selfWebTcpPort = selfWebTCPPort;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomID) {
        roomId = roomID;
    }

    @Override
    public void onCommandSent(String content) {
        // The command text is ignored; every sent command re-sends the room id and address as they
        // stand in the fields at that moment.
        ProtoClient.getInstance().sendRoomAddress(roomId, selfWebIp, selfWebTcpPort);
    }

    @Override
    public void onMessageReceived(String content) {
        // do nothing
    }

    @Override
    public void onClose() {
        // do nothing
    }
}
