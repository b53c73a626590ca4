package com.welvavan.framework.base.event;

import com.welvavan.framework.base.notification.EventNotifyCenter;

/**
 * The older screens' way to listen: registers on the one notification bus, under the same
 * event class that the modules post to.
 */
public class EventNotifier {

    public static void register(Class<?> eventClass, EventSubscriber subscriber) {
        EventNotifyCenter.add(eventClass, subscriber);
    }

    public static void unregister(EventSubscriber subscriber) {
        EventNotifyCenter.remove(subscriber);
    }
}
