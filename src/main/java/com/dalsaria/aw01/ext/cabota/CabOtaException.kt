/*
 * IO exception that carries a numeric error code beside its message, built either from a status
 * value or from a message and code given directly.
 */
package com.dalsaria.aw01.ext.cabota

import java.io.IOException

class CabOtaException : IOException {

    var errCode: Int;

    var errMsg: String?;

    constructor(status: CabOtaStatusValue)
            : this(status.getDesc(), status.code)

    /**
     * errMsg keeps the same string that is passed to super as the exception message.
     */
    constructor(message: String?, errCode: Int) : super(message) {
        this.errCode = errCode;
        this.errMsg = message;
    }

    override fun toString(): String {
        return "CabOtaException{" +
                "errCode=" + errCode + ", " +
                "errMsg=" + errMsg + '}';
    }


}
