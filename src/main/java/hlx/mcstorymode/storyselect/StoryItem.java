/*
 * Holds one row of the story list, either a category header (showCateName true) or a chapter
 * entry. It also carries display flags: the fragment sets downloaded from disk checks, and the
 * adapter reads the flags when drawing.
 */
package hlx.mcstorymode.storyselect;

public class StoryItem {
    public int cateIndex;
    public boolean showCateName;
    public int chapterIndex;
    public boolean hasUpdate;
    public boolean beOver;
    public boolean supportNetImg;
    public boolean downloaded;
    public boolean showDelete;

    public StoryItem(int cs, boolean scn, int ci, boolean hu, boolean hb, boolean suport){
        this.cateIndex = cs;
        this.showCateName = scn;
        this.chapterIndex = ci;
        this.hasUpdate = hu; //has update
        this.beOver = hb; //Be over
        this.supportNetImg = suport; //support net image
        this.downloaded = false;//has downloaded
        this.showDelete = false;
    }
}
