/*
 * Reads story definitions from XML through one pull parser that every lookup moves forward.
 * Callers bind a stream with setSource, may look up a Story element with findStory, then set a
 * target ID with setItemId and fetch Item elements with readItem, and finally call close. The
 * parser never rewinds, so each call sees only elements after the point where the previous call
 * stopped. An element that has already been passed can be reached again only through a fresh
 * stream.
 */
package welvavan.mcstorymode.storyutils;

import android.util.Xml;

import com.welvavan.data.storymode.StoryChapter;
import com.welvavan.data.storymode.StoryMedia;
import com.welvavan.data.storymode.StoryOption;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class StoryXmlReader
{

	private static final boolean DEBUG = false;

    private XmlPullParser parser;
    private File mFile;
    private InputStream mInputStream;
    /**
     * ID of the Item that readItem should return; null makes readItem return the next Item in
     * document order.
     */
    private String itemId;

    public StoryXmlReader()
    {
        parser = Xml.newPullParser();
    }

    /**
     * Keeps the stream for close and binds it to the parser as UTF-8. Returns true only if the
     * parser's first event is not the end of the document, and false on any setup exception.
     */
    public boolean setSource(InputStream is)
    {

        mInputStream = is;
        try
        {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            if (eventType != XmlPullParser.END_DOCUMENT)
            {
                return true;
            }

        } catch (Exception e)
        {

            return false;
        }


        return false;
    }

    /**
     * Scans forward to the first Story element whose name attribute equals storyChapterName. It
     * copies that element's name, gameBeginId, interId and gameOverId attributes into imageUrl,
     * thumbUrl, linkUrl and text. If the document ends or the parser fails first, the result is
     * the empty object created up front, never null.
     */
    public StoryMedia findStory(String storyChapterName)
    {
        StoryMedia storyAttribute = new StoryMedia();

        while (true)
        {
            int eventType;
            try
            {
                eventType = parser.next();
            } catch (Exception e)
            {
                e.printStackTrace();
                break;
            }

            if (eventType == XmlPullParser.START_TAG)
            {
                String tagName = parser.getName();
                if (tagName.equals("Story"))
                {
                    String _tmpStoryChapterName = parser.getAttributeValue("", "name");
                    // storyChapterName must not be null, because equals is called on it.
                    if (storyChapterName.equals(_tmpStoryChapterName))
                    {
                        storyAttribute = new StoryMedia();

                        storyAttribute.imageUrl = _tmpStoryChapterName;//剧情章节名称
                        storyAttribute.thumbUrl = parser.getAttributeValue("", "gameBeginId");//gameBeginId
                        storyAttribute.linkUrl = parser.getAttributeValue("", "interId");//interId
                        storyAttribute.text = parser.getAttributeValue("", "gameOverId");//gameOverId

                        break;
                    }
                }
            }
            else if (eventType == XmlPullParser.END_DOCUMENT)
            {
                break;
            }
        }
        return storyAttribute;
    }

    public void setItemId(String nextId)
    {
        itemId = nextId;
    }

    /**
     * Returns the selected Item with its Sentence children added as options. Returns null if no
     * match is found before the document ends, or if the parser throws. The Item attributes are
     * copied onto StoryChapter fields with different names, so the assignments below are the only
     * record of that mapping.
     */
    public StoryChapter readItem()
    {

        StoryChapter tmpItem = null;

        while (true)
        {
            int eventType;
            try
            {
                eventType = parser.next();
            } catch (Exception e)
            {
                tmpItem = null;
                e.printStackTrace();

                break;
            }

            if (eventType == XmlPullParser.START_TAG)
            {
                String tmpName = parser.getName();
                if (tmpName.equals("Item"))
                {
                    // An Item with a different ID leaves tmpItem null, so its Sentence children
                    // are skipped by the check below and its end tag does not stop the loop.
                    if (itemId != null && itemId.equals(parser.getAttributeValue("", "id")))
                    {
                        tmpItem = new StoryChapter();
                        tmpItem.mId = itemId;
                        tmpItem.title = parser.getAttributeValue("", "type");
                        tmpItem.extra = parser.getAttributeValue("", "time");
                        tmpItem.cover = parser.getAttributeValue("", "newValue");
                        tmpItem.background = parser.getAttributeValue("", "saveValue");
                        tmpItem.author = parser.getAttributeValue("", "useValue");
                        tmpItem.summary = parser.getAttributeValue("", "imgPath");
                        tmpItem.picUrl = parser.getAttributeValue("", "float_plus");
                        tmpItem.thumb = parser.getAttributeValue("", "float_minus");
                        tmpItem.createDate = parser.getAttributeValue("", "float_multiply");
                        tmpItem.updateDate = parser.getAttributeValue("", "skip_use_value");



                    } else if (itemId == null)
                    {
                        tmpItem = new StoryChapter();
                        tmpItem.mId = parser.getAttributeValue("", "id");
                        tmpItem.title = parser.getAttributeValue("", "type");
                        tmpItem.extra = parser.getAttributeValue("", "time");
                        tmpItem.cover = parser.getAttributeValue("", "newValue");
                        tmpItem.background = parser.getAttributeValue("", "saveValue");
                        tmpItem.author = parser.getAttributeValue("", "useValue");
                        tmpItem.summary = parser.getAttributeValue("", "imgPath");
                        tmpItem.picUrl = parser.getAttributeValue("", "float_plus");
                        tmpItem.thumb = parser.getAttributeValue("", "float_minus");
                        tmpItem.createDate = parser.getAttributeValue("", "float_multiply");
                        tmpItem.updateDate = parser.getAttributeValue("", "skip_use_value");

                        
                    }
                } else if (tmpName.equals("Sentence") && tmpItem != null)
                {
                    StoryOption tmpSentence = new StoryOption();
                    tmpSentence.mName = parser.getAttributeValue("", "name");
                    // A missing name becomes an empty string, while the other Sentence attributes
                    // stay null when they are absent.
                    if (tmpSentence.mName == null)
                    {
                        tmpSentence.mName = "";
                    }

                    tmpSentence.maxValue = parser.getAttributeValue("", "avatarPath");
                    tmpSentence.unit = parser.getAttributeValue("", "leadingRole");
                    tmpSentence.mValue = parser.getAttributeValue("", "value");
                    tmpSentence.minValue = parser.getAttributeValue("", "textColor");
                    tmpSentence.nextId = parser.getAttributeValue("", "nextId");
                    tmpSentence.required = false;

                    tmpItem.sections.add(tmpSentence);
                }
            } else if (eventType == XmlPullParser.END_TAG)
            {
                String tagName = parser.getName();

                if (tagName.equals("Item"))
                {
                    // Stopping at the selected Item's end tag leaves the parser just past it, so
                    // the next readItem call continues from the following element.
                    if (tmpItem != null)
                    {
                        break;
                    }
                }
            } else if (eventType == XmlPullParser.END_DOCUMENT)
            {
                break;
            }
        }
        return tmpItem;
    }

    /**
     * Closes the stream last passed to setSource and does nothing if none was set; an IOException
     * is printed, not thrown.
     */
    public void close(){
        if(mInputStream != null){
            try {
                mInputStream.close();
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
    }

}
