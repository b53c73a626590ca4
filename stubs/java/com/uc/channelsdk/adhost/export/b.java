// Stand-in for the UC channel SDK's ad manager under its shortened name (an ad SDK, not served
// by any registry). It keeps the app's processor; an ad for an app that
// is installed opens its deep link in that app, any other ad goes to the processor, which
// fetches the app. No network, no install of its own.
package com.uc.channelsdk.adhost.export;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class b {

    /** The app's handler of ads whose target app is missing. */
    public interface a {
        boolean a(com.uc.channelsdk.adhost.export.a info);
    }

    private static b instance;

    private final Context context;
    private a processor;

    private b(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sets the SDK up, from the Application (again for a new one). */
    public static synchronized void a(Context context, com.uc.channelsdk.base.export.c config) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new b(context);
        }
    }

    /** The manager, once it is set up; null before. */
    public static synchronized b Tc() {
        return instance;
    }

    public void a(a processor) {
        this.processor = processor;
    }

    public boolean e(com.uc.channelsdk.adhost.export.a info) {
        String target = info.getTargetPackageName();
        if (target != null && installed(target) && info.bMR != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.bMR));
            intent.setPackage(target);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return processor != null && processor.a(info);
    }

    private boolean installed(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
