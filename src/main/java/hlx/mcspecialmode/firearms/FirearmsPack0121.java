package hlx.mcspecialmode.firearms;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The firearms sound pack of game 0.12: a zip downloaded to the storage root that unpacks its
 * folder of sounds into the game's sound folder.
 */
public class FirearmsPack0121 {

    private static FirearmsPack0121 instance;

    private final String folder;

    public static synchronized FirearmsPack0121 getInstance() {
        if (instance == null) {
            instance = new FirearmsPack0121("枪械js音效包");
        }
        return instance;
    }

    FirearmsPack0121(String folder) {
        this.folder = folder;
    }

    /** The downloaded pack: a zip that opens and holds a file in the pack's sound folder. */
    public boolean hasZip(String zipPath) {
        if (!new File(zipPath).isFile()) {
            return false;
        }
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().startsWith(folder + "/")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /** The unpacked pack: its sound folder holds sound files. */
    public boolean hasSoundFiles(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
