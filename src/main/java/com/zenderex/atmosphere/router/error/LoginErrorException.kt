/*
 * Router error that carries a message from the caller and an optional underlying cause.
 */
package com.zenderex.atmosphere.router.error

class LoginErrorException(msg:String, val throwable: Throwable? = null): RouterException(msg)
