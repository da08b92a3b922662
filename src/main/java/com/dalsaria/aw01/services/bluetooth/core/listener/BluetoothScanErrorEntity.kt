/*
 * Serializable scan error record pairing a message with a code, where each constructor supplies a
 * default for whichever part is not given.
 */
package com.dalsaria.aw01.services.bluetooth.core.listener

import java.io.Serializable

class BluetoothScanErrorEntity : Serializable {

    var errMsg: String;

    var errCode: Int;

    constructor(errMsg: String, errCode: Int) {
        this.errMsg = errMsg;
        this.errCode = errCode;
    }

    /**
     * Without a message, errMsg becomes "unKnown".
     */
    constructor(errCode: Int) {
        errMsg = "unKnown";
        this.errCode = errCode;
    }

    /**
     * Without a code, errCode becomes -1.
     */
    constructor(errMsg: String) {
        errCode = -1;
        this.errMsg = errMsg;
    }

    override fun toString(): String {
        return "BluetoothScanErrorEntity{" +
                "errMsg='" + errMsg + '\''.toString() +
                ", errCode=" + errCode +
                '}'.toString()
    }
}
