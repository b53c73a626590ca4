/*
 * Holds the launcher's game settings: the selected and last version index, the launch mode and
 * three on/off options. Each is loaded from AdCache when an object is built, and each setter
 * updates the field and writes the stored value at the same time. Version indices use the fixed
 * set 0–5, 7, 8 and 9, with -1 meaning none. The name map, the display-name switch, both index
 * setters, isVersionMatch and getGamePackPath each branch on these indices, so adding a version
 * touches all of them. getInstance shares one lazily created object, but the public constructor
 * can build others, each with its own snapshot of the stored values.
 */
package hlx.launch.game;

import android.os.Build;

import com.welvavan.utils.AdCache;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏启动配置
 */
public class GameLaunchConfig {

    private int gameVersionIndex;   // 当前选择的游戏版本索引
    private int launchMode;  // 启动模式
    private int lastVersionIndex;   // 上次使用的版本索引
    private boolean openFloatWindow;   // 是否开启悬浮窗
    private boolean repairBlackScreen; //  是否修复黑屏
    private boolean clearSystemMemory; //  是否清理系统内存

    /**
     * Index-to-name table filled in the constructor; key 6 is absent, so lookups for 6, -1 or any
     * other unlisted index return null.
     */
    private Map<Integer, String> versionNames;

    /**
     * Shared object made on the first getInstance call; the synchronized getter keeps concurrent
     * first calls from creating two.
     */
    private static GameLaunchConfig instance;

    public static synchronized GameLaunchConfig getInstance() {
        if(instance == null) {
            instance = new GameLaunchConfig();
        }
        return instance;
    }

    public GameLaunchConfig() {
        // Stored values are read without the range check the setters apply. When nothing is stored
        // the defaults are no version (-1), mode 1, no last version (-1), floating window on,
        // black-screen repair off and memory clearing on.
        gameVersionIndex = AdCache.getInstance().getInt("KEY_LAUNCHGAME_GAMEVERSION_EX", -1);
        launchMode = AdCache.getInstance().getInt("KEY_GAME_LAUNCH_MODE", 1);
        lastVersionIndex = AdCache.getInstance().getInt("KEY_LAUNCH_GAME_LAST_VERSION", -1);
        openFloatWindow = AdCache.getInstance().getBoolean("KEY_LAUNCHGAME_OPENFLOATWINDOW", true);
        repairBlackScreen = AdCache.getInstance().getBoolean("KEY_LAUNCHGAME_REPAIRBLACKSCREEN", false);
        clearSystemMemory = AdCache.getInstance().getBoolean("KEY_CLEAR_SYSTEM_MEMORY", true);
        versionNames = new HashMap<Integer, String>();
        versionNames.put(0, "V0.10.5");
        versionNames.put(1, "V0.11.1");
        versionNames.put(2, "V0.12.1");
        versionNames.put(3, "V0.13.0");
        versionNames.put(4, "V0.13.1");
        versionNames.put(5, "V0.14.1");
        versionNames.put(7, "V0.15.4");
        versionNames.put(8, "V0.16.1");
        versionNames.put(9, "V1.0.0.7");
    }

    public int getGameVersionIndex() {
        return gameVersionIndex;
    }

    /**
     * Accepts only 0–5, 7, 8 or 9; anything else, e.g. 6 or 10, becomes -1 before being persisted,
     * so an invalid choice clears the selection rather than keeping the previous one.
     */
    public void setGameVersionIndex(int inputLaunchGameIndex) {
        if (inputLaunchGameIndex == 0
                || inputLaunchGameIndex == 1
                || inputLaunchGameIndex == 2
                || inputLaunchGameIndex == 3
                || inputLaunchGameIndex == 4
                || inputLaunchGameIndex == 5
                || inputLaunchGameIndex == 7
                || inputLaunchGameIndex == 8
                || inputLaunchGameIndex == 9) {
            gameVersionIndex = inputLaunchGameIndex;
        } else {
            gameVersionIndex = -1;
        }
        AdCache.getInstance().putInt("KEY_LAUNCHGAME_GAMEVERSION_EX", gameVersionIndex);
    }

    /**
     * With no selection (-1) the map has no entry, so this returns null.
     */
    public String getCurrentVersionName() {
        return versionNames != null ? versionNames.get(gameVersionIndex) : null;
    }

