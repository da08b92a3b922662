/*
 * Reads the file header frame, taking the ADDR and LEN fields at the positions given by
 * CabOtaFileHeaderPackRule and decoding each as an unsigned 32-bit little-endian value. Packing
 * sets no fields and returns only what the base toPack produces.
 */
package com.dalsaria.aw01.ext.cabota.parser

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.ext.cabota.packinfo.CabOtaFileHeaderPackInfo
import com.dalsaria.aw01.ext.cabota.rule.CabOtaFileHeaderPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser

/**
 * 头帧数据包解析
 */
class CabOtaFileHeaderPackParser : AbsPackParser<CabOtaFileHeaderPackRule, CabOtaFileHeaderPackInfo>() {

    override fun onPackSelf(cabOtaSamplePackInfo: CabOtaFileHeaderPackInfo): ByteArray {
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): CabOtaFileHeaderPackInfo {
        val cabOtaFileHeaderPackInfo = CabOtaFileHeaderPackInfo()

        val addr = getBytes(sourceData, CabOtaFileHeaderPackRule.ADDR)
        val len = getBytes(sourceData, CabOtaFileHeaderPackRule.LEN)
        // Little-endian means the first byte is least significant, so bytes 00 10 00 00 give
        // 0x1000.
        cabOtaFileHeaderPackInfo.startAddress = BluetoothDataUtil.bytesToUInt32LE(addr)
        cabOtaFileHeaderPackInfo.len = BluetoothDataUtil.bytesToUInt32LE(len)
        return cabOtaFileHeaderPackInfo
    }


    override fun onDispose() {
    }

}
