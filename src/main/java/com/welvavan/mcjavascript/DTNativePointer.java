/*
 * Wraps a raw 64-bit native address as a Rhino scriptable object named NativePointer.
 */
package com.welvavan.mcjavascript;

import org.mozilla.javascript.ScriptableObject;

public class DTNativePointer extends ScriptableObject
{
	public long value;
	
	public DTNativePointer(long val)
	{
		super();
		value = val;
	}

	@Override
	public String getClassName() {
		return "NativePointer";
	}

}
