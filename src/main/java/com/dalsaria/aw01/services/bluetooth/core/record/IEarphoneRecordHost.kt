/*
 * Callbacks a record manager uses to query connection state and report connection events to its
 * owner.
 */
package com.dalsaria.aw01.services.bluetooth.core.record

/**
 * 录音链路的宿主回调。
 */
interface IEarphoneRecordHost {
    fun isRecordConnected(): Boolean
    fun isRecordConnecting(): Boolean

    fun onRecordConnectFail()
    fun onRecordConnectSuccess()
    fun onRecordBluetoothNotOpen()
    fun onRecordDisconnected()
    fun onRecordUpdate(what: Int, obj: Any?)
}
