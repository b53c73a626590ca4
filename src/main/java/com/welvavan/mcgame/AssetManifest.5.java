package com.welvavan.mcgame;

import android.os.Build;

import com.welvavan.mcsdk.dtlib.Md5Utils;
import com.welvavan.mcsdk.dtlib.SystemOperations;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class AssetManifest
{
	/**
	 * Static, so every instance shares it; only init sets it, and only to true.
	 */
	private static boolean    useHlxGameRes = false;
	private String            assetsPath = "";
	private String            gameDirPath = "";
	private String            gameSoPath = "";

	public boolean patchSoGameDirFlag = false;
	private static final int           base_entryCount = 364;
    private static int                 manifestVersion = 1137;
    private static int                 assetCount = 479;

	// Singleton instance.
	private static AssetManifest instance;

	// Singleton accessor method.
	public static synchronized AssetManifest getInstance()
	{
		// If the instance object does not exist.
		if (instance == null) {
			// Simply create it.
			instance = new AssetManifest();
		}
		return instance;
	}

    public void init(String in_path, String so_path) {
        gameDirPath = in_path;
        // Kept with a trailing slash so a file name can be appended directly.
        assetsPath = gameDirPath + "/assets/";
        setGameSoPath(so_path);
        setUseHlxGameRes(true);
    }

	// Checks the game files against the checksum table that matches the current load mode;
	// any other load mode fails the check.
	public static boolean checkGameFilesMd5(String path)
	{
		boolean bResult = false;
		try
		{
			int i =0;
			if( SystemOperations.getInstance().getLoadResMode()== 2 ){
				String tmp_path,std_md5;
				
				// The static count, not the table length, bounds the loop: extra rows are ignored,
				// and a table shorter than the count throws, which the catch turns into false.
				for(i=0;i<manifestVersion;i++)
				{
					tmp_path=path+File.separator+assetChecksums2[i][0];
					std_md5=assetChecksums2[i][1];
					// Stops at the first mismatch, so later files are never hashed.
					if(!Md5Utils.getFileMD5(tmp_path).equalsIgnoreCase(std_md5))
						return bResult;
				}
				bResult = true;
			}else if(SystemOperations.getInstance().getLoadResMode()== 3){
				if( SystemOperations.getInstance().getLoadResSunMode()== 0 ){
					String tmp_path,std_md5;
					for(i=0;i<AssetManifest2.entryCount;i++)
					{
						tmp_path=path+File.separator+AssetManifest2.fileChecksums[i][0];
						std_md5=AssetManifest2.fileChecksums[i][1];
						if(!Md5Utils.getFileMD5(tmp_path).equalsIgnoreCase(std_md5))
							return bResult;
					}
				}else if( SystemOperations.getInstance().getLoadResSunMode()== 1 ){
					String tmp_path,std_md5;
					for(i=0;i<com.welvavan.mcgame.store.StoreAssetManifest.manifestVersion;i++)
					{
						tmp_path=path+File.separator+com.welvavan.mcgame.store.StoreAssetManifest.assetHashes[i][0];
						std_md5=com.welvavan.mcgame.store.StoreAssetManifest.assetHashes[i][1];
						if(!Md5Utils.getFileMD5(tmp_path).equalsIgnoreCase(std_md5))
							return bResult;
					}
				}
				bResult = true;
			}
		}
		catch(Exception e)
		{}
		return bResult;
	}

	public static boolean checkLibFilesMd5(String path)
	{
		boolean bResult = false;
		try
		{
			for(int i=0;i<assetCount;i++)
			{
				String tmp_path=path+File.separator+assetHashes[i][0];
				String std_md5=assetHashes[i][1];
				if(!Md5Utils.getFileMD5(tmp_path).equalsIgnoreCase(std_md5))
					return bResult;
			}
			bResult = true;
		}
		catch(Exception e)
		{}
		return bResult;
	}

	public static boolean checkBaseFilesMd5(String path)
	{
		boolean bResult = false;
		try
		{
			// Entries are paths relative to the given directory, each paired with its expected hex
			// digest.
			for(int i=0;i<base_entryCount;i++)
			{
				String tmp_path=path+File.separator+fileChecksums[i][0];
				String std_md5=fileChecksums[i][1];
				String tmp_md5=Md5Utils.getFileMD5(tmp_path);
				if(tmp_md5.equalsIgnoreCase(std_md5))
				{
				}
				else
				{
					return bResult;
				}
			}
			bResult = true;
		}
		catch(Exception e)
		{}
		return bResult;
	}

	// Verifies the game files for the current load mode; resets the patch flag first.
    public boolean verifyGameFiles(String path)
	{
		boolean bResult = false;
		try {
			boolean bCheckFlag_libminecraftpe_so,bCheckFlag_res;

			// Cleared on every call, so after verification the flag is false whatever the outcome;
			// set it again afterwards if needed.
			setPatchSoGameDir(false);

            if( SystemOperations.getInstance().getLoadResMode() == 0 ){
				if (checkBaseFilesMd5(path) == true) {
					return true;
				}
			}else if( SystemOperations.getInstance().getLoadResMode() ==1 ){
				bCheckFlag_libminecraftpe_so = verifyFileMd5(getGameSoPath() + File.separator + "libminecroftpe.so","4E433F2E99603694B0BC71B47E98BF4");
				bCheckFlag_res = checkLibFilesMd5(path);
				if (( true == bCheckFlag_libminecraftpe_so) && ( true == bCheckFlag_res) ) {
					return true;
				}
			}else if( SystemOperations.getInstance().getLoadResMode() ==2 ){
				// Below API level 11 the check is handed to AssetManifest2.verifyFiles instead of
				// the tables here.
				if (Build.VERSION.SDK_INT < 11) {
					bCheckFlag_res = AssetManifest2.verifyFiles(path);
				}else{
					bCheckFlag_res = checkGameFilesMd5(path);
				}
				if( true == bCheckFlag_res ){
					return true;
				}
			}else if( SystemOperations.getInstance().getLoadResMode() ==3 ){
				if (Build.VERSION.SDK_INT < 11) {
					bCheckFlag_res = AssetManifest2.verifyFiles(path);
				}else{
					bCheckFlag_res = checkGameFilesMd5(path);
				}
				if( true == bCheckFlag_res ){
					return true;
				}
			}
		}catch (Exception e) {
			bResult = false;
		}
		// A load mode outside 0 to 3, or any failed check, ends here as false.
		return bResult;
	}

	public static boolean checkSoFileMd5(String fileName)
	{
		boolean bResult = false;
		try
		{
			File file = new File(fileName);
			String libminecraftpe_so_md5 = getFileMD5(file);
			// The expected library hash depends on load mode, API level and, in mode 3, sub mode;
			// a combination with no branch leaves the result false.
			if( SystemOperations.getInstance().getLoadResMode() == 0 )
			{
				bResult = libminecraftpe_so_md5.equalsIgnoreCase("F10667DAE47B568948ADDBA8B95A5375");
			}else if( SystemOperations.getInstance().getLoadResMode() == 1 ){
				bResult = libminecraftpe_so_md5.equalsIgnoreCase("1144BD2012AB5A3A3DD8C14EF1373368");
			}else if( SystemOperations.getInstance().getLoadResMode() == 2 ){
				if (Build.VERSION.SDK_INT < 11) {
					bResult = libminecraftpe_so_md5.equalsIgnoreCase("2F5A6A458442925FFE7D78715F4262C3");
				}else{
					bResult = libminecraftpe_so_md5.equalsIgnoreCase("C00D29E562DF03FFE7D2AC47BFA04CE9");
				}
			}else if( SystemOperations.getInstance().getLoadResMode() == 3 ){
				if (Build.VERSION.SDK_INT < 11) {
					bResult = libminecraftpe_so_md5.equalsIgnoreCase("69176E104F77F2E40A20A8B09A98B6FF");
				}else{
					if( SystemOperations.getInstance().getLoadResSunMode()== 0 ) {
						bResult = libminecraftpe_so_md5.equalsIgnoreCase("F79DDE7F69F2E17FA90126EAFAF5DFC1");
					}else if( SystemOperations.getInstance().getLoadResSunMode() == 1 ){
						bResult = libminecraftpe_so_md5.equalsIgnoreCase("A60E8DFBC86A809CB1027DAF9B54D27D");
					}
				}
			}
		}
		catch (Exception e)
		{
			bResult = false;
		}
		return bResult;
	}

    public String getAssetsPath()
	{
		return assetsPath;
	}

    public String getGameDirPath()
	{
		return gameDirPath;
	}

	public boolean isUseHlxGameRes()
	{
		return useHlxGameRes;
	}

	private void setUseHlxGameRes(boolean inputBUseHLXGameResFlag)
	{
		useHlxGameRes = inputBUseHLXGameResFlag;
	}

	public String getGameSoPath()
	{
		return gameSoPath;
	}

	private void setGameSoPath(String inputGameSoPath)
	{
		gameSoPath = inputGameSoPath;
	}

	// Opens a file from the game directory's assets folder, or returns null if it is missing.
	public InputStream openAsset(String fileName)
	{
		InputStream is = null;
		try{
			// Built from gameDirPath, so before init this resolves to "/assets/" plus the name at
			// the filesystem root.
			String fileNameFullPath = gameDirPath+ "/assets/"+ fileName;
			File f = new File(fileNameFullPath);
			// The caller owns the returned stream and must close it; null means the file is absent
			// or could not be opened.
			if(f.exists()) is = new FileInputStream(f);
		}catch(Exception e) {}

		return is;
	}

    public static String getFileMD5(File file)
    {
        // Null for a directory or missing path; callers that call equalsIgnoreCase on the result
        // end in their catch and report false.
        if (!file.isFile())
        {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in=null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Leading zero digits are dropped and letters are lowercase, so a digest starting with
        // byte 0x0a gives 31 characters beginning "a"; callers compare ignoring case.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

	public boolean isPatchSoGameDir() {
		return patchSoGameDirFlag;
	}

	public void setPatchSoGameDir(boolean inputBPatchSoGameDirFlag) {
		patchSoGameDirFlag = inputBPatchSoGameDirFlag;
	}

	private static boolean verifyFileMd5(String fileName , String std_md5)
	{
		boolean bResult = false;
		try
		{
			File file = new File(fileName);
			String libminecraftpe_so_md5 = getFileMD5(file);
			if(libminecraftpe_so_md5.equalsIgnoreCase(std_md5)) {
				bResult = true;
			}
		}catch (Exception e) {
			bResult = false;
		}
		return bResult;
	}

}
