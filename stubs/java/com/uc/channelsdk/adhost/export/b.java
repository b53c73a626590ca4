// Stand-in for the UC channel SDK's ad manager under its shortened name (an ad SDK, not served
// by any registry). It keeps the app's processor; an ad whose target app can open its deep link
// is opened there by the in-tree InstallHandler, any other ad goes to the processor, which
// fetches the app. No network, no install of its own.
package com.uc.channelsdk.adhost.export;

import android.content.Context;

import com.uc.channelsdk.adhost.core.InstallHandler;

public class b {

    /** The app's handler of ads whose target app is missing. */
    public interface a {
        boolean a(com.uc.channelsdk.adhost.export.a info);
    }

    private static b instance;

    private final Context context;
    private final InstallHandler installer;
    private a processor;

    private b(Context context) {
        this.context = context.getApplicationContext();
        installer = new InstallHandler(this.context);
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
        MissionExtras mission = new MissionExtras(info.getTargetPackageName());
        mission.deepLink = info.bMR;
        if (installer.startTargetApp(mission)) {
            return true;
        }
        return processor != null && processor.a(info);
    }
}
