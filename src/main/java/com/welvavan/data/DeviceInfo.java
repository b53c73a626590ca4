package com.welvavan.data;

/**
 * This device's binding to a cloud id: the device code it was bound with and the cloud id.
 */
public class DeviceInfo {

    public String devicecode;
    public String cloudid;

    public DeviceInfo(String devicecode, String cloudid) {
        this.devicecode = devicecode;
        this.cloudid = cloudid;
    }
}
