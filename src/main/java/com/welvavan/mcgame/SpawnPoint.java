/*
 * Keeps one process-wide spawn point in volatile statics and, once enabled, moves the player
 * entity there through DTSDKManagerEx whenever sendSpawnPoint is called. updateSpawnPoint changes
 * it only while GameState's pending state is 1: mode 0 copies the current position from
 * PositionController, mode 1 uses the given integers, and any other mode leaves it as it was.
 */
package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;

public class SpawnPoint 
{
	private static volatile boolean spawnEnabled = false;
	private static volatile float spawnX = 0;
	private static volatile float spawnY = 0;
	private static volatile float spawnZ = 0;
	
	/**
	 * Does nothing until a spawn point has been enabled; setSpawnEnabled(false) turns the move off
	 * without clearing the stored coordinates.
	 */
	public static void sendSpawnPoint()
	{
		if(SpawnPoint.isSpawnEnabled())
		{
			DTSDKManagerEx.setEntityPosition(DTSDKManagerEx.getPlayerEntity(),SpawnPoint.getSpawnX(), SpawnPoint.getSpawnY(),SpawnPoint.getSpawnZ());
		}
	}
	public static void updateSpawnPoint(int spawnPointMode,int x,int y,int z)
	{
		if(GameState.getPendingState()==1)
		{
			if(spawnPointMode==0)
			{
				setSpawnX(PositionController.getCurPosition(0));
				setSpawnY(PositionController.getCurPosition(1));
				setSpawnZ(PositionController.getCurPosition(2));
				setSpawnEnabled(true);
			}
			else if(1==spawnPointMode)
			{
				setSpawnX(x);
				setSpawnY(y);
				setSpawnZ(z);
				setSpawnEnabled(true);
			}
		}
	}
	
	public static boolean isSpawnEnabled() {
		return spawnEnabled;
	}
	public static void setSpawnEnabled(boolean enableSpawnPoint) {
		SpawnPoint.spawnEnabled = enableSpawnPoint;
	}
	public static float getSpawnX() {
		return spawnX;
	}
	public static void setSpawnX(float spawn_x) {
		SpawnPoint.spawnX = spawn_x;
	}
	public static float getSpawnY() {
		return spawnY;
	}
	public static void setSpawnY(float spawn_y) {
		SpawnPoint.spawnY = spawn_y;
	}

	public static float getSpawnZ() {
		return spawnZ;
	}
	public static void setSpawnZ(float spawn_z) {
		SpawnPoint.spawnZ = spawn_z;
	}
	
}
