/*
 * Holds one file block for the OTA transfer: its start address, its length and its bytes.
 */
package com.dalsaria.aw01.ext.cabota.packinfo

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class CabOtaFileHeaderPackInfo : BasePackInfo() {
    /**
     * 起始地址
     */
    var startAddress = 0L
    /**
     * 数据长度
     */
    var len = 0L
    /**
     * 数据
     */
    var data: ByteArray? = null

    /**
     * 当前已经发送了多少数据
     */
    fun getCurrentSendSize(): Long {
        // Returns the offset just past this block. For example, start 4096 and length 512 give
        // 4608.
        return startAddress + len
    }

    override fun toString(): String {
        return "CabOtaFileHeaderPackInfo{" +
                "startAddress=" + startAddress +
                ", len=" + len +
                ", data=" + data?.contentToString() +
                '}'
    }


}
