/*
 * Runs registration, login, auto-login and logout by forwarding them to LoginService through a
 * bound Binder interface, and turns the service's callbacks into LoginEvent notifications on the
 * UI thread. bind() starts and binds the service and creates one login thread. Each request posts
 * its work to that thread and derives the client id there; register, login and autoLogin then wait
 * on LOCK until callback registration sets bound before calling the remote method. Results return
 * through loginCallback, which also keeps the LoginSession read by getSessionInfo and isLoggedIn.
 * stop() unbinds, stops the service and ends the thread.
 */
package com.welvavan.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.JsonUtils;

/**
 * 通过远程方式调用login service，间接的登录登出注册
 * **/
public class LoginManager {

    private static final String TAG = "LoginService";

    /**
     * Created eagerly when the class loads, but its requests still need bind() before they can
     * run.
     */
    private static LoginManager instance = new LoginManager();

    /** remote service model **/
    private RemoteLoginInterface remoteService;

    /**
     * Single worker thread that runs requests in posting order; while one request waits on LOCK,
     * later ones queue behind it. Created by bind(), quit and nulled by stop().
     */
    private HandlerThread loginThread;
    private Handler loginHandler;

    /**
     * Set true only after registerCallback succeeds, not merely when the Binder connects; requests
     * treat false as not ready and either wait or fail.
     */
    boolean bound = false;

    /**
     * Monitor that requests wait on until registration finishes; the registration thread notifies
     * it after its attempts, and stop() notifies it too.
     */
    private Object LOCK = new Object();

    /**
     * Session from the last successful login or auto-login, parsed from the service's JSON; set to
     * null on a failed attempt and at the start of logout.
     */
    private LoginSession sessionInfo;

    private String signature;

    /**
     * Application context saved by bind(); used by stop() and by the re-binds made on failed
     * registration attempts.
     */
    private Context mContext;

    /** 接口版本号  */
    private static final int VERSION = 1;

    public static final String VERSION_KEY = "version";

    /**
     * Tracks the Binder connection: a disconnect clears the interface and bound, and a connect
     * hands the Binder to a short-lived thread that registers loginCallback.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // After this, register, login and autoLogin wait on LOCK again, and logout reports
        // LOGOUT_REMOTE_EX because it sees remoteService as null.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            HLog.info(TAG, "service unconnected");
            remoteService = null;
            bound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {
            // Callback registration runs on its own thread, not in the connection callback, so
            // requests waiting on the login thread cannot hold it up.
            // There are up to 5 attempts, and each failure re-runs bind(), which binds the
            // service again.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop leaves at the first successful registerCallback, and each retry
                    // reuses the same IBinder from this connection.
                    for (int i = 0; i < 5; ++i) {
                        try {
                            HLog.info(TAG, "service connected retry %d", i + 1);
                            remoteService = RemoteLoginInterface.Stub.asInterface(service);
                            remoteService.registerCallback(getClientSignature(AppConfig.getInstance().getAppContext()), loginCallback);
                            bound = true;
                            break;
                        } catch (RemoteException e) {
                            bound = false;
                            LoginManager.this.bind(mContext);
                            HLog.error(TAG, "connect service remote ex %s", e);
                        } catch (Exception e) {
                            bound = false;
                            LoginManager.this.bind(mContext);
                            HLog.error(TAG, "connect service ex %s", e);
                        }
                    }

                    // 唤醒等待服务连接的请求
                    synchronized (LOCK) {
                        LOCK.notifyAll();
                    }
                }
            }).start();
        }
    };

    /** 回调接口 **/
    private LoginCallbackInterface.Stub loginCallback = new LoginCallbackInterface.Stub() {

        // Version reports from the service are ignored.
        @Override
        public void onVersion(int versionId) throws RemoteException {

        }

        // Forwards a registration result as EVENT_REGISTER with the success flag, email, server
        // code and message, and the mapped error code; registration stores no session.
        @Override
        public void onRegister(boolean succ, String email, int jsonCode, String jsonMsg, int errorcode)
                throws RemoteException {
            HLog.info(TAG, "onregister succ %b, email %s, error %d", succ, email, errorcode);
            // errorcode is used as an index into LoginErrCode.values(), so the service must send
            // the ordinal of a LoginErrCode; a value outside that range throws here.
            EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_REGISTER,
                    succ, email, jsonCode, jsonMsg,
                        LoginError.LoginErrCode.values()[errorcode]);
        }

