package hlx.launch.game;

import android.os.Build;

import com.welvavan.HTApplication;
import com.welvavan.utils.FileUtils;

/**
 * Whether the game files of a version index are on the device, as the version screen checks
 * them: 3 is the 0.13.0 game pack (its zip, MD5-checked), 5 the installed 0.14.1 game, 7 the
 * installed 0.15.4 game.
 */
public class GameVersionChecker {

    public static boolean isReady(int index) {
        switch (index) {
            case 3: {
                String zip = FileUtils.getRootPath() + "game_pack0130.zip";
                String md5 = (Build.VERSION.SDK_INT < 11) ? "69176E104F77F2E40A20A8B09A98B6FF" : "F79DDE7F69F2E17FA90126EAFAF5DFC1";
                return FileUtils.isExist(zip) && md5.equalsIgnoreCase(FileUtils.getFileMD5(zip));
            }
            case 5:
                return PackageUtils.isVersionInstalled(HTApplication.getAppContext().getPackageManager(),
                        "com.mojang.minecraftpe", "0.14.1");
            case 7:
                return PackageUtils.isVersionInstalled(HTApplication.getAppContext().getPackageManager(),
                        "com.mojang.minecraftpe", "0.15.4.0");
            default:
                return false;
        }
    }
}
