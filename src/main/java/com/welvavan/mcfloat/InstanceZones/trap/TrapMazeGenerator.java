package com.welvavan.mcfloat.InstanceZones.trap;

import com.welvavan.mcgame.BoundingBox;

import hlx.utils.BlockPoint;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Generates a maze of safe cells for the trap zone.
 */
public class TrapMazeGenerator
{
    private static TrapMazeGenerator instance;
    
    public static ArrayList<BoundingBox> templates = new ArrayList<BoundingBox>(2);
    
    private int mazeLength;
    private int mazeWidth;
    private int frontierCount = 2;
    private boolean reverseOrder = false;
    
    public synchronized static TrapMazeGenerator getInstance(){

        if(TrapMazeGenerator.instance == null){
            TrapMazeGenerator.instance = new TrapMazeGenerator();
            TrapMazeGenerator.instance.mazeWidth = 15;
            TrapMazeGenerator.instance.mazeLength = 60;
        }
        
        return TrapMazeGenerator.instance;
    }
    
    /**
     * determine whether the selected cell is still marked as a trap cell,
     * i.e. not yet opened; cells that are not found count as not open.
     * 
     * @param inputList - the trap field
     * @param inputX - X index of the target in this field
     * @param inputZ - Z index of the target in this field
     */
    private boolean isOpenCell(ArrayList<TrapPoint> inputList, int inputX, int inputZ){
        boolean trueOrFalse = false;
        
        for(int i=0; i<inputList.size() ; i++){
        //find the cell with target index
            TrapPoint _tmpMCMapItemObj = inputList.get(i);
            
            if(_tmpMCMapItemObj.posX == inputX 
               && _tmpMCMapItemObj.posY == inputZ){
                //yes, finded the target, return it
                trueOrFalse = _tmpMCMapItemObj.isTrap;
                break;
            }else{
                //none
                trueOrFalse = false;
            }
        }
        return trueOrFalse;
    }
    /**
     * search the cell in the field/list and set its trap flag,
     * appending a new cell when it is not found
     * 
     * @param isTrap - cell details
     * @param inputX - X index of the target in this field
     * @param inputZ - Z index of the target in this field
     */
    private void setCell(ArrayList<TrapPoint> inputList, boolean isTrap, int inputX, int inputZ){
        if(inputList != null){
            for(int i=0; i<inputList.size() ; i++){
                //find the cell with target index
                TrapPoint _tmpMCMapItemObj = inputList.get(i);
                
                if(_tmpMCMapItemObj.posX == inputX 
                   && _tmpMCMapItemObj.posY == inputZ){
                    //yes, finded the target, update it
                    _tmpMCMapItemObj.isTrap = isTrap;
                    return;
                }
            }
            //not found, add the cell
            inputList.add(new TrapPoint(inputX, inputZ, isTrap));
        }
    }
    
    private ArrayList<TrapPoint> generateMaze(int inputX, int inputZ){
        ArrayList<TrapPoint> inList = new ArrayList<TrapPoint>();
        //pre-fill by the input boundaries
        for(int widthIndex=0; widthIndex< mazeWidth; widthIndex++) {
            for(int lengthIndex=0; lengthIndex< mazeLength; lengthIndex++) {
                if(lengthIndex + widthIndex > 1
                   && lengthIndex + widthIndex < (mazeWidth + mazeLength) - 3){
                    //cell at here
                    inList.add(new TrapPoint(inputX + widthIndex, inputZ  + lengthIndex, true));
                   }
                else {
                    //only open cell without any trap
                    inList.add(new TrapPoint(inputX + widthIndex, inputZ  + lengthIndex, false));
                }
            }
        }

        templates.clear();
        //seed the frontier with two starting passages
        templates.add(new BoundingBox(1, 0, 1, 2, 0, 1));
        templates.add(new BoundingBox(1, 0, 1, 1, 0, 2));
        //maze digging
        frontierCount = 2;
        do {
            if (frontierCount < 1){
                frontierCount = 3;
            }

            if (frontierCount > templates.size()){
                frontierCount = templates.size() - 1;
            }

            double randomValue = Math.random();
            int rndm = (int) Math.floor((double)(reverseOrder ? frontierCount : templates.size()) * randomValue ) ;

            if (reverseOrder) {
                rndm = templates.size() - rndm - 1;
            }

            frontierCount = 0;

            //fetch a random template and try to open its target cell
            BoundingBox _tmpDT3DPointObj = templates.get(rndm);

            if(_tmpDT3DPointObj != null){
                
                if( ! isOpenCell(inList, _tmpDT3DPointObj.getX1() * 2 + inputX - 1, _tmpDT3DPointObj.getZ1() * 2 + inputZ - 1) ){
                    //target already opened, drop the template
                    templates.remove(rndm);
                    frontierCount = 3;
                }else{
					//open the target cell and the cell half way between the last cell and target node
                    setCell(inList,false, _tmpDT3DPointObj.getX1() * 2 + inputX - 1, _tmpDT3DPointObj.getZ1() * 2 + inputZ - 1);
                    setCell(inList,false, _tmpDT3DPointObj.getX0() + inputX + _tmpDT3DPointObj.getX1() - 1, _tmpDT3DPointObj.getZ0() + inputZ + _tmpDT3DPointObj.getZ1() - 1);

					//Check Boundaries
                    if( isOpenCell(inList, _tmpDT3DPointObj.getX1() * 2 + inputX + 1, _tmpDT3DPointObj.getZ1() * 2 + inputZ - 1)){
                        templates.add(new BoundingBox( _tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1(), _tmpDT3DPointObj.getX1() + 1, 0, _tmpDT3DPointObj.getZ1()));
                        ++frontierCount;
                    }
                    if(  isOpenCell(inList, _tmpDT3DPointObj.getX1() * 2 + inputX - 3, _tmpDT3DPointObj.getZ1() * 2 + inputZ - 1)){
                        templates.add(new BoundingBox( _tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1(), _tmpDT3DPointObj.getX1() - 1, 0, _tmpDT3DPointObj.getZ1()));
                        ++frontierCount;
                    }
                    if( isOpenCell(inList, _tmpDT3DPointObj.getX1() * 2 + inputX - 1, _tmpDT3DPointObj.getZ1() * 2 + inputZ + 1)){
                        templates.add(new BoundingBox( _tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1(), _tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1() + 1));
                        ++frontierCount;
                    }
                    if(  isOpenCell(inList, _tmpDT3DPointObj.getX1() * 2 + inputX - 1, _tmpDT3DPointObj.getZ1() * 2 + inputZ - 3)){
                        templates.add(new BoundingBox( _tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1(), _tmpDT3DPointObj.getX1(), 0, _tmpDT3DPointObj.getZ1() - 1));
                        ++frontierCount;
                    }

					// Remove Current Template->Means that we finished calculating
					// its neighbor nodes
					// So we should remove it
                    templates.remove(rndm);
                }
                
            }

        } while (templates.size() != 0);

        // done
        return inList;
    }
    
    public LinkedList<BlockPoint> getSafeCells(int posX, int posY){
        LinkedList<BlockPoint> safeList = new LinkedList<BlockPoint>();
        
        for(TrapPoint _tmp : generateMaze(posX,posY)){
            if (_tmp.isTrap == false){
                safeList.add(new BlockPoint(_tmp.posX, _tmp.posY));
            }
        }
        return safeList;
    }
}
