/*
 * Checks story 4 content by MD5. It compares one file with a fixed digest, or hashes each name
 * listed in fileEntries under a directory, using static data behind a lazily created singleton.
 */
package hlx.mcstorymode.storyfilecheck;

import com.welvavan.mcgame.AssetManifest;

public class Story04Checker {
	private final static boolean DEBUG = false;

    private static Story04Checker instance;

    public synchronized static Story04Checker getInstance()
    {
        // synchronized so that concurrent first calls cannot each build an instance.
        if (instance == null)
        {
            instance = new Story04Checker();
        }
        return instance;
    }

    // Relative file name and its expected MD5
    private static String[][] fileEntries = new String[][]{
        {
            "10000005",
            "E2246763F779384D0C1FEA5BFDDE18F3"
        }
    };
    
    /**
     * Filled from fileEntries at class initialization, so it must stay after that declaration.
     */
    private static int fileCount = fileEntries.length;  

    public boolean checkFileMd5(String inputFileFullpath)
    {
    	try{
    		java.io.File file = new java.io.File(inputFileFullpath);
        	String tmp_md5 = AssetManifest.getFileMD5(file);
            String std_md5 = "976D1E677AC94BB638749AECDD65B871";
            // Case-insensitive, which also lets the upper-case digest in fileEntries match
            // lower-case output in verifyStoryFiles. Any exception here returns false.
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
                // Returns false on the first differing file; all entries must match for true.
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
