/*
 * Keeps the app's login session state in a lazily created singleton and hands most stored values
 * to AdCache. getSessionInfo resolves the current LocalSession. It prefers the cached session on
 * the Xiaomi channel under MIUI when a Mi uid exists and no account or password was saved.
 * Otherwise it builds the session once from LoginManager. User fields are read fresh from
 * AdCache's user info each call, with defaults when none is stored. clear, also reached through
 * logout, drops the current session and wipes the stored account, token and user data.
 */
package com.welvavan.data;

import android.util.Log;

import com.welvavan.HTApplication;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.login.LoginManager;
import com.welvavan.login.LoginSession;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.MiuiUtils;
import com.welvavan.widget.Constants;

import org.json.JSONException;

public class SessionManager {
    private static SessionManager instance = null;

    private SessionInfo sessionInfo;
    /**
     * 当前会话，退出登录时清除
     */
    private LocalSession localSession;
    private LocalSession cachedSession;
    /**
     * An empty string marks no id; getCloudUserId turns both empty and null into null.
     */
    private String cloudUserId = "";
    private boolean bind = false;
    private int msgMode = 0;

    /**
     * Created on the first call and reused afterwards.
     */
    public static SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    /**
     * A null info still replaces the field, but the token and user are written to AdCache only
     * when info and its _key are non-null.
     */
    public void setSessionInfo(SessionInfo info) {
        this.sessionInfo = info;
        if (info != null && info._key != null) {
            AdCache.getInstance().setToken(info._key);
            AdCache.getInstance().setUser(info.user);
        }
    }

    public void logout() {
        SessionManager.getInstance().clear();
    }

    public LocalSession getSessionInfo() {
        String name = AdCache.getInstance().getAccount();
        String username = AdCache.getInstance().getPassword();
        // True when the MIUI version reads as nomi or the channel is not "tool_xiaomi", so the
        // cached-session path needs both MIUI and that channel.
        boolean notXiaomi = MiuiUtils.getMiuiVersion() == Constants.MiVer.nomi || !HTApplication.getChannel().equals("tool_xiaomi");
        boolean validmiuid = AdCache.getInstance().getMiUid() != 0;
        // The password value is logged only as "***" or an empty string.
        HLog.verbose(this,  "get session info history account %s, password %s, not xiaomi %b, validmiuid %b", name, UtilsFunction.empty(username) ? "" : "***", notXiaomi, validmiuid);
        // 小米渠道且为MIUI、没有历史账号时，优先使用缓存的会话
        if (UtilsFunction.empty(name) && UtilsFunction.empty(username)
                && !notXiaomi && validmiuid) {
            // This assigns localSession even when no cached session exists; a null result falls
            // through to the LoginManager path below.
            localSession = getCachedSession();
            if (localSession != null) {
                return localSession;
            }
        }
        // Once built, the session is reused until clear sets it to null; a JSONException leaves it
        // null, so the next call tries again.
        if (localSession == null) {
            LoginSession session = LoginManager.getInstance().getSessionInfo();
            if (session != null) {
                try {
                    localSession = new LocalSession(session);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.d("[session]", "local key: " + localSession);
        }

        return localSession;
    }

    public void setCachedSession(LocalSession session) {
        cachedSession = session;
        // A null session clears the field but leaves the copy stored in AdCache untouched.
        if (session != null) {
            AdCache.getInstance().setLocalSession(session);
        }
    }

    private LocalSession getCachedSession() {
        // Loaded from AdCache at most once while non-null; a null from AdCache means the next call
        // reads again.
        if (cachedSession == null) {
            cachedSession = AdCache.getInstance().getLocalSession();
        }
        return cachedSession;
    }

    public String getCloudUserId() {
        if (cloudUserId == null || cloudUserId.length() == 0) {
            return null;
        }
        return cloudUserId;
    }

    public void setCloudUserId(String cloudUserID) {
        this.cloudUserId = cloudUserID;
    }

    public void clearCloudUserId() {
        this.cloudUserId = "";
    }

    public int getMsgMode() {
        return msgMode;
    }

    public void setMsgMode(int mode) {
        msgMode = mode;
    }

    public CurrentUserInfo getUserInfo() {
        return AdCache.getInstance().getUserInfo();
    }

    /**
     * Returns 0 when no user info is stored; getNick and getAvatar fall back to "" and getRole and
     * getLevel to 0 the same way.
     */
    public long getUserid() {
        CurrentUserInfo info = getUserInfo();
        if (info != null)
            return info.userID;
        else
            return 0;
    }

    public String getNick() {
        CurrentUserInfo info = getUserInfo();
        if (info != null)
            return info.nick;
        else
            return "";
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean isBind) {
        this.bind = isBind;
    }

    public int getRole() {
        CurrentUserInfo info = getUserInfo();
        if (info != null) {
            return info.role;
        }
        return 0;
    }

    /**
     * Same value as getToken; both read the token from AdCache.
     */
    public String getKey() {
        return AdCache.getInstance().getToken();
    }

    public String getAvatar() {
        CurrentUserInfo info = getUserInfo();
        if (info != null) {
            return info.avatar;
        }
        return "";
    }

    public String getToken() {
        return AdCache.getInstance().getToken();
    }

    public boolean isLoggedIn() {
        // Any non-null token counts as logged in, including an empty string.
        return SessionManager.getInstance().getToken() != null;
    }

    public void clear() {
        // Any exception is ignored and skips the steps after it. The in-memory cachedSession is
        // not reset here, though its AdCache copy is cleared.
        try {
            localSession = null;
            AdCache.getInstance().clearAccount();
            AdCache.getInstance().clearLocalSession();
            AdCache.getInstance().clearPassword();
            AdCache.getInstance().clearToken();
            AdCache.getInstance().clearUser();
            setBind(false);
            AdCache.getInstance().clearMiUid();
            AdCache.getInstance().clearLoginInfo();
            AdCache.getInstance().clearCloudInfo();
        } catch (Exception e) {
        }
    }

    public int getLevel() {
        CurrentUserInfo info = getUserInfo();
        if (info != null) {
            return info.level;
        }
        return 0;
    }

}
