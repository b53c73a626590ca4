package com.welvavan.mconline.gameloc.tcp.player;

import com.welvavan.mconline.gamerole.NormalGameLauncher;
import com.welvavan.mconline.proto.ProtoClient;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;

/**
 * A joining player's control connection to the relay server: it joins the room that
 * NormalGameLauncher was started for (ProtoClient's protocol), and stays in it while open.
 */
public class TcpGamePlayer {

    private static TcpGamePlayer instance = null;

    public static synchronized TcpGamePlayer getInstance() {
        if (instance == null) {
            instance = new TcpGamePlayer();
        }
        return instance;
    }

    private volatile Channel channel;

    /** Connects to the relay and joins the room; a connection from an earlier start is closed first. */
    public void start(String ip, int port) throws Exception {
        if (channel != null) {
            channel.close();
        }
        channel = ProtoClient.connect(ip, port);
        ProtoClient.getInstance().joinRoom(NormalGameLauncher.getInstance().getRoomId());
    }

    public void send(ByteBuf frame) {
        if (channel != null) {
            channel.writeAndFlush(frame);
        }
    }
}
