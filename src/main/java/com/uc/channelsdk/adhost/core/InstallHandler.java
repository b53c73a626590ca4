/*
 * Launches a promoted app and watches for its install. startTargetApp and startStoreLink start
 * activities only after the package manager resolves them. While pendingAd is set and the receiver
 * is registered, PackageAddedReceiver waits for the target package to be added. It then stops
 * watching, cancels timeoutTask, launches the app and reports the install. timeoutTask ends the
 * wait by clearing pendingAd and unregistering.
 */
package com.uc.channelsdk.adhost.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.uc.channelsdk.adhost.export.MissionExtras;
import com.uc.channelsdk.adhost.export.install.InstallInfo;
import com.uc.channelsdk.base.business.ChannelExecutor;
import com.uc.channelsdk.base.business.stats.StatsManager;
import com.uc.channelsdk.base.exception.ExceptionHandler;
import com.uc.channelsdk.base.thread.ThreadManager;
import com.uc.channelsdk.base.util.Logger;
import com.uc.channelsdk.base.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public final class InstallHandler {
    public final PackageAddedReceiver installReceiver;
    public final ChannelExecutor requestHelper;
    public Context mContext;

    /**
     * unregisterInstallReceiver acts only when this is true. Unregistering a receiver that is not
     * registered throws IllegalArgumentException, so the flag also makes a second unregister call
     * do nothing.
     */
    public boolean receiverRegistered = false;
    /**
     * The ad whose target package the receiver waits for. Null means no install is awaited, and
     * broadcasts are ignored.
     */
    public MissionExtras pendingAd;
    public InstallInfo installInfo;

    public InstallHandler(Context context) {
        mContext = context;
        installReceiver = new PackageAddedReceiver();
        requestHelper = new ChannelExecutor(ChannelExecutor.TYPE_CACHED);
    }

    /**
     * After this runs, a later install of the target no longer launches the app or reports
     * anything.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            Logger.debug("ChannelSDK", "installation monitor time out");
            // reset pending ad
            pendingAd = null;
            unregisterInstallReceiver();
        }
    };

    /**
     * Tries three ways in order and stops at the first that starts: the deep link, then the host
     * link, each pinned to the target package, then the package's launcher intent if
     * allowLaunchApp is set. Any exception is logged and gives false.
     */
    public final boolean startTargetApp(MissionExtras missionExtras) {
        boolean success = false;
        try {
            final PackageManager pm = mContext.getPackageManager();
            // deeplink
            if (!StringUtils.isEmpty(missionExtras.deepLink)) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(missionExtras.deepLink));
                intent.setPackage(missionExtras.getTargetPackage());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity is started only when one matches, so an unhandled link is not
                // launched and the next way is tried instead.
                List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && list.size() > 0) {
                    Logger.debug("ChannelSDK", "start target application by DeepLink");
                    mContext.startActivity(intent);
                    return true;
                }
            }

            // built-in link
            if (!StringUtils.isEmpty(missionExtras.hostLink)) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(missionExtras.hostLink));
                intent.setPackage(missionExtras.getTargetPackage());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && list.size() > 0) {
                    Logger.debug("ChannelSDK", "start target application by host own link");
                    mContext.startActivity(intent);
                    return true;
                }
            }

            // 跳转app
            if (missionExtras.allowLaunchApp) {
                Intent launchIntent = pm.getLaunchIntentForPackage(missionExtras.getTargetPackage());
                if (launchIntent != null) {
                    mContext.startActivity(launchIntent);
                    success = true;
                    Logger.debug("ChannelSDK", "start target application launcher page");
                }
            }
        } catch (Exception e) {
            Logger.error("TAG", "start activity error ", e);
            ExceptionHandler.handle(e);
        }
        return success;
    }

    /**
     * Opens marketLink without pinning a package, so any app that handles the link may open it. An
     * empty link or no matching activity returns false.
     */
    public final boolean startStoreLink(MissionExtras ad) {
        boolean success = false;

        if (!StringUtils.isEmpty(ad.marketLink)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(ad.marketLink));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                List<ResolveInfo> list = mContext.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && list.size() > 0) {
                    mContext.startActivity(intent);
                    success = true;
                }
            } catch (Exception e) {
                Logger.error("TAG", "start activity error ", e);
                ExceptionHandler.handle(e);
            }

        }
        return success;
    }

    // remove receiver
    final void unregisterInstallReceiver() {
        if (receiverRegistered) {
            // unregister receiver
            mContext.unregisterReceiver(installReceiver);
            receiverRegistered = false;
        }
    }

    public final class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A replayed sticky broadcast describes an earlier event rather than a new install, so
            // it is skipped.
            if (isInitialStickyBroadcast()) {
                // ignore
                return;
            }

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = null;
                if (intent != null) {
                    if (intent.getData() != null) {
                        // The data is a package URI, so for package:com.example.app the
                        // scheme-specific part is com.example.app.
                        packageName = intent.getData().getSchemeSpecificPart();
                    }
                }

                InstallHandler handler = InstallHandler.this;
                if (StringUtils.isEmpty(packageName) || handler.pendingAd == null) {
                    return;
                }

                if (StringUtils.isEqual(handler.pendingAd.getTargetPackage(), packageName)) {
                    // target application installed

                    // log install state
                    ChannelStatsHolder holder = ChannelStatsHolder.InstanceHolder.getInstance();
                    // This install-finished event goes straight to the reporter, and only when the
                    // reporter is enabled, unlike the events recorded elsewhere.
                    StatsManager.Reporter reporter = holder.stats.reporter;
                    if (reporter.enabled) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("tgt_pkg", packageName);
                        reporter.report("ad_sdk", "c_il_fh", params);
                    }

                    // Watching stops before the launch, so neither the timeout nor further
                    // broadcasts act on this ad again.
                    handler.unregisterInstallReceiver();
                    ThreadManager.cancel(handler.timeoutTask);

                    if (handler.startTargetApp(handler.pendingAd)) {
                        // The install is reported with invoke type 0, but only if the app actually
                        // started. pendingAd is cleared either way.
                        AdStatistics.reportInstall(handler.pendingAd, 0);
                    }
                    handler.pendingAd = null;
                }
            }
        }
    }
}
