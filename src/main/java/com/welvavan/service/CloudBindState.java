/*
 * Tracks device and user binding state through one static instance. The flags and the cloud id are
 * kept only in memory, while the device-to-cloud binding is read from and written to the
 * DeviceInfo cached by AdCache. bindDevice stores or clears that record, and isDeviceBound and
 * isBoundToCloud compare it against the id returned by UtilsAndroid.fetchDeviceId.
 */
package com.welvavan.service;

import com.welvavan.data.DeviceInfo;
import com.welvavan.framework.base.widget.UtilsAndroid;
import com.welvavan.utils.AdCache;

public class CloudBindState {
	private static CloudBindState instance = null;
	private boolean xingeRegistered = false;
	private String cloudId = null;

	private boolean deviceBinding = false;//设备是否登陆绑定中
	private boolean userBound = false;//用户是否已经绑定
	
	public boolean isXingeRegistered() {
		return xingeRegistered;
	}

	public void setXingeRegistered(boolean xingeRegistered) {
		this.xingeRegistered = xingeRegistered;
	}

	public String getCloudId() {
		return cloudId;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}
	
	//设备是否登陆绑定
	public boolean isDeviceBound(){
		// True only when a device id is available and equals the cached record's devicecode; the
		// cloud id is not checked here.
		boolean isBound = false;
		String devcode = UtilsAndroid.fetchDeviceId();
		if(devcode != null){
			DeviceInfo device = AdCache.getInstance().getDeviceInfo();
			if (device != null && devcode.equals(device.devicecode)) {
				isBound = true;
			}
		}
		return isBound;
	}
	
	public boolean isBoundToCloud(String cloudId){
		boolean isBound = false;
		String devcode = UtilsAndroid.fetchDeviceId();
		if(devcode != null && cloudId != null){
			
			// When no user is logged in, the cached binding is wiped and a login is flagged as
			// needed, so the call has side effects and returns false.
			if (! AdCache.getInstance().isUserLoggedIn()) {
				// 未绑定用户清空cache
				AdCache.getInstance().clearDeviceInfo();
				// 绑定需要登陆
				AdCache.getInstance().setNeedLogin(true);
			}else{
				DeviceInfo device = AdCache.getInstance().getDeviceInfo();
				// Both the device code and the cloud id must match, e.g. a cached record (dev1,
				// c2) checked against cloud id c3 gives false.
				if (device != null && devcode.equals(device.devicecode)
						&& cloudId.equals(device.cloudid)) {
					isBound = true;
				}
			}
		}
		return isBound;
	}

	//建立设备与房间绑定关系
	public void bindDevice(boolean suc,String cloudId){
		String devcode = UtilsAndroid.fetchDeviceId();
		
		// A failed bind or a missing id clears any earlier record rather than keeping it.
		if(suc && devcode != null && cloudId != null) {
			DeviceInfo device = new DeviceInfo(devcode,cloudId);
			AdCache.getInstance().setDeviceInfo(device);
		}else{
			AdCache.getInstance().clearDeviceInfo();
		}
	}
	
	public boolean isUserBound(){
		return userBound;
	}
	
	public void setUserBound(boolean bound) {
		this.userBound = bound;
	}

	synchronized public static CloudBindState getInstance(){
		if(instance == null){
			instance = new CloudBindState();			
		}
		return instance;
	}

	public boolean isDeviceBinding() {
		return deviceBinding;
	}

	public void setDeviceBinding(boolean deviceBinding) {
		this.deviceBinding = deviceBinding;
	}

	
}