    public String getVersionNameByIndex(int index) {
        return versionNames != null ? versionNames.get(index) : null;
    }

    /**
     * Maps the selected index to a label: the short form keeps only leading parts (index 5 gives
     * "0.14", long "V0.14.1"; index 9 gives "1.0.0"), -1 gives the selection prompt, and an index
     * with no case gives null. Indices 3 and 4 share the short label "0.13".
     */
    public String getVersionDisplayName(boolean inputShortFlag) {
        String versionName = null;
        switch (gameVersionIndex) {

            case -1:
                versionName = "请选择版本";
                break;

            case 0:
                if (inputShortFlag) {
                    versionName = "0.10";
                } else {
                    versionName = "V0.10.5";
                }

                break;
            case 1:
                if (inputShortFlag) {
                    versionName = "0.11";
                } else {
                    versionName = "V0.11.1";
                }

                break;
            case 2:

                // For index 2 the long label depends on API level: on Honeycomb (API 11) or later
                // it is "V0.12.3", below that "V0.12.1" as in versionNames; the short label is the
                // same either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (inputShortFlag) {
                        versionName = "0.12";
                    } else {
                        versionName = "V0.12.3";
                    }
                } else {
                    if (inputShortFlag) {
                        versionName = "0.12";
                    } else {
                        versionName = "V0.12.1";
                    }
                }
                break;
            case 3:
                if (inputShortFlag) {
                    versionName = "0.13";
                } else {
                    versionName = "V0.13.0";
                }
                break;
            case 4:
                if (inputShortFlag) {
                    versionName = "0.13";
                } else {
                    versionName = "V0.13.1";
                }
                break;
            case 5:
                if (inputShortFlag) {
                    versionName = "0.14";
                } else {
                    versionName = "V0.14.1";
                }
                break;
            case 7:
                if (inputShortFlag) {
                    versionName = "0.15";
                } else {
                    versionName = "V0.15.4";
                }
                break;
            case 8:
                if (inputShortFlag) {
                    versionName = "0.16";
                } else {
                    versionName = "V0.16.1";
                }

