/*
 * Wraps one OTA protocol message: a command byte, a sequence number and the payload bytes. The
 * GET_CMD factories copy the command id and set seq and data. toString prints the command and
 * payload through BluetoothDataUtil.
 */
package com.dalsaria.aw01.ext.cabota.packinfo

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.ext.cabota.CabOtaProcessCmd
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class CabOtaPackInfo : BasePackInfo() {
    /**
     * 消息类型
     */
    var cmd = 0.toByte()

    /**
     * 流水号
     */
    var seq = 0

    /**
     * 数据
     */
    var data: ByteArray? = null

    /**
     * 数据
     */
    var dataPackInfo: BasePackInfo? = null

    companion object {
        /**
         * Passes on only the data bytes of the given pack, so the result's dataPackInfo field
         * stays null. Neither factory sets dataPackInfo.
         */
        @JvmStatic
        fun GET_CMD(
            cmd: CabOtaProcessCmd, seq: Int, dataPackInfo: BaseCabOtaDataPackInfo): CabOtaPackInfo {
            return GET_CMD(cmd, seq, dataPackInfo.data)
        }

        @JvmStatic
        fun GET_CMD(
            cmd: CabOtaProcessCmd, seq: Int, data: ByteArray?): CabOtaPackInfo {
            val basePackInfo = CabOtaPackInfo()
            // Stores the command's cmd_id byte, not the command object.
            basePackInfo.cmd = cmd.cmd_id
            basePackInfo.seq = seq
            basePackInfo.data = data
            return basePackInfo
        }
    }

    override fun toString(): String {
        return "CabOtaPackInfo{" +
                "cmd=" + BluetoothDataUtil.printByte(cmd) +
                ", seq=" + seq +
                ", data=" + (if (data == null) "null" else BluetoothDataUtil.printBytes(
            data!!
        )) +
                ", dataPackInfo=" + dataPackInfo +
                '}'
    }
}
