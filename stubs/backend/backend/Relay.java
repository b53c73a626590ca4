package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvavan.mconline.proto.RelayPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static backend.Backend.*;

/**
 * Stand-in for the online rooms' relay server (a game's server, not rebuilt): the machine the
 * rooms of the backend's "rooms" table live on, on loopback with ephemeral ports. Its TCP port
 * takes the control messages of the app's ProtoClient (a four-byte length, the message type,
 * a JSON body): 1281 creates a room in the empty room asked for (answered by 1282 with the
 * room's number, 0 when refused, and the caller's address), 1283 keeps the room's address, 1284
 * joins a room (answered by 1285 the same way). A room is open (status 1) while its host's
 * connection lasts, and a joined player counts while his does. Its UDP port relays the game
 * packets of a room between its members, in the app's RelayPacket frames: proxyId 2 comes from
 * the room's host (the recipient fields name the player it is for), proxyId 1 from a player (the
 * relay sets the sender fields to the player's address before handing the packet to the host).
 * The backend's room rows carry its addresses (online_ip/online_port TCP, server_ip/server_port UDP).
 */
final class Relay {
    private static ServerSocket control;
    private static DatagramSocket game;
    private static final Map<Long, InetSocketAddress> hosts = new ConcurrentHashMap<>();
    private static final Map<Long, Set<InetSocketAddress>> players = new ConcurrentHashMap<>();

    private Relay() {
    }

    static synchronized void start() throws IOException {
        if (control == null) {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            control = new ServerSocket(0, 50, loopback);
            game = new DatagramSocket(0, loopback);
            daemon(Relay::accept);
            daemon(Relay::relay);
        }
    }

    /** The room row with the relay's addresses. */
    static JsonObject address(JsonObject room) {
        room.addProperty("online_ip", control.getInetAddress().getHostAddress());
        room.addProperty("online_port", control.getLocalPort());
        room.addProperty("server_ip", game.getLocalAddress().getHostAddress());
        room.addProperty("server_port", game.getLocalPort());
        return room;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "relay");
        t.setDaemon(true);
        t.start();
    }

    private static void accept() {
        while (true) {
            try {
                Socket s = control.accept();
                daemon(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static JsonObject room(long no) {
        return rows("rooms").stream().filter(eq("room_no", no)).findFirst().orElse(null);
    }

    /** One control connection: its messages, then the room closed or left when it ends. */
    private static void serve(Socket s) {
        long hosted = 0, joined = 0;
        String id = s.getRemoteSocketAddress().toString();
        try (Socket socket = s; DataInputStream in = new DataInputStream(socket.getInputStream());
             DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                int type = (frame[0] & 0xff) << 24 | (frame[1] & 0xff) << 16 | (frame[2] & 0xff) << 8 | (frame[3] & 0xff);
                JsonObject m = JsonParser.parseString(new String(frame, 4, frame.length - 4, StandardCharsets.UTF_8)).getAsJsonObject();
                long no = 0;
                synchronized (Backend.class) {
                    JsonObject room = room(l(m, "room_no"));
                    if (type == 1281 && hosted == 0 && room != null && l(room, "status") == 0) {
                        for (String k : new String[]{"room_name", "map_name", "version", "max_count"}) room.add(k, m.get(k));
                        room.addProperty("status", 1);
                        room.addProperty("player_count", 1);
                        room.addProperty("host", id);
                        no = hosted = l(room, "room_no");
                    } else if (type == 1283 && room != null && l(room, "room_no") == hosted) {
                        room.addProperty("host_ip", s(m, "ip"));
                        room.addProperty("host_port", l(m, "port"));
                    } else if (type == 1284 && joined == 0 && room != null && l(room, "status") == 1
                            && l(room, "player_count") < l(room, "max_count")) {
                        add(room, "player_count", 1);
                        no = joined = l(room, "room_no");
                    }
                }
                if (type == 1281 || type == 1284) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("room_no", no);
                    reply.addProperty("ip", socket.getInetAddress().getHostAddress());
                    reply.addProperty("port", socket.getPort());
                    byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                    out.writeInt(body.length + 4);
                    out.writeInt(type + 1);
                    out.write(body);
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException e) {
            // the connection ended
        }
        synchronized (Backend.class) {
            JsonObject room = room(hosted != 0 ? hosted : joined);
            if (hosted != 0 && room != null && s(room, "host").equals(id)) {
                room.addProperty("status", 0);
                room.addProperty("player_count", 0);
                room.remove("host");
                hosts.remove(hosted);
                players.remove(hosted);
            } else if (joined != 0 && room != null && l(room, "player_count") > 1) {
                add(room, "player_count", -1);
            }
        }
    }

    private static boolean open(long no) {
        synchronized (Backend.class) {
            JsonObject room = room(no);
            return room != null && l(room, "status") == 1;
        }
    }

    /** The game packets: a member of an open room is known by the address it sends from. */
    private static void relay() {
        byte[] buf = new byte[65536];
        while (true) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                game.receive(p);
                RelayPacket h = new RelayPacket();
                int at = h.parseFrom(Arrays.copyOf(buf, p.getLength()));
                byte[] data = Arrays.copyOfRange(buf, at, Math.min(p.getLength(), at + Math.max(0, h.gameDataLength)));
                long no = h.roomId;
                InetSocketAddress from = (InetSocketAddress) p.getSocketAddress();
                if (!open(no)) continue;
                if (h.proxyId == 2) {
                    hosts.put(no, from);
                    InetSocketAddress to = new InetSocketAddress(h.recipientIP, h.recipientPort);
                    if (data.length > 0 && players.getOrDefault(no, Set.of()).contains(to)) {
                        game.send(new DatagramPacket(buf, p.getLength(), to));
                    }
                } else {
                    players.computeIfAbsent(no, k -> ConcurrentHashMap.newKeySet()).add(from);
                    InetSocketAddress host = hosts.get(no);
                    if (data.length > 0 && host != null) {
                        byte[] out = new RelayPacket(1, h.roomId, from.getAddress().getHostAddress(), from.getPort(), "00", 0).toBytes(data.length, data);
                        game.send(new DatagramPacket(out, out.length, host));
                    }
                }
            } catch (IOException | RuntimeException e) {
                if (game.isClosed()) return;
            }
        }
    }
}
