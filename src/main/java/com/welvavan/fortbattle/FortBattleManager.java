/*
 * A single shared manager that holds one arena's corner coordinates and places monsters, bag items
 * and armor into the running game. setArena stores the corners and derives the x/z bounds that
 * isInsideArena tests. checkAndSpawn, when the load and game modes match, calls
 * scanSpawnConflicts, which walks the known entities and reports whether any monster lies inside
 * the arena. checkAndSpawn counts its calls and stores that report in spawnReady only after 13 of
 * them. spawnMonsters turns FortBattleItem lists into positioned BlockEntry records, then restarts
 * that count and clears the flag.
 */
package com.welvavan.fortbattle;

import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.BlockEntry;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcinterface.ItemStack2;

import java.util.ArrayList;
import java.util.List;

import net.zhuoweizhang.mcpelauncher.ScriptManager;

public class FortBattleManager {
	
	private static final boolean DEBUG = false;

	private static FortBattleManager INSTANCE = null;
	
	/**
	 * Created lazily on first call. halfWidth and halfHeight set here are later overwritten by
	 * setArenaSize.
	 */
	public static synchronized FortBattleManager getInstance() {
        if (INSTANCE == null) {
        	INSTANCE = new FortBattleManager();
			INSTANCE.spawnOffsetY = -2;
			INSTANCE.halfHeight = 10;
			INSTANCE.halfWidth = 15;
        }
		return INSTANCE;
	}
	
	private int rolePosX = 0;
	/**
	 * Static, like the bounds below, because the static isInsideArena reads it.
	 */
	private static int rolePosY = 0;
	private int rolePosZ = 0;
	private int corner1X = 0;
	private int corner1Y = 0;
	private int corner1Z = 0;
	private int corner2X = 0;
	private int corner2Y = 0;
	private int corner2Z = 0;
	private int corner3X = 0;
	private int corner3Y = 0;
	private int corner3Z = 0;
	private int corner4X = 0;
	private int corner4Y = 0;
	private int corner4Z = 0;
	/**
	 * Taken from corner 1 (min) and corner 4 (max) in setArena; static, so every caller sees the
	 * last arena set.
	 */
	private static int minX = 0;
	private static int minZ = 0;
	private static int maxX = 0;
	private static int maxZ = 0;
	private int cornerGap = 0;
	
	/**
	 * If corner 1's x is not below corner 4's x, isInsideArena returns false for every x, and the
	 * same holds for z. Both spawn flags are cleared, so readiness must be earned again for the
	 * new arena.
	 */
	public void setArena(int inputRolePosX, int inputRolePosY, int inputRolePosZ, int inputCorner01PosX, int inputCorner01PosY, int inputCorner01PosZ,
                         int inputCorner02PosX, int inputCorner02PosY, int inputCorner02PosZ, int inputCorner03PosX, int inputCorner03PosY,
                         int inputCorner03PosZ, int inputCorner04PosX, int inputCorner04PosY, int inputCorner04PosZ, int inputCornerGap) {
		rolePosX = inputRolePosX;
		rolePosY = inputRolePosY;
		rolePosZ = inputRolePosZ;
		corner1X = inputCorner01PosX;
		corner1Y = inputCorner01PosY;
		corner1Z = inputCorner01PosZ;
		corner2X = inputCorner02PosX;
		corner2Y = inputCorner02PosY;
		corner2Z = inputCorner02PosZ;
		corner3X = inputCorner03PosX;
		corner3Y = inputCorner03PosY;
		corner3Z = inputCorner03PosZ;
		corner4X = inputCorner04PosX;
		corner4Y = inputCorner04PosY;
		corner4Z = inputCorner04PosZ;
		cornerGap = inputCornerGap;
		minX = corner1X;
		minZ = corner1Z;
		maxX = corner4X;
		maxZ = corner4Z;
		spawnBlocked = false;
		spawnReady = false;
	}
	
	/**
	 * Bounds are strict, so points on an edge are outside. For y, rolePosY 64 accepts 62 through
	 * 88.
	 */
	private static boolean isInsideArena(int inputX, int inputY, int inputZ) {
		return (inputX > minX && inputX < maxX && inputZ > minZ && inputZ < maxZ &&
				(inputY > (rolePosY-3) && inputY < (rolePosY+25)));
	}

	/**
	 * Only x and z are compared, inclusive, giving a square of side 2*radius+1. The y arguments
	 * are ignored.
	 */
	private static boolean isWithinRadius(int origX, int origY, int origZ, int radius, int dstX, int dstY, int dstZ) {
		boolean bRetVal = false;
		if((dstX >= (origX-radius) && dstX <= (origX+radius)) &&
		   (dstZ >= (origZ-radius) && dstZ <= (origZ+radius))) {
			bRetVal = true;
		}
		return bRetVal;
	}

