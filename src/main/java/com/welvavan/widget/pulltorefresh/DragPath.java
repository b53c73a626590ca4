/*
 * Stores a drag's start and end points and maps a finger offset onto the start, damped by 2.5:
 * startY 100 with offset 50 gives 120.
 */
package com.welvavan.widget.pulltorefresh;

public class DragPath
{
	
	private int startX, startY, endX, endY;
	
	public DragPath(int startX, int startY, int endX, int endY)
	{
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}
	
	public int getScaledX(float x)
	{
		int xx =
		        (int) (startX + x / 2.5f);
		
		return xx;
	}
	
	public int getScaledY(float y)
	{
		int yy =
		        (int) (startY + y / 2.5f);
		
		return yy;
	}
	
}
