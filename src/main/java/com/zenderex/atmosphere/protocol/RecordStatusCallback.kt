/*
 * A fun interface, so a lambda can receive each RecordStatus change.
 */
package com.zenderex.atmosphere.protocol


/**
 * 录制状态回调
 */
fun interface RecordStatusCallback {
    fun onRecordStatusChanged(status: RecordStatus)
}
