/*
 * Holds the fixed values of the story mode: folder and zip names, story kinds and category labels,
 * chapter indices 1 to 7, titles and story keys, resource ids, checksums, and the tag and
 * attribute names for story XML. Every field is a compile-time constant except the seven
 * chapterZipPath fields. Those are assignable and stay null until initChapterZipPaths fills them
 * from HTApplication.cdnHost. StoryChapterManager switches on the chapterIndex values, so those
 * numbers must stay distinct.
 */
package hlx.mcstorymode;

import com.welvavan.HTApplication;

/**
 * The Class StoryModeConstants.
 */
public class StoryModeConstants {

	
    /**
     * Root folder name; storyRootPath and the numbered storyPath fields build on it.
     */
    public static final String storyFolderName = "mcstory";
    /**
     * Folder that prefixes every relative storyZipPath value.
     */
    public static final String storyZipFolderName = "mcstoryzip";

	/**
	 * 剧情模块内部设定
	 */
	public static final int storyKindOne = 1;
    public static final int storyKindTwo = 2;
    public static final int storyKindThree = 3;
    public static final String storyCategoryLabelA = "官方推荐";
    public static final String storyCategoryLabelB = "玩家原创";
    public static final String storyCategoryLabelC = "MC故事";
	
    /**
     * Used as case labels in StoryChapterManager.loadChapter, so they must stay static final
     * compile-time constants for that switch to compile.
     */
    public static final int chapterIndexOne = 1;
    public static final int chapterIndexTwo = 2;
    public static final int chapterIndexThree = 3;
    public static final int chapterIndexFour = 4;
    public static final int chapterIndexFive = 5;
    public static final int chapterIndexSix = 6;
    public static final int chapterIndexSeven = 7;
    
    /**
     * Relative zip locations under storyZipFolderName, numbered like the chapter indices; 04 to 07
     * are declared further down.
     */
    public static final String storyZipPath01 = "mcstoryzip/01.zip";
    public static final String storyZipPath02 = "mcstoryzip/02.zip";
    public static final String storyZipPath03 = "mcstoryzip/03.zip";
    
    /**
     * Story key declared apart from the other story keys further down.
     */
    public static final String storyKeyDashengguilai = "dashengguilai";
    
    /**
     * Seven display titles, A through G, the same count as the chapter indices.
     */
    public static final String storyTitleA = "MC故事模式  体验章节";
    public static final String storyTitleB = "我的世界正史";
    public static final String storyTitleC = "虚无世界&红石生存直播";
    public static final String storyTitleD = "斗破苍穹";
    public static final String storyTitleE = "丧尸围城";
    public static final String storyTitleF = "我的世界：生物进化史";
    public static final String storyTitleG = "大圣归来";
	
    /**
     * Alias of storyFolderName; each numbered path appends a slash and a digit, so storyPath2 is
     * "mcstory/2".
     */
    public static final String storyRootPath = storyFolderName;
    public static final String storyPath2 = storyRootPath + "/2";
    public static final String storyPath3 = storyRootPath + "/3";
    public static final String storyPath4 = storyRootPath + "/4";
    public static final String storyPath5 = storyRootPath + "/5";
    public static final String storyPath6 = storyRootPath + "/6";
    public static final String storyPath7 = storyRootPath + "/7";

    /**
     * Resource identifiers are kept as strings; storyImageName is an id of the same form with a
     * .png extension.
     */
    public static final String resourceIdPrimary = "10000002";
    public static final String storyImageName = "10000003.png";
    public static final String resourceIdSecondary = "10000339";
    public static final String resourceIdTertiary = "10000005";
    public static final String resourceIdQuaternary = "10000119";
    public static final String resourceIdQuinary = "10000123";
    public static final String resourceIdSenary = "10000111";
	
	/**
	 * 剧情元素类型的标记
	 */
	public static final String voiceoverTag = "hlx_voiceover";
    public static final String talkTag = "hlx_talk";
    public static final String optionTag = "hlx_option";
    public static final String managerTag = "hlx_manager";
	
    /**
     * Remaining relative zip locations, which complete the set from 01 to 07.
     */
    public static final String storyZipPath04 = "mcstoryzip/04.zip";
    public static final String storyZipPath05 = "mcstoryzip/05.zip";
    public static final String storyZipPath06 = "mcstoryzip/06.zip";
    public static final String storyZipPath07 = "mcstoryzip/07.zip";

	
    /**
     * Seven checksum strings labelled A to G; nothing in this class reads them.
     */
    public static final String checksumA = "F62349068943AC86872E3A0A7C9E072E";
    public static final String checksumB = "69F0DBE22012C5E4732FF35FE97B9376";
    public static final String checksumC = "BEE6AC5751F65537CF117A8688BED0ED";
	