                break;
            case 9:
                if (inputShortFlag) {
                    versionName = "1.0.0";
                } else {
                    versionName = "V1.0.0.7";
                }
                break;
            default:
                break;
        }

        return versionName;
    }

    public boolean isOpenFloatWindow() {
        return openFloatWindow;
    }

    public void setOpenFloatWindow(boolean mOpenFloatWindow) {
        openFloatWindow = mOpenFloatWindow;
        AdCache.getInstance().putBoolean("KEY_LAUNCHGAME_OPENFLOATWINDOW", mOpenFloatWindow);
    }

    public boolean isRepairBlackScreen() {
        return repairBlackScreen;
    }

    public void setRepairBlackScreen(boolean mRepairBlackScreen) {
        repairBlackScreen = mRepairBlackScreen;
        AdCache.getInstance().putBoolean("KEY_LAUNCHGAME_REPAIRBLACKSCREEN", mRepairBlackScreen);
    }

    public boolean isClearSystemMemory() {
        return clearSystemMemory;
    }

    public void setClearSystemMemory(boolean isClearMemory) {
        clearSystemMemory = isClearMemory;
        AdCache.getInstance().putBoolean("KEY_CLEAR_SYSTEM_MEMORY", isClearMemory);
    }

    public int getLaunchMode() {
        return launchMode;
    }
    /**
     * Stored exactly as given, with no range check.
     */
    public void setLaunchMode(int progress) {
        launchMode = progress;
        AdCache.getInstance().putInt("KEY_GAME_LAUNCH_MODE", launchMode);
    }

    /**
     * Same validation as setGameVersionIndex: values outside 0–5, 7, 8 and 9 are saved as -1.
     */
    public void setLastVersionIndex(int lastVersionIndex) {
        if (lastVersionIndex == 0
                || lastVersionIndex == 1
                || lastVersionIndex == 2
                || lastVersionIndex == 3
                || lastVersionIndex == 4
                || lastVersionIndex == 5
                || lastVersionIndex == 7
                || lastVersionIndex == 8
                || lastVersionIndex == 9) {
            this.lastVersionIndex = lastVersionIndex;
        } else {
            this.lastVersionIndex = -1;
        }
        AdCache.getInstance().putInt("KEY_LAUNCH_GAME_LAST_VERSION", this.lastVersionIndex);
    }

    public int getLastVersionIndex() {
        return lastVersionIndex;
    }

    /**
     * 判断版本字符串是否包含所选版本的标记
     * @param ver 版本字符串
     * @param intVer 版本索引
     * @param isJs 是否按JS版本标记判断
     * @return ver为空或包含对应版本标记时返回true
     */
    public static boolean isVersionMatch(String ver, int intVer, boolean isJs) {

        // An empty or null version list counts as matching every index, including unknown ones.
        if (ver == null || ver.length() == 0) {
            return true;
        }

        boolean isMatch = false;
        // Each index is tested by looking for the decimal text of its flag's Value() anywhere
        // inside ver as a plain substring.
        switch (intVer) {
            case 0:
                isMatch = ver.contains(String.valueOf(Constants.ReStartSoftFlag.MC_RESTART_V0105.Value()));
                break;
            case 1:
                isMatch = ver.contains(String.valueOf(Constants.ReStartSoftFlag.MC_RESTART_V0111.Value()));
                break;
            case 2:
                isMatch = ver.contains(String.valueOf(Constants.ReStartSoftFlag.MC_RESTART_V0121.Value()));
                break;
            case 3:
                isMatch = ver.contains(String.valueOf(Constants.ReStartSoftFlag.MC_RESTART_V0130.Value()));
                break;
            case 4:
                // Index 4 uses its own flag only when isJs is true; otherwise it is tested with
                // index 3's flag, so index 3 and non-JS index 4 give identical results.
                if (isJs) {
                    isMatch = ver.contains(String.valueOf(Constants.ReStartSoftFlag.MC_RESTART_V0131.Value()));
                } else {
                    isMatch = ver.contains(String.valueOf(Constants.ReStartSoftFlag.MC_RESTART_V0130.Value()));
                }

                break;
            case 5:
                isMatch = ver.contains(String.valueOf(Constants.ReStartSoftFlag.MC_RESTART_V0140.Value()));
                break;
            case 7:
                isMatch = ver.contains(String.valueOf(Constants.ReStartSoftFlag.MC_RESTART_V0150.Value()));
                break;
            case 8:
                isMatch = ver.contains(String.valueOf(Constants.ReStartSoftFlag.MC_RESTART_V0161.Value()));
                break;
            case 9:
                isMatch = ver.contains(String.valueOf(Constants.ReStartSoftFlag.MC_RESTART_V1000.Value()));
                break;
            // Indices with no case, such as -1 or 6, leave isMatch false, so the result is false
            // for any non-empty ver.
            default:
                break;
        }

        if (ver == null || ver.length() == 0 || isMatch) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断版本字符串是否包含指定子串
     * @param ver 全部版本字符串
     * @param flag 要查找的子串
     * @return ver为空或包含flag时返回true
     */
    public static boolean containsVersion(String ver, String flag) {
        // An empty or null ver returns true without looking at flag. For a non-empty ver,
        // String.contains throws NullPointerException if flag is null, and an empty flag always
        // matches.
        if (ver == null || ver.length() == 0 || ver.contains(flag)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Builds FileUtils.getRootPath() + pack name + ".zip" only for indices 0–4; e.g. index 3 gives
     * the root followed by "game_pack0130.zip". Indices 5, 7, 8, 9 and -1 return the empty string,
     * which stands for no pack path for that index.
     */
    public String getGamePackPath() {

        String zipPath;
        String gamePackName;
        switch (gameVersionIndex) {

            case 0:
                gamePackName = "game_pack0105";
                zipPath = FileUtils.getRootPath() + gamePackName + ".zip";
                break;

            case 1:
                gamePackName = "game_pack0110";
                zipPath = FileUtils.getRootPath() + gamePackName + ".zip";
                break;

            case 2:
                gamePackName = "game_pack0121";
                zipPath = FileUtils.getRootPath() + gamePackName + ".zip";
                break;
            case 3:
                gamePackName = "game_pack0130";
                zipPath = FileUtils.getRootPath() + gamePackName + ".zip";
                break;
            case 4:
                gamePackName = "game_pack0131";
                zipPath = FileUtils.getRootPath() + gamePackName + ".zip";
                break;
            default:
                zipPath = "";
                break;
        }

        return zipPath;
    }
}
