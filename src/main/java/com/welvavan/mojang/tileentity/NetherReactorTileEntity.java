/*
 * Keeps a reactor entity's state as a finished flag, an initialized flag and a short progress
 * counter, starting at false, false and 0; each setter overwrites its own value, and no order
 * between the setters is enforced.
 */
package com.welvavan.mojang.tileentity;

public class NetherReactorTileEntity extends TileEntity
{
  private boolean hasFinished = false;
  private boolean isInitialized = false;
  private short progress = 0;

  public short getProgress()
  {
    return this.progress;
  }

  public boolean hasFinished()
  {
    return this.hasFinished;
  }

  public boolean isInitialized()
  {
    return this.isInitialized;
  }

  public void setFinished(boolean finished)
  {
    this.hasFinished = finished;
  }

  public void setInitialized(boolean initialized)
  {
    this.isInitialized = initialized;
  }

  public void setProgress(short progress)
  {
    this.progress = progress;
  }
}
