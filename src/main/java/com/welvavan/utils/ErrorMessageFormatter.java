package com.welvavan.utils;

/**
 * The text shown for a failed reply of the backend: its message, or a plain one by code.
 */
public class ErrorMessageFormatter {

    public static String format(int code, String msg) {
        if (msg != null && msg.trim().length() > 0) {
            return msg;
        }
        switch (code) {
            case 103:
                return "请先登录";
            case 104:
                return "没有权限";
            case 105:
                return "内容不存在";
            default:
                return "访问错误(" + code + ")";
        }
    }

    public static String getErrorMessage(int code, String msg) {
        return format(code, msg);
    }
}
