import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric the way a phone would. It starts the backend
 * stand-in on loopback (when it is in the build) and points the JVM's proxy at it, lets
 * Robolectric create the manifest's Application, launches the manifest's launcher activity,
 * runs the main looper (and waits for the network's replies), follows each activity that gets
 * started, and prints each screen's class and texts and saves a PNG of it under target/screens/.
 * -Dstart.tap=A,B taps, as the user, the views showing A, then B (#id: the view of that id; #id=text types text into
 * it; "<": back), each on the first screen or dialog that shows it (a screen that closes goes back to the one under it); -Dstart.runs=2 starts the app a second time after the first (its data kept).
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's screen
@Config(qualifiers = "w360dp-h740dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {
    private static final int MAX_SCREENS = Integer.getInteger("start.screens", 8);

    @Test
    public void run() throws Exception {
        startBackend();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch == null || launch.getComponent() == null ? null : launch.getComponent().getClassName();
        if (launcher == null || load(launcher) == null) {
            System.out.println("launcher activity " + launcher + " is not in the build yet");
            return;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // start.tap: texts the user taps, in order, each on the first screen that shows it;
        // start.runs: how many times the app is started in a row (the device keeps its data).
        Deque<String> taps = new ArrayDeque<>();
        for (String t : System.getProperty("start.tap", "").split(",")) if (!t.isEmpty()) taps.add(t);
        int runs = Integer.getInteger("start.runs", 1);
        int n = 0;
        for (int run = 1; run <= runs; run++) {
            if (runs > 1) System.out.println("==== run " + run);
            List<ActivityController<? extends Activity>> open = new ArrayList<>();
            Intent intent = new Intent(launch);
            Class<? extends Activity> cls = load(launcher);
            for (int screens = 0; cls != null && screens < MAX_SCREENS; screens++) {
                ActivityController<? extends Activity> controller;
                // the backend holds its replies until the screen is up, as on a phone, where a
                // screen shows before a reply can come
                synchronized (backend == null ? Start.class : backend) {
                    controller = Robolectric.buildActivity(cls, intent).setup();
                }
                open.add(controller);
                Activity activity = controller.get();
                settle(Duration.ofMillis(1000));
                show(++n, activity, dir);
                intent = nextStarted(app, open);
                if (intent == null) {
                    // the screen may go on by itself later (a countdown)
                    settle(Duration.ofSeconds(5));
                    intent = nextStarted(app, open);
                }
                while (intent == null && !taps.isEmpty() && (back(activity, taps.peek()) || dialogTap(taps.peek()) || tap(activity.getWindow().getDecorView(), taps.peek()))) {
                    System.out.println("   (tapped \"" + taps.poll() + "\")");
                    settle(Duration.ofMillis(1000));
                    intent = nextStarted(app, open);
                    // a screen that closes goes back to the one under it
                    for (int i = open.size() - 1; intent == null && activity.isFinishing() && i >= 0; i--) activity = open.get(i).get();
                    if (intent == null) show(++n, activity, dir);
                }
                cls = intent == null ? null : load(intent.getComponent().getClassName());
            }
            // the user leaves the app: its screens close
            for (ActivityController<? extends Activity> c : open) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            }
        }
    }

    /** Runs the main looper for the given app time, then lets replies from the network arrive (4 s). */
    private static void settle(Duration time) throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(time);
        for (int i = 0; i < 80; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Taps the shown view whose text is text (or its nearest clickable parent); "#name" taps the view of id name (an icon). */
    private static boolean tap(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (text.startsWith("#")) {
            String[] idText = text.substring(1).split("=", 2);
            View t = v.findViewById(v.getResources().getIdentifier(idText[0], "id", v.getContext().getPackageName()));
            if (t == null || !t.isShown()) return false;
            // "#name=text": the user types text into that field
            if (idText.length == 2) ((TextView) t).setText(idText[1]);
            return idText.length == 2 || t.performClick();
        }
        // a finger taps what is on the screen, scrolled to (not a pager's page beside the one shown)
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && onScreenWidth(v)) {
            for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
                // a check box or a tag toggles with no click listener: performClick answers false
                if (t.isClickable()) return t.performClick() || t instanceof android.widget.CompoundButton;
                // a list's row: the list takes the tap
                if (t.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) t.getParent();
                    int position = list.getPositionForView(t);
                    return list.performItemClick(t, position, list.getItemIdAtPosition(position));
                }
            }
            return false;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (tap(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static boolean onScreenWidth(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0] + v.getWidth() > 0 && at[0] < v.getRootView().getWidth();
    }

    /** "<": the user presses back. */
    private static boolean back(Activity activity, String text) {
        if (!text.equals("<")) return false;
        activity.onBackPressed();
        return true;
    }

    /** A tap on the dialog shown over the screen, if one is. */
    private static boolean dialogTap(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && tap(dialog.getWindow().getDecorView(), text);
    }

    private static Intent nextStarted(Application app, List<ActivityController<? extends Activity>> open) {
        for (ActivityController<? extends Activity> c : open) {
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && next.getComponent() != null ? next : null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> load(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("activity " + name + " is not in the build yet");
            return null;
        }
    }

    private static android.widget.Toast shownToast;

    private static void show(int n, Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + n + ": " + activity.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) texts.append("   toast: \"").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append("\"\n");
        shownToast = toast;
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("   dialog:\n");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.print(texts);
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // a first frame starts what fades in (pictures), the second shows it done
        root.draw(new Canvas(bitmap));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.append("   \"").append(t).append("\"\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Starts the backend stand-in in stubs/backend when it is in the build, and points the proxy at it. */
    private static Class<?> backend;

    private static void startBackend() throws Exception {
        try {
            backend = Class.forName("backend.Backend");
            int port = (Integer) backend.getMethod("start").invoke(null);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.out.println("backend stand-in on 127.0.0.1:" + port);
        } catch (ClassNotFoundException e) {
            System.out.println("backend stand-in is not in the build yet");
        }
    }
}
