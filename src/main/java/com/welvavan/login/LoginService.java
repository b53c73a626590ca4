/*
 * Serves the login calls through one in-process binder. A client first stores its callback under
 * its client id. Each later call with that id posts a form to the backend, turns the JSON reply
 * into a success flag, server code, message and error ordinal, and answers through that callback.
 * A successful login also stores the parsed session in SessionCache under the client id; autoLogin
 * answers from that cache alone, and logout clears it before telling the backend.
 */
package com.welvavan.login;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.utils.JsonUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The login service that LoginManager binds: registers accounts, logs in and out against the
 * account URLs of LoginConfig and keeps each client's session (SessionCache). Calls run on the
 * caller's thread; each answer goes to the callback the client registered.
 */
public class LoginService extends Service {

    private static final String TAG = "LoginService";
    private static final int TIMEOUT_MS = 15000;

    /**
     * Holds one callback per client id; a later registerCallback with the same id replaces the
     * earlier one. Access locks the map because calls may arrive on different threads.
     */
    private final Map<String, LoginCallbackInterface> callbacks = new HashMap<String, LoginCallbackInterface>();

    private final RemoteLoginInterface.Stub binder = new RemoteLoginInterface.Stub() {

        @Override
        public void registerCallback(String clientid, LoginCallbackInterface callback) {
            synchronized (callbacks) {
                callbacks.put(clientid, callback);
            }
        }

        @Override
        public void register(String clientid, String account, String encryptPwd, String nick, int sex, long birthday,
                             String thumb, String openid, String token) throws RemoteException {
            // The post goes out before the callback is looked up, so it is still sent when the
            // client never registered one; the reply is then dropped.
            JSONObject reply = post(LoginConfig.REGISTER_URL, "email", account, "password", encryptPwd, "nick", nick,
                    "sex", String.valueOf(sex), "birthday", String.valueOf(birthday), "thumb", thumb,
                    "openid", openid, "token", token);
            LoginCallbackInterface callback = callback(clientid);
            if (callback == null) {
                return;
            }
            if (reply == null) {
                callback.onRegister(false, account, 0, null, LoginError.LoginErrCode.NETWORK_ERROR.ordinal());
                return;
            }
            // Success means a status of 1. optInt yields 0 for a missing key, so a reply without a
            // status counts as refused.
            boolean succ = reply.optInt("status") == 1;
            callback.onRegister(succ, account, reply.optInt("code"), reply.optString("msg"),
                    (succ ? LoginError.LoginErrCode.OK : LoginError.LoginErrCode.REGISTER_REFUSED).ordinal());
        }

        @Override
        public void login(String clientid, String account, String encryptPwd, String openid) throws RemoteException {
            JSONObject reply = post(LoginConfig.LOGIN_URL, "email", account, "password", encryptPwd, "openid", openid);
            LoginCallbackInterface callback = callback(clientid);
            if (callback == null) {
                return;
            }
            if (reply == null) {
                callback.onLogin(false, clientid, account, encryptPwd, openid, null, 0, null,
                        LoginError.LoginErrCode.NETWORK_ERROR.ordinal());
                return;
            }
            boolean succ = reply.optInt("status") == 1;
            // On success the whole reply text is the session. It is passed to the client and also
            // parsed into a LoginSession for the cache, so autoLogin can answer later without the
            // network.
            String session = succ ? reply.toString() : null;
            if (succ) {
                SessionCache.getInstance().put(clientid, JsonUtils.toObjectNoExp(session, LoginSession.class));
            }
            callback.onLogin(succ, clientid, account, encryptPwd, openid, session, reply.optInt("code"),
                    reply.optString("msg"), (succ ? LoginError.LoginErrCode.OK : LoginError.LoginErrCode.LOGIN_REFUSED).ordinal());
        }

        @Override
        public void logout(String clientid) {
            // Read before clearing so the backend can still be sent the key. No callback follows,
            // and nothing is posted when no session was cached.
            LoginSession session = SessionCache.getInstance().get(clientid);
            SessionCache.getInstance().clear(clientid);
            if (session != null) {
                post(LoginConfig.EXIT_URL, "_key", session.key);
            }
        }

        @Override
        public void autoLogin(String clientid) throws RemoteException {
            LoginSession session = SessionCache.getInstance().get(clientid);
            LoginCallbackInterface callback = callback(clientid);
            if (callback != null) {
                // Answers from the cache alone by re-serializing the stored session, so a client
                // gets a session here only after a successful login stored one.
                callback.onAutoLogin(session != null, clientid, session == null ? null : JsonUtils.toJsonString(session),
                        (session != null ? LoginError.LoginErrCode.OK : LoginError.LoginErrCode.AUTO_LOGIN_NO_SESSION).ordinal());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same stub, so all clients share one callback map.
        return binder;
    }

    private LoginCallbackInterface callback(String clientid) {
        synchronized (callbacks) {
            return callbacks.get(clientid);
        }
    }

    /** Posts the form (name, value, name, value...; null values left out); the JSON reply, or null. */
    private static JSONObject post(String url, String... fields) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Walks name-value pairs. A trailing name with no value is dropped, and names are
            // written unencoded; for example nick, "Ann B", thumb, null gives nick=Ann+B.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (fields[i + 1] != null) {
                    form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                            .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or above makes this throw, which ends in the catch below like any
            // network or JSON error.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            HLog.error(TAG, "post %s failed %s", url, e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, releasing the connection once the reply has
                // been read or the error logged.
                connection.disconnect();
            }
        }
    }
}
