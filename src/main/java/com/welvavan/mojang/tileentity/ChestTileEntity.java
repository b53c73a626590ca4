/*
 * Holds a chest entity's pair position as separate X and Z ints, read and written through plain
 * getters and setters with no validation.
 */
package com.welvavan.mojang.tileentity;

public class ChestTileEntity extends ContainerTileEntity
{
  /**
   * Both coordinates start at -65535 until a setter replaces them.
   */
  private int pairx = -65535;
  private int pairz = -65535;

  public int getPairX()
  {
    return this.pairx;
  }

  public int getPairZ()
  {
    return this.pairz;
  }

  public void setPairX(int pairX)
  {
    this.pairx = pairX;
  }

  public void setPairZ(int pairZ)
  {
    this.pairz = pairZ;
  }
}
