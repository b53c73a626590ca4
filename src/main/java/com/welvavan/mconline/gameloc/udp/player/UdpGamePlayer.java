/*
 * Binds a UDP socket on local port 19132 with Netty, queues every datagram it receives, and sends
 * datagrams out through the same socket. One shared instance acts as its own channel handler, so
 * inbound packets arrive in channelRead on the event loop and callers on other threads drain them
 * with pollPacket. setServer stores a server address in static fields. start may be called again;
 * it first closes the previous channel and its event loop group.
 */
package com.welvavan.mconline.gameloc.udp.player;

import com.welvavan.framework.base.log.HLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class UdpGamePlayer extends ChannelInboundHandlerAdapter {

    private static final String TAG = "NormalGamePlayer";

    /**
     * Created lazily inside the synchronized getInstance, so launcher threads that call it at the
     * same time all get one instance.
     */
    private static UdpGamePlayer instance = null;

    public static synchronized UdpGamePlayer getInstance() {
        if (instance == null) {
            instance = new UdpGamePlayer();
        }
        return instance;
    }

    public static volatile String serverIp = "";
    public static volatile int serverPort = 0;

    public static volatile String selfWebIp = "";
    public static volatile int selfWebTcpPort = 0;
    public static volatile int roomId = 0;

    public static void setServer(String inputServerIP, int inputServerPort) {
        serverIp = inputServerIP;
        serverPort = inputServerPort;
    }

    private Channel channel;
    /**
     * Filled on the Netty event loop thread and drained by other threads, hence a concurrent
     * queue; it has no bound, so packets pile up until polled or cleared.
     */
    protected ConcurrentLinkedQueue<DatagramPacket> receivedPackets = new ConcurrentLinkedQueue<DatagramPacket>();
    public void start() throws Exception {
        try {
            // Closing the old channel and shutting down its group frees port 19132 before the new
            // bind; a failure here is only printed, so the bind is still attempted.
            if (channel != null){
                channel.close();
                channel.eventLoop().parent().shutdownGracefully();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        EventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap b = new Bootstrap();

            b.group(group)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .handler(this);

            // sync blocks until the bind finishes; on failure the catch logs it and shuts down the
            // new group without rethrowing, so start returns normally either way.
            channel = b.bind(19132).sync().channel();
        } catch (Exception e) {
            HLog.error(TAG, "DTERROR NormalGamePlayer boot failed !" + e);
            group.shutdownGracefully();
            if (channel != null) {
                channel.close();
            }
        }
    }

    public void sendPacket(DatagramPacket data) {
        try {
            // Needs a successful start, since channel is only set there; sync blocks the caller
            // until the write completes.
            channel.writeAndFlush(data).sync();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public DatagramPacket pollPacket() throws IOException {
        // Returns null when the queue is empty.
        return receivedPackets.poll();
    }

    public void clearPackets() throws IOException {
        receivedPackets.clear();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        receivedPackets.add((DatagramPacket)msg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        System.out.println(cause.getMessage());
        // Closing the context closes the socket, so nothing more is queued until start runs again.
        ctx.close();
    }

}
