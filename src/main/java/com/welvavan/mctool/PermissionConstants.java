package com.welvavan.mctool;

/**
 * 权限值静态类
 */
public final class PermissionConstants {
    // 申请Android权限集合
    public static final class Permission {
        // 电筒权限
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";

        // 小米推送权限
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.welvavan.mctool.permission.MIPUSH_RECEIVE";

    }
}
