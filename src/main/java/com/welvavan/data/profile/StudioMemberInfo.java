/*
 * Members of a studio as one reply lists them; each entry pairs sid with the member's user record
 * and role.
 */
package com.welvavan.data.profile;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a studio.
 */
public class StudioMemberInfo extends BaseResponse {

    public List<StudioUserEntry> list = new ArrayList<StudioUserEntry>();

    public static class StudioUserEntry {
        public int sid;
        public UserBaseInfo user;
        /** 1 leader, 2 vice leader, 0 member */
        public int isStudio;
    }
}
