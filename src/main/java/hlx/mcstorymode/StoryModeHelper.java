/*
 * Maps a story index from 1 to 7 to its download archive path, extracted directory, marker file,
 * prompt text and MD5 checks, with each method switching on the index on its own. checkStoryZip
 * hashes the archive from getZipPath through the matching StoryNNChecker singleton. checkStoryDir
 * passes getStoryDirPath to that checker's verifyStoryFiles, which appends the same file name that
 * getStoryMarkerPath appends. No state is kept, so the methods can be called in any order. An
 * index outside 1 to 7 hits every default branch and gives an empty string or false.
 */
package hlx.mcstorymode;

import com.welvavan.utils.FileUtils;
import com.welvavan.utils.FileUtils;

import hlx.mcstorymode.storyfilecheck.Story01Checker;
import hlx.mcstorymode.storyfilecheck.Story02Checker;
import hlx.mcstorymode.storyfilecheck.Story03Checker;
import hlx.mcstorymode.storyfilecheck.Story04Checker;
import hlx.mcstorymode.storyfilecheck.Story05Checker;
import hlx.mcstorymode.storyfilecheck.Story06Checker;
import hlx.mcstorymode.storyfilecheck.Story07Checker;

public class StoryModeHelper {
	
	/**
	 * Ends with the platform separator, so a file name can be appended directly.
	 */
	public static String getZipRootDir(){
		return FileUtils.getRootPath() + "mcstoryzip" + java.io.File.separator;
	}
	
	/**
	 * Unlike getStoryDirPath, this root ends with a separator, so the two results cannot be joined
	 * to a file name the same way.
	 */
	public static String getStoryRootDir(){
		return FileUtils.getRootPath() + "mcstory" + java.io.File.separator;
	}
	
	/**
	 * Builds each path with a forward slash under the same mcstoryzip folder; for example, index 3
	 * gives the root path plus "mcstoryzip/03.zip".
	 */
	public static String getZipPath(int index){
		// Remains empty for any index outside 1 to 7.
		String tmpPath = "";
		switch(index){
			case 1:
				tmpPath = FileUtils.getRootPath() + "mcstoryzip/01.zip";
				break;
			case 2:
				tmpPath = FileUtils.getRootPath() + "mcstoryzip/02.zip";
				break;
			case 3:
				tmpPath = FileUtils.getRootPath() + "mcstoryzip/03.zip";
				break;
			case 4:
				tmpPath = FileUtils.getRootPath() + "mcstoryzip/04.zip";
				break;
			case 5:
				tmpPath = FileUtils.getRootPath() + "mcstoryzip/05.zip";
				break;
			case 6:
				tmpPath = FileUtils.getRootPath() + "mcstoryzip/06.zip";
				break;
			case 7:
				tmpPath = FileUtils.getRootPath() + "mcstoryzip/07.zip";
				break;
			default:
				break;
		}
		return tmpPath;
	}
	
	/**
	 * Only indexes 1 to 7 reach getZipPath and a checker; any other index returns false without
	 * touching the file system.
	 */
	public static boolean checkStoryZip(int index){
		boolean tmpFlag = false;
		switch(index){
			case 1:
				// True only when the archive's digest equals the checker's expected value; a read
				// failure inside the checker also comes back as false.
				tmpFlag = Story01Checker.getInstance().checkFileMd5(getZipPath(index));
				break;
			case 2:
				tmpFlag = Story02Checker.getInstance().checkFileMd5(getZipPath(index));
				break;
			case 3:
				tmpFlag = Story03Checker.getInstance().checkFileMd5(getZipPath(index));
				break;
			case 4:
				tmpFlag = Story04Checker.getInstance().checkFileMd5(getZipPath(index));
				break;
			case 5:
				tmpFlag = Story05Checker.getInstance().checkFileMd5(getZipPath(index));
				break;
			case 6:
				tmpFlag = Story06Checker.getInstance().checkFileMd5(getZipPath(index));
				break;
			case 7:
				tmpFlag = Story07Checker.getInstance().checkFileMd5(getZipPath(index));
				break;
			default:
				break;
		}
		return tmpFlag;
	}
	
