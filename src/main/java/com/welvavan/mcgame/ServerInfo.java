/*
 * Plain holder for a server entry: numeric id, name, and the IP address and port kept as strings.
 */
package com.welvavan.mcgame;

public class ServerInfo {
	int id;
	String name;
	String serverIp;
	String serverPort;

	public ServerInfo(int input_id, String in_name, String in_ip,
			String in_port) {
		super();
		id = input_id;
		name = in_name;
		serverIp = in_ip;
		serverPort = in_port;
	}
}
