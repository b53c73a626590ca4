/*
 * Checks story 3 content by MD5. A single file is compared with a fixed digest, or each name in
 * fileEntries is hashed under a directory, with all data static and reached through a lazily
 * created singleton.
 */
package hlx.mcstorymode.storyfilecheck;

import com.welvavan.mcgame.AssetManifest;

public class Story03Checker {
	private final static boolean DEBUG = false;

    private static Story03Checker instance;

    public synchronized static Story03Checker getInstance()
    {
        // Lazily created; synchronized so that racing first calls share one instance.
        if (instance == null)
        {
            instance = new Story03Checker();
        }
        return instance;
    }

    // Relative file name and its expected MD5
    private static String[][] fileEntries = new String[][]{
        {
            "10000339",
            "68322f4d56497eb0c2b3a09ca5afb27b"
        }
    };

    /**
     * Derived from fileEntries during static initialization, which runs top to bottom, so this
     * must stay below that table.
     */
    private static int fileCount = fileEntries.length; 
    
    public boolean checkFileMd5(String inputFileFullpath)
    {
    	try{
    		java.io.File file = new java.io.File(inputFileFullpath);
        	String tmp_md5 = AssetManifest.getFileMD5(file);
            String std_md5 = "BEE6AC5751F65537CF117A8688BED0ED";
            // Ignores case, so either digest spelling matches. Any exception while hashing, or
            // while comparing a null digest, returns false.
            if(tmp_md5.equalsIgnoreCase(std_md5))
            {
                return true;
            }else{
            	return false;
            }
    	}catch(Exception e){
    		return false;
    	}
    }

    public boolean verifyStoryFiles(String path)
    {
    	try{
    		for (int i = 0; i < fileCount; i++)
            {
                String tmp_path = path + java.io.File.separator + fileEntries[i][0];
                String std_md5 = fileEntries[i][1];
                String tmp_md5 = AssetManifest.getFileMD5(new java.io.File(tmp_path));
                // The first mismatch returns false; true requires every entry to match, and holds
                // trivially for an empty table.
                if (!tmp_md5.equalsIgnoreCase(std_md5))
                {
                        return false;
                }
            }
            return true;
    	}catch(Exception e){
    		return false;
    	}
    }

}
