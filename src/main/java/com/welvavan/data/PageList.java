package com.welvavan.data;

import com.welvavan.data.topic.StudioInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a topic's floors (the topic first, then its comments) with the page's state: the
 * temporary-layout flag, the studio of a resource topic and the users the topic reminds.
 */
public class PageList extends TableList {
    private static final long serialVersionUID = 1L;

    private int isTmp;
    private StudioInfo studioInfo;
    private List<UserBaseInfo> remindUsers = new ArrayList<UserBaseInfo>();

    public PageList() {
    }

    public PageList(JSONObject json) throws JSONException {
        super(json);
        isTmp = json.optInt("isTmp");
    }

    /** 1: the topic is a shared resource's, shown with its download button. */
    public int getIsTmp() {
        return isTmp;
    }

    public void setIsTmp(int isTmp) {
        this.isTmp = isTmp;
    }

    public StudioInfo getStudioInfo() {
        return studioInfo;
    }

    public void setStudioInfo(StudioInfo studioInfo) {
        this.studioInfo = studioInfo;
    }

    public List<UserBaseInfo> getRemindUsers() {
        return remindUsers;
    }
}
