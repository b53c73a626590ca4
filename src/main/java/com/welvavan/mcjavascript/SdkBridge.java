/*
 * Routes script calls to DTSDKManagerEx, picking the int-id or long-id variant from the
 * SystemOperations load-resource mode and JS mode. Mode 0 is tested first and uses the int calls
 * even when JS mode is 1. Modes 1, 2, 3 and 5, or JS mode 1, use the long or Ex calls.
 */
package com.welvavan.mcjavascript;

import com.welvavan.mcjsmanager.GoodsLoader;
import com.welvavan.mcsdk.DTSDKManager;
import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.dtlib.SystemOperations;

public class SdkBridge {

	public static Object getCurrentValue(){
		if( SystemOperations.getInstance().getLoadResMode() == 0 ) {
			return DTSDKManagerEx.getCurrentId();
		}else if( SystemOperations.getInstance().getLoadResMode() == 1 
			|| SystemOperations.getInstance().getLoadResMode() == 2
			|| SystemOperations.getInstance().getLoadResMode() == 3
			|| SystemOperations.getInstance().getLoadResMode() == 5 
			|| SystemOperations.getInstance().getJsMode() == 1
			) {
			return DTSDKManagerEx.getCurrentIdLong();
		}else{
			// Any other mode combination yields a boxed Integer 0 rather than null.
			return 0;
		}
	}
	
	/**
	 * Doubles from scripts are narrowed to float. in_bid is passed on only in the Ex branch, and
	 * in an unlisted mode the call does nothing.
	 */
	public static void setTransform( int dims, double size_x, double size_y, double size_z, 
			double pos_x, double pos_y, double pos_z,
			int in_bid) {
		if( SystemOperations.getInstance().getLoadResMode() == 0 ) {
			DTSDKManagerEx.applyTransform(dims, ((float) size_x), ((float) size_y), ((float) size_z), ((float) pos_x), ((float) pos_y), ((float) pos_z) );
		}else if( SystemOperations.getInstance().getLoadResMode() == 1 
			|| SystemOperations.getInstance().getLoadResMode() == 2
			|| SystemOperations.getInstance().getLoadResMode() == 3
			|| SystemOperations.getInstance().getLoadResMode() == 5 
			|| SystemOperations.getInstance().getJsMode() == 1 
			) {
			DTSDKManagerEx.applyTransformEx(dims, ((float) size_x), ((float) size_y), ((float) size_z), ((float) pos_x), ((float) pos_y), ((float) pos_z), in_bid );
		}
	}
	
	public static void addItem(int itemname,DTSDKManager.TextureRequest pitem,String name){
		try {
			// Only the first texture name is used, with damage fixed at 0 and sub-type 2
			// (GoodsLoader.TYPE_2, cut from the terrain atlas). A null request or an empty names
			// array throws, the exception is swallowed and no item is added.
			GoodsLoader.addItem(itemname, 0, pitem.names[0], name, 2);
		}catch(Exception e) {
		}
	}
}
