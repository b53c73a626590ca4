package com.welvavan.module;

/**
 * The channel of the older list screens on the notification bus: MapModule posts the recommended
 * maps under it.
 */
public class ResourceEvent {
}
