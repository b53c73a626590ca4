/*
 * Plain record pairing a resource URL and name with an integer index.
 */
package com.welvavan.mcjavascript;

public class ResourceEntry
{
	public String url;
	public String name;
	public int index;
	
	public ResourceEntry(String url, String name, int index)
	{
		this.url = url;
		this.name = name;
		this.index = index;
	}

}
