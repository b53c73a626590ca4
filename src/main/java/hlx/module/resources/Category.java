package hlx.module.resources;

/**
 * A category of the online rooms' filter: id, name and picture.
 */
public class Category {

    public long cateid;
    public String catename;
    public String img;

    public Category(long cateid, String catename, String img) {
        this.cateid = cateid;
        this.catename = catename;
        this.img = img;
    }
}
