/*
 * Registers CallbackHandlers whose methods carry @MessageHandler ids on a channel class, then
 * sends events to check the routing. The first test shows that a method is chosen by channel,
 * message id and the number and types of the arguments. It also shows that notifyEventUiThread
 * waits for the main looper and that remove stops delivery. The second test shows that an event
 * sent from another thread is run on the main thread.
 */
package com.welvavan.framework.base.notification;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class EventNotifyCenterTest {

    /**
     * Channels serve only as keys: empty classes passed as the first argument of add and
     * notifyEvent.
     */
    static class Channel {
    }

    static class OtherChannel {
    }

    private final List<String> calls = new ArrayList<String>();

    /**
     * Two methods share id 7 and differ only in their parameters, so the arguments sent decide
     * which one runs.
     */
    private final CallbackHandler handler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 7)
        public void onSeven(boolean ok, String name, long id) {
            calls.add("seven " + ok + " " + name + " " + id);
        }

        @EventNotifyCenter.MessageHandler(message = 7)
        public void onSeven(int code) {
            calls.add("seven code " + code);
        }

        @EventNotifyCenter.MessageHandler(message = 8)
        public void onEight() {
            calls.add("eight");
        }
    };

    @Test
    public void dispatchesByMessageIdAndArgumentsOnly() {
        EventNotifyCenter.add(Channel.class, handler);
        // null fits the String parameter and 5 the long one, so only the three-argument onSeven
        // runs.
        EventNotifyCenter.notifyEvent(Channel.class, 7, true, null, 5);
        EventNotifyCenter.notifyEvent(Channel.class, 7, 3);
        // Id 9 has no method, and id 8 goes to a channel with no handler registered, so neither
        // adds a call.
        EventNotifyCenter.notifyEvent(Channel.class, 9);
        EventNotifyCenter.notifyEvent(OtherChannel.class, 8);
        assertEquals("[seven true null 5, seven code 3]", calls.toString());

        // This is queued on the main looper: nothing is recorded until the looper is idled.
        EventNotifyCenter.notifyEventUiThread(Channel.class, 8);
        assertEquals(2, calls.size());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("eight", calls.get(2));

        EventNotifyCenter.remove(handler);
        EventNotifyCenter.notifyEvent(Channel.class, 8);
        assertEquals(3, calls.size());
    }

    @Test
    public void eventFromWorkerThreadArrivesOnMainThread() throws Exception {
        final List<Boolean> onMain = new ArrayList<Boolean>();
        CallbackHandler h = new CallbackHandler() {
            @EventNotifyCenter.MessageHandler(message = 1)
            public void on(String s) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        EventNotifyCenter.add(Channel.class, h);
        // join makes sure the event has been sent before the idle. The idle then runs the
        // delivery, which shows it was posted to the main looper rather than run on the worker
        // thread.
        Thread t = new Thread(() -> EventNotifyCenter.notifyEvent(Channel.class, 1, "x"));
        t.start();
        t.join();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true]", onMain.toString());
        EventNotifyCenter.remove(h);
    }
}
