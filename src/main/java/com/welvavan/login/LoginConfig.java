/*
 * Builds the register, login and exit URLs from a host chosen by DEBUG when the class initializes.
 */
package com.welvavan.login;

import java.util.Locale;

public class LoginConfig {

	/**
	 * Read only while HOST is initialized, so changing it later leaves the URLs as they were.
	 */
	public static boolean DEBUG = false;

	private static String HOST = DEBUG ? "http://test.bbs.example"
			: "http://floor.example";
	public static final String REGISTER_URL = String.format(
			Locale.getDefault(), "%s/account/register", HOST);
	public static final String LOGIN_URL = String.format(Locale.getDefault(),
			"%s/account/login", HOST);
	public static final String EXIT_URL = String.format(Locale.getDefault(),
			"%s/user/exit", HOST);

}
