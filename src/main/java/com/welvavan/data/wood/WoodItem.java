/*
 * A plain record of one wood pack; the two constructors fill the first five fields or all eight.
 */
package com.welvavan.data.wood;

/**
 * A wood (texture) pack: its zip, download date, state, version and where it came from.
 */
public class WoodItem {

    public String name;
    public String path;
    public String date;
    /**
     * Defaults left by the constructors that do not set them: state and the ids -1, ver and imgUrl
     * empty.
     */
    public int state = -1;
    public String ver = "";
    public long mapId = -1;
    public long postId = -1;
    public String imgUrl = "";

    public WoodItem() {
    }

    public WoodItem(String name, String path, String date, int state, String ver) {
        this.name = name;
        this.path = path;
        this.date = date;
        this.state = state;
        this.ver = ver;
    }

    public WoodItem(String name, String path, String date, int state, String ver, long mapId, long postId, String imgUrl) {
        this(name, path, date, state, ver);
        this.mapId = mapId;
        this.postId = postId;
        this.imgUrl = imgUrl;
    }
}
