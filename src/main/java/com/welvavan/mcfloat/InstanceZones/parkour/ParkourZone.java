/*
 * Builds and tears down a single parkour course in the world around the player through
 * GameInterface.setBlocks, and tests where the player stands relative to it. buildZone reads the
 * dimensions and route points stored by configure, fixes the course origin, encloses the player's
 * spot in a small box and lays the layered course with trap blocks at the route points.
 * teleportToStart, isOutsideZone, isInGoalArea, clearFloor and clearRoute read the origin and
 * start fields that buildZone sets. All state lives on the one instance returned by getInstance.
 */
package com.welvavan.mcfloat.InstanceZones.parkour;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.mcfloat.InstanceZones.structrue.RoutePoint;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.BlockEntry;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcsdk.DTSDKManagerEx;

import hlx.launch.game.GameLaunchConfig;
import hlx.utils.BlockPoint;
import hlx.utils.NumberUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class ParkourZone {

	private static ParkourZone instance;

	/**
	 * Block id and meta pairs for the under-floor layers, the wall layers and perimeter, and the
	 * open route cells; getInstance sets all six to 0.
	 */
	private int floorId;
	private int floorMeta;
	private int wallId;
	private int wallMeta;
	private int safeId;
	private int safeMeta;
	/**
	 * Route points stored by configure; buildRouteBlocks expects them ordered by abscissa (Z
	 * offset), then by ordinate (X offset).
	 */
	private List<RoutePoint> routeBlocks;

	/**
	 * Course anchor set by buildZone; the route layer lies at originY+1, with floor layers below
	 * it and wall layers above.
	 */
	private int originX;
	private int originY;
	private int originZ;

	private int width;
	private int depth;
	private int height;

	/**
	 * The player's block position when buildZone ran; the small enclosure and clearFloor are
	 * centred on it.
	 */
	private int startX;
	private int startY;
	private int startZ;

	public void teleportToStart() {
		GameInterface.teleportPlayer(originX + 2.0f, originY + 4.0f, originZ + 1.0f);
	}

	@SuppressWarnings("unchecked")
	public void buildZone() {
		// originX is three blocks past the player in X, and originY comes from the configured
		// height rather than the player. originZ centres the course depth on the player; for
		// example, depth 10 starts the course 5 blocks back in Z.
		originX = NumberUtils.toInt(GameInterface.getPlayerX()) + 3;
		originY = instance.height - 6;
		originZ = NumberUtils.toInt(GameInterface.getPlayerZ()) - depth / 2;

		startX = NumberUtils.toInt(GameInterface.getPlayerX());
		startY = (int) GameInterface.getPlayerY();
		startZ = NumberUtils.toInt(GameInterface.getPlayerZ());

		ArrayList<BlockEntry> newList = fillBox(startX, startY, startZ, 20, 0, false);
		GameInterface.setBlocks(newList);

		GameInterface.setBlocks(buildRouteBlocks(originX, originY, originZ, routeBlocks));
	}

	/**
	 * Returns blocks for a 5 x 5 box centred on (inputX, inputZ). It has a floor of block 2 at
	 * inputY-2, four side walls two high at inputY-1 and inputY, and a ceiling of the given block
	 * at inputY+1. Unless isClear is set, the list first holds block 0 for the 3 x 3 x 2 interior.
	 */
	private ArrayList<BlockEntry> fillBox(int inputX, int inputY, int inputZ, int inputId, int inputDmg, boolean isClear) {
		ArrayList<BlockEntry> inList = new ArrayList<BlockEntry>();

		if (!isClear) {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					for (int k = 0; k < 2; k++) {
						inList.add(new BlockEntry(0, 0, inputX - 1 + i, inputY - 1 + k, inputZ - 1 + j));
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

		for (int j = 0; j < 3; j++) {
			for (int k = 0; k < 2; k++) {
				inList.add(new BlockEntry(inputId, inputDmg, inputX - 2, inputY - 1 + k, inputZ - 1 + j));
				inList.add(new BlockEntry(inputId, inputDmg, inputX + 2, inputY - 1 + k, inputZ - 1 + j));
			}
		}

		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				inList.add(new BlockEntry(2, 0, inputX - 2 + i, inputY - 2, inputZ - 2 + j));
				inList.add(new BlockEntry(inputId, inputDmg, inputX - 2 + i, inputY + 1, inputZ - 2 + j));
			}
		}

		return inList;
	}

	@SuppressWarnings("unused")
	private LinkedList<BlockPoint> keepSafeCells(LinkedList<BlockPoint> safeList) {
		return safeList;
	}

	private ArrayList<BlockEntry> buildRouteBlocks(int inputX, int inputY, int inputZ, List<RoutePoint> trapList) {

		// A null route returns null instead of a list, and buildZone passes that result straight
		// to setBlocks.
		if (trapList == null) {
			return null;// avoid error occurs
		}
		ArrayList<BlockEntry> inList = new ArrayList<BlockEntry>();

		int _height = -4;
		int _widthIncre = 0;
		int _lengthIncre = 0;

		// Four solid layers of the floor block, from inputY-3 through inputY.
		for (int i = 0; i < 4; i++) {
			_height = _height + 1;
			for (_widthIncre = 0; _widthIncre < width; _widthIncre++) {
				for (_lengthIncre = 0; _lengthIncre < depth; _lengthIncre++) {
					inList.add(new BlockEntry(floorId, floorMeta, inputX + _widthIncre, inputY + _height, inputZ + _lengthIncre));
				}
			}
		}

		_height = _height + 1;
		// curTrapPos walks trapList in step with the Z-major, X-minor scan below, so a cell
		// matches only the next unmatched point. Points must be sorted by abscissa, then ordinate,
		// and lie inside the grid, or every later point is skipped. For example, points (0,2) then
		// (0,1) mark only (0,2).
		int curTrapPos=0;
		for (_lengthIncre = 0; _lengthIncre < depth; _lengthIncre++) {
			for (_widthIncre = 0; _widthIncre < width; _widthIncre++) {
				if((curTrapPos < trapList.size()) && (trapList.get(curTrapPos).abscissa==_lengthIncre) && (trapList.get(curTrapPos).ordinate==_widthIncre)){
					BlockPoint _tmpBlock = randomTrapBlock();
					// BlockPoint's x carries the block id and its y the meta.
					inList.add(new BlockEntry(_tmpBlock.x, _tmpBlock.y, inputX + _widthIncre, inputY + _height, inputZ + _lengthIncre));
					curTrapPos++;
				} else {
					inList.add(new BlockEntry(safeId, safeMeta, inputX + _widthIncre, inputY + _height, inputZ + _lengthIncre));
				}
			}
		}

		// Four layers of the wall block over the whole course area, from inputY+2 to inputY+5.
		for (int i = 0; i < 4; i++) {
			_height = _height + 1;
			for (_widthIncre = 0; _widthIncre < width; _widthIncre++) {
				for (_lengthIncre = 0; _lengthIncre < depth; _lengthIncre++) {
					inList.add(new BlockEntry(wallId, wallMeta, inputX + _widthIncre, inputY + _height, inputZ + _lengthIncre));
				}
			}
		}

		// Four-thick walls from inputY-5 up to inputY+6. The low-X side sits at
		// inputX-4..inputX-1. The low-Z side sits at inputZ-4..inputZ-1 and spans X
		// inputX-3..inputX+width-1. The high-Z side sits at inputZ+depth..inputZ+depth+3 and spans
		// X inputX-1..inputX+width+1.
		for (int hight = 6; hight >= -5; hight--) {
			for (_lengthIncre = 0; _lengthIncre <= depth; _lengthIncre++) {
				inList.add(new BlockEntry(wallId, wallMeta, inputX - 1, inputY + hight, inputZ + _lengthIncre));
				inList.add(new BlockEntry(wallId, wallMeta, inputX - 2, inputY + hight, inputZ + _lengthIncre));
				inList.add(new BlockEntry(wallId, wallMeta, inputX - 3, inputY + hight, inputZ + _lengthIncre));
				inList.add(new BlockEntry(wallId, wallMeta, inputX - 4, inputY + hight, inputZ + _lengthIncre));
			}

			for (_widthIncre = -2; _widthIncre <= width; _widthIncre++) {
				inList.add(new BlockEntry(wallId, wallMeta, inputX - 1 + _widthIncre, inputY + hight, inputZ - 1));
				inList.add(new BlockEntry(wallId, wallMeta, inputX - 1 + _widthIncre, inputY + hight, inputZ - 2));
				inList.add(new BlockEntry(wallId, wallMeta, inputX - 1 + _widthIncre, inputY + hight, inputZ - 3));
				inList.add(new BlockEntry(wallId, wallMeta, inputX - 1 + _widthIncre, inputY + hight, inputZ - 4));
				inList.add(new BlockEntry(wallId, wallMeta, inputX + 1 + _widthIncre, inputY + hight, depth + inputZ));
				inList.add(new BlockEntry(wallId, wallMeta, inputX + 1 + _widthIncre, inputY + hight, depth + inputZ + 1));
				inList.add(new BlockEntry(wallId, wallMeta, inputX + 1 + _widthIncre, inputY + hight, depth + inputZ + 2));
				inList.add(new BlockEntry(wallId, wallMeta, inputX + 1 + _widthIncre, inputY + hight, depth + inputZ + 3));
			}
		}
		return inList;
	}

	private BlockPoint randomTrapBlock() {
		// Picks one of four metas of block 159 from a number 0-99. Even values give 14 (50
		// values), odd multiples of 3 give 4 (17 values), and the remaining odd multiples of 5
		// give 5 (7 values: 5, 25, 35, 55, 65, 85, 95). The other 26 values keep 11.
		int pos = new Random().nextInt(100);

		// default;
		BlockPoint _tmpItem = new BlockPoint(159, 11);

		if ((pos % 2) == 0) {
			_tmpItem = new BlockPoint(159, 14);
		} else if ((pos % 3) == 0) {
			_tmpItem = new BlockPoint(159, 4);
		} else if ((pos % 5) == 0) {
			_tmpItem = new BlockPoint(159, 5);
		}

		return _tmpItem;
	}

	@SuppressWarnings("unchecked")
	public void clearFloor() {
		ArrayList<BlockEntry> itemList = new ArrayList<BlockEntry>();
		int tmpX = startX;
		int tmpY = startY;
		int tmpZ = startZ;

		for (int i = 1; i < 4; i++) {
			for (int j = 1; j < 4; j++) {
				itemList.add(new BlockEntry(0, 0, tmpX - 2 + i, tmpY - 1, tmpZ - 2 + j));
			}
		}
		GameInterface.setBlocks(itemList);
	}

	/**
	 * Runs on every isInGoalArea call; any exception is logged and swallowed, so the caller's
	 * position check still goes ahead.
	 */
	private void clearMapBions() {
		try {
			// in these game modes, entities of type 63 are set to 0
			if (GameLaunchConfig.getInstance().getGameVersionIndex() == 3 || GameLaunchConfig.getInstance().getGameVersionIndex() == 4
					|| GameLaunchConfig.getInstance().getGameVersionIndex() == 5 || GameLaunchConfig.getInstance().getGameVersionIndex() == 7
					|| GameLaunchConfig.getInstance().getGameVersionIndex() == 8 || GameLaunchConfig.getInstance().getGameVersionIndex() == 9) {
				int _mapBiontSize = GameState.longIds.size();
				for (int i = 0; _mapBiontSize > i; i++) {
					long _nLongMapBionId = GameState.longIds.get(i);
					if (DTSDKManagerEx.getEntityTypeId(_nLongMapBionId) == 63) {
						DTSDKManagerEx.setEntityRenderType(_nLongMapBionId, 0);
					}

				}
			}
		} catch (Exception e) {
			HLog.verbose("Exception", e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	public void clearRoute() {
		// Sends the start-enclosure reset and the course overwrite from collectResetBlocks in a
		// single setBlocks call.
		ArrayList<BlockEntry> newList = collectResetBlocks(originX, originY, originZ);
		GameInterface.setBlocks(newList);
	}

	@SuppressWarnings("unchecked")
	private ArrayList<BlockEntry> collectResetBlocks(int inputX, int inputY, int inputZ) {
		ArrayList<BlockEntry> inList = new ArrayList<BlockEntry>();

		// In clear mode with block 0, the enclosure walls and ceiling are blanked, but the
		// enclosure floor is still written as block 2.
		inList.addAll(fillBox(startX, startY, startZ, 0, 0, true));

		int _height = 3;
		int _widthIncre = 0;
		int _lengthIncre = 0;
		// Goal box: X from originX+71 to originX+76 and Z from originZ-1 to originZ+2, with Y from
		// originY to originY+6; this is the same box isInGoalArea tests.
		int a0 = originX + 72 - 1;
		int b0 = originZ - 1;

		// Overwrites layers inputY+1 to inputY+3 (the route layer and the two above it) with the
		// wall block. A cell is spared only when it lies inside the goal box and the player is
		// currently in the goal area. With inputY = originY the Y test always passes, and
		// short-circuiting means isInGoalArea runs only for cells inside the goal box.
		for (_height = 3; _height > 0; _height--) {
			for (_widthIncre = 0; _widthIncre < width; _widthIncre++) {
				for (_lengthIncre = 0; _lengthIncre < depth; _lengthIncre++) {
					if ((originY > (inputY + _height) || (inputY + _height) > originY + 6) || (a0 > (inputX + _widthIncre) || (inputX + _widthIncre) > a0
                            + 5) || (b0 > (inputZ + _lengthIncre) || (inputZ + _lengthIncre) > b0
                            + 3) || !isInGoalArea()) {
						inList.add(new BlockEntry(wallId, wallMeta, inputX + _widthIncre, inputY + _height, inputZ + _lengthIncre));
					}
				}
			}
		}

		return inList;
	}

	/**
	 * True when the player's block is outside Y originY..originY+6, X originX-1..originX+width+1
	 * or Z originZ-1..originZ+depth+1, which is a one-block margin around the course. Y is
	 * truncated with a cast, while X and Z go through NumberUtils.toInt.
	 */
	public boolean isOutsideZone() {
		int _tmpRoleX = NumberUtils.toInt(GameInterface.getPlayerX());
		int _tmpRoleY = (int) GameInterface.getPlayerY();
		int _tmpRoleZ = NumberUtils.toInt(GameInterface.getPlayerZ());

		boolean _tmpFlag = false;
		if ((_tmpRoleY < originY) || (originY + 6) < _tmpRoleY || (_tmpRoleX < (originX - 1)) || (originX
                + width + 1) < _tmpRoleX || (_tmpRoleZ < (originZ - 1)) || (originZ + depth
                + 1) < _tmpRoleZ) {
			_tmpFlag = true;
		}

		return _tmpFlag;
	}

	/**
	 * Each call also runs clearMapBions as a side effect before reading the player's position.
	 */
	public boolean isInGoalArea() {
		clearMapBions();
		int _tmpRoleX = NumberUtils.toInt(GameInterface.getPlayerX());
		int _tmpRoleY = (int) GameInterface.getPlayerY();
		int _tmpRoleZ = NumberUtils.toInt(GameInterface.getPlayerZ());
		int a0 = originX + 72 - 1;
		int b0 = originZ - 1;

		return (originY <= _tmpRoleY) && (_tmpRoleY <= originY + 6) && (a0 <= _tmpRoleX) && (_tmpRoleX <= a0 + 5) && (b0 <= _tmpRoleZ) && (_tmpRoleZ <= b0 + 3);
	}

	/**
	 * Writes to the shared instance. The width argument goes to depth (Z extent) and lenth goes to
	 * width (X extent), so configure(10, 80, ...) gives a course 80 blocks along X and 10 along Z.
	 * heigh sets originY to heigh-6 on the next buildZone.
	 */
	public void configure(int width, int lenth, int heigh, List<RoutePoint> routeBlock) {
		instance.depth = width;
		instance.width = lenth;
		instance.height = heigh;
		instance.routeBlocks = routeBlock;
	}

	/**
	 * Lazily creates the shared zone with every block id and meta set to 0; synchronized so
	 * concurrent first calls create a single instance.
	 */
	public static synchronized ParkourZone getInstance() {
		if (instance == null) {
			instance = new ParkourZone();
			instance.safeId = 0;
			instance.safeMeta = 0;
			instance.floorId = 0;
			instance.floorMeta = 0;
			instance.wallId = 0;
			instance.wallMeta = 0;
		}
		return instance;
	}

}
