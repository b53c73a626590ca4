package com.welvavan.framework.base.event;

import com.welvavan.framework.base.notification.CallbackHandler;

/**
 * A listener of the older screens: a CallbackHandler whose @MessageHandler methods receive the
 * events, so posts on the notification bus reach it on the same channel.
 */
public abstract class EventSubscriber extends CallbackHandler {
}
