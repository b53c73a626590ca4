package com.welvavan.utils;

import hlx.launch.game.GameLaunchConfig;

/**
 * Game versions of resources. A resource's versions are kept as the restart codes of
 * Constants.ReStartSoftFlag ("105,121"), which is what the version checks look for.
 */
public class VersionUtils {

    /**
     * Turns game versions such as "0.10.5,0.12.1" into codes such as "105,121"
     * (major * 1000 + minor * 10 + patch); parts that are codes already stay.
     */
    public static String formatVersion(String versions) {
        if (versions == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : versions.split("[,;| ]+")) {
            if (part.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            String[] numbers = part.split("\\.");
            if (numbers.length < 2) {
                sb.append(part);
                continue;
            }
            try {
                int code = Integer.parseInt(numbers[0]) * 1000 + Integer.parseInt(numbers[1]) * 10
                        + (numbers.length > 2 ? Integer.parseInt(numbers[2]) : 0);
                sb.append(code);
            } catch (NumberFormatException e) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The code of the game version chosen to launch ("" when none is chosen). */
    public static String getCurrentVersion() {
        String name = GameLaunchConfig.getInstance().getCurrentVersionName();
        return name == null ? "" : formatVersion(name.substring(1));
    }

    /** The codes of a version and its sub-versions together. */
    public static String joinVersion(String version, String subVersion) {
        if (subVersion == null || subVersion.length() == 0) {
            return formatVersion(version);
        }
        return formatVersion(version + "," + subVersion);
    }
}
