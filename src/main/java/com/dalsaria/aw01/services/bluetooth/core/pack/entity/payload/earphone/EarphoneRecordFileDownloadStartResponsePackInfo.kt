/*
 * Holds a download-start reply: a result code, the file size, the download type and a flag for
 * switching master and slave.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

class EarphoneRecordFileDownloadStartResponsePackInfo(
    var resultCode: Int = 0,
    var fileSize: Long = 0,
    var downloadType: Int = 0,
    var needSwitchMasterSlave: Boolean = false,
) : EarphoneRecordFileDownloadStartPayload() {
    /**
     * Turns the flag into an int, so true gives 1 and false gives 0.
     */
    fun needSwitchMasterSlaveValue(): Int {
        return if (needSwitchMasterSlave) 1 else 0
    }
}
