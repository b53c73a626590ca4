/*
 * Builds, clears and checks a walled box of blocks around a stored origin by turning its geometry
 * into lists of BlockEntry values that GameInterface.setBlocks applies. One shared instance keeps
 * the origin, the size and the corners recorded by the last frame build. setOrigin must therefore
 * come before setSize, which both resizes and places the frame. placeWalls, buildFloor and
 * placeInterior then clear parts of the same box, and placeWalls also clears a marker spot taken
 * from the corners saved by that frame build. isPlayerOutside tests the player's block position
 * against the same footprint.
 */
package com.welvavan.mcfloat.InstanceZones;

import com.welvavan.mcinterface.BlockEntry;
import com.welvavan.mcinterface.GameInterface;
import hlx.utils.BlockPoint;
import hlx.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Random;

public class InstanceZone {
   
    /**
     * Lazily created shared instance; getInstance is synchronized, so concurrent first calls
     * create only one object.
     */
    private static InstanceZone instance;
    
    /**
     * Centre of the box. These int fields are 0 until setOrigin runs, and every builder reads
     * them.
     */
    private int originX;
    private int originY;
    private int originZ;
   
    /**
     * Lowest wall layer relative to originY. getInstance sets it to -1, so walls start one block
     * below the origin, and buildFrame's interior clearing also depends on it.
     */
    private int baseOffset;
    /**
     * Half extents in blocks. With the defaults 15 and 10, the footprint runs from origin-15 to
     * origin+15 and the roof sits at originY+10.
     */
    private int halfHeight;
    private int halfWidth;
    
    /**
     * Corners cached by buildFrame at originY-1. buildWalls reads corner1 to clear the block
     * placed next to it, so a frame must have been built first.
     */
    private int corner1X;
    private int corner1Y;
    private int corner1Z;
    
    private int corner2X;
    private int corner2Y;
    private int corner2Z;
    
    private int corner3X;
    private int corner3Y;
    private int corner3Z;
    
    private int corner4X;
    private int corner4Y;
    private int corner4Z;
    
    /**
     * The defaults apply only on first creation; later calls return the same object with whatever
     * size setSize left.
     */
    public synchronized static InstanceZone getInstance() {
        if (instance == null) {
            instance = new InstanceZone();
            instance.baseOffset = -1;
            
            instance.halfHeight = 10;
            instance.halfWidth = 15;
        }
        return instance;
    }
    
    public void setOrigin(int inputX, int inputY, int inputZ) {
        
        originX = inputX;
        originY = inputY;
        originZ = inputZ;
        
    }
    
    /**
     * 画角
     */
    private void drawCorners(
            int inputCorner01PosX, int inputCorner01PosY, int inputCorner01PosZ,
            int inputCorner02PosX, int inputCorner02PosY, int inputCorner02PosZ,
            int inputCorner03PosX, int inputCorner03PosY, int inputCorner03PosZ,
            int inputCorner04PosX, int inputCorner04PosY, int inputCorner04PosZ) {
        
        // Sends the origin and the four corners to the game, together with a fixed trailing
        // argument of 3.
        GameInterface.markCorners(originX,originY, originZ,
                inputCorner01PosX, inputCorner01PosY, inputCorner01PosZ,
                inputCorner02PosX, inputCorner02PosY, inputCorner02PosZ,
                inputCorner03PosX,  inputCorner03PosY, inputCorner03PosZ,
                inputCorner04PosX, inputCorner04PosY, inputCorner04PosZ,
                3);
    }
    
