package com.welvavan.framework.base.notification;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the objects registered with {@link EventNotifyCenter}: a subclass carries the
 * methods annotated with {@link EventNotifyCenter.MessageHandler} that receive the events.
 * It is a Handler of the main thread as well.
 */
public class CallbackHandler extends Handler {

    /** On the main thread, where the events are delivered; some subclasses post messages too. */
    public CallbackHandler() {
        super(Looper.getMainLooper());
    }
}
