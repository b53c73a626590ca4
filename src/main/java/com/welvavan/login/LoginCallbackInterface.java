package com.welvavan.login;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The login service's answers to a client. The service runs in the app's own process, so a
 * client hands it its Stub directly.
 */
public interface LoginCallbackInterface extends IInterface {

    void onVersion(int versionId) throws RemoteException;

    void onRegister(boolean succ, String email, int jsonCode, String jsonMsg, int errorcode) throws RemoteException;

    void onLogin(boolean succ, String clientid, String email, String encryptPwd, String openid,
                 String session, int jsonCode, String jsonMsg, int errorcode) throws RemoteException;

    void onAutoLogin(boolean succ, String clientid, String session, int errorcode) throws RemoteException;

    abstract class Stub extends Binder implements LoginCallbackInterface {
        private static final String DESCRIPTOR = "com.welvavan.login.LoginCallbackInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
