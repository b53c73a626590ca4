/*
 * Queues a field-of-view preset chosen by index and applies it later. setFovScale stores the index
 * and raises a dirty flag; refreshFov then sends the matching value to DTSDKManagerEx once and
 * clears the flag, so further refreshes do nothing until the next setFovScale.
 */
package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;

public class FovController {
	
	private static volatile int fovScale = 0;
	
	private static boolean fovDirty = false;
	
	public static void setFovScale(int playerFovScale) {
		fovScale = playerFovScale;
		setFovDirty(true);
	}
	
	public static void refreshFov() {
		applyFov();
	}
	
	private static void applyFov() {
		if (isFovDirty()) {
			// The flag is cleared before the index is checked, so an index outside 0 to 4 is
			// dropped without any native call and is not retried.
			setFovDirty(false);
			// Correction fov value
			if (getFovScale() == 0) {
				DTSDKManagerEx.dtNativeSetFov(30f, true);
			} else if (getFovScale() == 1) {
				DTSDKManagerEx.dtNativeSetFov(50f, true);
			} else if (getFovScale() == 2) {
				DTSDKManagerEx.dtNativeSetFov(0f, false);
			} else if (getFovScale() == 3) {
				DTSDKManagerEx.dtNativeSetFov(90f, true);
			} else if (getFovScale() == 4) {
				DTSDKManagerEx.dtNativeSetFov(105f, true);
			}
		}
	}
	
	public static int getFovScale() {
		return fovScale;
	}
	
	public static boolean isFovDirty() {
		return fovDirty;
	}
	
	public static void setFovDirty(boolean refreshPlayerFov) {
		fovDirty = refreshPlayerFov;
	}
}
