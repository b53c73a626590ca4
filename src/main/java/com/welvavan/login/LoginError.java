package com.welvavan.login;

/**
 * What went wrong in a call of the login service. The service reports a code by its ordinal.
 */
public class LoginError {

    public enum LoginErrCode {
        OK,
        REGISTER_CLIENTID_ERROR,
        REGISTER_ARGUEMENT_ERROR,
        REGISTER_UNBOUND,
        REGISTER_REMOTE_EX,
        REGISTER_REFUSED,
        LOGIN_CLIENTID_ERROR,
        LOGIN_ARGUEMENT_ERROR,
        LOGIN_UNBOUND,
        LOGIN_REMOTE_EX,
        LOGIN_REFUSED,
        LOGOUT_CLIENTID_ERROR,
        LOGOUT_ARGUEMENT_ERROR,
        LOGOUT_REMOTE_EX,
        AUTO_LOGIN_CLIENTID_ERROR,
        AUTO_LOGIN_ARGUEMENT_ERROR,
        AUTO_LOGIN_UNBOUND,
        AUTO_LOGIN_REMOTE_EX,
        AUTO_LOGIN_NO_SESSION,
        NETWORK_ERROR
    }
}
