package hlx.module.news;

/**
 * A header tile: its picture (icon) and what a tap opens (opentype 1 a topic, or the story when
 * recommentid is 1; 2 the page recommenturl; 3 the hero ranking).
 */
public class NewsHeaderImage {
    public String icon;
    public int opentype;
    public long recommentid;
    public String recommenturl;

    public NewsHeaderImage() {
    }

    public NewsHeaderImage(String icon, int opentype, long recommentid, String recommenturl) {
        this.icon = icon;
        this.opentype = opentype;
        this.recommentid = recommentid;
        this.recommenturl = recommenturl;
    }
}
