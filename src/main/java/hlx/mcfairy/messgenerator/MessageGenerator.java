/*
 * Runs on the main looper's handler: start posts a one-off greeting after 1 s and a check after 20
 * s, and the check re-posts itself while running is true. stop clears the flag and every pending
 * post, and send forwards only while running with a listener set.
 */
package hlx.mcfairy.messgenerator;

import android.os.Handler;
import android.os.Looper;

import com.welvavan.mcgame.GameTimeTracker;
import com.welvavan.mcgame.HealthController;
import com.welvavan.mcinterface.GameInterface;

import hlx.mcfairy.FairyManager;
import hlx.mcfairy.Message2;

/**
 * Watches the game while the fairy is shown and hands her something to say: a greeting on
 * start, then every few seconds a warning at low health or nightfall, else the next general tip.
 */
public class MessageGenerator {

    public interface MessageListener {
        void onMessage(Message2 mess);
    }

    private static final long FIRST_DELAY_MS = 1000;
    private static final long PERIOD_MS = 20000;
    private static final int LOW_HEALTH = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MessageListener listener;
    private boolean running;
    private boolean wasNight;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (running) {
                generate();
                handler.postDelayed(this, PERIOD_MS);
            }
        }
    };

    public MessageGenerator(MessageListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Prevents a second check chain from being scheduled.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                send(new Message2(null, FairyManager.KIND_WELCOME));
            }
        }, FIRST_DELAY_MS);
        handler.postDelayed(check, PERIOD_MS);
    }

    public void stop() {
        running = false;
        // Null removes every pending post, both the greeting and the next check.
        handler.removeCallbacksAndMessages(null);
    }

    public void recycle() {
        stop();
        listener = null;
    }

    private void send(Message2 message) {
        if (running && listener != null) {
            listener.onMessage(message);
        }
    }

    private void generate() {
        if (!GameInterface.isInGame()) {
            return;
        }
        // A day cycle of 19200 ticks whose last part is night: 31500 % 19200 = 12300 counts as
        // night, while 20000 gives 800, which is day.
        boolean night = GameTimeTracker.getCurGameTime() % 19200 >= 12000;
        // Low health wins over nightfall, and a health of 0 falls through to the other cases.
        if (HealthController.getBlood() > 0 && HealthController.getBlood() <= LOW_HEALTH) {
            send(new Message2(null, FairyManager.KIND_HEALTH));
        } else if (night && !wasNight) {
            send(new Message2(null, FairyManager.KIND_NIGHT));
        } else {
            send(new Message2(null, FairyManager.KIND_TIP, FairyManager.getInstance().nextTipIndex()));
        }
        wasNight = night;
    }
}
