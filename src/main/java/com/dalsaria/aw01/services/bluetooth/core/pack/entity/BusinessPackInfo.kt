/*
 * Holds one business-layer packet, either decoded or about to be encoded: the service and command
 * bytes, the length bytes, the raw parameter data and an optional typed record parsed from that
 * data. toString prints the bytes as hex through BluetoothDataUtil and nests the toString of
 * dataInfo.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity

import com.dalsaria.aw01.base.util.BluetoothDataUtil

/**
 * 蓝牙业务包
 */
open class BusinessPackInfo : BasePackInfo() {
    var ser: Byte = 0                                     //SER(Service):业务系列,1个字节
    var cmd: Byte = 0                                     //CMD(Command):业务命令字,1个字节
    var length = byteArrayOf()                       //业务包长度
    var data = byteArrayOf()                         // 业务参数数据
    /**
     * Null until a parsed record for data is attached.
     */
    var dataInfo: BasePackInfo? = null

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("BusinessPackInfo{")
        sb.append("ser=").append(BluetoothDataUtil.byteToHexStringFormat(ser))
        sb.append(", cmd=").append(BluetoothDataUtil.byteToHexStringFormat(cmd))
        sb.append(", length=").append(BluetoothDataUtil.printBytes(length))
        sb.append(", data=").append(BluetoothDataUtil.printBytes(data))
        sb.append(", dataInfo=").append(dataInfo)
        sb.append('}')
        return sb.toString()
    }
}
