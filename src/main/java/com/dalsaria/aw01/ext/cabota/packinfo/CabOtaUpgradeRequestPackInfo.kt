/*
 * Holds the fields of an upgrade request and its reply: device type, version, hash, block range,
 * pack size and the allow flag. GET_CMD fills only version and hash. The other numeric fields stay
 * zero unless they are set directly.
 */
package com.dalsaria.aw01.ext.cabota.packinfo

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class CabOtaUpgradeRequestPackInfo : BasePackInfo() {
    /**
     * 设备类型 0x02
     */
    val type = 0x02.toByte()

    /**
     * 版本号
     */
    var version = 0

    /**
     * 信息校验
     */
    var hashValue = 0L

    /**
     * 传输时文件起始地址
     */
    var startAddress = 0L

    /**
     * 本次传输文件块的长度
     */
    var blockSize = 0L

    /**
     * 无线传输时一包的大小
     */
    var packSize = 0

    /**
     * 允许升级，1代表允许升级
     */
    var allowUpdate = 0
    /**
     * Only the value 1 counts as allowed. Zero, 2 or any other value returns false.
     */
    fun isAllowUpdate(): Boolean {
        return allowUpdate == 1
    }

    override fun toString(): String {
        return "CabOtaUpgradeRequestPackInfo{" +
                "type=" + type +
                ", version=" + version +
                ", hashValue=" + hashValue +
                ", startAddress=" + startAddress +
                ", blockSize=" + blockSize +
                ", packSize=" + packSize +
                ", allowUpdate=" + allowUpdate +
                '}'
    }

    companion object {
        /**
         * Sets only version and hashValue. startAddress, blockSize, packSize and allowUpdate keep
         * their default of 0.
         */
        @JvmStatic
        fun GET_CMD(version: Int, hash: Long): CabOtaUpgradeRequestPackInfo {
            val basePackInfo = CabOtaUpgradeRequestPackInfo()
            basePackInfo.version = version
            basePackInfo.hashValue = hash
            return basePackInfo
        }
    }
}
