/*
 * Boosts the player's horizontal movement by turning the distance moved over one tick into
 * velocity, run once per tick through tickSprint. On a tick where sprintStep is 1 the X and Z
 * position is recorded and the step jumps to 3; on the next tick the movement since then, times
 * speedMultiplier, is set as X and Z velocity and the step goes back to 1. The load resource mode
 * from SystemOperations and the sprint level choose the branch, the multiplier and which entity is
 * moved.
 */
package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.dtlib.SystemOperations;
import com.welvavan.mcsdk.log.Logger;

public class SprintController 
{
	/**
	 * Phase counter shared with setSprintStep: 1 means record the position on the next tick, 3
	 * means apply the velocity.
	 */
	private static volatile int sprintStep = 0;
    private static float lastX=0.0f;
    private static float lastZ=0.0f;
    private static float deltaX=0.0f;
    private static float deltaZ=0.0f;
    private static int sprintLevel=0;
    /**
     * Factor on the measured movement; set by setSprintLevel and overwritten on every tick that
     * reaches the second branch of applySprint.
     */
    private static volatile float speedMultiplier=0.0f;
    
	/**
	 * Level 2 gives 1.2 and every other level gives 1.0; the second branch of applySprint later
	 * replaces this with its own values.
	 */
	public static void setSprintLevel(int sprintRunSpeed) 
	{
		SprintController.sprintLevel = sprintRunSpeed;
		
		if(sprintLevel==1)
		{
			speedMultiplier=1.0f;
		}
		else if(sprintLevel==2)
		{
			speedMultiplier=1.2f;
		}
		else
		{
			speedMultiplier=1.0f;
		}
	}
	
	public static void tickSprint()
	{
		applySprint();
	}
	
	public static int getSprintStep() {
		return sprintStep;
	}

	public static void setSprintStep(int sprintRun_Pyramid) {
		SprintController.sprintStep = sprintRun_Pyramid;
	}

	public static int getSprintLevel() {
		return sprintLevel;
	}
	
	private static void applySprint() 
	{
		try{
			// Modes 2, 3 and 5 are handled here only at level 1, using the local player entity and
			// the multiplier last set; at any other level in these modes nothing happens and the
			// counter is not reset.
			if (SystemOperations.getInstance().getLoadResMode() == 2 
					|| SystemOperations.getInstance().getLoadResMode() == 3 
					|| SystemOperations.getInstance().getLoadResMode() == 5)
			{
				if(getSprintLevel()==1)
				{
					if(sprintStep==1)
					{
						lastX=DTSDKManagerEx.getPlayerPosition(0);
			        	lastZ=DTSDKManagerEx.getPlayerPosition(2);
			        	sprintStep++;
					}
					else if(sprintStep==3)
					{
						sprintStep=1;
			        	deltaX=DTSDKManagerEx.getPlayerPosition(0)-lastX;
			        	deltaZ=DTSDKManagerEx.getPlayerPosition(2)-lastZ;
			        	
			        	DTSDKManagerEx.setEntityVelocity(DTSDKManagerEx.getLocalPlayerEntity(),deltaX * speedMultiplier,0);
			        	DTSDKManagerEx.setEntityVelocity(DTSDKManagerEx.getLocalPlayerEntity(),deltaZ * speedMultiplier,2);
			        	deltaX=0.0f;
			        	deltaZ=0.0f;
					}
					// Runs after the checks above: a tick at 0 only advances to 1, a recording
					// tick moves 2 on to 3 within the same call, and the applying tick, having
					// just reset to 1, stays there.
					if(sprintStep!=1)
						sprintStep++;
				}
			}
			else if(sprintLevel==1 || sprintLevel==2)
			{	
				// Level 1 always uses 1.0; level 2 uses 1.1 while flying and 1.4 on foot.
				if(sprintLevel==1)
				{
					if(DTSDKManagerEx.dtNativePlayerIsFlying()){
						speedMultiplier=1.0f;
					}
					else
						speedMultiplier=1.0f;
				}
				else if(sprintLevel==2)
				{
					if(DTSDKManagerEx.dtNativePlayerIsFlying()){
						speedMultiplier=1.1f;
					}
					else
						speedMultiplier=1.4f;
				}
				
				// Mode 0 moves the player entity while the other listed modes move the local
				// player entity; modes 2, 3 and 5 never arrive here because the first branch takes
				// them.
				if(SystemOperations.getInstance().getLoadResMode()  == 0)
				{
					if(sprintStep==1)
					{
						lastX=DTSDKManagerEx.getPlayerPosition(0);
			        	lastZ=DTSDKManagerEx.getPlayerPosition(2);
			        	sprintStep++;
					}
					else if(sprintStep==3)
					{
						sprintStep=1;
			        	deltaX=DTSDKManagerEx.getPlayerPosition(0)-lastX;
			        	deltaZ=DTSDKManagerEx.getPlayerPosition(2)-lastZ;
			        	// Example: on foot at level 2, moving 0.5 in X over the tick sets X
			        	// velocity to 0.5 * 1.4 = 0.7.
			        	DTSDKManagerEx.setEntityVelocity(DTSDKManagerEx.getPlayerEntity(),deltaX * speedMultiplier,0);
			        	DTSDKManagerEx.setEntityVelocity(DTSDKManagerEx.getPlayerEntity(),deltaZ * speedMultiplier,2);
			        	deltaX=0.0f;
			        	deltaZ=0.0f;
					}
					if(sprintStep!=1)
						sprintStep++;
				}
				else if(SystemOperations.getInstance().getLoadResMode()  == 1 
						||SystemOperations.getInstance().getLoadResMode()  == 2 
						||SystemOperations.getInstance().getLoadResMode()  == 3 
						||SystemOperations.getInstance().getLoadResMode()  == 5 
						||SystemOperations.getInstance().getLoadResMode()  == 7 
						||SystemOperations.getInstance().getLoadResMode()  == 8 
						||SystemOperations.getInstance().getLoadResMode()  == 9)
				{
					if(sprintStep==1)
					{
						lastX=DTSDKManagerEx.getPlayerPosition(0);
			        	lastZ=DTSDKManagerEx.getPlayerPosition(2);
			        	sprintStep++;
					}
					else if(sprintStep==3)
					{
						sprintStep=1;
			        	deltaX=DTSDKManagerEx.getPlayerPosition(0)-lastX;
			        	deltaZ=DTSDKManagerEx.getPlayerPosition(2)-lastZ;
			        	DTSDKManagerEx.setEntityVelocity(DTSDKManagerEx.getLocalPlayerEntity(),deltaX * speedMultiplier,0);
			        	DTSDKManagerEx.setEntityVelocity(DTSDKManagerEx.getLocalPlayerEntity(),deltaZ * speedMultiplier,2);
			        	deltaX=0.0f;
			        	deltaZ=0.0f;
					}
					if(sprintStep!=1)
						sprintStep++;
				}
			}
			else
			{
				// Resets the phase whenever sprint is off, so switching it back on starts from 0
				// and spends one tick advancing to 1.
				sprintStep=0;				
			}
		}catch(Exception e){
			// Any exception only logs a fixed message; sprintStep keeps whatever value it had.
			Logger.verbose("TAG", "DTPrint Error ... \n");
		}
	}
}
