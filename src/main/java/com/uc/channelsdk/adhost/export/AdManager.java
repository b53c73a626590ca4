/*
 * Exposes the ad install entry point as a single shared instance. initialize2 copies the context
 * and app key into shared config holders and creates the instance once; getInstance then returns
 * it. installWithType checks the AdInfo and queues a click-tracking request. It then either
 * records a target that is already installed or, for non-silent types, watches for package
 * installs and tries a local install before falling back to the registered AdProcessor. The
 * settings methods pass straight through to the shared stats holder.
 */
package com.uc.channelsdk.adhost.export;

import android.content.Context;
import android.content.IntentFilter;

import com.uc.channelsdk.adhost.core.AdStatistics;
import com.uc.channelsdk.adhost.core.ChannelStatsHolder;
import com.uc.channelsdk.adhost.core.ClickTrackRequest;
import com.uc.channelsdk.adhost.core.InstallHandler;
import com.uc.channelsdk.base.business.ChannelConfig;
import com.uc.channelsdk.base.business.ChannelExecutor;
import com.uc.channelsdk.base.business.core.BusinessCore;
import com.uc.channelsdk.base.util.Logger;
import com.uc.channelsdk.base.util.StringUtils;
import com.uc.channelsdk.base.export.ChannelExport;
import com.uc.channelsdk.base.export.ChannelModel;
import com.uc.channelsdk.base.thread.ThreadManager;

public class AdManager extends ChannelExport {
    
    private static AdManager instance;
    /**
     * Holds the context, executor, receiver state and processor that installWithType reads and
     * writes; each AdManager builds its own.
     */
    private InstallHandler dispatcher;
    
    /**
     * Called only when a local install fails and the ad has a download URL; its boolean becomes
     * the install result.
     */
    public interface AdProcessor {
        boolean process(AdInfo info);
    }

    public AdManager(Context context) {
        super(context);
        this.dispatcher = new InstallHandler(mContext);
    }

    /**
     * Must run before getInstance, and rejects null arguments before it touches shared state. A
     * second call overwrites the stored config, app key and context, but keeps the first
     * AdManager, which was built on the application context.
     */
    public static void initialize2(Context context, ChannelModel config) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        if (config == null) {
            throw new NullPointerException("ActivationConfig is null");
        }
        ChannelConfig.InstanceHolder.getInstance().context = context;
        ChannelConfig.InstanceHolder.getInstance().appKey = config.getAppKey();
        ChannelStatsHolder.InstanceHolder.getInstance().config = config;
        BusinessCore stats = ChannelStatsHolder.InstanceHolder.getInstance().stats;
        boolean isCacheEnable = config.isCacheEnabled();
        String appKey = config.getAppKey();
        stats.executorInfo.cacheEnabled = isCacheEnable;
        stats.executorInfo.context = context;
        stats.executorInfo.appKey = appKey;
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
    }

    public static AdManager getInstance() {
        if (instance == null) {
            throw new NullPointerException(
                    "Pathfinder instance is not created yet ,Make sure you have initialised Pathfinder."
                    + " [Consider Calling initialize(Context ctx) if you still have issue.]");
        }
        return instance;
    }

    public boolean install(AdInfo adInfo) {
        return installWithType(adInfo, AdInfo.TYPE_NORMAL);
    }

    /**
     * Returns true when the target is already installed, when a local install succeeds, or when
     * the processor reports success. A null AdInfo, an empty target package name, or a silent ad
     * whose target is missing all give false.
     */
    public boolean installWithType(AdInfo adInfo, int typePolicy) {
        boolean result = false;
        InstallHandler handler = this.dispatcher;
        boolean valid;
        if (adInfo == null) {
            valid = false;
        } else if (StringUtils.isEmpty(adInfo.getTargetPackageName())) {
            Logger.warn("ChannelSDK", "target package name is empty");
            valid = false;
        } else {
            valid = true;
        }
        if (valid) {
            ClickTrackRequest request = new ClickTrackRequest(handler.context);
            request.adInfo = adInfo;
            request.type = typePolicy;
            ChannelExecutor executor = handler.executor;
            // The tracking request is queued before the installed check, so every valid call sends
            // it, whatever the outcome.
            executor.executorService.submit(executor.new RequestTask(request));
            if (handler.isInstalled(adInfo)) {
                AdStatistics.statInstalled(adInfo, typePolicy);
                result = true;
            } else if (typePolicy != AdInfo.TYPE_SILENT) {
                // Overwritten on each call, so only the most recent pending ad is kept for the
                // install watcher.
                handler.pendingAdInfo = adInfo;
                // Watch for the target package being installed
                if (!handler.receiverRegistered) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.PACKAGE_ADDED");
                    filter.addDataScheme("package");
                    handler.context.registerReceiver(handler.installReceiver, filter);
                    handler.receiverRegistered = true;
                }
                // checkTask is removed and then posted again on each non-silent call for a missing
                // target.
                ThreadManager.remove(handler.checkTask);
                ThreadManager.post(handler.checkTask);
                if (handler.installFromLocal(adInfo)) {
                    AdStatistics.statInstall(adInfo, true, false);
                    result = true;
                } else {
                    // Both a download URL and a processor are needed for the fallback; either way,
                    // the outcome is reported with the local flag false.
                    if (!StringUtils.isEmpty(adInfo.downloadUrl) && handler.installInfo != null) {
                        result = handler.installInfo.process(adInfo);
                    } else {
                        result = false;
                    }
                    AdStatistics.statInstall(adInfo, false, result);
                }
            }
        }
        return result;
    }

    /**
     * Replaces the processor for every later install call; passing null turns off the download
     * fallback.
     */
    public void setProcessor(AdProcessor processor) {
        dispatcher.installInfo = processor;
    }

    @Override
    public String getSetting(String key) {
        return ChannelStatsHolder.InstanceHolder.getInstance().getSetting(key);
    }

    @Override
    public void putSetting(String key, String value) {
        ChannelStatsHolder.InstanceHolder.getInstance().putSetting(key, value);
    }
}
