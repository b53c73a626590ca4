/*
 * Callbacks for a command channel: closing, sending a command, receiving a message.
 */
package com.welvavan.mcinterface;

public abstract interface CommandListener {
	public abstract void onClose();

	public abstract void onCommandSent(String mapLocation);

	public abstract void onMessageReceived(String mapLocation);
}
