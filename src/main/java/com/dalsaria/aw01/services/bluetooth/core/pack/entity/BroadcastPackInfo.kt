/*
 * Holds the fields read from an earphone or charging-case Bluetooth broadcast and classifies the
 * sender from them. The manufacturer bytes and the from/to direction are compared against
 * ByteValue constants. checkDeviceType and isDalsaria both rely on isTargetManufacturer, and
 * isDalsaria also uses isTargetFromTo. Passing EMPTY to either matcher means anything matches.
 * BroadcastApiLevelValue decodes apiLevel to tell whether the earphone SPP command protocol is
 * supported.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.BroadcastApiLevelValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue

/**
 * 蓝牙广播设备信息
 */
open class BroadcastPackInfo : BasePackInfo() {
    var mac: String? = null
    var volume = 0

    /**
     * 设备系列
     */
    var manufacturer: String? = null

    /**
     * 设备型号
     */
    var productModel: String? = null

    /**
     * 设备类型
     */
    var productType: String? = null
    var country = 0

    /**
     * FromTO
     *
     * @see ByteValue.BLE_BROADCAST_FROM_EAR_TO_PHONE
     * @see ByteValue.BLE_BROADCAST_FROM_CAB_TO_PHONE
     */
    var fromTO = 0

    /**
     * ApiLevel
     */
    var apiLevel = 0

    /**
     * 头部源厂商
     */
    var manufacturer_pre: Byte = 0

    /**
     * 尾部源厂商
     */
    var manufacturer_end: Byte = 0

    /**
     * 获取设备类型
     */
    fun checkDeviceType(): Int {
        // Only the manufacturer is checked here; a manufacturer or direction that does not
        // match falls through to 3.
        if (isTargetManufacturer(ByteValue.MANUFACTURER_START, ByteValue.MANUFACTURER_END)) {
            // Case-to-phone broadcasts give 1; ear-to-phone and ear-to-cab broadcasts both give 2.
            if (fromTO == ByteValue.BLE_BROADCAST_FROM_CAB_TO_PHONE.toInt()){
                return 1
            } else if (fromTO == ByteValue.BLE_BROADCAST_FROM_EAR_TO_PHONE.toInt()){
                return 2
            } else if (fromTO == ByteValue.BLE_BROADCAST_FROM_EAR_TO_CAB.toInt()) {
                return  2
            }
        }
        return 3
    }

    //    是否是标准蓝牙模组
    val isDalsaria: Boolean
        get() = isTargetManufacturer(
            ByteValue.MANUFACTURER_START,
            ByteValue.MANUFACTURER_END
        ) &&
                isTargetFromTo(ByteValue.BLE_BROADCAST_FROM_CAB_TO_PHONE)

    //    是否是目标厂商
    fun isTargetManufacturer(
        manufacturerStart: Byte,
        manufacturerEnd: Byte
    ): Boolean {
        // Any manufacturer matches only when both arguments are EMPTY; if just one is EMPTY, both
        // stored bytes must still equal the arguments exactly.
        return if (manufacturerStart == ByteValue.EMPTY && manufacturerEnd == ByteValue.EMPTY) {
            true
        } else manufacturer_pre == manufacturerStart && manufacturer_end == manufacturerEnd
    }

    //    是否是目标 FromTo
    fun isTargetFromTo(fromTO: Byte): Boolean {
        // EMPTY matches any direction; otherwise the byte is widened with toInt, which
        // sign-extends, so a negative constant is compared as a negative int against fromTO.
        return if (fromTO == ByteValue.EMPTY) {
            true
        } else this.fromTO == fromTO.toInt()
    }

    //    是否支持 耳机SPP协议
    fun supportsEarphoneCommandSpp(): Boolean? {
        // The result is nullable, so callers must handle null as well as true and false.
        return BroadcastApiLevelValue.parseSupportsEarphoneCommandSpp(apiLevel)
    }


    override fun toString(): String {
        return "BroadcastPackInfo{" +
                "mac='" + mac + '\'' +
                ", volume=" + volume +
                ", manufacturer='" + manufacturer + '\'' +
                ", productModel='" + productModel + '\'' +
                ", productType='" + productType + '\'' +
                ", country=" + country +
                ", fromTO=" + fromTO +
                ", apiLevel=" + apiLevel +
                ", manufacturer_pre=" + manufacturer_pre +
                ", manufacturer_end=" + manufacturer_end +
                '}'
    }
}
