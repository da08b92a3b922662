/*
 * Reads the upgrade status as the single byte at offset 0 of the source data. No
 * CabOtaDataPackRule field offset is used, and packing adds nothing to the base toPack.
 */
package com.dalsaria.aw01.ext.cabota.parser

import com.dalsaria.aw01.ext.cabota.packinfo.CabOtaStatusPackInfo
import com.dalsaria.aw01.ext.cabota.rule.CabOtaDataPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser

/**
 * 升级状态
 *
 */
class CabOtaStatusPackParser : AbsPackParser<CabOtaDataPackRule, CabOtaStatusPackInfo>() {

    override fun onDispose() {
    }

    override fun onPackSelf(cabOtaSamplePackInfo: CabOtaStatusPackInfo): ByteArray {
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): CabOtaStatusPackInfo {
        val cabOtaStatusPackInfo = CabOtaStatusPackInfo()
        cabOtaStatusPackInfo.status = parserSingleByte(sourceData, 0)
        return cabOtaStatusPackInfo
    }
}
