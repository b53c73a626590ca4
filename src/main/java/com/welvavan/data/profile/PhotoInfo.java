package com.welvavan.data.profile;

import com.welvavan.widget.banner.AdInfo;

import java.io.Serializable;

/**
 * A photo of a user's album; the banner of the profile header shows it.
 */
public class PhotoInfo extends AdInfo implements Serializable {
    public long id;
    public String fid;
}
