/*
 * Holds integer message-type codes: fourteen consecutive values from 1281 to 1294, plus 2048.
 */
package com.welvavan.mconline.proto;

public class ProtoMessageType {
	public final static int MSG_TYPE_1281 = 1281;
	public final static int MSG_TYPE_1282 = 1282;
	public final static int MSG_TYPE_1283 = 1283;
	public final static int MSG_TYPE_1284 = 1284;
	public final static int MSG_TYPE_1285 = 1285;
	public final static int MSG_TYPE_1286 = 1286;
	public final static int MSG_TYPE_1287 = 1287;
	public final static int MSG_TYPE_1288 = 1288;
	public final static int MSG_TYPE_1289 = 1289;
	public final static int MSG_TYPE_1290 = 1290;
	public final static int MSG_TYPE_1291 = 1291;
	public final static int MSG_TYPE_1292 = 1292;
	public final static int MSG_TYPE_1293 = 1293;
	public final static int MSG_TYPE_1294 = 1294;
	/**
	 * Stands apart from the consecutive 1281–1294 range.
	 */
	public final static int MSG_TYPE_2048 = 2048;
}
