/*
 * Stores a sign's text as four strings, all empty at first, read and written by index.
 */
package com.welvavan.mojang.tileentity;

import java.util.Arrays;

public class SignTileEntity extends TileEntity
{
  public static final int NUM_LINES = 4;
  private String[] lines = { "", "", "", "" };

  /**
   * The index must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException, and setLine
   * behaves the same way.
   */
  public String getLine(int index)
  {
    return this.lines[index];
  }

  public String[] getLines()
  {
    // Returns the backing array itself, so writes to it change the sign directly.
    return this.lines;
  }

  public void setLine(int index, String text)
  {
    this.lines[index] = text;
  }

  @Override
  public String toString()
  {
    return super.toString() + Arrays.asList(this.lines).toString();
  }
}
