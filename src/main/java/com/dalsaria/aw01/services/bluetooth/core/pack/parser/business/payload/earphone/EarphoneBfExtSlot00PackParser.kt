/*
 * Decodes the GET_BF_EXT_00 extension-slot reply into a copy of the whole payload plus three
 * single bytes at known offsets, and packs outgoing GET requests with no field values. The
 * companion registrant maps one instance to that ID.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneBfExtSlot00PackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneBfExtSlot00PackRule

/**
 * `GET_BF_EXT_00` 扩展槽解析器。
 *
 * - 上行 `GET`：空载荷（`length = 0`），仅命令字作用；
 * - 应答 `GET_ACK`：≥0 字节，已知偏移 0 / 1 / 7 解析，其余字节暂不处理。
 */
class EarphoneBfExtSlot00PackParser : AbsPackParser<EarphoneBfExtSlot00PackRule, EarphoneBfExtSlot00PackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                val parser = EarphoneBfExtSlot00PackParser()
                map[EarphoneID.GET_BF_EXT_00] = parser
            }
        }
    }

    override fun onPackSelf(pack: EarphoneBfExtSlot00PackInfo): ByteArray {
        // Neither path writes a field before toPack(), so the packed bytes do not depend on
        // isEmptyData.
        if (pack.isEmptyData) {
            return toPack()
        }
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneBfExtSlot00PackInfo {
        val info = EarphoneBfExtSlot00PackInfo()
        // copyOf() gives raw its own array, so later changes the caller makes to sourceData do not
        // show up in the parsed info.
        info.raw = sourceData.copyOf()

        // Each offset is read only if the payload reaches it, and unreached fields keep the
        // defaults from EarphoneBfExtSlot00PackInfo(). Example: a 5-byte reply sets n0 and n1 but
        // not n7, which needs a size greater than N7.index.
        if (sourceData.isNotEmpty()) {
            info.n0 = parserSingleByte(sourceData, EarphoneBfExtSlot00PackRule.N0)
        }
        if (sourceData.size > 1) {
            info.n1 = parserSingleByte(sourceData, EarphoneBfExtSlot00PackRule.N1)
        }
        if (sourceData.size > EarphoneBfExtSlot00PackRule.N7.index) {
            info.n7 = parserSingleByte(sourceData, EarphoneBfExtSlot00PackRule.N7)
        }
        return info
    }

    override fun onDispose() = Unit
}