    public static final String checksumD = "976D1E677AC94BB638749AECDD65B871";
	
    public static final String checksumE = "62A1C6EB0D6C9546B1C77DBBBE6AFE00";
	
    public static final String checksumF = "621BE2B5FD26B1AFDB1C38F02BCE2210";
	
	public static final String checksumG = "39B5384873F3DCB3B5449E704678DBA0";

	/**
	 * 剧情压缩包的真实存储路径，只有在根目录确定之后才对这些变量赋值
	 */
	public static String chapterZipPath01;
    /**
     * Not final, unlike the fields around them, so initChapterZipPaths can assign them at run
     * time; each is null before that call.
     */
    public static String chapterZipPath02;
    public static String chapterZipPath03;
    public static String chapterZipPath04;
    public static String chapterZipPath05;
    public static String chapterZipPath06;
    public static String chapterZipPath07;
	
    // 确定压缩包的路径
    public static void initChapterZipPaths() {
        // Call this only after HTApplication.cdnHost is set. Otherwise Java string
        // concatenation yields paths that begin with "null/file/...". Calling it again rebuilds
        // all seven paths from the current root.
        chapterZipPath01 = HTApplication.cdnHost + "/file/mc/resource/mcstory/20160105/01.zip";
        // Every path shares the root and the /file/mc/resource/mcstory/ prefix, but the subfolder
        // differs between chapters, so each line can be changed on its own.
        chapterZipPath02 = HTApplication.cdnHost + "/file/mc/resource/mcstory/20160105/02.zip";
        chapterZipPath03 = HTApplication.cdnHost + "/file/mc/resource/mcstory/20160105/03.zip";
        chapterZipPath04 = HTApplication.cdnHost + "/file/mc/resource/mcstory/20160129/04.zip";
        chapterZipPath05 = HTApplication.cdnHost + "/file/mc/resource/mcstory/20160108/05.zip";
        chapterZipPath06 = HTApplication.cdnHost + "/file/mc/resource/mcstory/20160129/06.zip";
        chapterZipPath07 = HTApplication.cdnHost + "/file/mc/resource/mcstory/20160115/07.zip";
    }
	
	// 测试用的故事key值
    public static final String testStoryKey = "Test1";
	
	/**
	 * 故事key值
	 */
	public static final String storyKeyZhengshi = "zhengshi";
    /**
     * With storyKeyDashengguilai above, these give six distinct story keys besides testStoryKey.
     */
    public static final String storyKeyXuwu = "xuwuhongshizhibo";
    public static final String storyKeyDoupo = "doupocangqiong";
    public static final String storyKeySangshi = "sangshiweicheng";
    public static final String storyKeyShengwu = "shengwujinhuashi";

	
	/*
	 * 用于解析xml文件中元素的常量
	 */	
	public static final String imageTag = "hlx_image";
	
	/**
	 * These names are matched against story XML content, so any change here must also be made in
	 * the XML files.
	 */
	public static final String storyTag = "Story";
	
	/**
	 * Attribute keys read from a Story element.
	 */
	public static final String storyNameKey = "name";
    public static final String storyBeginIdKey = "gameBeginId";
    public static final String storyInterIdKey = "interId";
    public static final String storyOverIdKey = "gameOverId";
	
	/**
	 * Element name for one story item; the keys that follow are its attributes.
	 */
	public static final String itemTag = "Item";
	
	public static final String itemIdKey = "id";
    public static final String itemTypeKey = "type";
    public static final String itemTimeKey = "time";
    public static final String itemNewValueKey = "newValue";
    public static final String itemSaveValueKey = "saveValue";
    public static final String itemUseValueKey = "useValue";
    public static final String itemImgPathKey = "imgPath";
    public static final String itemFloatPlusKey = "float_plus";
    public static final String itemFloatMinusKey = "float_minus";
	
	/**
	 * Declared apart from float_plus and float_minus but part of the same item attribute set.
	 */
	public static final String itemFloatMultiplyKey = "float_multiply";
    public static final String itemSkipUseValueKey = "skip_use_value";
	
	/**
	 * Element name for one line of dialogue; the keys that follow are its attributes.
	 */
	public static final String sentenceTag = "Sentence";
	
	/**
	 * Same string as storyNameKey but a separate constant, so changing one leaves the other as it
	 * is.
	 */
	public static final String sentenceNameKey = "name";
    public static final String sentenceAvatarPathKey = "avatarPath";
    public static final String sentenceLeadingRoleKey = "leadingRole";
    public static final String sentenceValueKey = "value";
    public static final String sentenceTextColorKey = "textColor";
    public static final String sentenceNextIdKey = "nextId";
	
	/*
	 * 其他常量
	 */
	public static final String gameClearedText = "游戏已通关！";
}
