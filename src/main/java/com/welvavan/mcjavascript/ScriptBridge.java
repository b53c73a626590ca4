/*
 * Forwards a hand-equipped flag for an item id straight to ScriptManager's native setter.
 */
package com.welvavan.mcjavascript;

import net.zhuoweizhang.mcpelauncher.ScriptManager;

public class ScriptBridge {

	public static void setHandEquipped( int id, boolean enabled ) {
		ScriptManager.nativeSetHandEquipped(id, enabled);
	}
	
	
}
