/*
 * Tracks up to five remote players in a fixed pool of reused NetPlayer slots behind a lazily
 * created singleton. getInstance must run first because it fills the pool; until then the list is
 * empty and any indexed access throws. updatePlayer claims or refreshes slots, removePlayer and
 * removeAbsentPlayers clear the valid flag, and the counting, logging and name methods read only
 * valid slots. Objects are never added or removed after setup, so the flag alone marks membership.
 */
package com.welvavan.mcgame.netuser;

import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.log.Logger;

import java.util.ArrayList;

public class NetPlayerManager {
	
	private static final int MAX_SIZE = 5;
	
	private static NetPlayerManager instance; 
	
	/**
	 * Static, so every instance shares the same five slots, indexed 0 to 4.
	 */
	private static ArrayList<NetPlayer> players = new ArrayList<NetPlayer>(MAX_SIZE);
	
	/**
	 * Set only through setNetPlayerCount; no slot operation changes it, so it can differ from
	 * countValidPlayers.
	 */
	private int netPlayerCount = 0;
	
	private long localId;
	
	private String localName;
	
	public static synchronized NetPlayerManager getInstance(){
		if(instance == null) {
			instance = new NetPlayerManager();
			instance.initPlayers();
		}
		return instance;
	}
	
	private void initPlayers(){
		for(int i = 0; i < MAX_SIZE; i++) {
			NetPlayer pTmpDTBagItem = new NetPlayer(
					0, // Id
					0, // posX
					0, // posY
					0, // posZ
					null, // name
					false); // valid
			
			players.add(pTmpDTBagItem);
		}
	}
	
	public void activateFreeSlots(long inputId) {
		if((long)0 != inputId) {
			for(int i = 0; i < MAX_SIZE; i++) {
				NetPlayer pTmpDTBagItem = players.get(i);
				if(pTmpDTBagItem != null) {
					if (!pTmpDTBagItem.isValid()) {
						pTmpDTBagItem.setValid(true);
					}
				}
			}
		}
	}
	
	/**
	 * Id 0 is ignored because unused slots carry id 0; every valid slot with a matching id is
	 * cleared, so duplicates all go.
	 */
	public void removePlayer(long inputId) {
		if((long)0 != inputId) {
			for(int i = 0; i < MAX_SIZE; i++) {
				NetPlayer pTmpDTBagItem = players.get(i);
				if(pTmpDTBagItem != null) {
					if (pTmpDTBagItem.isValid()) {
						if(pTmpDTBagItem.getEntityId() == inputId) {
							pTmpDTBagItem.setValid(false);
						}
					}
				}
			}
		}
	}
	
	public void refreshLocalName() {
		localId = DTSDKManagerEx.getLocalPlayerId();
		localName = DTSDKManagerEx.getPlayerName(localId);
		// The loop does not break, so the last valid slot wins: with slots 1 and 3 valid, slot 3's
		// name is used.
		if (localName == null) {
			for(int i = 0; i < MAX_SIZE; i++) {
				NetPlayer pTmpDTBagItem = players.get(i);
				if(pTmpDTBagItem != null && pTmpDTBagItem.isValid()) {
					localName = pTmpDTBagItem.getName();
				}
			}
		}
	}
	
	/**
	 * The array must hold at least five ids or the inner loop throws; extra entries are never
	 * read. A valid slot with id 42 stays only if 42 is among the first five.
	 */
	public void removeAbsentPlayers(long[] inputNetPlayerArray) {
		for(int i = 0; i < MAX_SIZE; i++) {
			NetPlayer pTmpDTBagItem = players.get(i);
			if(pTmpDTBagItem != null) {
				if(pTmpDTBagItem.isValid()) {
					boolean bValid = false;
					long _tmpNetPlayerId = pTmpDTBagItem.getEntityId();
					for(int j = 0; j < MAX_SIZE; j++) {
						if(_tmpNetPlayerId == inputNetPlayerArray[j]) {
							bValid = true;
							break;
						}
					}
					if(!bValid) {
						pTmpDTBagItem.setValid(false);
					}
				}
			}
		}
	}
	
	public void logPlayers() {
		for(int i = 0; i < MAX_SIZE; i++) {
			NetPlayer pTmpDTBagItem = players.get(i);
			if(pTmpDTBagItem != null) {
				if(pTmpDTBagItem.isValid())
					Logger.verbose("TAG", "DTPrint NetPlayer[%d]:(%f,%f,%f) -- [%s] \n", 
							i, pTmpDTBagItem.getX(), pTmpDTBagItem.getY(), pTmpDTBagItem.getZ(), 
							pTmpDTBagItem.getName());
			}
		}
	}
	
	public int countValidPlayers() {
		int _tmpCnt = 0;
		if(players == null) {
			_tmpCnt = 0;
		} else {
			for(int i = 0; i < MAX_SIZE; i++) {
				NetPlayer pTmpDTBagItem = players.get(i);
				if(pTmpDTBagItem != null && pTmpDTBagItem.isValid()) {
					_tmpCnt++;
				}
			}
		}
		return _tmpCnt;
	}
	
	/**
	 * Indexes 5 and up yield null, but a negative index makes ArrayList.get throw; the slot
	 * returned may be invalid.
	 */
	public NetPlayer getPlayer(int inputIndex) {
		if(inputIndex < MAX_SIZE) {
			return players.get(inputIndex);
		} else {
			return null;
		}
	}
	
	public void updatePlayer(long inputEntityId, float inputX, float inputY, float inputZ, String inputName) {
		if((long)0 != inputEntityId) {
			// Slots are scanned in order; a matching valid slot takes the update, otherwise the
			// first free slot does. If all five are valid and none match, the update is dropped.
			int freeIndex = -1;
			for(int i = 0; i < MAX_SIZE; i++) {
				NetPlayer pTmpDTBagItem = players.get(i);
				if(pTmpDTBagItem != null) {
					if(pTmpDTBagItem.isValid()) {
						if(pTmpDTBagItem.getEntityId() == inputEntityId) {
							pTmpDTBagItem.setX(inputX);
							pTmpDTBagItem.setY(inputY);
							pTmpDTBagItem.setZ(inputZ);
							pTmpDTBagItem.setName(inputName);
							pTmpDTBagItem.setValid(true);
							
							return;
						}
					} else if(freeIndex < 0) {
						freeIndex = i;
					}
				}
			}
			// Example: slot 0 valid with id 7, slot 1 invalid; updating id 4 finds no match and
			// fills slot 1.
			if(freeIndex >= 0) {
				NetPlayer pTmpDTBagItem = players.get(freeIndex);
				pTmpDTBagItem.setEntityId(inputEntityId);
				pTmpDTBagItem.setX(inputX);
				pTmpDTBagItem.setY(inputY);
				pTmpDTBagItem.setZ(inputZ);
				pTmpDTBagItem.setName(inputName);
				pTmpDTBagItem.setValid(true);
			}
		}
	}
	
	public int getNetPlayerCount() {
		return netPlayerCount;
	}

	public void setNetPlayerCount(int mNetPlayerCnt) {
		this.netPlayerCount = mNetPlayerCnt;
	}

	public String getLocalName() {
		return localName;
	}
}
