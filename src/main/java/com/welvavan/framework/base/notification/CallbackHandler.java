package com.welvavan.framework.base.notification;

/**
 * Base of the objects registered with {@link EventNotifyCenter}: a subclass carries the
 * methods annotated with {@link EventNotifyCenter.MessageHandler} that receive the events.
 */
public class CallbackHandler {
}