	// Builds the download prompt; appends a warning when free space is below the plugin size in bytes
	public static String getDownloadPrompt(int index) {
		// Remains empty for an unknown index, and then free space is never queried.
		String tmpStr = "";
		switch (index) {
		case 1: {
			// The size label and the byte threshold below are separate literals, so a change to
			// one has to be made to the other by hand.
			tmpStr = String.format("将为您下载插件(%s)以支持最新功能", "5MB");
			// The threshold is the label in binary units: 5 × 1048576 = 5242880 bytes. With
			// 5242879 bytes free the warning is appended; with exactly 5242880 it is not.
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 5242880L) {
				tmpStr = tmpStr
						+ String.format(", (手机剩余空间不足%s，请清理后重新下载)",
								"5MB");
			}
			break;
		}
		case 2: {
			tmpStr = String.format("将为您下载插件(%s)以支持最新功能", "55KB");
			// 55 × 1024 = 56320 bytes.
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 56320L) {
				tmpStr = tmpStr
						+ String.format(", (手机剩余空间不足%s，请清理后重新下载)",
								"55KB");
			}
			break;
		}
		case 3: {
			tmpStr = String.format("将为您下载插件(%s)以支持最新功能", "8MB");
			// 8 × 1048576 = 8388608 bytes.
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 8388608L) {
				tmpStr = tmpStr
						+ String.format(", (手机剩余空间不足%s，请清理后重新下载)",
								"8MB");
			}
			break;
		}
		case 4: {
			tmpStr = String.format("将为您下载插件(%s)以支持最新功能", "2MB");
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 2097152L) {
				tmpStr = tmpStr
						+ String.format(", (手机剩余空间不足%s，请清理后重新下载)",
								"2MB");
			}
			break;
		}
		case 5: {
			tmpStr = String.format("将为您下载插件(%s)以支持最新功能", "24.5MB");
			// 24.5 × 1048576 = 25690112 bytes.
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 25690112L) {
				tmpStr = tmpStr
						+ String.format(", (手机剩余空间不足%s，请清理后重新下载)",
								"24.5MB");
			}
			break;
		}
		case 6: {
			tmpStr = String.format("将为您下载插件(%s)以支持最新功能", "1MB");
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 1048576L) {
				tmpStr = tmpStr
						+ String.format(", (手机剩余空间不足%s，请清理后重新下载)",
								"1MB");
			}
			break;
		}
		case 7: {
			tmpStr = String.format("将为您下载插件(%s)以支持最新功能", "500KB");
			// 500 × 1024 = 512000 bytes.
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 512000L) {
				tmpStr = tmpStr
						+ String.format(", (手机剩余空间不足%s，请清理后重新下载)",
								"500KB");
			}
			break;
		}
		default:
			break;
		}
		return tmpStr;
	}
	
	public static String getStoryPluginName(int index){
		// The name comes from a StoryModeConstants field, not from getZipPath, so the two can
		// differ. The result is empty for indexes outside 1 to 7.
		String tmpStr = "";
		switch(index)
		{
		case 1:
			tmpStr = StoryModeConstants.chapterZipPath01;
			break;
		case 2:
			tmpStr = StoryModeConstants.chapterZipPath02;
			break;
		case 3:
			tmpStr = StoryModeConstants.chapterZipPath03;
			break;
		case 4:
			tmpStr = StoryModeConstants.chapterZipPath04;
			break;
		case 5:
			tmpStr = StoryModeConstants.chapterZipPath05;
			break;
		case 6:
			tmpStr = StoryModeConstants.chapterZipPath06;
			break;
		case 7:
			tmpStr = StoryModeConstants.chapterZipPath07;
			break;
		default:
			break;
		}
		return tmpStr;
	}
	
	public static String getStoryFolderName(int index){
		// A fixed name for each index, and empty for any other index.
		String tmpStr = "";
		switch(index)
		{
		case 1:
			tmpStr = "Test1";
			break;
		case 2:
			tmpStr = "zhengshi";
			break;
		case 3:
			tmpStr = "xuwuhongshizhibo";
			break;
		case 4:
			tmpStr = "doupocangqiong";
			break;
		case 5:
			tmpStr = "sangshiweicheng";
			break;
		case 6:
			tmpStr = "shengwujinhuashi";
			break;
		case 7:
			tmpStr = "dashengguilai";
			break;
		default:
			break;
		}
		return tmpStr;
	}
	
	public static String getStoryTitle(int index){
		// A display title for each index, and empty for any other index.
		String tmpStr = "";
		switch(index)
		{
		case 1:
			tmpStr = "MC故事模式  体验章节";
			break;
		case 2:
			tmpStr = "我的世界正史";
			break;
		case 3:
			tmpStr = "虚无世界&红石生存直播";
			break;
		case 4:
			tmpStr = "斗破苍穹";
			break;
		case 5:
			tmpStr = "丧尸围城";
			break;
		case 6:
			tmpStr = "我的世界：生物进化史";
			break;
		case 7:
			tmpStr = "大圣归来";
			break;
		default:
			break;
		}
		return tmpStr;
	}
	
	public static String getStoryDirPath(int index){
		// Index 1 maps to the mcstory root itself, while 2 to 7 map to numbered subfolders; for
		// example, index 4 gives the root path plus "mcstory/4". The result has no trailing
		// separator, so callers add one before a file name.
		String tmpStr = "";
		switch(index)
		{
		case 1:
			tmpStr = FileUtils.getRootPath() + "mcstory";
			break;
		case 2:
			tmpStr = FileUtils.getRootPath() + "mcstory" + "/2";
			break;
		case 3:
			tmpStr = FileUtils.getRootPath() + "mcstory" + "/3";
			break;
		case 4:
			tmpStr = FileUtils.getRootPath() + "mcstory" + "/4";
			break;
		case 5:
			tmpStr = FileUtils.getRootPath() + "mcstory" + "/5";
			break;
		case 6:
			tmpStr = FileUtils.getRootPath() + "mcstory" + "/6";
			break;
		case 7:
			tmpStr = FileUtils.getRootPath() + "mcstory" + "/7";
			break;
		default:
			break;
		}
		return tmpStr;
	}
	
	public static boolean checkStoryDir(int index){
		// The checker appends each listed file name to this directory and hashes it. The result is
		// true only when all of them match, and false for an unknown index.
		boolean tmpFlag = false;
		switch(index){
		case 1:
			tmpFlag = Story01Checker.getInstance().verifyStoryFiles(getStoryDirPath(index));
			break;
		case 2:
			tmpFlag = Story02Checker.getInstance().verifyStoryFiles(getStoryDirPath(index));
			break;
		case 3:
			tmpFlag = Story03Checker.getInstance().verifyStoryFiles(getStoryDirPath(index));
			break;
		case 4:
			tmpFlag = Story04Checker.getInstance().verifyStoryFiles(getStoryDirPath(index));
			break;
		case 5:
			tmpFlag = Story05Checker.getInstance().verifyStoryFiles(getStoryDirPath(index));
			break;
		case 6:
			tmpFlag = Story06Checker.getInstance().verifyStoryFiles(getStoryDirPath(index));
			break;
		case 7:
			tmpFlag = Story07Checker.getInstance().verifyStoryFiles(getStoryDirPath(index));
			break;
		default:
			break;
		}
		return tmpFlag;
	}
	
	public static String getStoryMarkerPath(int index){
		// Appends the same file name that the index's checker lists in fileEntries, so this names
		// the file that checkStoryDir hashes; for example, index 2 gives the mcstory/2 folder, a
		// separator and "10000003.png". For an unknown index the base is empty and nothing is
		// appended, so the result is an empty string.
		String tmpStr = getStoryDirPath(index);
		switch(index)
		{
		case 1:
			tmpStr += java.io.File.separator + "10000002";
			break;
		case 2:
			tmpStr += java.io.File.separator + "10000003.png";
			break;
		case 3:
			tmpStr += java.io.File.separator + "10000339";
			break;
		case 4:
			tmpStr += java.io.File.separator + "10000005";
			break;
		case 5:
			tmpStr += java.io.File.separator + "10000119";
			break;
		case 6:
			tmpStr += java.io.File.separator + "10000123";
			break;
		case 7:
			tmpStr += java.io.File.separator + "10000111";
			break;
		default:
			break;
		}
		return tmpStr;
	}

}
