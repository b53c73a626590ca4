package com.welvavan.login;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The login service's calls: a client registers its callback under its client id, then
 * registers accounts, logs in and out; the answers come through the callback.
 */
public interface RemoteLoginInterface extends IInterface {

    void registerCallback(String clientid, LoginCallbackInterface callback) throws RemoteException;

    void register(String clientid, String account, String encryptPwd, String nick, int sex, long birthday,
                  String thumb, String openid, String token) throws RemoteException;

    void login(String clientid, String account, String encryptPwd, String openid) throws RemoteException;

    void logout(String clientid) throws RemoteException;

    void autoLogin(String clientid) throws RemoteException;

    abstract class Stub extends Binder implements RemoteLoginInterface {
        private static final String DESCRIPTOR = "com.welvavan.login.RemoteLoginInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder of this process; null for any other binder. */
        public static RemoteLoginInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteLoginInterface ? (RemoteLoginInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
