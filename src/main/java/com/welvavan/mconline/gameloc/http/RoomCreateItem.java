package com.welvavan.mconline.gameloc.http;

/**
 * A room to create on a relay server: the empty room taken (room_no on the relay whose UDP
 * address is server_ip/server_port) and what the host chose for it.
 */
public class RoomCreateItem {

    public int room_no;
    public String server_ip;
    public int server_port;
    public String room_name;
    public String map_name;
    public String version;
    public int max_count;
    public int game_mode;
}
