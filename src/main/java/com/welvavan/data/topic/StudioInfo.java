package com.welvavan.data.topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The studio a resource topic belongs to: its id, name and members.
 */
public class StudioInfo implements Serializable {

    /** A member; isStudio is 1 for the chief and 2 for a vice chief. */
    public static class StudioUser implements Serializable {
        public long userid;
        public String userName;
        public String avatar;
        public int isStudio;
    }

    public long id;
    public String name;
    public List<StudioUser> studioUserInfos = new ArrayList<StudioUser>();
}
