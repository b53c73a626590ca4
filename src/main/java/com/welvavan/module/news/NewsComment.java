package com.welvavan.module.news;

import com.welvavan.data.UserBaseInfo;

/**
 * A comment on a news article: who wrote it, when, its text, and the comment it answers.
 */
public class NewsComment {
    public UserBaseInfo user;
    public long createTime;
    public String text;
    public RefComment refComment;

    /** The comment answered: its author's nick and text; state 2 means it was deleted. */
    public static class RefComment {
        public String nick;
        public String text;
        public int state;
    }
}
