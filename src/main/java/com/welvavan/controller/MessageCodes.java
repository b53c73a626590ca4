/*
 * Declares seventeen consecutive int message identifiers, 256 through 272, each constant named
 * after its own value; nothing in this class gives them a meaning or a handler.
 */
package com.welvavan.controller;

public class MessageCodes {
	
	public static final int MESSAGE_256 = 256;
	
	public static final int MESSAGE_257 = 257;
	
	public static final int MESSAGE_258 = 258;
	
	public static final int MESSAGE_259 = 259;
	
	public static final int MESSAGE_260 = 260;

	public static final int MESSAGE_261 = 261;
	
	public static final int MESSAGE_262 = 262;
	
	public static final int MESSAGE_263 = 263;
	
	public static final int MESSAGE_264 = 264;
	
	public static final int MESSAGE_265 = 265;
	
	public static final int MESSAGE_266 = 266;
	
	public static final int MESSAGE_267 = 267;
	
	public static final int MESSAGE_268 = 268;
	
	public static final int MESSAGE_269 = 269;
	
	public static final int MESSAGE_270 = 270;
	
	public static final int MESSAGE_271 = 271;
	
	public static final int MESSAGE_272 = 272;
	
}
