/*
 * Stores one mission's optional width, length, height and challenge time, plus its route blocks
 * and tips. Each size field starts at -1 to mean unset. The isXxxUnset checks let MissionRoute
 * fall back to CommonParams for just that field.
 */
package com.welvavan.mcfloat.InstanceZones.routestructure;

import com.welvavan.mcfloat.InstanceZones.structrue.Tip;
import java.util.ArrayList;
import java.util.List;

public class Mission {
	/**
	 * All four markers are -1, so setting any field to -1 makes it read as unset again.
	 */
	private final static int UNSET_1 = -1;
	private final static int UNSET_2 = -1;
	private final static int UNSET_3 = -1;
	private final static int UNSET_4 = -1;
	
	public int mWidth = UNSET_1;
	public int mLength = UNSET_2;
	public int height = UNSET_3;
	public int challengeTime = UNSET_4;
	
	private List<RouteBlock> routeBlocks;	
	private List<Tip> tips;
	
	public Mission() {
		// Both lists start empty, so getRouteBlocks never returns null for a constructed Mission.
		routeBlocks = new ArrayList<RouteBlock>();
		tips = new ArrayList<Tip>();
	}
	
	public void setWidth(int width) {
		mWidth = width;
	}
	
	public boolean isWidthUnset() {
		boolean _tmpFlag;
		
		if (mWidth == UNSET_1) {
			_tmpFlag = true;
		} else {
			_tmpFlag = false;
		}
		
		return _tmpFlag;
	}
	
	public void setLength(int length) {
		mLength = length;
	}
	
	public boolean isLengthUnset() {
		boolean _tmpFlag;
		
		if (mLength == UNSET_2) {
			_tmpFlag = true;
		} else {
			_tmpFlag = false;
		}
		
		return _tmpFlag;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public boolean isHeightUnset() {
		boolean _tmpFlag;
		
		if (height == UNSET_3) {
			_tmpFlag = true;
		} else {
			_tmpFlag = false;
		}
		
		return _tmpFlag;
	}
	
	public void setChallengeTime(int challengeTime) {
		this.challengeTime = challengeTime;
	}
	
	public boolean isChallengeTimeUnset() {
		boolean _tmpFlag;
		
		if (challengeTime == UNSET_4) {
			_tmpFlag = true;
		} else {
			_tmpFlag = false;
		}
		
		return _tmpFlag;
	}
	
	public void addRouteBlock(RouteBlock routeBlock) {
		routeBlocks.add(routeBlock);
	}
	
	public List<RouteBlock> getRouteBlocks() {
		// Returns the stored list itself, so adding to the result changes this mission's blocks.
		return routeBlocks;
	}
	
	public void addTip(Tip tips) {
		this.tips.add(tips);
	}
	
	public Tip getTip(int index) {
		Tip _tmpStr;
		
		// An index equal to or past the size, e.g. 2 with two tips, yields null instead of
		// throwing.
		if (index < tips.size()) {
			_tmpStr = tips.get(index);
		} else {
			_tmpStr = null;
		}
		
		return _tmpStr;
	}
}
