/*
 * Checks story 2 content by MD5. It compares one file with a fixed digest, or hashes each listed
 * name under a directory, with all data held in static fields behind a lazily created singleton.
 */
package hlx.mcstorymode.storyfilecheck;

import com.welvavan.mcgame.AssetManifest;

public class Story02Checker {
	private final static boolean DEBUG = false;

    private static Story02Checker instance;

    public synchronized static Story02Checker getInstance()
    {
        // synchronized keeps concurrent first calls from creating two instances.
        if (instance == null)
        {
            instance = new Story02Checker();
        }
        return instance;
    }

    // Relative file name and its expected MD5
    private static String[][] fileEntries = new String[][]{
        {
            "10000003.png",
            "bdd9098a3057901141eb8aa785897f3f"
        }
    };
    
    /**
     * Computed from fileEntries at class load, so it must follow that declaration.
     */
    private static int fileCount = fileEntries.length;  

    public boolean checkFileMd5(String inputFileFullpath)
    {
    	try{
    		java.io.File file = new java.io.File(inputFileFullpath);
        	String tmp_md5 = AssetManifest.getFileMD5(file);
            String std_md5 = "69F0DBE22012C5E4732FF35FE97B9376";
            // The comparison is case-insensitive. A failure to hash, including a null digest that
            // makes this call throw, returns false through the catch.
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
                // Stops at the first file whose digest differs; every entry must match for true,
                // and an empty table gives true.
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
