package com.welvavan.mconline.gameloc.udp.creator;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.mconline.gamerole.CreatorGameLauncher;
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
import java.util.concurrent.TimeUnit;

/**
 * The host's link to the relay server's UDP address. Once the room has its number it tells the
 * relay where the host is, with an empty RelayPacket (proxyId 2, the host) each second; each
 * player's packet from the relay (its sender the player) goes to UdpGameCreator, and the game's
 * answers go back to the relay addressed to that player.
 */
public class UdpGameConnector extends SimpleChannelInboundHandler<DatagramPacket> {

    private static final String TAG = "UdpGameConnector";

    private static volatile UdpGameConnector current;

    private final InetSocketAddress relay;
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final Channel channel;

    /** Starts the link; the link of an earlier start is closed. */
    public UdpGameConnector(String serverIp, int serverPort) throws InterruptedException {
        relay = new InetSocketAddress(serverIp, serverPort);
        if (current != null) {
            current.group.shutdownGracefully();
        }
        channel = new Bootstrap().group(group).channel(NioDatagramChannel.class).handler(this).bind(0).sync().channel();
        current = this;
        channel.eventLoop().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                send("00", 0, new byte[0]);
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void send(String playerIp, int playerPort, byte[] data) {
        int roomId = CreatorGameLauncher.getInstance().getRoomId();
        if (roomId != 0) {
            RelayPacket header = new RelayPacket(2, roomId, "00", 0, playerIp, playerPort);
            channel.writeAndFlush(new DatagramPacket(header.toBuffer(data.length, data), relay));
        }
    }

    /** The game's answer to the player known by this address at the relay. */
    static void sendToPlayer(String playerIp, int playerPort, ByteBuf content) {
        byte[] data = new byte[content.readableBytes()];
        content.readBytes(data);
        if (current != null) {
            current.send(playerIp, playerPort, data);
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket msg) {
        ByteBuf content = msg.content();
        RelayPacket header = new RelayPacket();
        header.readFrom(content, false);
        try {
            UdpGameCreator.getInstance().sendToGame(header.senderIP, header.senderPort,
                    content.readRetainedSlice(header.gameDataLength));
        } catch (InterruptedException e) {
            HLog.error(TAG, "game link failed " + e);
        }
    }
}
