/*
 * Resource task info extended with a public, mutable version string.
 */
package com.welvavan.controller.resource.handler.impl;

import com.welvavan.controller.resource.bean.ResTaskInfo;

public class TaskInfoWithVersion extends ResTaskInfo {

    public String version;
}
