/*
 * Mutable maze grid cell holding its X and Z position and a trap flag.
 */
package com.welvavan.mcfloat.InstanceZones.trap;

public class TrapPoint
{
    public int posX;
    /**
     * Holds the Z index of the cell, not a height.
     */
    public int posY;
    public boolean isTrap;
    
    public TrapPoint(int posX, int posY, boolean isTrap){
        this.posX = posX;
        this.posY = posY;
        this.isTrap = isTrap;
    }
}
