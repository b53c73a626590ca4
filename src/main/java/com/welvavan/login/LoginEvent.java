/*
 * Integer ids that LoginManager passes with LoginEvent.class to EventNotifyCenter to tell
 * listeners which login operation finished.
 */
package com.welvavan.login;

public class LoginEvent {
    public static final int EVENT_REGISTER = 1024;//平台注册
    public static final int EVENT_LOGIN = 1025;//平台登陆
    public static final int EVENT_AUTO_LOGIN = 1026;//平台自动登录
    public static final int EVENT_LOGOUT = 1027;//退出登录
    public static final int EVENT_SESSION_UPDATE = 1028;
}
