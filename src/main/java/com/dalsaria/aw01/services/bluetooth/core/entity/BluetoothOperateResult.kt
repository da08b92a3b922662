/*
 * Generic result of a Bluetooth operation: a success flag, an optional payload, an error code and
 * message, a description and a time value, all mutable after construction.
 */
package com.dalsaria.aw01.services.bluetooth.core.entity

import java.io.Serializable

/**
 * 执行通用结果
 */
class BluetoothOperateResult<OBJ> : Serializable {
    var isSuccess = false
    var errMsg: String = ""
    var errCode = 0
    var desc = ""
    var resultObj: OBJ? = null
    var time: Long = 0


    constructor()

    constructor(isSuccess: Boolean) {
        this.isSuccess = isSuccess
    }

    constructor(isSuccess: Boolean, resultObj: OBJ?) {
        this.isSuccess = isSuccess
        this.resultObj = resultObj
    }

    /**
     * Error constructor: isSuccess keeps its default of false and resultObj stays null, while desc
     * and time keep their defaults.
     */
    constructor(errCode: Int, errMsg: String) {
        errMsg.also { this.errMsg = it }
        this.errCode = errCode
    }

    override fun toString(): String {
        return "BluetoothOperateResult{" +
                "desc='" + desc + '\'' +
                ", isSuccess=" + isSuccess +
                ", errMsg='" + errMsg + '\'' +
                ", errCode=" + errCode +
                ", resultObj=" + resultObj +
                ", time=" + time +
                '}'
    }
}
