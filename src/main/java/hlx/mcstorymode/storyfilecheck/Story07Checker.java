/*
 * Checks story 7 content by MD5, either one file against a fixed digest or each name in
 * fileEntries under a directory, with static data behind a lazily created singleton.
 */
package hlx.mcstorymode.storyfilecheck;

import com.welvavan.mcgame.AssetManifest;

public class Story07Checker {
	private final static boolean DEBUG = false;

    private static Story07Checker instance;

    public synchronized static Story07Checker getInstance()
    {
        // synchronized so that concurrent first calls cannot create two instances.
        if (instance == null)
        {
            instance = new Story07Checker();
        }
        return instance;
    }

    // Relative file name and its expected MD5
    private static String[][] fileEntries = new String[][]{
        {
            "10000111",
            "b283e17a6f33318f0ed6a876a8c281b6"
        }
    };
    
    /**
     * Set from fileEntries during static initialization, so it must follow that table.
     */
    private static int fileCount = fileEntries.length;

	public boolean checkFileMd5(String inputFileFullpath) {
		try {
			java.io.File file = new java.io.File(inputFileFullpath);
			String tmp_md5 = AssetManifest.getFileMD5(file);
			String std_md5 = "39B5384873F3DCB3B5449E704678DBA0";
			// Ignores case; any exception while hashing or comparing a null digest returns false.
			if (tmp_md5.equalsIgnoreCase(std_md5)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public boolean verifyStoryFiles(String path) {
		try {
			// Reverse order only changes which file is read first; any single mismatch still
			// returns false.
			for (int i = fileCount - 1; i >= 0; i--) {
				String tmp_path = path + java.io.File.separator
						+ fileEntries[i][0];
				String std_md5 = fileEntries[i][1];
				String tmp_md5 = AssetManifest.getFileMD5(new java.io.File(tmp_path));
				if (!tmp_md5.equalsIgnoreCase(std_md5)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
