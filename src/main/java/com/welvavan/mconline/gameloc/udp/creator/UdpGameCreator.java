package com.welvavan.mconline.gameloc.udp.creator;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's side of the game link to its own game: for each player that the relay brings, a
 * local UDP socket to the game's server (serverIp/serverPort, this device's port 19132 unless
 * set), so that the game sees each player as one client; what the game answers on a player's
 * socket goes back to that player through UdpGameConnector.
 */
public final class UdpGameCreator {

    private static UdpGameCreator instance = null;

    public static synchronized UdpGameCreator getInstance() {
        if (instance == null) {
            instance = new UdpGameCreator();
        }
        return instance;
    }

    public static volatile String serverIp = InetAddress.getLoopbackAddress().getHostAddress();
    public static volatile int serverPort = 19132;

    public static void setServer(String inputServerIP, int inputServerPort) {
        serverIp = inputServerIP;
        serverPort = inputServerPort;
    }

    private EventLoopGroup group;
    private final Map<String, Channel> players = new ConcurrentHashMap<String, Channel>();

    /** Drops the players of an earlier start. */
    public synchronized void start() throws Exception {
        for (Channel channel : players.values()) {
            channel.close();
        }
        players.clear();
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
    }

    /** Hands a player's packet (the player known by its address at the relay) to the game. */
    public void sendToGame(final String playerIp, final int playerPort, ByteBuf data) throws InterruptedException {
        String key = playerIp + ":" + playerPort;
        Channel channel = players.get(key);
        if (channel == null) {
            channel = new Bootstrap().group(group).channel(NioDatagramChannel.class)
                    .handler(new SimpleChannelInboundHandler<DatagramPacket>() {
                        @Override
                        protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket msg) {
                            UdpGameConnector.sendToPlayer(playerIp, playerPort, msg.content());
                        }
                    }).bind(0).sync().channel();
            players.put(key, channel);
        }
        channel.writeAndFlush(new DatagramPacket(data, new InetSocketAddress(serverIp, serverPort)));
    }
}
