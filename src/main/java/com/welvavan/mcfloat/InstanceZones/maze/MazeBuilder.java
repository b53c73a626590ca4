/*
 * Builds a walled maze in the game world at the player's position, then checks and clears it.
 * generate records the player's block position as the base point, places an entry chamber there,
 * and builds a grid of 3x3 cells on its +x side. Cells on the route from MazeGenerator stay open
 * and every other cell is filled as wall. The other public methods all measure from that base
 * point, so generate must run first, and buildStartPlatform sets the finish corner that
 * isInClearZone tests. Each step queues BlockEntry lists and writes them in one
 * GameInterface.applyEntries call, and the single shared instance keeps the sizes and block ids
 * set on first access.
 */
package com.welvavan.mcfloat.InstanceZones.maze;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.fortbattle.FortBattleItem;
import com.welvavan.mcgame.BoundingBox;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.BlockEntry;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcsdk.DTSDKManagerEx;

import hlx.launch.game.GameLaunchConfig;
import hlx.utils.BlockPoint;
import hlx.utils.NumberUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class MazeBuilder {

	private static MazeBuilder instance = null;
	
	public static ArrayList<BoundingBox> items = new ArrayList<BoundingBox>(2);
	
	private int baseX; //迷宫基点X
	private int baseY; //迷宫基点Y
	private int baseZ; //迷宫基点Z
	
	private int clearX; //通关区X
	private int clearY; //通关区Y
	private int clearZ; //通关区Z
	
	/**
	 * Grid size in cells, and the number of open or wall layers between floor and ceiling. Each
	 * cell is 3x3 blocks, so 25 cells span 75 blocks.
	 */
	private int sizeX; 
	private int sizeZ;
	private int height;
	private int wallId;
	private int wallDmg;
	private int floorId;
	private int floorDmg;
	private int borderId;
	private int borderDmg;
	private int routeId;
	private int routeDmg;
	private int spacing = 2;
	private boolean started = false;
	
	/**
	 * Lazily creates the one shared builder under a class lock. The 25x25 grid, the wall height of
	 * 5 and the block ids are set only at that first creation. Later calls return the same object
	 * with whatever base and zone values earlier calls left in it.
	 */
	public static synchronized MazeBuilder getInstance() {
		if (instance == null) {
			instance = new MazeBuilder();
			instance.sizeX = 25;
			instance.sizeZ = 25;
			instance.height = 5;
			
			instance.wallId = 17;
			instance.wallDmg = 2;
			instance.floorId = 7;
			instance.floorDmg = 0;
			instance.borderId = 7;
			instance.borderDmg = 0;
			instance.routeId = 0;
			instance.routeDmg = 0;
		}
		return instance;
	}

	private void addEntry(ArrayList<BlockEntry> inList, int inputId, int inputDmg, int inputX, int inputY, int inputZ)
	{
		inList.add(new BlockEntry(inputId, inputDmg, inputX, inputY, inputZ));
	}
	
	/**
	 * 按照生成的地图生成障碍物; 9个点一组生成障碍物
	 */
	private ArrayList<BlockEntry> buildWalls(int inputX,int inputY,int inputZ)
	{
		ArrayList<BlockEntry> inList = new ArrayList<BlockEntry>();
		// Safe cells are consumed in list order through index, so they must appear in the same
		// order the loops visit cells: _width in the outer loop, _length in the inner one. If a
		// route cell is listed out of order, it never matches, and it and every later route cell
		// become wall.
		LinkedList<BlockPoint> _tmpRoute = MazeGenerator.getInstance().getSafeCells(0, 0);
		BlockPoint _tmp = null;
		int index = 0;
		for(int _width = 0; _width < this.sizeZ; _width++)
		{
			for(int _length = 0; _length < this.sizeX; _length++)
			{
				//正常显示的底层障碍物
				_tmp = randomItem();
				// Cell (_width, _length) is centred at inputX + _width*3, inputZ + _length*3. With
				// 3x3 areas and a step of 3, the cells touch with no gap; for example, cell 1
				// covers offsets 2 to 4. The floor sits one block below inputY and gets a random
				// data value for each cell.
				placeArea(inList, _tmp.x, _tmp.y, inputX+_width*3, inputY-1, inputZ+_length*3);
				//路线上的点是空的，其余的点是墙壁
				if(index<_tmpRoute.size() && (_tmpRoute.get(index).x==_width && _tmpRoute.get(index).y==_length))
				{
					// Open cells get height layers of the route block from inputY upward, so a
					// path cell stays hollow up to the ceiling at inputY + height.
					for(int _high = 0; _high < this.height; _high++)
					{
						placeArea(inList, this.routeId, this.routeDmg,
								inputX+_width*3, inputY+_high, inputZ+_length*3);
					}
					index++;
				}else
				{
					for(int _high = 0; _high < this.height; _high++)
					{
						placeArea(inList, this.wallId, this.wallDmg,
								inputX+_width*3, inputY+_high, inputZ+_length*3);
					}	
				}
				//顶层障碍物
				placeArea(inList, this.wallId, this.wallDmg,
						inputX+_width*3, inputY+this.height, inputZ+_length*3);
			}
		}
		return inList;
	}
	
	//以(inputX, inputZ)为中心铺设3x3的方块
	private void placeArea(ArrayList<BlockEntry> inList,int id,int dmg,
			int inputX,int inputY,int inputZ)
	{
		// Adds nine entries, with x and z each running from -1 to +1 around the centre, all at the
		// same y.
		for(int jj = -1; jj < 2; jj++)
		{
			for(int ii = -1; ii< 2; ii++)
			{
				addEntry(inList, id, dmg, inputX+ii, inputY, inputZ+jj);
			}
		}
	}
	
	private BlockPoint randomItem()
	{
		Random _tmpRandom = new Random();
		// Picks a data value for the floor block from 0 to 14 inclusive.
		int pos = _tmpRandom.nextInt(2*7+1);
		//随机颜色的羊毛
		BlockPoint _tmpItem = new BlockPoint(35,pos);
		return _tmpItem;
	}
	
	public void generate(int inputWide,int inputHigh)
	{
		// Uses the player's position at the time of the call as the base point. isCheating,
		// clearEntrance, buildStartPlatform, spawnMonsters and clearMaze all measure from it, so
		// they only give meaningful results after generate has run.
		baseX = NumberUtils.toInt(GameInterface.getPlayerX());
		baseY = (int)GameInterface.getPlayerY();
		baseZ = NumberUtils.toInt(GameInterface.getPlayerZ());

		//生成洞口位置的底部
		GameInterface.applyEntries(buildGate(baseX, baseY, baseZ, 20, 0, false));
		//生成随机障碍物
		GameInterface.applyEntries(buildWalls(baseX + 4, baseY, baseZ));
	}

	/**
	 * Builds a 5x5 chamber centred on the input point. It has a ring of walls two blocks high
	 * starting at inputY-1, a floor at inputY-2 that always uses block id 2 whatever inputId is,
	 * and a roof at inputY+1. When isClear is false, the 3x3x2 interior is first set to block 0.
	 * The ring's +x side at inputX+2 sits next to the maze, whose first cells start at inputX+3.
	 */
	private ArrayList<BlockEntry> buildGate(int inputX, int inputY, int inputZ, int inputId, int inputDmg, boolean isClear) {
		ArrayList<BlockEntry> inList = new ArrayList<>();
		if (!isClear) {
			for (int i = 0; i < 3; i++) {
				for (int dz = 0; dz < 3; dz++) {
					for (int k = 0; k < 2; k++) {
						inList.add(new BlockEntry(0, 0, inputX - 1 + i, inputY - 1 + k, inputZ - 1 + dz));
					}
				}
			}
		}
		for (int i = 0; i < 5; i++) {
			for (int k = 0; k < 2; k++) {
				inList.add(new BlockEntry(inputId, inputDmg, inputX - 2 + i, inputY - 1 + k, inputZ - 2));
				inList.add(new BlockEntry(inputId, inputDmg, inputX - 2 + i, inputY - 1 + k, inputZ + 2));
			}
		}
		for (int dz = 0; dz < 3; dz++) {
			for (int k = 0; k < 2; k++) {
				inList.add(new BlockEntry(inputId, inputDmg, inputX - 2, inputY - 1 + k, inputZ - 1 + dz));
				inList.add(new BlockEntry(inputId, inputDmg, inputX + 2, inputY - 1 + k, inputZ - 1 + dz));
			}
		}
		for (int i = 0; i < 5; i++) {
			for (int dz = 0; dz < 5; dz++) {
				inList.add(new BlockEntry(2, 0, inputX - 2 + i, inputY - 2, inputZ - 2 + dz));
				inList.add(new BlockEntry(inputId, inputDmg, inputX - 2 + i, inputY + 1, inputZ - 2 + dz));
			}
		}
		return inList;
	}

	public boolean isCheating() {
		boolean flag = false;
		int _tmpRoleX = NumberUtils.toInt(GameInterface.getPlayerX());
		int _tmpRoleY = (int)GameInterface.getPlayerY();
		int _tmpRoleZ = NumberUtils.toInt(GameInterface.getPlayerZ());
		// The allowed box starts one block below the maze origin used by generate, since cells
		// are centred on it. With the defaults, x runs from baseX+3 to baseX+78, z from baseZ-1
		// to baseZ+74, and y from baseY to baseY+6. Anything outside counts as cheating.
		int entX = baseX + 3;
		int entY = baseY + this.height + 1;
		int entZ = baseZ - 1;
		if (entY < _tmpRoleY || _tmpRoleY < baseY) {
			flag = true;
		} else {
			if (_tmpRoleX < entX || this.sizeX * 3 + entX < _tmpRoleX) {
				flag = true;
			} else if (_tmpRoleZ < entZ || this.sizeZ * 3 + entZ < _tmpRoleZ) {
				flag = true;
			}
		}
		return flag;
	}	

	/**
	 * Sets the 3x3 interior layer of the entry chamber at baseY-1, centred on the base point, to
	 * block 0. The floor at baseY-2 and the ring are left as they are.
	 */
	public void clearEntrance() {
		ArrayList<BlockEntry> itemList = new ArrayList<>();
		int tmpX = baseX;
		int tmpY = baseY;
		int tmpZ = baseZ;
		for (int i = 1; i < 4; i++) {
			for (int dz = 1; dz < 4; dz++) {
				itemList.add(new BlockEntry(0, 0, tmpX - 2 + i, tmpY - 1, tmpZ - 2 + dz));
			}
		}
		GameInterface.applyEntries(itemList);
	}

	public boolean isInClearZone() {
		// resetBiomes runs on every check, before the position test. The test uses only lower
		// bounds, so any point at or beyond clearX and clearZ counts, however far past the maze.
		// Before buildStartPlatform runs, both values are still 0.
		this.resetBiomes();
		int _tmpRoleX = NumberUtils.toInt(GameInterface.getPlayerX());
		int _tmpRoleZ = NumberUtils.toInt(GameInterface.getPlayerZ());
		return _tmpRoleX >= this.clearX && _tmpRoleZ >= this.clearZ;
	}

	private void resetBiomes()
	{
		try
		{
			// This runs only for the listed game version indices. It sets the state of every id in
			// GameState.longIds whose entity type is 63 to 0. Any exception is logged and
			// swallowed, so the caller's zone check still goes ahead.
			if (GameLaunchConfig.getInstance().getGameVersionIndex() == 3
					|| GameLaunchConfig.getInstance().getGameVersionIndex() == 4
					|| GameLaunchConfig.getInstance().getGameVersionIndex() == 5
					|| GameLaunchConfig.getInstance().getGameVersionIndex() == 7
					|| GameLaunchConfig.getInstance().getGameVersionIndex() == 8
					|| GameLaunchConfig.getInstance().getGameVersionIndex() == 9)
			{
				int _mapBiontSize = GameState.longIds.size();
				for( int i = 0; _mapBiontSize > i; i++ )
				{
					long _nLongMapBionId = GameState.longIds.get(i);
					if(DTSDKManagerEx.getEntityType( _nLongMapBionId )== 63 )
					{
						DTSDKManagerEx.setEntityState( _nLongMapBionId , 0);
					}
				}
			}
		}catch (Exception e)
		{
			HLog.verbose("Exception", e.getMessage());
		}
	}

	/**
	 * Raises two 3x3 wall pillars of full wall height on the cells centred at (baseX+4, baseZ+3)
	 * and (baseX+7, baseZ), which are cells (0,1) and (1,0) of the grid. It then moves the player
	 * to x baseX+8, z baseZ+3, inside cell (1,1).
	 */
	public void buildStartPlatform() {
		int i = 0;
		ArrayList<BlockEntry> inList = new ArrayList<>();
		while (i < instance.height) {
			placeArea(inList, this.wallId, this.wallDmg, baseX + 4, baseY + i, baseZ + 3);
			placeArea(inList, this.wallId, this.wallDmg, baseX + 7, baseY + i, baseZ);
			i++;
		}
		GameInterface.applyEntries(inList);
		GameInterface.teleportPlayer(baseX + 8.0f, baseY + 2, baseZ + 3.0f);

		// The finish corner lies six blocks short of the grid's far edge. With base (100, y, 200)
		// and 25 cells, clearX = 100+4+69 = 173 and clearZ = 200+69 = 269, which are the centres
		// of cell 23 in each direction.
		clearX = baseX + 4 + (instance.sizeX * 3 - 6);
		clearY = baseY + 2;
		clearZ = baseZ + (instance.sizeZ * 3 - 6);
	}

	public void spawnMonsters(FortBattleItem inputMonsterItem) {
		// Does nothing for a null item. Otherwise it adds one entry for each unit of getCount at a
		// random cell step from the base, one block above the player's current y. With the
		// defaults, x ranges over baseX to baseX+72 and z over baseZ to baseZ+72, in steps of 3.
		if (inputMonsterItem != null) {
			ArrayList<BlockEntry> _tmpFBMonsterList = new ArrayList<>();
			int tmpRoleY = (int)GameInterface.getPlayerY();
			Random _tmpRandom = new Random();
			for (int i = inputMonsterItem.getCount(); i > 0; i--) {
				int _tmpShowX = baseX  + _tmpRandom.nextInt(this.sizeX) * 3;
				int _tmpShowZ = baseZ + _tmpRandom.nextInt(this.sizeZ) * 3;
				_tmpFBMonsterList.add(new BlockEntry(inputMonsterItem.getId(), inputMonsterItem.getDamage(),
						_tmpShowX, tmpRoleY + 1, _tmpShowZ,1));
			}
			GameInterface.applyEntries(_tmpFBMonsterList);
		}
	}

	/**
	 * 清理掉整个迷宫
	 */
	private ArrayList<BlockEntry> buildClearedArea(int inputX,int inputY,int inputZ)
	{
		// Sets to block 0 the same layers that buildWalls fills: the floor at inputY-1, the height
		// layers and the ceiling at inputY+height. The gate call with isClear true empties the
		// ring and roof, but its floor still uses block id 2. Here x steps over sizeX while
		// buildWalls steps x over sizeZ, so the two footprints coincide while the sizes are equal,
		// as they are with the defaults.
		ArrayList<BlockEntry> inList = new ArrayList<BlockEntry>();
		//清理掉洞口底部
		inList.addAll(buildGate(this.baseX ,this.baseY , baseZ,0,0, true));
		//清理迷宫区域
		for( int xi = 0; xi < instance.sizeX; xi++)
		{
			for( int zi = 0; zi < instance.sizeZ; zi++)
			{
				placeArea(inList, 0, 0, inputX+xi*3, inputY-1, inputZ+zi*3);
				for( int yi = 0; yi < instance.height; yi++ )
				{
					placeArea(inList, 0, 0, inputX+xi*3, inputY+yi, inputZ+zi*3);
				}
				placeArea(inList, 0, 0, inputX+xi*3, inputY+instance.height, inputZ+zi*3);
			}
		}
		return inList;
	}
	
	public void clearMaze() 
	{
		// Uses the same origin that generate passes to buildWalls, so every wall block is
		// overwritten. It has to run before generate is called again, because that call moves the
		// base point.
		ArrayList<BlockEntry> _clearList = buildClearedArea(this.baseX + 4,this.baseY, this.baseZ);
		GameInterface.applyEntries(_clearList);
	}
}
