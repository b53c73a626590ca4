/*
 * Loads one story chapter's XML into a StoryXmlReader and answers lookups against it through a
 * single shared manager. getInstance hands out the shared object, and loadChapter must run first
 * because it creates the reader that getChapter and getItem both use. Chapter 1 is opened through
 * StoryUtils.loadStoryFile. Chapters 2 to 7 are read from the file at the marker path and passed
 * through StoryUtils.decryptStream, each with that chapter's folder name. release closes the
 * reader and drops the shared instance, so the next getInstance builds a fresh manager with no
 * reader.
 */
package hlx.mcstorymode;

import com.welvavan.data.storymode.StoryChapter;
import com.welvavan.data.storymode.StoryMedia;
import welvavan.mcstorymode.storyutils.StoryUtils;
import welvavan.mcstorymode.storyutils.StoryXmlReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import static hlx.mcstorymode.StoryModeConstants.chapterIndexFive;
import static hlx.mcstorymode.StoryModeConstants.chapterIndexFour;
import static hlx.mcstorymode.StoryModeConstants.chapterIndexOne;
import static hlx.mcstorymode.StoryModeConstants.chapterIndexSeven;
import static hlx.mcstorymode.StoryModeConstants.chapterIndexSix;
import static hlx.mcstorymode.StoryModeConstants.chapterIndexThree;
import static hlx.mcstorymode.StoryModeConstants.chapterIndexTwo;

public class StoryChapterManager {
   
    /**
     * Shared instance handed out by getInstance; release sets it back to null.
     */
    private static StoryChapterManager instance = null;
    /**
     * Created anew by each loadChapter call, and null before the first call and after release;
     * getChapter and getItem dereference it directly, so calling them in those states throws
     * NullPointerException.
     */
    private StoryXmlReader reader;

	// 读入所需进入的故事内容
    public void loadChapter(int storyChapterIndex) {
        // Stays null if the index matches no case or if opening the stream throws, and setSource
        // then receives that null.
        InputStream inputStream = null;
        reader = new StoryXmlReader();
        switch (storyChapterIndex) {
            // Each case ends with break in both its try and its catch, so a failure never falls
            // through into the next chapter's loading.
            case chapterIndexOne /*1*/:
                try {
                    inputStream = StoryUtils.loadStoryFile(StoryModeHelper.getStoryMarkerPath(storyChapterIndex), StoryModeHelper.getStoryFolderName(chapterIndexOne));
                    break;
                } catch (Exception e) {
                    break;
                }
            case chapterIndexTwo /*2*/:
                try {
                    // Chapters 2 to 7 all follow this shape: open the raw file at the marker path,
                    // then wrap the stream with decryptStream, keyed by the folder name for that
                    // chapter's index.
                    inputStream = new FileInputStream(new File(StoryModeHelper.getStoryMarkerPath(storyChapterIndex)));
                    inputStream = StoryUtils.decryptStream(inputStream,
                                    StoryModeHelper.getStoryFolderName(chapterIndexTwo));
                    break;
                } catch (Exception e) {
                    break;
                }
            case chapterIndexThree /*3*/:
                try {
                    inputStream = new FileInputStream(new File(StoryModeHelper.getStoryMarkerPath(storyChapterIndex)));
                    inputStream = StoryUtils.decryptStream(inputStream,
                                    StoryModeHelper.getStoryFolderName(chapterIndexThree));
                    break;
                } catch (Exception e) {
                    break;
                }
            case 4 /*4*/:
                try {
                    inputStream = new FileInputStream(new File(StoryModeHelper.getStoryMarkerPath(storyChapterIndex)));
                    inputStream = StoryUtils.decryptStream(inputStream,
                                    StoryModeHelper.getStoryFolderName(chapterIndexFour));
                    break;
                } catch (Exception e) {
                    break;
                }
            case chapterIndexFive /*5*/:
                try {
                    inputStream = new FileInputStream(new File(StoryModeHelper.getStoryMarkerPath(storyChapterIndex)));
                    inputStream = StoryUtils.decryptStream(inputStream,
                                    StoryModeHelper.getStoryFolderName(chapterIndexFive));
                    break;
                } catch (Exception e) {
                    break;
                }
            case chapterIndexSix /*6*/:
                try {
                    inputStream = new FileInputStream(new File(StoryModeHelper.getStoryMarkerPath(storyChapterIndex)));
                    inputStream = StoryUtils.decryptStream(inputStream,
                                    StoryModeHelper.getStoryFolderName(chapterIndexSix));
                    break;
                } catch (Exception e) {
                    break;
                }
            case chapterIndexSeven /*7*/:
                try {
                    inputStream = new FileInputStream(new File(StoryModeHelper.getStoryMarkerPath(storyChapterIndex)));
                    inputStream = StoryUtils.decryptStream(inputStream,
                                    StoryModeHelper.getStoryFolderName(chapterIndexSeven));
                    break;
                } catch (Exception e) {
                    break;
                }
            default:
                break;
        }
        // Hands over whatever stream the switch produced, including null after a failure or an
        // unknown index.
        reader.setSource(inputStream);
    }

    // 根据章节名找到故事元素
    public StoryMedia getChapter(String storyChapterName) {
        // Searches only the source set by the most recent loadChapter call.
        return reader.findStory(storyChapterName);
    }

    // 根据故事元素的id找到剧情元素
    public StoryChapter getItem(String id) {
        // The id is stored on the reader first because readItem takes no argument and works from
        // the reader's current state.
        reader.setItemId(id);
        return reader.readItem();
    }

    public void release() {

        if (reader != null) {
            // The null check lets release run before any loadChapter call, or twice in a row,
            // without throwing.
            reader.close();
        }
        reader = null;
        // Clearing the shared instance means later getInstance calls build a new manager instead
        // of returning this one with its reader gone.
        instance = null;
    }

    public static StoryChapterManager getInstance() {
        // Builds the manager on first use, or again after release has cleared it.
        if (instance == null) {
            instance = new StoryChapterManager();
        }
        return instance;
    }
}
