/*
 * Adds two short timers, burn and cook, to the container entity, and overrides the container size
 * to return a fixed 3.
 */
package com.welvavan.mojang.tileentity;

public class FurnaceTileEntity extends ContainerTileEntity
{
  private short burnTime = 0;

  private short cookTime = 0;

  public short getBurnTime()
  {
    return this.burnTime;
  }

  @Override
  public int getContainerSize()
  {
    return 3;
  }

  public short getCookTime()
  {
    return this.cookTime;
  }

  public void setBurnTime(short burnTime)
  {
    this.burnTime = burnTime;
  }

  public void setCookTime(short cookTime)
  {
    this.cookTime = cookTime;
  }
}
