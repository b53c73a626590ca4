package com.welvavan.mcfloat.InstanceZones.trap;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcinterface.BlockEntry;
import com.welvavan.mcsdk.DTSDKManagerEx;

import hlx.launch.game.GameLaunchConfig;
import hlx.utils.BlockPoint;
import hlx.utils.NumberUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class TrapZone
{
    private static TrapZone _instance;
    private int roleBaseX;
    private int roleBaseZ;
    private int zoneWidth;
    private int zoneLength;
    private int airBlockId;
    private int airBlockDmg;
    private int wallBlockId;
    private int wallBlockDmg;
    private int trapBlockId;
    private int trapBlockDmg;
    private int topBlockId;
    private int topBlockDmg;
    private int midBlockId;
    private int midBlockDmg;
    private int baseBlockId;
    private int baseBlockDmg;
    private int floorBlockId;
    private int floorBlockDmg;
    private int grassBlockId;
    private int grassBlockDmg;
    private int floorY;
    private int floorOffsetY;
    private int playerX;
    private int playerY;
    private int playerZ;
    private int triggerX;
    private int triggerY;
    private static boolean useRandomItems = true;
    private int spareSlot;

    public void buildZone(){
        //get character cordinate
        this.roleBaseX = NumberUtils.toBlockCoord(GameInterface.getPlayerX());  // for the whole zone
        this.floorY = _instance.floorOffsetY;                                   // for the whole zone
        this.roleBaseZ = NumberUtils.toBlockCoord(GameInterface.getPlayerZ());  // for the whole zone
        this.playerX = this.roleBaseX;
        this.playerY = (int) GameInterface.getPlayerY();
        this.playerZ = this.roleBaseZ;
        //add the safe zone for character to start with 
        ArrayList<BlockEntry> safeZoneList = this.buildStartCage(playerX,playerY,playerZ,20,0, false);
        GameInterface.setBlocks(safeZoneList);
        //add the maze according to the instance logic 
        LinkedList<BlockPoint> in = TrapMazeGenerator.getInstance().getSafeCells(0, 0);
        ArrayList<BlockEntry> trapZone = this.buildTrapZone(roleBaseX + 4, floorY - 6, roleBaseZ - (this.zoneWidth/2), in);
        GameInterface.setBlocks(trapZone);
    }
    
    /**
     * Generate a 5x5 cage around the player's start position.
     * 
     * @param i Base X of the cage. 
     * @param j Base Y of the cage.
     * @param k Base Z of the cage.
     * @param borderBlockId Block id of the walls and ceiling.
     * @param borderBlockDmg Block damage of the walls and ceiling.
     * @param isClear Whether only the cage's shell is generated, without clearing its inside.
     * 
     * @return The collection of generated block data.
     */
    private ArrayList<BlockEntry> buildStartCage(int i, int j, int k, int borderBlockId, int borderBlockDmg, boolean isClear) 
    {
        final ArrayList<BlockEntry> generated = new ArrayList<BlockEntry>();
        if(!isClear){
            // clear the original static objects such as large tree
            for (int m = 0; m < 3; m++)
            {
                for (int n = 0; n < 3; n++)
                {
                    for (int p = 0; p < 2; p++)
                    {
                        generated.add(new BlockEntry(0, 0, i - 1 + m, j - 1 + p, k - 1 + n));
                    }
                }
            }            
        }
        for (int m = 0; m < 5; m++)
        {
            for (int p = 0; p < 2; p++)
            {
                generated.add(new BlockEntry(borderBlockId, borderBlockDmg, i - 2 + m, j - 1 + p, k - 2));
                generated.add(new BlockEntry(borderBlockId, borderBlockDmg, i - 2 + m, j - 1 + p, k + 2));
            }
        }
        for (int n = 0; n < 3; n++)
        {
            for (int p = 0; p < 2; p++)
            {
                generated.add(new BlockEntry(borderBlockId, borderBlockDmg, i - 2, j - 1 + p, k - 1 + n));
                generated.add(new BlockEntry(borderBlockId, borderBlockDmg, i + 2, j - 1 + p, k - 1 + n));
            }
        }

        // build a floor and a ceiling for the cage
        for (int m = 0; m < 5; m++)
        {
            for (int n = 0; n < 5; n++)
            {
                generated.add(new BlockEntry(2, 0, i - 2 + m, j - 2, k - 2 + n));
                generated.add(new BlockEntry(borderBlockId, borderBlockDmg, i - 2 + m, j + 1, k - 2 + n));
            }
        }
        // done
        return generated;
    }
    
    private ArrayList<BlockEntry> buildTrapZone(int x, int y, int z, LinkedList<BlockPoint> in)
    {
        final ArrayList<BlockEntry> hillNetwork;
        
        if (in == null)
        {
            hillNetwork = null;
        }
        else
        {
            hillNetwork = new ArrayList<BlockEntry>();
            // glass roof and the air layers below it
            int _height = 9;
            fillLayer(hillNetwork, x, y + ( --_height ), z, 20, 0, zoneWidth, zoneLength);
            fillLayer(hillNetwork, x, y + ( --_height ), z, airBlockId, airBlockDmg, zoneWidth, zoneLength);
            fillLayer(hillNetwork, x, y + ( --_height ), z, airBlockId, airBlockDmg, zoneWidth, zoneLength);
            fillLayer(hillNetwork, x, y + ( --_height ), z, airBlockId, airBlockDmg, zoneWidth, zoneLength);
            fillLayer(hillNetwork, x, y + ( --_height ), z, airBlockId, airBlockDmg, zoneWidth, zoneLength);
            // base layer at the bottom of the zone
            _height = -1;
            fillLayer(hillNetwork, x, y + ( ++_height ), z, baseBlockId, baseBlockDmg, zoneWidth, zoneLength);
            // trap layer: maze cells get a random trap or floor block, other cells are mostly traps
            Random random = new Random();
            _height++;
            int curTrapPos = 0;
            for (int _widthIncre = 0; _widthIncre < zoneWidth; ++_widthIncre)
            {
                for (int _lengthIncre = 0; _lengthIncre < zoneLength; ++_lengthIncre)
                {
                    if(curTrapPos < in.size() 
                            && ( in.get(curTrapPos).x ==  _widthIncre 
                               && in.get(curTrapPos).y == _lengthIncre) ){
                        //enter safe zone mark 
                        curTrapPos ++;
                        //detemine whether it is trap zone or not
                        if(TrapZone.useRandomItems == true){
                            BlockPoint _tmpItem = this.pickTrapBlock(random, _widthIncre, _lengthIncre);
                            hillNetwork.add(new BlockEntry(_tmpItem.x, _tmpItem.y, x + _lengthIncre, y + ( 1 ), z + _widthIncre));    
                        }else{
                            hillNetwork.add(new BlockEntry(floorBlockId, floorBlockDmg, x + _lengthIncre, y + ( 1 ), z + _widthIncre));
                        }
                        
                    }else{
                        //without enter safe zone mark, add trap item
                        int pos = ( random.nextInt(100));
                        if (_lengthIncre == 0)
                        {
                            if(pos == 55){
                                //put trap block
                                hillNetwork.add(new BlockEntry(trapBlockId,trapBlockDmg, x + _lengthIncre, y + ( 1 ), z + _widthIncre));    
                            }else{
                                //put ground block
                                hillNetwork.add(new BlockEntry(floorBlockId,floorBlockDmg,x + _lengthIncre, y + ( 1 ), z + _widthIncre));    
                            }
                        }else{
                            //put trap block
                            hillNetwork.add(new BlockEntry(trapBlockId,trapBlockDmg, x + _lengthIncre, y + ( 1 ), z + _widthIncre));    
                        }                        
                    }
                }
            }

            // middle layer
            fillLayer(hillNetwork, x, y + ( ++_height ), z, midBlockId, midBlockDmg, zoneWidth, zoneLength);
            // top layer
            fillLayer(hillNetwork, x, y + ( ++_height ), z, topBlockId, topBlockDmg, zoneWidth, zoneLength);

            // glass roof edge above the entrance side
            for (int _lengthIncre = 0; _lengthIncre <= zoneWidth; _lengthIncre++)
            {
                hillNetwork.add(new BlockEntry(20, 0, x - 1, y + ( 8 ), z + _lengthIncre));
            }

            /*
             * Upper walls, with an open channel at both ends of the zone.
             */
            for (int j = 7; j >= 3; --j)
            {
                for (int _lengthIncre = 0; _lengthIncre <= zoneWidth; _lengthIncre++)
                {
                    hillNetwork.add(new BlockEntry(wallBlockId, wallBlockDmg, x - 2, y + j, z + _lengthIncre));
                    hillNetwork.add(new BlockEntry(airBlockId, airBlockDmg, x - 1, y + j, z + _lengthIncre));
                    hillNetwork.add(new BlockEntry(airBlockId, airBlockDmg, x + zoneLength, y + j, z + _lengthIncre));
                }
                for (int _widthIncre = -2; _widthIncre <= zoneLength; ++_widthIncre)
                {
                    hillNetwork.add(new BlockEntry(wallBlockId, wallBlockDmg, x - 1 + _widthIncre, y + j, z - 1));
                    hillNetwork.add(new BlockEntry(wallBlockId, wallBlockDmg, x + 1 + _widthIncre, y + j, z + zoneWidth));
                }
            }

            /*
             * Lower walls, with grass at the far end.
             */
            for (int j = 3; j >= 2; --j)
            {
                for (int _lengthIncre = 0; _lengthIncre <= zoneWidth; _lengthIncre++)
                {
                    hillNetwork.add(new BlockEntry(wallBlockId, wallBlockDmg, x -1 , y + j, z + _lengthIncre));
                    hillNetwork.add(new BlockEntry(wallBlockId, wallBlockDmg, x - 2, y + j, z + _lengthIncre));
                    hillNetwork.add(new BlockEntry(grassBlockId, grassBlockDmg,  x + zoneLength, y + j, z + _lengthIncre));
                }
                for (int _widthIncre = -2; _widthIncre <= zoneLength; ++_widthIncre)
                {
                    hillNetwork.add(new BlockEntry(wallBlockId, wallBlockDmg, x - 1 + _widthIncre, y + j, z - 1));
                    hillNetwork.add(new BlockEntry(wallBlockId, wallBlockDmg, x + 1 + _widthIncre, y + j, z + zoneWidth));
                }
            }
        }
        // done
        return hillNetwork;
    }
    
    /**
     * Fill a whole grid layer with specific block description.
     * 
     * @param out list receiving the blocks
     * @param i base X of the layer
     * @param j Y of the layer
     * @param k base Z of the layer
     * @param blockId block id to fill with
     * @param blockDmg block damage to fill with
     * @param increWidth size of the layer along Z
     * @param increLength size of the layer along X
     */
    private void fillLayer(List<BlockEntry> out, int i, int j, int k, int blockId, int blockDmg, int increWidth, int increLength)
    {
        for (int i2 = 0; i2 < increLength; i2++)
        {
            for (int k2 = 0; k2 < increWidth; k2++)
            {
                out.add(new BlockEntry(blockId, blockDmg, i + i2, j, k + k2));
            }
        }
    }
    
    private BlockPoint pickTrapBlock(Random random, int abscissa, int ordinate)
    {
        BlockPoint _tmpItem;
        //pick the block need to fill in with static rules
        if(abscissa %3 == 0){
            int pos = ( random.nextInt(100));
            if(pos < 80) {
                _tmpItem = new BlockPoint(trapBlockId,trapBlockDmg);    
            }else{
                _tmpItem = new BlockPoint(floorBlockId,floorBlockDmg);
            }            
        }else if(abscissa %3 == 5){
            int pos = ( random.nextInt(100));
            if(pos < 80) {
                _tmpItem = new BlockPoint(trapBlockId,trapBlockDmg);    
            }else{
                _tmpItem = new BlockPoint(floorBlockId,floorBlockDmg);
            }            
            
        }else if(ordinate %2 == 0){
            int pos = ( random.nextInt(100));
            if(pos < 70) {
                _tmpItem = new BlockPoint(trapBlockId,trapBlockDmg);    
            }else{
                _tmpItem = new BlockPoint(floorBlockId,floorBlockDmg);
            }
            
        }else if(ordinate %3 == 0){
            int pos = ( random.nextInt(100));
            if(pos < 70) {
                _tmpItem = new BlockPoint(trapBlockId,trapBlockDmg);    
            }else{
                _tmpItem = new BlockPoint(floorBlockId,floorBlockDmg);
            }
            
        }else{
            _tmpItem = new BlockPoint(floorBlockId,floorBlockDmg);
        }
        
        return _tmpItem;
    }
    

    public void clearStartCage(){
        final ArrayList<BlockEntry> res = new ArrayList<BlockEntry>();
        int tmpX = playerX;
        int tmpY = playerY;
        int tmpZ = playerZ;
        for (int m = 0; m < 5; m++)
        {
            for (int n = 0; n < 5; ++n)
            {
                for (int p = -1; p <= 1; p++)
                {
                    res.add(new BlockEntry(0, 0, tmpX - 2 + m, tmpY + p, tmpZ - 2 + n));
                }
            }
        }
        // done
        GameInterface.setBlocks(res);
    }

    public void updateCheckpoint(){
        //roleBaseX, floorY, roleBaseZ - 3
        GameInterface.setPlayerPosition((float)(this.roleBaseX + 3.5), this.floorY, this.roleBaseZ - 3.0f);
        this.triggerX = this.roleBaseX + 1 + (this.zoneLength + 1);
        this.triggerY = this.floorY - 1;
    }
    
    public boolean isPlayerOutOfZone(){
        boolean isCheat = false;
        int roleX = (int) GameInterface.getPlayerX();
        int _tmpRoleY = (int) GameInterface.getPlayerY();
        int _tmpRoleZ = NumberUtils.toBlockCoord(GameInterface.getPlayerZ());
        int originX = roleBaseX + 4;
        int originY = floorY + 2;
        int originZ = roleBaseZ - ( zoneWidth / 2);
        //check if there is y position is out of bounds
        if(originY < _tmpRoleY){
            //out of the zone on top        
            isCheat = true;
        }else{
            if(_tmpRoleZ < originZ || originZ + zoneWidth < _tmpRoleZ){
                //left or right of the zone                
                isCheat = true;
            }
        }
        return isCheat;
    }

    public boolean hasReachedTrigger(){
        //reset bionts before checking the position
        this.resetBiontStates();
        int _tmpRoleX = NumberUtils.toBlockCoord(GameInterface.getPlayerX());
        int _tmpRoleY = (int) GameInterface.getPlayerY();
        if( _tmpRoleX >= triggerX && _tmpRoleY >= this.triggerY){
            //reach and trigger code here
            return true;
        }
        return false;
    }
    
    /**
     * Reset bionts whose action code is 0x3f to 0, on supported game versions.
     */
    private void resetBiontStates() {
        try 
        {
            if (GameLaunchConfig.getInstance().getGameVersionIndex() == 3 || GameLaunchConfig.getInstance().getGameVersionIndex() == 4
                    || GameLaunchConfig.getInstance().getGameVersionIndex() == 5 || GameLaunchConfig.getInstance().getGameVersionIndex() == 7 || GameLaunchConfig.getInstance().getGameVersionIndex() ==  8
                    || GameLaunchConfig.getInstance().getGameVersionIndex() ==  9) 
            {
                int _mapBiontSize = GameState.longIds.size();
                for(int i=0; _mapBiontSize>i; i++)
                {
                    long _nLongMapBionId = GameState.longIds.get(i);
                    //action code of the biont
                    int _nAction = 0;
                    _nAction = DTSDKManagerEx.getBiontAction(_nLongMapBionId);
                    if( _nAction == 0x3f) 
                    {
                        //reset
                        DTSDKManagerEx.setBiontAction(_nLongMapBionId, 0);
                    }
                }
            }
        } catch (Exception e) {
            HLog.verbose("Exception", e.getMessage());
        }
    }
    
    public void clearZone(){
        ArrayList<BlockEntry> newList = this.buildClearedZone(roleBaseX + 4, floorY - 6, roleBaseZ - (this.zoneWidth/2));
        GameInterface.setBlocks(newList); 
    }
    
    private ArrayList<BlockEntry> buildClearedZone(int i, int j, int k) {
        // clear the trap zone into normal world
        final ArrayList<BlockEntry> clearedList = new ArrayList<BlockEntry>();
        clearedList.addAll(buildStartCage(playerX,playerY,playerZ,0,0,true));
        // clear the roof, then refill the lower layers
        this.fillLayer(clearedList, i, j + 8, k, airBlockId, airBlockDmg, zoneWidth, zoneLength);
        for(int m = 3; m>=0; m--){
            this.fillLayer(clearedList, i, j + m,  k, (m == 0) ? wallBlockId : grassBlockId,
                    (m == 0) ? wallBlockDmg : grassBlockDmg, zoneWidth, zoneLength);
        }

        //for the right end
        for (int p = 0; p <= zoneWidth; p++)
        {
            clearedList.add(new BlockEntry(airBlockId, airBlockDmg,  i - 1, j + 8, k + p));
        }
        
        //clear the borders
        for(int m = 7; m>=4; m--){
            //for the right side            
            for (int n = 0; n <= zoneWidth; n++)
            {
                clearedList.add(new BlockEntry(airBlockId, airBlockDmg,  i - 2, j + m, k + n));
            }
            //for the front side
            for (int p = -2; p <= zoneLength; ++p)
            {
                clearedList.add(new BlockEntry(airBlockId, airBlockDmg, i - 1 + p, j + m,  k - 1));
                clearedList.add(new BlockEntry(airBlockId, airBlockDmg, i + 1 + p, j + m,  k + zoneWidth));
            }
        }
        //clear such ground level wall borders
        for(int m = 3; m>=1; m--){
            //for the right end
            for (int n = 0; n <= zoneWidth; n++)
            {
                clearedList.add(new BlockEntry(grassBlockId, grassBlockDmg, i - 1, j + m, k + n));
                clearedList.add(new BlockEntry(grassBlockId, grassBlockDmg, i - 2, j + m, k + n));
            }
            //for the front side
            for (int p = -2; p <= zoneLength; ++p)
            {
                clearedList.add(new BlockEntry(grassBlockId, grassBlockDmg, i - 1 + p, j + m, k - 1));
                clearedList.add(new BlockEntry(grassBlockId, grassBlockDmg, i + 1 + p, j + m, k + zoneWidth));
            }
        }
        // done
        return clearedList;
    }
    
    public synchronized static TrapZone getInstance() {
        if (TrapZone._instance == null) {
            TrapZone._instance = new TrapZone();
            
            TrapZone._instance.zoneWidth = 15;
            TrapZone._instance.zoneLength = 60;
            TrapZone._instance.topBlockId = 72;
            TrapZone._instance.topBlockDmg = 0;
            TrapZone._instance.midBlockId = 12;
            TrapZone._instance.midBlockDmg = 0;
            TrapZone._instance.trapBlockId = 46;
            TrapZone._instance.trapBlockDmg = 0;
            TrapZone._instance.floorBlockId = 7;
            TrapZone._instance.floorBlockDmg = 0;
            TrapZone._instance.baseBlockId = 0;
            TrapZone._instance.baseBlockDmg = 0;
            TrapZone._instance.wallBlockId = 7;
            TrapZone._instance.wallBlockDmg = 0;
            TrapZone._instance.grassBlockId = 2;
            TrapZone._instance.grassBlockDmg = 0;
            TrapZone._instance.airBlockId = 0;
            TrapZone._instance.airBlockDmg = 0;
            TrapZone._instance.floorOffsetY = 6;
        }
        
        return TrapZone._instance;
    }
    
}
