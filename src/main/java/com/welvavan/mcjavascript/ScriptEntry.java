/*
 * Holds a compiled script together with its scope, its name and an error count, plus an enabled
 * flag.
 */
package com.welvavan.mcjavascript;

import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

public class ScriptEntry
{
	public Script script;
	public Scriptable scope;
	public String name;
	public int errors = 0;
	
	private boolean enabled = false;

	protected ScriptEntry(Script script2, Scriptable scope2, String name2) {
		script = script2;
		scope = scope2;
		name = name2;
		// Entries start out enabled as soon as they are built, and setEnabled(false) is the only
		// way to switch one off.
		setEnabled(true);
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public void setEnabled(boolean in_waitKill){
		enabled = in_waitKill;
	}
}
