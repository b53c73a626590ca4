/*
 * Exposes GameState's extra id lists and server requests to scripts, branching on the same mode
 * test as the other bridges. Mode 0 reads intIdsExtra and uses the plain SDK calls, while modes 1,
 * 2, 3 and 5, or JS mode 1, read longIdsExtra. Every method swallows its exceptions, so a failure
 * shows up only as a null array or as nothing happening.
 */
package com.welvavan.mcjavascript;

import com.welvavan.mcgame.GameState;
import com.welvavan.mcsdk.DTSDKManager;
import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.dtlib.SystemOperations;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServerBridge {

	/**
	 * Maps each id in the extra list to its name, index for index, so the result has the list's
	 * length. For example, ids [5, 9] give [name of 5, name of 9].
	 */
	public static String[] getStringArray(){
		try {
			if( SystemOperations.getInstance().getLoadResMode() == 0 ) {
				String[] pExtraArray = new String[GameState.intIdsExtra.size()];
				for (int i = 0; pExtraArray.length>i; i++) {
					pExtraArray[i] = DTSDKManagerEx.getNameById(GameState.intIdsExtra.get(i));
				}
				return pExtraArray;
			}else if( SystemOperations.getInstance().getLoadResMode() == 1 
				|| SystemOperations.getInstance().getLoadResMode() == 2
				|| SystemOperations.getInstance().getLoadResMode() == 3
				|| SystemOperations.getInstance().getLoadResMode() == 5 
				|| SystemOperations.getInstance().getJsMode() == 1 
				){
				String[] pExtraArray = new String[GameState.longIdsExtra.size()];
				for (int i = 0; pExtraArray.length>i; i++) {
					pExtraArray[i] = DTSDKManagerEx.getNameByLongId(GameState.longIdsExtra.get(i));
				}
				return pExtraArray;
			}
		}catch(Exception e){
		}
		// Reached when no mode matches or when any lookup throws; callers must handle null instead
		// of an empty array.
		return null;
	}
	
	/**
	 * Returns the same ids as getStringArray, but as the numbers themselves, boxed as Integer in
	 * mode 0 and as Long otherwise.
	 */
	public static Object[] getObjectArray(){
		try {
			if( SystemOperations.getInstance().getLoadResMode() == 0 ) {
				Object[] pExtraArray = new Object[GameState.intIdsExtra.size()];
				for (int i = 0; pExtraArray.length>i; i++) {
					pExtraArray[i] = GameState.intIdsExtra.get(i).intValue();
				}
				return pExtraArray;
			}else if( SystemOperations.getInstance().getLoadResMode() == 1 
				|| SystemOperations.getInstance().getLoadResMode() == 2
				|| SystemOperations.getInstance().getLoadResMode() == 3
				|| SystemOperations.getInstance().getLoadResMode() == 5 
				|| SystemOperations.getInstance().getJsMode() == 1 
				){
				Object[] pExtraArray = new Object[GameState.longIdsExtra.size()];
				for (int i = 0; pExtraArray.length>i; i++) {
					pExtraArray[i] = GameState.longIdsExtra.get(i).longValue();
				}
				return pExtraArray;
			}
		}catch(Exception e){
		}
		return null;
	}
	
	/**
	 * Resolves the host to a numeric address and stores a JoinServerRequest in DTSDKManager's
	 * static requestJoinServer, with requestLeaveGame set to true. The method does not connect by
	 * itself.
	 */
	public static void joinServer(String serverAddress, int serverPort){
		try {
			if( SystemOperations.getInstance().getLoadResMode() == 0 ) {
		        // The leave flag and a fresh request object are set only after the host is resolved,
		        // so nothing is set if resolution fails and the outer catch swallows it.
		        try {
		            String address = InetAddress.getByName(serverAddress).getHostAddress();
		            DTSDKManager.JoinServerRequest request = new DTSDKManager.JoinServerRequest();
		            request.serverAddress = address;
		            request.serverPort = serverPort;
		            DTSDKManager.requestLeaveGame = true;
		            DTSDKManager.requestJoinServer = request;
		        } catch (UnknownHostException ex) {
		            throw new RuntimeException(ex);
				}
			}else if( SystemOperations.getInstance().getLoadResMode() == 1 
				|| SystemOperations.getInstance().getLoadResMode() == 2
				|| SystemOperations.getInstance().getLoadResMode() == 3
				|| SystemOperations.getInstance().getLoadResMode() == 5 
				|| SystemOperations.getInstance().getJsMode() == 1 
				) {
				throw new RuntimeException( "FIXME 0.11" );
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * In mode 0 the data is sent only while DTSDKManager.isRemote is set; otherwise the call is
	 * dropped without any signal.
	 */
	public static void forwardRemote(String data){
		try {
			if( SystemOperations.getInstance().getLoadResMode() == 0 ) {
				if(DTSDKManager.isRemote){
					DTSDKManagerEx.sendToRemote( data );
				}
			} else if( SystemOperations.getInstance().getLoadResMode() == 1 
					|| SystemOperations.getInstance().getLoadResMode() == 2
					|| SystemOperations.getInstance().getLoadResMode() == 3
					|| SystemOperations.getInstance().getLoadResMode() == 5
					|| SystemOperations.getInstance().getJsMode() == 1 
					) {
				throw new RuntimeException("FIXME 0.11");
			}
		}catch(Exception e){
		}
	}
}
