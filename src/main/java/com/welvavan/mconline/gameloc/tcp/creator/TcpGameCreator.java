package com.welvavan.mconline.gameloc.tcp.creator;

import com.welvavan.mconline.proto.ProtoClient;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;

/**
 * The host's control connection to the relay server (ProtoClient's protocol).
 */
public class TcpGameCreator {

    private static TcpGameCreator instance = null;

    public static synchronized TcpGameCreator getInstance() {
        if (instance == null) {
            instance = new TcpGameCreator();
        }
        return instance;
    }

    private volatile Channel channel;

    /** Connects to the relay; a connection from an earlier start is closed first. */
    public void start(String ip, int port) throws Exception {
        if (channel != null) {
            channel.close();
        }
        channel = ProtoClient.connect(ip, port);
    }

    public void send(ByteBuf frame) {
        if (channel != null) {
            channel.writeAndFlush(frame);
        }
    }
}
