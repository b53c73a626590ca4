/*
 * Hands out a new ResTaskInfo on every call, never a shared one.
 */
package com.welvavan.controller.resource.bean;

public class ResTaskInfoFactory {

    public static ResTaskInfo create() {
        return new ResTaskInfo();
    }
}
