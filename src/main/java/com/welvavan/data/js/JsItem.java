package com.welvavan.data.js;

/**
 * An installed JS plugin: its file, download date, on/off state (1 on), version and where it came from.
 */
public class JsItem {

    public String name;
    public String path;
    public String date;
    public int state = -1;
    public String ver = "";
    public long mapId = -1;
    public long postId = -1;
    public String imgUrl = "";

    public JsItem() {
    }

    public JsItem(String name, String path, String date, int state, String ver) {
        this.name = name;
        this.path = path;
        this.date = date;
        this.state = state;
        this.ver = ver;
    }

    public JsItem(String name, String path, String date, int state, String ver, long mapId, long postId, String imgUrl) {
        this(name, path, date, state, ver);
        this.mapId = mapId;
        this.postId = postId;
        this.imgUrl = imgUrl;
    }
}
