/*
 * Looks up per-mission settings for a route by mission index. Each numeric getter returns the
 * mission's own value when that mission exists and has set it. Otherwise it returns the
 * CommonParams value. Block and tip lookups return null for an index past the end. setCommonPara
 * must be called before any getter takes the fallback branch, because commonPara is null until
 * then.
 */
package com.welvavan.mcfloat.InstanceZones.routestructure;

import com.welvavan.mcfloat.InstanceZones.structrue.Tip;
import java.util.ArrayList;
import java.util.List;

public class MissionRoute {
	
	private CommonParams commonPara;
	private List<Mission> missions;
	
	public MissionRoute() {
		missions = new ArrayList<Mission>();
	}
	
	public void setCommonPara(CommonParams commPara) {
		commonPara = commPara;
	}
	
	public void addMission(Mission singlePara) {
		missions.add(singlePara);
	}
	
	public int getMissionWidth(int missionIndex) {
		int _tmpWidth;
		
		// Example: mission 0 has width 8 and the common width is 12. Index 0 gives 8. Index 5 with
		// one mission gives 12, and so does a mission whose width is still -1.
		if ((missionIndex < missions.size()) && 
				(!missions.get(missionIndex).isWidthUnset())){
			_tmpWidth = missions.get(missionIndex).mWidth;
		}else{
			_tmpWidth = commonPara.mWidth;
		}
		
		return _tmpWidth;
	}
	
	public int getMissionLength(int missionIndex) {
		int _tmpLength;
		
		if ((missionIndex < missions.size()) && 
				(!missions.get(missionIndex).isLengthUnset())){
			_tmpLength = missions.get(missionIndex).mLength;
		}else{
			_tmpLength = commonPara.mLength;
		}
		
		return _tmpLength;
	}
	
	public int getMissionHeight(int missionIndex) {
		int _tmpHigh;
		
		if ((missionIndex < missions.size()) && 
				(!missions.get(missionIndex).isHeightUnset())) {
			_tmpHigh = missions.get(missionIndex).height;
		}else{
			_tmpHigh = commonPara.height;
		}
		
		return _tmpHigh;
	}
	
	public int getMissionChallengeTime(int missionIndex) {
		int _tmpChalengeTime;
		
		if ((missionIndex < missions.size()) &&
				(!missions.get(missionIndex).isChallengeTimeUnset())) {
			_tmpChalengeTime = missions.get(missionIndex).challengeTime;
		}else{
			_tmpChalengeTime = commonPara.challengeTime;
		}
		
		return _tmpChalengeTime;
	}
	
	public List<RouteBlock> getRouteBlocks(int missionIndex) {
		List<RouteBlock> _tmpList;
		
		// Returns the mission's live list, not a copy; null means no mission exists at that index.
		if (missionIndex < missions.size()) {
			_tmpList = missions.get(missionIndex).getRouteBlocks();
		}else{
			_tmpList = null;
		}
		
		return _tmpList;
	}
	
	public Tip getMissionTip(int missionIndex, int tipsIndex) {
		Tip _tmpTips;
		
		if (missionIndex < missions.size()) {
			_tmpTips = missions.get(missionIndex).getTip(tipsIndex);
		}else{
			_tmpTips = null;
		}
		
		return _tmpTips;
	}
	
	/**
	 * Uses the same bound as the getters, so callers can test an index before asking for blocks or
	 * tips.
	 */
	public boolean hasMission(int missionIndex) {
		return missionIndex < missions.size();
	}
}
