/*
 * Encodes and decodes a relay frame built with Netty ByteBuf, so every int is written and read
 * big-endian. The frame holds proxyId, roomId, a length-prefixed sender IP, senderPort, a
 * length-prefixed recipient IP, recipientPort and a game-data length, then the game data. toBytes
 * and toBuffer encode the public fields. readFrom and parseFrom decode into those fields and
 * return the header size, which is where game data begins.
 */
package com.welvavan.mconline.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;

public class RelayPacket {
	private static final boolean DEBUG = false;
	
	/**
	 * The decoders cap each IP length at this value and read into scratch buffers of this size.
	 */
	private static final int MAX_IP_LENGTH = 20;
	private static final int INT_BYTES = 4;
	
	public int proxyId;
	public int roomId;
	public int senderIpLength;
	public int recipientIpLength;
	public String senderIP;
	public int senderPort;
	public String recipientIP;
	public int recipientPort;
	public int gameDataLength;
	
	public byte command;
	public byte[] packetBytes;
	
	/**
	 * The "00" strings match the length fields of 2 set below.
	 */
	public RelayPacket() {
		proxyId = 0;
		roomId = 0;
		senderIP = "00";
		senderPort = 0;
		recipientIP = "00";
		recipientPort = 0;
		senderIpLength = 2;
		recipientIpLength = 2;
	}
	
	/**
	 * The length fields keep their default 0 here; both encoders take lengths from the strings and
	 * never read these fields.
	 */
	public RelayPacket(int inputProxyId, int inputRoomId, 
			String inputSenderIP, int inputSenderPort, 
			String inputRecipientIP, int inputRecipientPort) {
		proxyId = inputProxyId;
		roomId = inputRoomId;
		senderIP = inputSenderIP;
		senderPort = inputSenderPort;
		recipientIP = inputRecipientIP;
		recipientPort = inputRecipientPort;
	}
	
	/**
	 * Zeroed before each decode and reused by every decode on this instance.
	 */
	byte[] senderIpBuf = new byte[MAX_IP_LENGTH];
	byte[] recipientIpBuf = new byte[MAX_IP_LENGTH];
	
	public byte[] toBytes(int gameDataLen, byte[] gameData) {
		ByteBuf data = Unpooled.buffer();
		data.writeInt(proxyId);
		data.writeInt(roomId);
		data.writeInt(senderIP.getBytes().length);
		data.writeBytes(senderIP.getBytes());
		data.writeInt(senderPort);
		data.writeInt(recipientIP.getBytes().length);
		data.writeBytes(recipientIP.getBytes());
		data.writeInt(recipientPort);
		data.writeInt(gameDataLen);
		data.writeBytes(gameData);
		
		// Stores the result in packetBytes, replacing any earlier array, and returns that same
		// array.
		packetBytes = new byte[data.readableBytes()];
		data.readBytes(packetBytes);

		return packetBytes;
	}
	
	/**
	 * Same layout as toBytes, but a null gameData is skipped. In both encoders the length field
	 * comes from gameDataLen, not from gameData. The returned buffer's reader index is at the
	 * first byte.
	 */
	public ByteBuf toBuffer(int gameDataLen, byte[] gameData) {
		ByteBuf data = Unpooled.buffer();
		data.writeInt(proxyId);
		data.writeInt(roomId);
		data.writeInt(senderIP.getBytes().length);
		data.writeBytes(senderIP.getBytes());
		data.writeInt(senderPort);
		data.writeInt(recipientIP.getBytes().length);
		data.writeBytes(recipientIP.getBytes());
		data.writeInt(recipientPort);
		data.writeInt(gameDataLen);
		if (gameData != null) {
			data.writeBytes(gameData);
		}
		
		return data;
	}
	
	/**
	 * Consumes the header from the caller's buffer, advancing its reader index. The returned count
	 * covers only the header and excludes the optional command byte.
	 */
	public int readFrom(ByteBuf data, boolean readcmd) {
		
		int readBytes = 0;
		
		proxyId = data.readInt();
		readBytes += INT_BYTES;
		roomId = data.readInt();
		readBytes += INT_BYTES;
		senderIpLength = data.readInt();
		// A longer declared length is read as only 20 bytes.
		if(senderIpLength > MAX_IP_LENGTH)
			senderIpLength = MAX_IP_LENGTH;
		readBytes += INT_BYTES;
		Arrays.fill(senderIpBuf, (byte) 0);
		data.readBytes(senderIpBuf, 0, senderIpLength);
		senderIP = new String(senderIpBuf, 0, senderIpLength);
		readBytes += senderIpLength;
		senderPort = data.readInt();
		readBytes += INT_BYTES;
		
		recipientIpLength = data.readInt();
		if(recipientIpLength > MAX_IP_LENGTH)
			recipientIpLength = MAX_IP_LENGTH;
		readBytes += INT_BYTES;
		Arrays.fill(recipientIpBuf, (byte) 0);
		data.readBytes(recipientIpBuf, 0, recipientIpLength);
		recipientIP = new String(recipientIpBuf, 0, recipientIpLength);
		readBytes += recipientIpLength;
		recipientPort = data.readInt();
		readBytes += INT_BYTES;
		gameDataLength = data.readInt();
		readBytes += INT_BYTES;
		// The command is the first game-data byte. It is read only when readcmd is set and the
		// data length is positive, and the rest of the game data stays in the buffer.
		if(readcmd && gameDataLength > 0)
			command = data.readByte();
		
		return readBytes;
	}
	
	/**
	 * Copies the array into a new buffer, so the caller's array and any buffer are left untouched.
	 * Decodes only the header, without the command byte, and returns the offset of the game data,
	 * 38 in the toBytes example.
	 */
	public int parseFrom(byte[] packetBuffer) {
		
		int startIndex = 0;
		ByteBuf data = Unpooled.buffer();
		data.writeBytes(packetBuffer);
		proxyId = data.readInt();
		startIndex += INT_BYTES;
		roomId = data.readInt();
		startIndex += INT_BYTES;
		senderIpLength = data.readInt();
		if(senderIpLength > MAX_IP_LENGTH)
			senderIpLength = MAX_IP_LENGTH;
		startIndex += INT_BYTES;
		Arrays.fill(senderIpBuf, (byte) 0);
		data.readBytes(senderIpBuf, 0, senderIpLength);
		senderIP = new String(senderIpBuf, 0, senderIpLength);
		startIndex += senderIpLength;
		senderPort = data.readInt();
		startIndex += INT_BYTES;
		
		recipientIpLength = data.readInt();
		if(recipientIpLength > MAX_IP_LENGTH)
			recipientIpLength = MAX_IP_LENGTH;
		startIndex += INT_BYTES;
		Arrays.fill(recipientIpBuf, (byte) 0);
		data.readBytes(recipientIpBuf, 0, recipientIpLength);
		recipientIP = new String(recipientIpBuf, 0, recipientIpLength);
		startIndex += recipientIpLength;
		recipientPort = data.readInt();
		startIndex += INT_BYTES;
		gameDataLength = data.readInt();
		startIndex += INT_BYTES;
		
		return startIndex;
	}
	
	public void reset() {
		
	}
}
