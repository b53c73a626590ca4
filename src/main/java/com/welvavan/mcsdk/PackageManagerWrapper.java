/*
 * Adapts one PackageManager so it can be handed out wherever a PackageManager is expected, sending
 * each query or change either to that wrapped manager or to a local fixed answer. The only state
 * is the wrapped manager taken by the constructor. Every forwarding method passes its arguments
 * through unchanged and returns whatever the wrapped manager returns, so results, side effects and
 * NameNotFoundException come from it. The locally answered methods never read that field, so they
 * behave the same whatever manager was wrapped.
 */
package com.welvavan.mcsdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Forwards most calls to the wrapped PackageManager; banner, badge, leanback
 * and installer lookups are stubbed to return null.
 */
public class PackageManagerWrapper extends PackageManager {
    /**
     * Every forwarding method calls through this field, so it must be set before the first lookup;
     * a null here surfaces as a NullPointerException only when a forwarding method runs. It is
     * protected, so subclasses can read or replace it and override single methods while inheriting
     * the rest.
     */
    protected PackageManager base;

    /**
     * Stores the given manager as is, with no null check and no copying; construction cannot fail.
     */
    public PackageManagerWrapper(PackageManager wrapped) {
        this.base = wrapped;
    }

    /**
     * Flags are handed on unmodified, so which extra parts of the PackageInfo get filled in is
     * decided entirely by the wrapped manager.
     */
    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.base.getPackageInfo(packageName, flags);
    }

    /**
     * The array is passed straight through, so both name translations return exactly what the
     * wrapped manager builds for the same input.
     */
    @Override
    public String[] currentToCanonicalPackageNames(String[] names) {
        return this.base.currentToCanonicalPackageNames(names);
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] names) {
        return this.base.canonicalToCurrentPackageNames(names);
    }

    @Override
    public Intent getLaunchIntentForPackage(String packageName) {
        return this.base.getLaunchIntentForPackage(packageName);
    }

    /**
     * Answers null without asking the wrapped manager, so no leanback launch intent is reported
     * even for packages that declare one.
     */
    @Override
    public Intent getLeanbackLaunchIntentForPackage(String packageName) {
        return null;
    }

    @Override
    public int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
        return this.base.getPackageGids(packageName);
    }

    @Override
    public PermissionInfo getPermissionInfo(String name, int flags) throws PackageManager.NameNotFoundException {
        return this.base.getPermissionInfo(name, flags);
    }

    /**
     * A missing group reaches the caller as the wrapped manager's NameNotFoundException, not as an
     * empty list.
     */
    @Override
    public List<PermissionInfo> queryPermissionsByGroup(String group, int flags) throws PackageManager.NameNotFoundException {
        return this.base.queryPermissionsByGroup(group, flags);
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String name, int flags) throws PackageManager.NameNotFoundException {
        return this.base.getPermissionGroupInfo(name, flags);
    }

    @Override
    public List<PermissionGroupInfo> getAllPermissionGroups(int flags) {
        return this.base.getAllPermissionGroups(flags);
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.base.getApplicationInfo(packageName, flags);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName className, int flags) throws PackageManager.NameNotFoundException {
        return this.base.getActivityInfo(className, flags);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName className, int flags) throws PackageManager.NameNotFoundException {
        return this.base.getReceiverInfo(className, flags);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName className, int flags) throws PackageManager.NameNotFoundException {
        return this.base.getServiceInfo(className, flags);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName className, int flags) throws PackageManager.NameNotFoundException {
        return this.base.getProviderInfo(className, flags);
    }

    @Override
    public List<PackageInfo> getInstalledPackages(int flags) {
        return this.base.getInstalledPackages(flags);
    }

    /**
     * The int result is the wrapped manager's own grant or deny code, with no local mapping.
     */
    @Override
    public int checkPermission(String permName, String pkgName) {
        return this.base.checkPermission(permName, pkgName);
    }

    // Always denies.
    public boolean hasPackageAccess(String name, String otherName) {
        // Both names are ignored and the wrapped manager is never consulted; unlike the other
        // methods this one carries no @Override, so it stands on its own.
        return false;
    }

    /**
     * The synchronous and asynchronous variants both forward to the matching variant on the
     * wrapped manager, so their timing differences are preserved.
     */
    @Override
    public boolean addPermission(PermissionInfo info) {
        return this.base.addPermission(info);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo info) {
        return this.base.addPermissionAsync(info);
    }

    @Override
    public void removePermission(String name) {
        this.base.removePermission(name);
    }

    /**
     * Both overloads, by package name and by uid, forward their pair unchanged, so the comparison
     * result constant is the wrapped manager's.
     */
    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        return this.base.checkSignatures(pkg1, pkg2);
    }

    @Override
    public int checkSignatures(int uid1, int uid2) {
        return this.base.checkSignatures(uid1, uid2);
    }

    @Override
    public String[] getPackagesForUid(int uid) {
        return this.base.getPackagesForUid(uid);
    }

    @Override
    public String getNameForUid(int uid) {
        return this.base.getNameForUid(uid);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        return this.base.getInstalledApplications(flags);
    }

    /**
     * Intent and flags go through untouched, so resolution, including a null result when nothing
     * matches, follows the wrapped manager.
     */
    @Override
    public ResolveInfo resolveActivity(Intent intent, int flags) {
        return this.base.resolveActivity(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        return this.base.queryIntentActivities(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName caller, Intent[] specifics, Intent intent, int flags) {
        return this.base.queryIntentActivityOptions(caller, specifics, intent, flags);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
        return this.base.queryBroadcastReceivers(intent, flags);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int flags) {
        return this.base.resolveService(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        return this.base.queryIntentServices(intent, flags);
    }

    @Override
    public ProviderInfo resolveContentProvider(String name, int flags) {
        return this.base.resolveContentProvider(name, flags);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        return this.base.queryContentProviders(processName, uid, flags);
    }

    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName className, int flags) throws PackageManager.NameNotFoundException {
        return this.base.getInstrumentationInfo(className, flags);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(String targetPackage, int flags) {
        return this.base.queryInstrumentation(targetPackage, flags);
    }

    /**
     * Resource loading by id is done by the wrapped manager with the given ApplicationInfo, which
     * may be null as far as this method is concerned.
     */
    @Override
    public Drawable getDrawable(String packageName, int resid, ApplicationInfo appInfo) {
        return this.base.getDrawable(packageName, resid, appInfo);
    }

    @Override
    public Drawable getActivityIcon(ComponentName activityName) throws PackageManager.NameNotFoundException {
        return this.base.getActivityIcon(activityName);
    }

    @Override
    public Drawable getActivityIcon(Intent intent) throws PackageManager.NameNotFoundException {
        return this.base.getActivityIcon(intent);
    }

    /**
     * Although the signature declares NameNotFoundException, no lookup happens, so even an unknown
     * component yields null instead of an exception; the Intent overload below behaves the same
     * way.
     */
    @Override
    public Drawable getActivityBanner(ComponentName componentName) throws PackageManager.NameNotFoundException {
        return null;
    }

    @Override
    public Drawable getActivityBanner(Intent intent) throws PackageManager.NameNotFoundException {
        return null;
    }

    @Override
    public Drawable getDefaultActivityIcon() {
        return this.base.getDefaultActivityIcon();
    }

    @Override
    public Drawable getApplicationIcon(ApplicationInfo info) {
        return this.base.getApplicationIcon(info);
    }

    @Override
    public Drawable getApplicationIcon(String packageName) throws PackageManager.NameNotFoundException {
        return this.base.getApplicationIcon(packageName);
    }

    /**
     * Both application banner overloads skip the wrapped manager; the String overload therefore
     * never throws for an unknown package.
     */
    @Override
    public Drawable getApplicationBanner(ApplicationInfo applicationInfo) {
        return null;
    }

    @Override
    public Drawable getApplicationBanner(String packageName) throws PackageManager.NameNotFoundException {
        return null;
    }

    @Override
    public Drawable getActivityLogo(ComponentName activityName) throws PackageManager.NameNotFoundException {
        return this.base.getActivityLogo(activityName);
    }

    @Override
    public Drawable getActivityLogo(Intent intent) throws PackageManager.NameNotFoundException {
        return this.base.getActivityLogo(intent);
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo info) {
        return this.base.getApplicationLogo(info);
    }

    @Override
    public Drawable getApplicationLogo(String packageName) throws PackageManager.NameNotFoundException {
        return this.base.getApplicationLogo(packageName);
    }

    /**
     * The input drawable is not handed back; callers get null in place of the original icon,
     * whatever the user handle.
     */
    @Override
    public Drawable getUserBadgedIcon(Drawable drawable, UserHandle userHandle) {
        return null;
    }

    /**
     * The badge rectangle and density are ignored entirely, so any values, including a null
     * rectangle or zero density, give null.
     */
    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable drawable, UserHandle userHandle, Rect badgeLocation, int badgeDensity) {
        return null;
    }

    /**
     * The label is discarded, so a caller substituting the result for the original text receives
     * null.
     */
    @Override
    public CharSequence getUserBadgedLabel(CharSequence label, UserHandle user) {
        return null;
    }

    @Override
    public CharSequence getText(String packageName, int resid, ApplicationInfo appInfo) {
        return this.base.getText(packageName, resid, appInfo);
    }

    @Override
    public XmlResourceParser getXml(String packageName, int resid, ApplicationInfo appInfo) {
        return this.base.getXml(packageName, resid, appInfo);
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo info) {
        return this.base.getApplicationLabel(info);
    }

    @Override
    public Resources getResourcesForActivity(ComponentName activityName) throws PackageManager.NameNotFoundException {
        return this.base.getResourcesForActivity(activityName);
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo app) throws PackageManager.NameNotFoundException {
        return this.base.getResourcesForApplication(app);
    }

    @Override
    public Resources getResourcesForApplication(String appPackageName) throws PackageManager.NameNotFoundException {
        return this.base.getResourcesForApplication(appPackageName);
    }

    /**
     * Archive parsing is delegated, including whatever the wrapped manager returns for a path that
     * is not a readable package.
     */
    @Override
    public PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        return this.base.getPackageArchiveInfo(archiveFilePath, flags);
    }

    /**
     * Installer names are still read from the wrapped manager; only the PackageInstaller object
     * further down is answered locally.
     */
    @Override
    public String getInstallerPackageName(String packageName) {
        return this.base.getInstallerPackageName(packageName);
    }

    @Override
    public void addPackageToPreferred(String packageName) {
        this.base.addPackageToPreferred(packageName);
    }

    @Override
    public void removePackageFromPreferred(String packageName) {
        this.base.removePackageFromPreferred(packageName);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int flags) {
        return this.base.getPreferredPackages(flags);
    }

    /**
     * State changes pass straight through, so setting a component or application state here
     * changes it for the wrapped manager and is visible through later get calls.
     */
    @Override
    public void setComponentEnabledSetting(ComponentName componentName, int newState, int flags) {
        this.base.setComponentEnabledSetting(componentName, newState, flags);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        return this.base.getComponentEnabledSetting(componentName);
    }

    @Override
    public void setApplicationEnabledSetting(String packageName, int newState, int flags) {
        this.base.setApplicationEnabledSetting(packageName, newState, flags);
    }

    @Override
    public int getApplicationEnabledSetting(String packageName) {
        return this.base.getApplicationEnabledSetting(packageName);
    }

    @Override
    public void addPreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) {
        this.base.addPreferredActivity(filter, match, set, activity);
    }

    @Override
    public void clearPackagePreferredActivities(String packageName) {
        this.base.clearPackagePreferredActivities(packageName);
    }

    /**
     * The caller's output lists are handed on as the same objects, so the wrapped manager fills
     * them directly and the count it returns is passed back.
     */
    @Override
    public int getPreferredActivities(List<IntentFilter> outFilters, List<ComponentName> outActivities, String packageName) {
        return this.base.getPreferredActivities(outFilters, outActivities, packageName);
    }

    @Override
    public String[] getSystemSharedLibraryNames() {
        return this.base.getSystemSharedLibraryNames();
    }

    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        return this.base.getSystemAvailableFeatures();
    }

    @Override
    public boolean hasSystemFeature(String name) {
        return this.base.hasSystemFeature(name);
    }

    @Override
    public boolean isSafeMode() {
        return this.base.isSafeMode();
    }

    /**
     * Returns null without consulting the wrapped manager, so no session-based install object is
     * obtained through this wrapper.
     */
    @Override
    @NonNull
    public PackageInstaller getPackageInstaller() {
        return null;
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] permissions, int flags) {
        return this.base.getPackagesHoldingPermissions(permissions, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, int flags) {
        return this.base.queryIntentContentProviders(intent, flags);
    }

    /**
     * The verification id and code are forwarded unchanged; the wrapped manager decides how to act
     * on an unknown id.
     */
    @Override
    public void verifyPendingInstall(int id, int verificationCode) {
        this.base.verifyPendingInstall(id, verificationCode);
    }

    @Override
    public void extendVerificationTimeout(int id, int verificationCodeAtTimeout, long millisecondsToDelay) {
        this.base.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay);
    }

    /**
     * Writes the installer association through the wrapped manager, so a later
     * getInstallerPackageName call on this wrapper reads back whatever it recorded.
     */
    @Override
    public void setInstallerPackageName(String targetPackage, String installerPackageName) {
        this.base.setInstallerPackageName(targetPackage, installerPackageName);
    }
}
