/*
 * Holds one process-wide mode that decides whether recording-file control commands go over BLE or
 * SPP. The apply method sets the mode from the earphone command preference, and the other members
 * read it. The mode starts as hybrid until the first apply.
 */
package com.zenderex.atmosphere.headset.spp

import app.device.adaptation.ConnectionType
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID

/**
 * 录音文件会话策略。
 * - 耳机「指令方式」为 BLE：[HYBRID_BLE_CONTROL_SPP_CHUNK]
 * - 其余指令方式：[ALL_SPP]
 */
object EarphoneRecordFileChannelPolicy {

    @JvmField
    var mode: EarphoneRecordFileChannelMode = EarphoneRecordFileChannelMode.HYBRID_BLE_CONTROL_SPP_CHUNK

    fun applyFromEarphoneCommandPreference(preference: ConnectionType) {
        // Only BLE maps to hybrid; every other ConnectionType gives ALL_SPP.
        mode = when (preference) {
            ConnectionType.BLE -> EarphoneRecordFileChannelMode.HYBRID_BLE_CONTROL_SPP_CHUNK
            else -> EarphoneRecordFileChannelMode.ALL_SPP
        }
    }

    fun allowsSppControlCommands(): Boolean = mode == EarphoneRecordFileChannelMode.ALL_SPP

    val useBleForControl: Boolean
        get() = mode == EarphoneRecordFileChannelMode.HYBRID_BLE_CONTROL_SPP_CHUNK

    val useSppForTransferChunk: Boolean
        get() = true

    fun allowsSppCommand(id: EarphoneID): Boolean = when (mode) {
        EarphoneRecordFileChannelMode.ALL_SPP -> true
        // In hybrid mode only the chunk transfer ID passes, matched on both cmd_id and ser_id; for
        // example, RECORD_FILE_LIST returns false.
        EarphoneRecordFileChannelMode.HYBRID_BLE_CONTROL_SPP_CHUNK ->
            id.cmd_id == EarphoneID.RECORD_FILE_TRANSFER.cmd_id &&
                id.ser_id == EarphoneID.RECORD_FILE_TRANSFER.ser_id
    }
}