    /**
     * 生成基本框架
     * @return list
     */
    private ArrayList<BlockEntry> buildFrame()
    {
       
        // X and Z use half-open ranges [start,end), giving 2*halfWidth columns; at halfWidth 15
        // the floor is 30 by 30 blocks.
        int nStartX = originX - halfWidth;
        int nEndX = originX + halfWidth;
        
        int nStartZ = originZ - halfWidth;
        int nEndZ = originZ + halfWidth;
        int nFloorY = originY - 2;
        int nFloorToopY = originY + halfHeight;
        
        ArrayList<BlockEntry> inList = new ArrayList<BlockEntry>();
        
        //基座
        int k = 0;
        
        // Every corner's Y is one above the floor, that is originY-1.
        corner1X = nStartX;
        corner1Z = nStartZ;
        corner1Y = nFloorY + 1;
        corner2X = nStartX;
        corner2Z = nEndZ;
        corner2Y = nFloorY + 1;
        corner3X = nEndX;
        corner3Z = nStartZ;
        corner3Y = nFloorY + 1;
        corner4X = nEndX; 
        corner4Z = nEndZ;
        corner4Y = nFloorY + 1;
        
        drawCorners(corner1X, corner1Y, corner1Z, corner2X, corner2Y, corner2Z,
                corner3X, corner3Y, corner3Z, corner4X, corner4Y, corner4Z);
        
        for(int i = nStartX; i < nEndX; ++i)
        {
            for(int j1 = nStartZ; j1 < nEndZ; ++j1)
            {
                BlockPoint _tmpBlock = randomBlock();
                inList.add(new BlockEntry(_tmpBlock.id, _tmpBlock.data, i, nFloorY, j1));
                ++k;
            }
        }
        
        // Air fills the inside, with start and end excluded, from floorY+1 up to
        // halfHeight+floorY-baseOffset exclusive. With halfHeight 10 and baseOffset -1 that is
        // originY-1 through originY+9, the same 11 layers the walls cover.
        for(int i = nStartX + 1; i < nEndX; ++i)
        {
            for(int j1 = nStartZ + 1; j1 < nEndZ; ++j1)
            {
                for(k = nFloorY + 1; k < halfHeight + nFloorY - baseOffset + 1; ++k)
                {
                    inList.add(new BlockEntry(0, 0, i, k, j1));
                }
            }
        }
        
        // Places block id 323 three blocks in from corner1 on X and Z; buildWalls clears this
        // exact spot.
        inList.add(new BlockEntry(323, 0, corner1X + 3, corner1Y, corner1Z + 3, 0));
        
        //四周
        for(int j1 = baseOffset; j1 < halfHeight; ++j1)
        {
            for(int i = halfWidth * -1; i < halfWidth; ++i)
            {
                BlockPoint entryBlock = this.getLayerBlock(j1);
                
                inList.add(new BlockEntry(entryBlock.id, entryBlock.data, originX + i, originY + j1, originZ + halfWidth, 0));
                inList.add(new BlockEntry(entryBlock.id, entryBlock.data, originX + i, originY + j1, originZ - halfWidth, 0));
                inList.add(new BlockEntry(entryBlock.id, entryBlock.data, originX - halfWidth, originY + j1, originZ + i, 0));
                inList.add(new BlockEntry(entryBlock.id, entryBlock.data, originX + halfWidth, originY + j1, originZ - i, 0));
      
            }
        }
        
        // The roof sits at originY+halfHeight over the same half-open footprint as the floor.
        for(int i = nStartX; i < nEndX; ++i)
        {
            for(int j1 = nStartZ; j1 < nEndZ; ++j1)
            {
                BlockPoint _tmpBlock = randomBlock();
                inList.add(new BlockEntry(_tmpBlock.id, _tmpBlock.data, i, nFloorToopY, j1, 0));
            }
        }
        
        return inList;
    }
    
    /**
     * 不同层使用不同方块
     * @param pos 高度
     * @return 方块ID和子ID
     */
    
