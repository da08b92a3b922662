/*
 * Decides whether a Throwable is a network failure by searching its toString text for known
 * exception names, after first checking a ProjectException's cause. It also tests whether an API
 * error code falls inside a fixed numeric band.
 */
@file:JvmName("ExceptionExtKt")

package com.galtavo.transaient.error

//判断是否网络异常
fun Throwable.isNetError(): Boolean {

    if (this is ProjectException) {

        if (this.cause?.isNetError() == true) {

            return true

        }

    }

    // toString includes the message as well as the class name, so a message mentioning one of
    // these names also counts as a network error.
    if (toString().contains("UnknownHostException")) {

        return true

    }

    if (toString().contains("SSLException")) {

        return true

    }

    if (toString().contains("SocketException")) {

        return true

    }

    if (toString().contains("SocketTimeoutException")) {

        return true

    }

    if (toString().contains("HttpException")) {

        return true

    }

    if (toString().contains("SSLHandshakeException")) {

        return true

    }

    if (toString().contains("ConnectException")) {

        return true

    }

    if (toString().contains("SSLProtocolException")) {

        return true

    }

    if (toString().contains("SSLPeerUnverifiedException")) {

        return true

    }



    return false

}

//判断错误码是否在41000到45000之间(不含两端)
fun ProjectApiException.isTimeOutError(): Boolean {

    // code is parsed twice with toInt, so a non-numeric code such as "-1x" throws
    // NumberFormatException instead of returning false; for example, "42000" gives true and
    // "45000" gives false.
    return code.toInt() > 41000 && code.toInt() < 45000

}
