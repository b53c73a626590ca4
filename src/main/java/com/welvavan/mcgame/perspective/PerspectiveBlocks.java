/*
 * Switches a view mode by changing the shapes and light levels of two fixed sets of block ids
 * through the native block API, and swaps tiles around the player while the mode is on.
 * setPerspective is the switch: it runs a one-time init, sets the shapes and light levels, and
 * records the new mode in a static flag. updateNearbyBlocks reads that flag and does nothing while
 * the mode is off, so it depends on an earlier setPerspective call.
 */
package com.welvavan.mcgame.perspective;

import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcinterface.BlockEntry;
import com.welvavan.mcjavascript.DTNativeBlockApi;
import com.welvavan.mcjavascript.DTNativeLevelApi;
import hlx.utils.NumberUtils;

import java.util.ArrayList;

/**
 * 视角变换时操作方块用
 * @remark : 此类用于视角变化专用
 */
public class PerspectiveBlocks {

	//所有从非透明变为透明的方块
	private static final int[] shapeBlockIds = { 3, 12, 13, 24, 46 };
	//所有从非发光变为发光的方块
	private static final int[] lightBlockIds = { 14, 15, 16, 21, 56, 73, 129 };

	/**
	 * Never cleared, so init's loop runs at most once per class load.
	 */
	private static boolean blocksInitialized = false;
	/**
	 * Written only by setPerspective.
	 */
	private static boolean perspectiveOn = false;

        /**
         * Gives each light id level 15 and a box from 0.00001 to 0.99999 on every axis instead of
         * the full 0 to 1.
         */
        private static void init() {
            if (!blocksInitialized) {
                for (int tmpBlockId : lightBlockIds) {
                    DTNativeBlockApi.setLightLevel(tmpBlockId, 15);
                    DTNativeBlockApi.setShape(tmpBlockId, 1.0E-05, 1.0E-05, 1.0E-05, 0.99999, 0.99999, 0.99999, 0);
                }
                blocksInitialized = true;
            }
        }


	public static boolean isPerspectiveOn() {
		return perspectiveOn;
	}
	
	public static void setPerspective(boolean isPerspective, boolean isUpdate) {
		
        // With any other pending state nothing happens, perspectiveOn included, so the request is
        // dropped rather than deferred.
        if (GameState.getPendingState() == 1) {
            int i1;
            int j1;
            // On the first call, init's level 15 is overwritten by j in the loop below straight
            // away.
            PerspectiveBlocks.init();
            // When on, i is 0, which shrinks the shape ids to a zero-size box at the origin, and j
            // is 15. When off, i is 1, giving the full unit cube, and j is 0.
            int i = isPerspective ? 0 : 1;
            int j = isPerspective ? 15 : 0;
            for (int k : shapeBlockIds) {
                DTNativeBlockApi.setShape(k, 0.0, 0.0, 0.0, i, i, i, 0);
            }

            //修改BlockShape及LightLevel
            int[] blockIds = lightBlockIds;
            j1 = blockIds.length;
            for (i1 = 0; i1 < j1; ++i1) {
                int blockId = blockIds[i1];
                DTNativeBlockApi.setLightLevel(blockId, j);
                // The shape is the same in both modes; only the light level differs.
                DTNativeBlockApi.setShape(blockId, 1.0E-05, 1.0E-05, 1.0E-05, 0.99999, 0.99999, 0.99999, 0);
            }
            //视角发生变化时, 需要刷新周围的方块
            if (perspectiveOn != isPerspective && isUpdate) {
                ArrayList<BlockEntry> arrayList = new ArrayList<BlockEntry>();
                // Both entries read the player's position again through NumberUtils.toInt. The
                // first passes 2 as its first argument and the second passes 0.
                arrayList.add(new BlockEntry(2, 0, NumberUtils.toInt(GameInterface.getPlayerX()), NumberUtils.toInt(GameInterface.getPlayerY()), NumberUtils.toInt(GameInterface.getPlayerZ())));
                arrayList.add(new BlockEntry(0, 0, NumberUtils.toInt(GameInterface.getPlayerX()), NumberUtils.toInt(GameInterface.getPlayerY()), NumberUtils.toInt(GameInterface.getPlayerZ())));
                GameInterface.sendBlockEvents(arrayList);
            }
            //更新开关
            perspectiveOn = isPerspective;
        }

	}

	
	/**
	 * 将非透明点附近的方块变成透明的
	 */
	@SuppressWarnings("unused")
	public static void updateNearbyBlocks() {
		
		// toInt rounds down, so -2.7 becomes -3.
		int x = NumberUtils.toInt(GameInterface.getPlayerX());
		int y = NumberUtils.toInt(GameInterface.getPlayerY());
		int z = NumberUtils.toInt(GameInterface.getPlayerZ());

		//x,y,z 是人物所在位置
		
		int tmpBlockId;

		// The box scan runs before the two cell checks below and covers both of those cells. A 46
		// placed at (x, y, z) by an earlier call is first turned into 3, then, matching 3, back
		// into 46. Once the player moves away, the scan leaves it as 3.
		if (perspectiveOn) {
			// Covers (x-1, y-2, z-1) through (x+1, y+2, z+1): 45 cells, of which 43 are checked.
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 5; j++) {
					for (int k = 0; k < 3; k++) {
						// The two skipped cells are (x-1, y-2, z-1) and (x-1, y-2, z).
						if (i == 0 && j == 0 && k == 0) {
							continue;
						}else if (i == 0 && j == 0 && k == 1) {
							continue;
						}
						
						tmpBlockId = DTNativeLevelApi.getTile(x-1+i, y-2+j, z-1+k);
						
						if (tmpBlockId == 46) {
							//设置新方块
							DTNativeLevelApi.setTile(x-1+i, y-2+j, z-1+k, 3, 0);
						}
					}
				} 
			}
			
			//所在位置 自身位置
			tmpBlockId = DTNativeLevelApi.getTile(x, y, z);
			// This check tests only the player's own cell.
			if (tmpBlockId == 3 || 
				tmpBlockId == 12 || 
				tmpBlockId == 13 || 
				tmpBlockId == 24) {
				DTNativeLevelApi.setTile(x, y, z, 46, 0);
			}
			
			//所在位置 脖子处
			tmpBlockId = DTNativeLevelApi.getTile(x, y+1, z);
			// Repeats the test for the cell above; the four ids are the shape ids without 46.
			if (tmpBlockId == 3 || 
				tmpBlockId == 12 || 
				tmpBlockId == 13 || 
				tmpBlockId == 24) {
				DTNativeLevelApi.setTile(x, y+1, z, 46, 0);
			}
		}
		
	}
	
}