    private BlockPoint getLayerBlock(int pos) {
        BlockPoint block;
        // Layers 0-2, 3-7 and 8-12 each get their own data value. Anything else, including the -1
        // bottom layer set by baseOffset, falls through to data 11.
        if( 0 <= pos && pos < 3) {
            block = new BlockPoint(159, 14); 
        } else if(3 <= pos  && pos < 8) {
            block = new BlockPoint(159, 4);
        } else if(8 <= pos && pos < 13) {
            block = new BlockPoint(159, 5);
        } else {
            block = new BlockPoint(159, 11);
        }
        
        return block;
    }
    
    
    /**
     * 随机方块
     * @return 随机方块id和子id
     */
    private BlockPoint randomBlock() {
        // A new Random is made on each call, and the checks run in order. Of 0-99, the 50 even
        // values give data 14, the 17 odd multiples of 3 give 4, the 7 remaining multiples of 5
        // give 5, and the other 26 give 11. For example, 15 is odd and divisible by 3, so it gives
        // data 4.
        int pos = (new Random()).nextInt(100);
        
        BlockPoint block;
        if(pos % 2 == 0) {
            block = new BlockPoint(159, 14); 
        } else if(pos % 3 == 0) {
            block = new BlockPoint(159, 4);
        } else if(pos % 5 == 0) {
            block = new BlockPoint(159, 5);
        } else {
            block = new BlockPoint(159, 11);
        }
        
        return block;
    }
    
    /**
     * 判断是否作弊
     * 判断角色是否在地图范围内
     * @return true为作弊，false为合法
     */
    public boolean isPlayerOutside() {
        boolean isCheat = false;
        
        // toInt maps the position onto its block, so -0.5 becomes -1.
        int _tmpRoleX = NumberUtils.toInt(GameInterface.getPlayerX());
        int _tmpRoleY = NumberUtils.toInt(GameInterface.getPlayerY());
        int _tmpRoleZ = NumberUtils.toInt(GameInterface.getPlayerZ());
        
        // Bounds are inclusive, and Y reaches one block below buildFrame's floor. With origin
        // (0,64,0) and the default size, X and Z must stay within -15..15 and Y within 61..74, so
        // a player at block X 16 counts as outside.
        int _StartX = (originX - halfWidth) ;
        int _EndX = (originX + halfWidth) ;
        
        int _FloorY = (originY - 3) ;
        int _FloorToopY = (originY + halfHeight);
        
        int _StartZ = (originZ - halfWidth) ;
        int _EndZ = (originZ + halfWidth) ;
        
        // One axis out of range is enough to return true.
        if((_tmpRoleX <  _StartX || _EndX < _tmpRoleX) ||
                (_tmpRoleY < _FloorY || _FloorToopY < _tmpRoleY) ||
                (_tmpRoleZ < _StartZ || _EndZ < _tmpRoleZ)) {
            isCheat = true;
        }
        
        
        return isCheat;
    }
    
    /**
     * 设置要生成的房屋大小 
     * @param inputWide 宽度
     * @param inputHigh 高度
     */
    
    public void setSize(int inputWide, int inputHigh) {
        
        // Odd sizes round down through integer division, so 31 gives halfWidth 15. A zero or
        // negative value in either argument keeps the previous size, but the frame is still
        // rebuilt and placed.
        if((inputWide > 0) && (inputHigh > 0)) {
            halfHeight = inputHigh / 2;
            halfWidth = inputWide / 2;  
        }
        
        ArrayList<BlockEntry> newList = buildFrame();
        GameInterface.setBlocks(newList);
    }
    
