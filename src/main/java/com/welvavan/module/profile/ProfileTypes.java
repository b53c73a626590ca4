/*
 * Groups three integer type codes, valued one to three, as shared constants.
 */
package com.welvavan.module.profile;

public class ProfileTypes {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
}
