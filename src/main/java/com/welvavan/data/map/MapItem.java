package com.welvavan.data.map;

/**
 * A resource (map, JS plugin, wood pack or skin) as a download list row or a local entry:
 * where it comes from (id, url, picture, version, post) and what is on disk (path, state,
 * size, logo).
 */
public class MapItem {

    public long id;
    public String name;
    public String url;
    public String photo;
    public String creatTime;
    public String date;
    public String md5;
    public String version;
    public String subVersion;
    public long postid;

    public String path;
    public String alias;
    public int state;
    public long size;
    public String logoUrl = "";
    public long detailId = -1;
    public long mapId = -1;

    public MapItem() {
    }

    public MapItem(long id, String name, String url, String photo, String date, String md5, String version,
                   String subVersion, long postid) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.photo = photo;
        this.date = date;
        this.creatTime = date;
        this.md5 = md5;
        this.version = version;
        this.subVersion = subVersion;
        this.postid = postid;
    }
}
