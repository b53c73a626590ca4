package com.welvavan.data;

/**
 * The logged-in user, as the login reply's "user" object gives it (the keys are the field names).
 */
public class CurrentUserInfo {
    public long userID;
    public String nick;
    public String avatar;
    public int role;
    public int level;
    public int age;
    public int gender;
    public long credits;
}
