/*
 * Router error that carries a message from the caller and an optional underlying throwable.
 */
package com.zenderex.atmosphere.router.error

class VipErrorException(msg:String,
                        val throwable: Throwable? = null): RouterException(msg)
