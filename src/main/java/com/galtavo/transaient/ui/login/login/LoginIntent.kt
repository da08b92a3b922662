/*
 * Login request events carry their inputs as constructor values, and mutable result fields such as
 * isLoginOK, errorMsg and errorCode are filled in afterwards.
 */
package com.galtavo.transaient.ui.login.login

abstract class LoginIntent {
    data class RequestPostCodeEvent(val tag: String, val phone: String) : LoginIntent() {
        var isLoginOK = false
    }
    /**
     * The result fields sit in the class body, so equals, hashCode and copy use only phone and
     * code.
     */
    data class RequestLoginEvent(val phone: String, val code: String) : LoginIntent() {
        var errorMsg = ""
        var errorCode = 0
        var isLoginOK = false
    }
    data class RequestVerificationCodeEvent(val phone: String, val code: String) : LoginIntent() {
        var errorMsg = ""
        var errorCode = 0
        var isLoginOK = false
    }
    data class RequestLogOffEvent(val phone: String, val code: String) : LoginIntent() {
        var errorMsg = ""
        var errorCode = 0
        var isLoginOK = false
    }
    data class RequestNewPhoneEvent(val phone: String, val code: String) : LoginIntent() {
        var errorMsg = ""
        var errorCode = 0
        var isLoginOK = false
    }

    /**
     * As a single object, every use shares these two fields, so each update overwrites the
     * previous countdown values.
     */
    object RequestCountdown : LoginIntent() {
        var millisUntilFinished = 0L
        var type = 0
    }
}
