package com.welvavan.login;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.http.base.HttpFetcher;
import com.welvavan.utils.JsonUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The login service that LoginManager binds: registers accounts, logs in and out against the
 * account URLs of LoginConfig and keeps each client's session (SessionCache). Calls run on the
 * caller's thread; each answer goes to the callback the client registered.
 */
public class LoginService extends Service {

    private static final String TAG = "LoginService";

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
            String session = succ ? reply.toString() : null;
            if (succ) {
                SessionCache.getInstance().put(clientid, JsonUtils.toObjectNoExp(session, LoginSession.class));
            }
            callback.onLogin(succ, clientid, account, encryptPwd, openid, session, reply.optInt("code"),
                    reply.optString("msg"), (succ ? LoginError.LoginErrCode.OK : LoginError.LoginErrCode.LOGIN_REFUSED).ordinal());
        }

        @Override
        public void logout(String clientid) {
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
                callback.onAutoLogin(session != null, clientid, session == null ? null : JsonUtils.toJsonString(session),
                        (session != null ? LoginError.LoginErrCode.OK : LoginError.LoginErrCode.AUTO_LOGIN_NO_SESSION).ordinal());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private LoginCallbackInterface callback(String clientid) {
        synchronized (callbacks) {
            return callbacks.get(clientid);
        }
    }

    /** Posts the form (name, value, name, value...; null values left out); the JSON reply, or null. */
    private static JSONObject post(String url, String... fields) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (fields[i + 1] != null) {
                    params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
                }
            }
            HttpPost request = new HttpPost(url);
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            return new JSONObject(EntityUtils.toString(HttpFetcher.getDefaultClient().execute(request).getEntity(), "UTF-8"));
        } catch (Exception e) {
            HLog.error(TAG, "post %s failed %s", url, e);
            return null;
        }
    }
}