        @Override
        public void onLogin(boolean succ, String clientid, String email, String encryptPwd, String openid
                            , String session, int jsonCode, String jsonMsg, int errorcode) throws RemoteException {

            HLog.info(TAG, "onlogin succ %b, email %s, error %d", succ, email, errorcode);
            HLog.verbose("TAG", "DTPrint IAsyncInterface sessionInfo onLogin ===");
            // On success the session JSON becomes the cached LoginSession and the email's openid
            // is saved in AccountPref; on failure any earlier session is dropped, so isLoggedIn
            // turns false.
            if (succ) {
                sessionInfo = JsonUtils.toObjectNoExp(session, LoginSession.class);
                AccountPref.getInstance().put(email, openid);

            } else {
                sessionInfo = null;
            }
            EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_LOGIN,
                    succ, clientid, email, encryptPwd, openid, jsonCode, jsonMsg,
                    LoginError.LoginErrCode.values()[errorcode]);
        }

        @Override
        public void onAutoLogin(boolean succ, String clientid, String session, int errorcode) throws RemoteException {
            HLog.info(TAG, "onAutoLogin succ %b, error %d", succ, errorcode);
            HLog.verbose("TAG", "DTPrint IAsyncInterface sessionInfo onAutoLogin ===");
            if (succ) {
                //缓存session信息
                sessionInfo = JsonUtils.toObjectNoExp(session, LoginSession.class);

            } else {
                sessionInfo = null;
            }

            // Auto-login events carry only the flag, the client id and the mapped error code,
            // because this callback receives no account details.
            EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_AUTO_LOGIN,
                    succ,clientid, LoginError.LoginErrCode.values()[errorcode]);

        }
    };


    /**
     * 获取单例
     */
    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Also called from the registration thread on each failed attempt; repeat calls reuse the
     * existing login thread and only start and bind the service again.
     */
    public void bind(Context context) {

        // Keeping the application context rather than the caller's lets stop() and later re-binds
        // run after the calling component is gone.
        mContext = context.getApplicationContext();

        // The first call after construction or stop() creates the HandlerThread and loginHandler.
        // Every request method posts to loginHandler, so bind() must run first.
        if (loginThread == null) {
            loginThread = new HandlerThread("login-thread");
            loginThread.start();
            loginHandler = new Handler(loginThread.getLooper());
        }

        Intent intent = new Intent(context, LoginService.class);
        // Starting the service as well as binding it keeps it running after unbindService until
        // stop() calls stopService; BIND_AUTO_CREATE creates it if it is not running.
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void stop() {
        // Nothing is unbound unless bind() has run since the last stop, so a repeated call does
        // nothing.
        if(loginThread != null) {
            mContext.unbindService(serviceConnection);
            mContext.stopService(new Intent(mContext, LoginService.class));
            // Cleared here because unbindService does not deliver onServiceDisconnected.
            bound = false;
            // Waiting requests are woken so the login thread can finish and quit.
            synchronized (LOCK) {
                LOCK.notifyAll();
            }
            // quit() discards queued messages, so requests posted but not yet started never run
            // and send no event; the next bind() creates a fresh thread.
            loginThread.quit();
            loginThread = null;
        }
    }

    /**
     * get session info after login
     */
    public LoginSession getSessionInfo() {
        return sessionInfo;
    }

    /**
     * is session valid
     */
    public boolean isLoggedIn() {
        //非空判断
        boolean sessionValid = sessionInfo != null && sessionInfo.userID > 0 && !UtilsFunction.empty(sessionInfo.key);
        // A session counts as logged in only if it exists, has a positive userID and has a
        // non-empty key; getSessionInfo may still return a session for which this is false.
        return sessionValid;
    }

    /**
     * Sends a registration request; the result arrives as an EVENT_REGISTER notification, and each
     * local failure path below posts one with its own error code.
     */
    public void register(final Context context,
                         final String loginAccount,//平台账号
                         final String encrytPwd, //加密的口令信息
                         final String nick,  //user name
                         final int sex,  //用户性别
                         final long birthday, //用户生日
                         final String thumb, // 用户头像信息
                         final String Openid, final String Token) {

        loginHandler.post(new Runnable() {

            @Override
            public void run() {
                Context applicationContext = context.getApplicationContext();

                String clientid = null;
                try {
                    // getClientSignature is declared to throw, so a failure here ends the request
                    // with REGISTER_CLIENTID_ERROR.
                    clientid = getClientSignature(applicationContext);
                } catch (Exception e) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_REGISTER,
                            false, loginAccount, 104,"注册时客户端错误，请重启[1]",
                            LoginError.LoginErrCode.REGISTER_CLIENTID_ERROR);
                    return;
                }

                // The client id is checked along with the account and password, but
                // getClientSignature returns a fallback string instead of null when no package
                // name is available.
                if ( UtilsFunction.empty(loginAccount) || UtilsFunction.empty(clientid)||UtilsFunction.empty(encrytPwd)) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_REGISTER,
                            false, loginAccount, 104,"注册时客户端错误，请重启[2]",
                            LoginError.LoginErrCode.REGISTER_ARGUEMENT_ERROR);
                    return;
                }

                if (!bound) {
                    // wait
                    synchronized(LOCK) {
                        try {
                            // Checked again under the lock: registration may have finished since.
                            if (!bound) {
                                // Waits with no timeout, blocking the login thread; it is woken by
                                // the notifyAll after the registration attempts or by stop().
                                LOCK.wait();
                            }
                        } catch (InterruptedException e) {
                            HLog.error(TAG, "register lock wait ex %s", e);
                        }
                    }
                }

                // A wake-up does not mean success: after five failed attempts or a stop() call
                // bound is still false, so the request fails with REGISTER_UNBOUND instead of
                // calling the service.
                if (!bound) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_REGISTER,
                            false,loginAccount,104,"客户端错误，请重启[1]",
                            LoginError.LoginErrCode.REGISTER_UNBOUND);
                    return;
                }

                try {
                    // A successful call only sends the request; the outcome comes back later
                    // through loginCallback.onRegister.
                    remoteService.register(clientid,loginAccount,encrytPwd,nick,sex,birthday,
                            thumb,Openid,Token);

                } catch (RemoteException e) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_REGISTER,
                            false,loginAccount,104,"客户端错误，请重启[2]",
                            LoginError.LoginErrCode.REGISTER_REMOTE_EX);
                    return;
                }


            }
        });
    }

    /**
     * Follows the same steps as register, with LOGIN_* error codes and EVENT_LOGIN; on success
     * onLogin caches the session and stores the openid in AccountPref.
     */
    public void login(final Context context, final String loginAccount, final String encryptPwd,final String openid)
    {
        loginHandler.post(new Runnable() {

            @Override
            public void run() {
                Context applicationContext = context.getApplicationContext();
                String clientid = null;
                try {
                    clientid = getClientSignature(applicationContext);
                } catch (Exception e) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_LOGIN,
                            false, clientid, loginAccount, encryptPwd,"客户端错误，请重启[1]",
                            LoginError.LoginErrCode.LOGIN_CLIENTID_ERROR);
                    return;
                }

                if ( UtilsFunction.empty(loginAccount) || UtilsFunction.empty(clientid)||
                                UtilsFunction.empty(encryptPwd)) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_LOGIN,
                            false, clientid, loginAccount, encryptPwd,"客户端错误，请重启[2]",
                            LoginError.LoginErrCode.LOGIN_ARGUEMENT_ERROR);
                    return;
                }

                if (!bound) {
                    // wait
                    synchronized(LOCK) {
                        try {
                            // Checked again under the lock: registration may have finished since.
                            if (!bound) {
                                LOCK.wait();
                            }
                        } catch (InterruptedException e) {
                            HLog.error(TAG, "login lock wait ex %s", e);
                        }
                    }
                }

                if (!bound) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_LOGIN,
                            false,clientid, loginAccount, encryptPwd,"客户端错误，请重启[3]",
                            LoginError.LoginErrCode.LOGIN_UNBOUND);
                    return;
                }

                try {
                    // The session is set by onLogin, not here, so isLoggedIn stays unchanged until
                    // that callback runs.
                    remoteService.login(clientid,loginAccount,encryptPwd,openid);
                } catch (RemoteException e) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_LOGIN,
                            false, clientid, loginAccount, encryptPwd,"客户端错误，请重启[4]",
                            LoginError.LoginErrCode.LOGIN_REMOTE_EX);
                    return;
                }


            }
        });
    }

    /**
     * Clears the local session at once, before the remote call, so isLoggedIn is false immediately
     * even if the request then fails.
     */
    public void logout(final Context context) {
        sessionInfo = null;
        loginHandler.post(new Runnable() {

            @Override
            public void run() {
                Context applicationContext = context.getApplicationContext();

                String clientid = null;
                try {
                    clientid = getClientSignature(applicationContext);
                } catch (Exception e) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_LOGOUT,
                            false, clientid,LoginError.LoginErrCode.LOGOUT_CLIENTID_ERROR);
                    return;
                }

                if ( UtilsFunction.empty(clientid)) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_LOGOUT,
                            false, clientid,LoginError.LoginErrCode.LOGOUT_ARGUEMENT_ERROR);
                    return;
                }


                // Unlike the other requests, logout does not wait for bound. It reads
                // remoteService once into a local, so a disconnect on another thread between the
                // null check and the call cannot null it here.
                RemoteLoginInterface service = remoteService;
                if (service == null) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_LOGOUT,
                            false, clientid,LoginError.LoginErrCode.LOGOUT_REMOTE_EX);
                    return;
                }

                try {
                    // loginCallback has no logout method, so a successful logout posts no
                    // EVENT_LOGOUT; only the failure paths in this method post it.
                    service.logout(clientid);
                } catch (RemoteException e) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_LOGOUT,
                            false, clientid,LoginError.LoginErrCode.LOGOUT_REMOTE_EX);
                    return;
                }


            }
        });
    }

    /**
     * login by previous saved session
     */
    public void autoLogin(final Context context) {
        // Asks the service to restore the previous login for this client id; on success
        // onAutoLogin replaces sessionInfo and posts EVENT_AUTO_LOGIN.
        loginHandler.post(new Runnable() {

            @Override
            public void run() {
                Context applicationContext = context.getApplicationContext();

                String clientid = null;
                try {
                    clientid = getClientSignature(applicationContext);
                } catch (Exception e) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_AUTO_LOGIN,
                            false, clientid,LoginError.LoginErrCode.AUTO_LOGIN_CLIENTID_ERROR);
                    return;
                }

                if ( UtilsFunction.empty(clientid)) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_AUTO_LOGIN,
                            false, clientid,LoginError.LoginErrCode.AUTO_LOGIN_ARGUEMENT_ERROR);
                    return;
                }

                if (!bound) {
                    // wait
                    synchronized(LOCK) {
                        try {
                            // Checked again under the lock: registration may have finished since.
                            if (!bound) {
                                LOCK.wait();
                            }
                        } catch (InterruptedException e) {
                            HLog.error(TAG, "auto login lock wait ex %s", e);
                        }
                    }
                }

                if (!bound) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_AUTO_LOGIN,
                            false, clientid,LoginError.LoginErrCode.AUTO_LOGIN_UNBOUND);
                    return;
                }

                try {
                    remoteService.autoLogin(clientid);
                } catch (RemoteException e) {
                    EventNotifyCenter.notifyEventUiThread(LoginEvent.class, LoginEvent.EVENT_AUTO_LOGIN,
                            false, clientid,LoginError.LoginErrCode.AUTO_LOGIN_REMOTE_EX);
                    return;
                }
            }
        });
    }

    /**
     * Client id for every remote call and for registerCallback: the application's package name, or
     * the fixed string below when there is no application context or package name.
     */
    private String getClientSignature(Context context) throws Exception {
        Context applicationContext = context.getApplicationContext();

        String result = "floor";
        if (applicationContext != null && applicationContext.getPackageName() != null) {
            result = applicationContext.getPackageName();
        }
        return result;
    }
}