	/**
	 * Set by scanSpawnConflicts to whether it saw any entity of type id 63.
	 */
	private boolean spawnBlocked = false;
	public boolean isSpawnBlocked() {
		return spawnBlocked;
	}

	/**
	 * Set true only through checkAndSpawn. It is cleared by setArena, resetSpawnFlags and
	 * spawnMonsters.
	 */
	private boolean spawnReady = false;
	public boolean isSpawnReady() {
		return spawnReady;
	}
	
	public void resetSpawnFlags() {
		spawnBlocked = false;
		spawnReady = false;
	}

	private String pendingString = null;
	private String pendingSplit = null;
	private boolean hasPending = false;
	/**
	 * Holds only one pair; a second call before flushPending replaces the first.
	 */
	public void queueSplit(String inputString, String inputSplitString)
	{
		pendingString = inputString;
		pendingSplit = inputSplitString;
		hasPending = true;
	}
	public void flushPending()
	{
		if(hasPending)
		{
			// The flag is cleared before the call, so the pair is handed on at most once, even if
			// processing throws.
			hasPending = false;
			com.welvavan.mcsdk.DTSDKManagerEx.processSplitString(pendingString, pendingSplit);
		}
	}
	
	/**
	 * Counts scans since the last spawnMonsters, which resets it to 0.
	 */
	private int retryCount = 0;
	public void checkAndSpawn() {
		if((com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 3 ||
		   com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 5 ||
		   com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 7 ||
		   com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getJsMode() == 1
		   )&&(
           GameState.getMinecraftMode() == 1 ||
           GameState.getMinecraftMode() == 2 ||
           GameState.getMinecraftMode() == 3 ||
           GameState.getMinecraftMode() == 4
		   )){
			// The discarded scans still update spawnBlocked and reset the state of type-63
			// entities.
			if(retryCount < 13) {
				// the first 13 scans run without marking the spawn as ready
				retryCount++;
				scanSpawnConflicts(0);
			}
			else {
				spawnReady = scanSpawnConflicts(0);
			}
		}
	}
	
	/**
	 * Returns true when no entity with type id 11 through 44 is inside the arena. If the modes do
	 * not match, the loop is skipped, so the result is true and spawnBlocked becomes false. Any
	 * exception returns false and leaves spawnBlocked unchanged. This accepts load modes 8 and 9,
	 * which checkAndSpawn does not.
	 */
	public boolean scanSpawnConflicts(int inputFBIndex) {
		boolean _tmpHaveNetUser = false;
		boolean _tmpMonsterInside = false;
		try {
			if ((com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 3 ||
					com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 5||
					com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 7 ||
					com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 8 ||
					com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 9
					)
					|| com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getJsMode() == 1)
			{
				// Size is read once, and the list is walked by index.
				int _mapBiontSize = GameState.longIds.size();
				for (int i = 0; _mapBiontSize > i; i++)
				{
					long _nLongMapBionId = GameState.longIds.get(i).longValue();
					// 当前实体的id
					int _nTmpId = com.welvavan.mcsdk.DTSDKManagerEx.getEntityTypeId(_nLongMapBionId);
					// 如果是角色
					if (com.welvavan.mcsdk.DTSDKManagerEx.getEntityTypeId(_nLongMapBionId) == 63)
					{
						// Type-63 entities get state 0, and their position is never checked.
						_tmpHaveNetUser = true;
						com.welvavan.mcsdk.DTSDKManagerEx.setEntityState(_nLongMapBionId, 0);
					}
					else
					{
						// The int cast truncates toward zero, so -0.7 becomes 0.
						int entity_pos_x = (int)com.welvavan.mcsdk.DTSDKManagerEx.getEntityPosition(_nLongMapBionId, 0);
						int entity_pos_y = (int)com.welvavan.mcsdk.DTSDKManagerEx.getEntityPosition(_nLongMapBionId, 1);
						int entity_pos_z = (int)com.welvavan.mcsdk.DTSDKManagerEx.getEntityPosition(_nLongMapBionId, 2);
						// id是否在范围内，是否在规定的地图内
						if(_nTmpId > 10 && _nTmpId < 45 && isInsideArena(entity_pos_x, entity_pos_y, entity_pos_z)) {
							_tmpMonsterInside = true;
						}
					}
				}
			}
		}
		catch(Exception e) {
			return false;
		}
		spawnBlocked = _tmpHaveNetUser;
		return !_tmpMonsterInside;
	}

	private int spawnOffsetX;
	private int spawnOffsetY;
	private int halfWidth;
	private int halfHeight;
	
