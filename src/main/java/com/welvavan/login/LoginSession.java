package com.welvavan.login;

import com.welvavan.data.CurrentUserInfo;

/**
 * The session of a login as the backend answers it (the JSON keys are the field names): the
 * session key, the user's id and the user.
 */
public class LoginSession {
    public String key;
    public long userID;
    public CurrentUserInfo user;
}
