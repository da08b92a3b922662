package com.dalsaria.aw01.ext.cabota.protocol

import com.dalsaria.aw01.ext.cabota.CabOtaStatusValue

/**
 * Receives OTA lifecycle events from start through retries and progress to completion, failure
 * with a status value, or device disconnection.
 */
interface OnInnerCabOtaCallback {

    fun onFirmwareVersion(ver: Int, log: String)

    fun onOtaStart()

    fun onOtaRetry(current: Int)

    fun onOtaProgress(progress: Float)

    fun onOtaComplete()

    fun onOtaFail(failValue: CabOtaStatusValue)

    fun onDeviceDisconnected()
}
