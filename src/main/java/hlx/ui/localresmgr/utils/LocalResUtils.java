package hlx.ui.localresmgr.utils;

/**
 * Texts of the local resource rows.
 */
public class LocalResUtils {

    /**
     * The game versions of a resource, kept as codes such as "105,131" (see
     * VersionUtils.formatVersion), as the version names "0.10.5/0.13.1".
     */
    public static String formatVersion(String codes) {
        StringBuilder sb = new StringBuilder();
        for (String code : codes.split("[,;| ]+")) {
            if (code.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            try {
                int value = Integer.parseInt(code);
                sb.append(value / 1000).append('.').append(value % 1000 / 10).append('.').append(value % 10);
            } catch (NumberFormatException e) {
                sb.append(code);
            }
        }
        return sb.toString();
    }
}
