/*
 * Converts the flash-control payload for CabID.AI_FLASH_CONTROL, which carries a single value,
 * between CabFlashControlPackInfo and bytes. REGISTRANT puts a new parser into the supplied map.
 * onPackSelf writes value under CabFlashControlPackRule.VALUE unless the info is empty, and
 * onParser reads the same rule back into a fresh info.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabFlashControlPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabFlashControlPackRule
import kotlin.jvm.JvmField

/**
 * ai控制相机补光返回状态
 *
 */
class CabFlashControlPackParser :
    AbsPackParser<CabFlashControlPackRule, CabFlashControlPackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT = object : CabPayloadParserRegistrant {
            // A parser already mapped to AI_FLASH_CONTROL is replaced by this new instance.
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.AI_FLASH_CONTROL] = CabFlashControlPackParser()
            }
        }

    }
    override fun onPackSelf(cabDevicePackInfo: CabFlashControlPackInfo): ByteArray {
        // An empty info skips putValue entirely, so toPack runs with no field added.
        return if (cabDevicePackInfo.isEmptyData) {
            toPack()
        } else {
            putValue(cabDevicePackInfo.value, CabFlashControlPackRule.VALUE)
                    .toPack()
        }
    }

    /**
     * An empty sourceData skips parserSingleByte, so the returned info keeps value at its initial
     * setting.
     */
    override fun onParser(sourceData: ByteArray): CabFlashControlPackInfo {
        val cabFlashControlPackInfo = CabFlashControlPackInfo()
        if (sourceData.isNotEmpty()) {
            cabFlashControlPackInfo.value = parserSingleByte(sourceData, CabFlashControlPackRule.VALUE)
        }
        return cabFlashControlPackInfo
    }

    override fun onDispose() {
    }
}
