package com.welvavan.mconline.gameloc.udp.player;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.mconline.proto.RelayPacket;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

/**
 * A joining player's game link: what the player's game sends to UdpGamePlayer (the local
 * server it joins) goes to the relay server (UdpGamePlayer.serverIp/serverPort) in a RelayPacket
 * of the room, with proxyId 1 (a player; the host sends 2); what the relay sends back goes to
 * the game from UdpGamePlayer.
 */
public class UdpPlayerRelay extends SimpleChannelInboundHandler<DatagramPacket> {

    private static final String TAG = "UdpPlayerRelay";

    private static EventLoopGroup group;
    private static Channel channel;
    private static Thread pump;
    /** Where the player's game sends from: the relay's answers go there. */
    private static volatile InetSocketAddress gameAddress;

    public static synchronized void start() throws Exception {
        if (channel != null) {
            channel.close();
        }
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        channel = new Bootstrap().group(group).channel(NioDatagramChannel.class)
                .handler(new UdpPlayerRelay()).bind(0).sync().channel();
        if (pump == null) {
            pump = new Thread(new Runnable() {
                @Override
                public void run() {
                    pump();
                }
            }, TAG);
            pump.setDaemon(true);
            pump.start();
        }
    }

    /** Carries each packet the game sent to the relay. */
    private static void pump() {
        while (true) {
            try {
                DatagramPacket packet = UdpGamePlayer.getInstance().pollPacket();
                if (packet == null) {
                    Thread.sleep(5);
                    continue;
                }
                gameAddress = packet.sender();
                ByteBuf content = packet.content();
                byte[] data = new byte[content.readableBytes()];
                content.readBytes(data);
                packet.release();
                RelayPacket header = new RelayPacket(1, UdpGamePlayer.roomId, "00", 0, "00", 0);
                channel.writeAndFlush(new DatagramPacket(header.toBuffer(data.length, data),
                        new InetSocketAddress(UdpGamePlayer.serverIp, UdpGamePlayer.serverPort)));
            } catch (Exception e) {
                HLog.error(TAG, "relay failed " + e);
            }
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket msg) {
        ByteBuf content = msg.content();
        RelayPacket header = new RelayPacket();
        header.readFrom(content, false);
        if (gameAddress != null) {
            UdpGamePlayer.getInstance().sendPacket(new DatagramPacket(content.readRetainedSlice(header.gameDataLength), gameAddress));
        }
    }
}