    /**
     * 生成
     * @return list
     */
    private ArrayList<BlockEntry> buildWalls()
    {
       
        int nStartX = originX - halfWidth;
        int nEndX = originX + halfWidth;
        
        int nStartZ = originZ - halfWidth;
        int nEndZ = originZ + halfWidth;
        // The floor here is originY-3, one lower than in buildFrame, so the two id-2 layers
        // written below cover originY-3 and originY-2, replacing the random floor at originY-2.
        int nFloorY = originY - 3;
        int nFloorToopY = originY + halfHeight;
        
        ArrayList<BlockEntry> inList = new ArrayList<BlockEntry>();
        
        //四周
        for(int j1 = baseOffset; j1 < halfHeight; ++j1)
        {
            for(int i = halfWidth * -1; i < halfWidth; ++i)
            {
                inList.add(new BlockEntry(0, 0, originX + i, originY + j1, originZ + halfWidth));
                inList.add(new BlockEntry(0, 0, originX + i, originY + j1, originZ - halfWidth));
       
            }
        }
        
        for(int j1 = baseOffset; j1 < halfHeight; ++j1)
        {
            for(int i = halfWidth * -1; i < halfWidth; ++i)
            {
                inList.add(new BlockEntry(0, 0, originX - halfWidth, originY + j1, originZ + i));
                inList.add(new BlockEntry(0, 0, originX + halfWidth, originY + j1, originZ - i));
            }
        }
        
        inList.add(new BlockEntry(0, 0, corner1X + 3, corner1Y, corner1Z + 3, 0));
        
        int k = 0;
        // These bounds are inclusive, so the floor covers (2*halfWidth+1) squared columns, 31 by
        // 31 at the default size, reaching under the walls at the end coordinates.
        for(int i = nStartX; i <= nEndX; ++i)
        {
            for(int j1 = nStartZ; j1 <= nEndZ; ++j1)
            {
                inList.add(new BlockEntry(2, 0, i, nFloorY, j1));
                inList.add(new BlockEntry(2, 0, i, nFloorY + 1, j1));
                
                ++k;
            }
        }
        
        for(int i = nStartX + 1; i < nEndX; ++i)
        {
            for(int j1 = nStartZ + 1; j1 < nEndZ; ++j1)
            {
                // Clears five layers, originY-1 through originY+3; k reuses the counter from the
                // loop above.
                for(k = nFloorY + 2; k < nFloorY + 7; ++k)
                {
                    inList.add(new BlockEntry(0, 0, i, k, j1));
                }
            }
        }
        
      
        // Removes the roof layer that buildFrame placed at originY+halfHeight.
        for(int i = nStartX; i < nEndX; ++i)
        {
            for(int j1 = nStartZ; j1 < nEndZ; ++j1)
            {
                inList.add(new BlockEntry(0, 0, i, nFloorToopY, j1));
            }
        }
        
        return inList;
    }
    
    /**
     * 清空地板上方的一层
     */
    public void buildFloor() {
        // Clears only the inside at originY-1, the layer directly on buildFrame's floor; at the
        // default size that is 29 by 29 blocks.
        int nStartX = originX - halfWidth;
        int nEndX = originX + halfWidth;
        
        int nStartZ = originZ - halfWidth;
        int nEndZ = originZ + halfWidth;
        int nFloorY = originY - 2;
        int i = originY + halfHeight;
        
        ArrayList<BlockEntry> inList = new ArrayList<BlockEntry>();
        
        for(int i1 = nStartX + 1; i1 < nEndX; ++i1)
        {
            for(int j1 = nStartZ + 1; j1 < nEndZ; ++j1)
            {
                inList.add(new BlockEntry(0, 0, i1, nFloorY + 1, j1));
            }
        }

        GameInterface.setBlocks(inList);
    }
    
    /**
     * 拆除墙壁和屋顶，地面恢复为草地
     */
    public void placeWalls() {
        GameInterface.setBlocks(this.buildWalls());
    }
    
    private ArrayList<BlockEntry> buildInterior()
    {
        
        int nStartX = originX - halfWidth;
        int nEndX = originX + halfWidth;
        
        int nStartZ = originZ - halfWidth;
        int nEndZ = originZ + halfWidth;
        int nFloorY = originY - 2;
        ArrayList<BlockEntry> inList = new ArrayList<BlockEntry>();
        
        for(int i = nStartX + 1; i < nEndX; ++i)
        {
            for(int j1 = nStartZ + 1; j1 < nEndZ; ++j1)
            {
                // Three air layers, originY through originY+2, inside the walls; the layer at
                // originY-1 is left alone.
                for(int k = nFloorY + 2; k < nFloorY + 5; ++k)
                {
                    inList.add(new BlockEntry(0, 0, i, k, j1));
                }
            }
        }
        
        return inList;
    }
    
    /**
     * 清空内部的方块
     */
    public void placeInterior()
    {
        GameInterface.setBlocks(buildInterior());
        
        // The list is applied first, then the game is asked to refresh.
        GameInterface.refreshBlocks();
       
    }
}
