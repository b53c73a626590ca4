/*
 * Speaks the room control protocol with the relay over TCP. connect gives each connection a
 * pipeline that strips the four-byte length from every incoming frame and adds one to every
 * outgoing buffer, so frame writes only the type and the JSON body. Creating a room and sending
 * its address go over TcpGameCreator's connection, and joining goes over TcpGamePlayer's. Replies
 * arrive in onMessage of the single instance, which stores 1282 in CreatorGameLauncher and 1285 in
 * UdpGamePlayer's static fields, where UdpPlayerRelay reads the room number.
 */
package com.welvavan.mconline.proto;

import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.mconline.gameloc.http.RoomCreateItem;
import com.welvavan.mconline.gameloc.tcp.creator.TcpGameCreator;
import com.welvavan.mconline.gameloc.tcp.player.TcpGamePlayer;
import com.welvavan.mconline.gameloc.udp.player.UdpGamePlayer;
import com.welvavan.mconline.gamerole.CreatorGameLauncher;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;

import java.nio.charset.StandardCharsets;

/**
 * The rooms' control protocol with the relay server, over TCP. A frame is a four-byte length,
 * then the message type (ProtoMessageType) in four bytes and a JSON body:
 * 1281 create a room (a RoomCreateItem), answered by 1282;
 * 1282 the room's number (0 when refused) and this device's address as the relay sees it;
 * 1283 the room's address, sent by its host;
 * 1284 join a room (its number), answered by 1285 as 1282.
 */
public class ProtoClient {

    private static final String TAG = "ProtoClient";

    private static ProtoClient instance = null;

    public static synchronized ProtoClient getInstance() {
        if (instance == null) {
            instance = new ProtoClient();
        }
        return instance;
    }

    /**
     * One event loop thread shared by every connection, made on the first connect.
     */
    private static EventLoopGroup group;

    /** Body of the messages 1282 to 1285. */
    static class RoomAddress {
        int room_no;
        String ip;
        int port;

        RoomAddress(int roomNo, String ip, int port) {
            this.room_no = roomNo;
            this.ip = ip;
            this.port = port;
        }
    }

    /** A connection to the relay whose messages come to onMessage. */
    public static Channel connect(String ip, int port) throws InterruptedException {
        // The class lock keeps two threads that connect at the same moment from each making a
        // group.
        synchronized (ProtoClient.class) {
            if (group == null) {
                group = new NioEventLoopGroup(1);
            }
        }
        Bootstrap b = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Incoming frames may be up to 65536 bytes; the length in the first four
                        // bytes counts only what follows and is stripped, so the handler sees the
                        // type and the body. Outgoing buffers get their length written before them
                        // by the prepender.
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(65536, 0, 4, 0, 4),
                                new LengthFieldPrepender(4), new SimpleChannelInboundHandler<ByteBuf>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) {
                                        // Reading the type moves the reader index past it, so
                                        // toString decodes only the JSON body.
                                        int type = msg.readInt();
                                        getInstance().onMessage(type, msg.toString(StandardCharsets.UTF_8));
                                    }
                                });
                    }
                });
        return b.connect(ip, port).sync().channel();
    }

    /**
     * The buffer carries no length of its own; the channel's prepender adds it. A two-byte JSON
     * body makes a six-byte buffer, which is sent after the length 6.
     */
    public static ByteBuf frame(int type, Object body) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeInt(type);
        buf.writeBytes(Json.toJson(body).getBytes(StandardCharsets.UTF_8));
        return buf;
    }

    public void createRoom(RoomCreateItem item) {
        TcpGameCreator.getInstance().send(frame(ProtoMessageType.MSG_TYPE_1281, item));
    }

    public void sendRoomAddress(int roomId, String ip, int port) {
        TcpGameCreator.getInstance().send(frame(ProtoMessageType.MSG_TYPE_1283, new RoomAddress(roomId, ip, port)));
    }

    public void joinRoom(int roomId) {
        // Only the room number is filled in; ip and port go as an empty string and 0.
        TcpGamePlayer.getInstance().send(frame(ProtoMessageType.MSG_TYPE_1284, new RoomAddress(roomId, "", 0)));
    }

    void onMessage(int type, String body) {
        // The body of every message type is read as a RoomAddress; types other than 1282 and 1285
        // are only logged.
        RoomAddress address = Json.parseJsonObject(body, RoomAddress.class);
        HLog.verbose(TAG, "message " + type + " " + body);
        // The host's reply carries the address and TCP port the relay sees for this device, and
        // the room number, which is 0 when refused.
        if (type == ProtoMessageType.MSG_TYPE_1282) {
            CreatorGameLauncher creator = CreatorGameLauncher.getInstance();
            creator.setSelfWebIp(address.ip);
            creator.setSelfWebTcpPort(address.port);
            creator.setRoomId(address.room_no);
        } else if (type == ProtoMessageType.MSG_TYPE_1285) {
            UdpGamePlayer.selfWebIp = address.ip;
            UdpGamePlayer.selfWebTcpPort = address.port;
            UdpGamePlayer.roomId = address.room_no;
        }
    }
}
