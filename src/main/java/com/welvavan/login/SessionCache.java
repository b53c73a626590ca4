/*
 * Two-level store of LoginSession keyed by client id, with an in-memory HashMap in front of
 * LoginSessionStore. put writes to both, get reads memory first and falls back to the store, and
 * clear removes from both; null ids and null sessions are ignored.
 */
package com.welvavan.login;

import com.welvavan.login.utils.LoginSessionStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存session值
 * **/
public class SessionCache {

    private static SessionCache instance = null;

    public static SessionCache getInstance() {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    private Map<String, LoginSession> sessionMap = new HashMap<String, LoginSession>();

    public void put(String clientid, LoginSession sessionInfo) {
        if (sessionInfo == null || clientid == null) {
            return;
        }

        sessionMap.put(clientid, sessionInfo);
        LoginSessionStore.getInstance().saveSession(clientid, sessionInfo);
    }

    public LoginSession get(String clientid) {
        if (clientid == null) {
            return null;
        }

        LoginSession sessionInfo = sessionMap.get(clientid);
        // A miss in the map reads LoginSessionStore on every call, since the loaded session is not
        // put back into the map.
        if (sessionInfo == null) {
            sessionInfo = LoginSessionStore.getInstance().getSession(clientid);
        }
        return sessionInfo;
    }

    public void clear(String clientid) {
        if (clientid == null) {
            return;
        }

        sessionMap.remove(clientid);
        LoginSessionStore.getInstance().removeSession(clientid);
    }
}