	/**
	 * Integer division rounds odd sizes down: a width of 31 gives 15.
	 */
	public void setArenaSize(int inputWide, int inputHigh) {
		halfHeight = inputHigh/2;
		halfWidth = inputWide/2;
	}
	
	/**
	 * Each non-null item adds count copies; a count of 0 or less adds none. Each corner is moved
	 * cornerGap inward. Corner 1 adds the gap to x and z, corner 2 adds to x and subtracts from z,
	 * corner 3 subtracts from x and adds to z, and corner 4 subtracts from both. For example,
	 * corner 1 at (100,64,200) with gap 3 gives (103,64,203). Other corner codes add nothing.
	 */
	public void spawnMonsters(ArrayList<FortBattleItem> inputFBMonsterList) {
		ArrayList<BlockEntry> _tmpFBMonsterList = new ArrayList<BlockEntry>();
		for(int i = 0; i < inputFBMonsterList.size(); i++) {
			
			FortBattleItem _fbItem = inputFBMonsterList.get(i);
			if(_fbItem != null) {
				int _tmpItemCnt = _fbItem.getCount();
				for (int j1=0; j1 < _tmpItemCnt; j1++) 
				{
					if (_fbItem.getCorner() == FortBattleItem.CORNER_1)
						_tmpFBMonsterList.add(new BlockEntry(_fbItem.getId(), _fbItem.getDamage(), corner1X+cornerGap, corner1Y, corner1Z+cornerGap, 1, _fbItem.getMaxHealth()));
					else if (_fbItem.getCorner() == FortBattleItem.CORNER_2)
						_tmpFBMonsterList.add(new BlockEntry(_fbItem.getId(), _fbItem.getDamage(), corner2X+cornerGap, corner2Y, corner2Z-cornerGap, 1, _fbItem.getMaxHealth()));
					else if (_fbItem.getCorner() == FortBattleItem.CORNER_3)
						_tmpFBMonsterList.add(new BlockEntry(_fbItem.getId(), _fbItem.getDamage(), corner3X-cornerGap, corner3Y, corner3Z+cornerGap, 1, _fbItem.getMaxHealth()));
					else if (_fbItem.getCorner() == FortBattleItem.CORNER_4)
						_tmpFBMonsterList.add(new BlockEntry(_fbItem.getId(), _fbItem.getDamage(), corner4X-cornerGap, corner4Y, corner4Z-cornerGap, 1, _fbItem.getMaxHealth()));
					else if(FortBattleItem.RANDOM_CORNER == _fbItem.getCorner())
					{
						// Every copy gets its own position. With minX 100, maxX 130 and a random
						// value of 0.5, x is 115. The y value always comes from corner 4.
						int _tmpShowX = (int)(minX + (float)Math.random() * (maxX - minX));
						int _tmpShowZ = (int)(minZ + (float)Math.random() * (maxZ - minZ));
						_tmpFBMonsterList.add(new BlockEntry(_fbItem.getId(), _fbItem.getDamage(), _tmpShowX, corner4Y, _tmpShowZ, 1, _fbItem.getMaxHealth()));
					}
				}
			}
		}
		// All entries are spawned in one call. Then the counter and flag reset, so checkAndSpawn
		// waits 13 scans again.
		GameInterface.spawnEntities(_tmpFBMonsterList);
		retryCount = 0;
		spawnReady = false;
	}
	
	/**
	 * BAG_ITEM entries are collected and added to the bag in one call at the end, even when none
	 * match. ARMOR_ITEM entries are applied to the player at once, passing damage then id. Other
	 * corner codes are ignored.
	 */
	public void spawnBagItems(ArrayList<FortBattleItem> inputFBMonsterList) {
		ArrayList<BlockEntry> _tmpFBMonsterList = new ArrayList<BlockEntry>();
		List<ItemStack2> mBagCacheList = new ArrayList<>();
		for(int i = 0; i < inputFBMonsterList.size(); i++) {
			
			FortBattleItem _fbItem = inputFBMonsterList.get(i);
			if(_fbItem != null) {
				if (_fbItem.getCorner() == FortBattleItem.BAG_ITEM)
					mBagCacheList.add(new ItemStack2(0, _fbItem.getId(), _fbItem.getCount(), _fbItem.getDamage(), 0));
				else if (_fbItem.getCorner() == FortBattleItem.ARMOR_ITEM)
					ScriptManager.nativeMobSetArmor(com.welvavan.mcsdk.DTSDKManagerEx.getPlayerEntityId(), _fbItem.getDamage(), _fbItem.getId(), 0);
			}
		}
		GameInterface.addItemsToBag(mBagCacheList);
	}
}
