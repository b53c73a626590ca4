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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric the way a phone would. It starts the backend
 * stand-in on loopback (when it is in the build) and points the JVM's proxy at it, lets
 * Robolectric create the manifest's Application, launches the manifest's launcher activity,
 * runs the main looper, follows each activity that gets started, and prints each screen's
 * class and texts and saves a PNG of it under target/screens/.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {
    private static final int MAX_SCREENS = Integer.getInteger("start.screens", 8);

    @Test
    public void run() throws Exception {
        startBackend();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Class<? extends Activity> cls = launcher == null ? null : load(launcher);
        if (cls == null) {
            System.out.println("launcher activity " + launcher + " is not in the build yet");
            return;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Set<Activity> seen = new HashSet<>();
        for (int n = 1; cls != null && n <= MAX_SCREENS; n++) {
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            seen.add(activity);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            show(n, activity, dir);
            intent = nextStarted(app, seen);
            cls = intent == null ? null : load(intent.getComponent().getClassName());
        }
    }

    private static Intent nextStarted(Application app, Set<Activity> seen) {
        for (Activity a : seen) {
            Intent next = shadowOf(a).getNextStartedActivity();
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

    private static void show(int n, Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + n + ": " + activity.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.print(texts);
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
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
    private static void startBackend() throws Exception {
        try {
            Class<?> backend = Class.forName("backend.Backend");
            int port = (Integer) backend.getMethod("start").invoke(null);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.out.println("backend stand-in on 127.0.0.1:" + port);
        } catch (ClassNotFoundException e) {
            System.out.println("backend stand-in is not in the build yet");
        }
    }
}
