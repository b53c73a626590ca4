/*
 * Holds route-wide default width, length, height and challenge time; MissionRoute returns these
 * when a mission lacks a value, and all start at 0.
 */
package com.welvavan.mcfloat.InstanceZones.routestructure;

public class CommonParams {
	public int mWidth;
	public int mLength;
	public int height;
	public int challengeTime;
	
	public void setWidth(int width) {
		mWidth = width;
	}
	
	public void setLength(int length) {
		mLength = length;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setChallengeTime(int challengeTime) {
		this.challengeTime = challengeTime;
	}
}
