/*
 * Holds one transport frame: the start byte, control byte, length, FID and SN bytes, the business
 * payload and its CRC16, plus the BusinessPackInfo parsed from that payload. The derived
 * properties read ctrl one bit at a time through BluetoothDataUtil.getBit. Index 0 flags CRC,
 * index 1 flags FID, and indexes 3 and 2 together give the SN segment state. fidSource and
 * fidTarget split fid into nibbles only when FID is enabled.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue

/**
 * 一包数据信息，一般可能会经过多次接收才能得到一条完整数据信息
 */
open class FramePackInfo : BasePackInfo() {
    var soft: Byte = 0                                           // 起始控制字节
    /**
     * Read at getBit indexes 3 and 2, with index 3 written first: 00 means no SN, 01 is the start
     * packet, 11 the end packet and 10 a middle packet.
     */
    var ctrl: Byte = 0                                           // 包体控制字节
    var len = byteArrayOf()                             // 包长度
    var fid: Byte = 0                                            // 包来源：高4位目标设备，低4位来源设备
    var sn: Byte = 0                                             // 蓝牙包序列号
    var businessData = byteArrayOf()                    // 蓝牙业务层包数据
    var crc16 = byteArrayOf()                           // CRC16 校验

    /**
     * 业务包信息，一般是解析完业务包后会有值
     */
    var businessPackInfo: BusinessPackInfo? = null // 解析后的数据

    //帧是否启用CRC
    val isEnableCRC: Boolean
        get() = BluetoothDataUtil.getBit(ctrl, 0) == 1

    //帧是否启用FID
    val isEnableFID: Boolean
        get() = BluetoothDataUtil.getBit(ctrl, 1) == 1

    //帧是否启用SN
    val isEnableSN: Boolean
        get() = BluetoothDataUtil.getBit(ctrl, 3) != 0 || BluetoothDataUtil.getBit(ctrl, 2) != 0

    //起始SN包
    val isStartSN: Boolean
        get() = BluetoothDataUtil.getBit(ctrl, 3) == 0 && BluetoothDataUtil.getBit(
            ctrl,
            2
        ) == 1

    //结束SN包
    val isEndSN: Boolean
        get() = BluetoothDataUtil.getBit(ctrl, 3) == 1 && BluetoothDataUtil.getBit(
            ctrl,
            2
        ) == 1

    //过程SN包
    val isProgressSN: Boolean
        get() = BluetoothDataUtil.getBit(ctrl, 3) == 1 && BluetoothDataUtil.getBit(
            ctrl,
            2
        ) == 0

    /**
     * Compares the start byte with ByteValue.FRAME_SOFT.
     */
    val isSofVerificated: Boolean
        get() = soft == ByteValue.FRAME_SOFT

    /**
     * Gives -1 when the frame has no FID; otherwise the low nibble of fid, which the field comment
     * names as the source device.
     */
    val fidSource: Int
        get() = if (isEnableFID == false) {
            -1
        } else BluetoothDataUtil.getLowNibble(fid)

    /**
     * Follows the same -1 rule; otherwise the high nibble of fid, the target device.
     */
    val fidTarget: Int
        get() = if (isEnableFID == false) {
            -1
        } else BluetoothDataUtil.getHighNibble(fid)

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("FramePackInfo{")
        sb.append("soft=").append(BluetoothDataUtil.byteToHexStringFormat(soft))
        sb.append(", ctrl=").append(BluetoothDataUtil.byteToHexStringFormat(ctrl))
        sb.append(", len=").append(BluetoothDataUtil.printBytes(len))
        sb.append(", fid=").append(BluetoothDataUtil.byteToHexStringFormat(fid))
        sb.append(", sn=").append(BluetoothDataUtil.byteToHexStringFormat(sn))
        sb.append(", businessData=").append(BluetoothDataUtil.printBytes(businessData))
        sb.append(", crc16=").append(BluetoothDataUtil.printBytes(crc16))
        sb.append(", businessPackInfo=").append(businessPackInfo)
        sb.append('}')
        return sb.toString()
    }
}
