/*
 * Holds one networked player's entity id, position, display name and a valid flag as mutable
 * fields; NetPlayerManager reuses these objects as fixed slots and toggles the flag instead of
 * discarding them.
 */
package com.welvavan.mcgame.netuser;

public class NetPlayer {
	
	private long entityId;
	
	private float posX;
	private float posY;
	private float posZ;
	
	private String name;
	
	private boolean valid;
	
	/**
	 * Coordinates arrive as ints and widen to float, so fractional positions have to be set
	 * through the setters afterwards.
	 */
	public NetPlayer(long inputEntityId, int inputX, int inputY, int inputZ, String inputName, boolean inputValid) {
		this.entityId = inputEntityId;
		this.posX = inputX;
		this.posY = inputY;
		this.posZ = inputZ;
		this.name = inputName;
		this.valid = inputValid;
	}

	public long getEntityId() {
		return entityId;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public float getX() {
		return posX;
	}

	public void setX(float cur_x) {
		this.posX = cur_x;
	}

	public float getY() {
		return posY;
	}

	public void setY(float cur_y) {
		this.posY = cur_y;
	}

	public float getZ() {
		return posZ;
	}

	public void setZ(float cur_z) {
		this.posZ = cur_z;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

}
