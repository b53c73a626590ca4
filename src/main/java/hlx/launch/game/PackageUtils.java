/*
 * Static queries against PackageManager for one package name: whether it is installed, whether its
 * versionName equals a given string, and what that versionName is. Each one treats
 * NameNotFoundException as the package being absent.
 */
package hlx.launch.game;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 已安装应用包相关操作
 */
public class PackageUtils {

    public static boolean isVersionInstalled(PackageManager pm, String uri, String version) {
        boolean installed = false;
        try {
            PackageInfo p = pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            // Exact, case-sensitive string comparison, so "1.0" and "1.0.0" count as different
            // versions.
            installed = p.versionName.equals(version);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isInstalled(PackageManager pm, String uri) {
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static String getInstalledVersion(PackageManager pm, String uri) {
        // Stays "" when the package is not found.
        String vs = "";
        try {
            PackageInfo p = pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            vs = p.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return vs;
    }
}
