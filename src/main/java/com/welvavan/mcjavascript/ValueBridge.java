/*
 * Gives scripts the current and target ids, id-to-name lookups and a type check, choosing int or
 * long SDK calls with the shared mode test. Results are typed Object so one script-facing method
 * can carry either an Integer or a Long.
 */
package com.welvavan.mcjavascript;

import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.dtlib.ConvertUtils;
import com.welvavan.mcsdk.dtlib.SystemOperations;

public class ValueBridge {
	
	/**
	 * Mode 0 uses getTargetId, while mode 1 and the other long-id modes all call getTargetIdEx.
	 */
	public static Object getLongValue(){
		try {
			if( SystemOperations.getInstance().getLoadResMode() == 0 ) {
				return DTSDKManagerEx.getTargetId();
			}else if( SystemOperations.getInstance().getLoadResMode() == 1 ) {
				return DTSDKManagerEx.getTargetIdEx();
			}else if( SystemOperations.getInstance().getLoadResMode() == 2
					|| SystemOperations.getInstance().getLoadResMode() == 3
					|| SystemOperations.getInstance().getLoadResMode() == 5 
					|| SystemOperations.getInstance().getJsMode() == 1
					) {
				return DTSDKManagerEx.getTargetIdEx();
			}
		}catch(Exception e){
		}
		// An unlisted mode or a thrown exception falls back to a boxed Integer 0.
		return 0;
	}
	
	public static Object getIntValue(){
		try {
			if( SystemOperations.getInstance().getLoadResMode() == 0 ) {
				return DTSDKManagerEx.getCurrentId();
			}else if( SystemOperations.getInstance().getLoadResMode() == 1 
				|| SystemOperations.getInstance().getLoadResMode() == 2
				|| SystemOperations.getInstance().getLoadResMode() == 3
				|| SystemOperations.getInstance().getLoadResMode() == 5 
				|| SystemOperations.getInstance().getJsMode() == 1
				) {
				return DTSDKManagerEx.getCurrentIdLong();
			}
		}catch(Exception e){
		}
		return 0;
	}

	/**
	 * ConvertUtils turns base into an int or a long to match the mode. When no mode matches or the
	 * lookup throws, the initial ret is returned.
	 */
	public static String toText(Object base){
		String ret = "";
		try {
			if( SystemOperations.getInstance().getLoadResMode() == 0 ) {
				return DTSDKManagerEx.getNameById(ConvertUtils.toInt(base));
			}else if( SystemOperations.getInstance().getLoadResMode() == 1 
				|| SystemOperations.getInstance().getLoadResMode() == 2
				|| SystemOperations.getInstance().getLoadResMode() == 3
				|| SystemOperations.getInstance().getLoadResMode() == 5 
				|| SystemOperations.getInstance().getJsMode() == 1
				) {
				return DTSDKManagerEx.getNameByLongId(ConvertUtils.toLong(base));
			}
		}catch(Exception e){
		}
		return ret;
	}
	
	/**
	 * Returns true only when the SDK reports type id 0x3f for base in the current mode. Any other
	 * type, an unlisted mode or an exception gives false.
	 */
	public static boolean isValid(Object base){
		try {
			if( SystemOperations.getInstance().getLoadResMode() == 0 ) {
				int gtai = DTSDKManagerEx.getTypeId(ConvertUtils.toInt(base));
				if(0x3f != gtai){
					return false;
				}
			}else if( SystemOperations.getInstance().getLoadResMode() == 1 
				|| SystemOperations.getInstance().getLoadResMode() == 2
				|| SystemOperations.getInstance().getLoadResMode() == 3
				|| SystemOperations.getInstance().getLoadResMode() == 5 
				|| SystemOperations.getInstance().getJsMode() == 1
				) {
				int gtal = DTSDKManagerEx.getTypeIdLong(ConvertUtils.toLong(base));
				if( 0x3f != gtal ){
					return false;
				}
			}else{
				return false;
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}
}
