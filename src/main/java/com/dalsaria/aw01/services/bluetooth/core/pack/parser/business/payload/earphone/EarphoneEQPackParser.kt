/*
 * Converts EQ settings to and from payload bytes: a selection value under N0, followed by per-band
 * gain bytes starting at N1. A single instance is registered under both GET_EQ_STATE and SET_EQ,
 * so the same object packs requests and parses replies for both IDs. Packing truncates each gain
 * to its low byte. Parsing reads ten consecutive bytes from N1's index and converts each one with
 * signedByteToInt.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.base.util.CollectionUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneEQPackRule

class EarphoneEQPackParser : AbsPackParser<EarphoneEQPackRule, EarphoneEqPackInfo>() {

    companion object {
        @JvmField
        val REGISTRANT = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                // Both IDs map to this same object, so anything it holds between putValue and
                // toPack is shared by both commands.
                EarphoneEQPackParser().let {
                    map.put(EarphoneID.GET_EQ_STATE, it)
                    map.put(EarphoneID.SET_EQ, it)
                }
            }
        }
    }

    override fun onPackSelf(earphoneEqPackInfo: EarphoneEqPackInfo): ByteArray {
        if (earphoneEqPackInfo!!.isEmptyData) {
            return toPack()
        }

        // The selection is put before the gains, so N0 is written ahead of N1.
        putValue(earphoneEqPackInfo.selectionValue, EarphoneEQPackRule.N0)
        earphoneEqPackInfo.gainList.let {
            if (!CollectionUtil.isEmpty(it)) {
                // The array is sized from the list, so a list of any length is sent as given; only
                // an empty list falls back to the ten zero bands.
                val gainByteArray = ByteArray(it!!.size)
                for (i in 0 until gainByteArray.size) {
                    // Masking with 0xff keeps the low 8 bits before toByte: gain 6 gives 0x06,
                    // gain -3 gives 253 and then byte 0xFD, and 300 wraps to 44.
                    gainByteArray[i] = Integer.valueOf(it[i] and 0xff).toByte()
                }
                putValue(gainByteArray, EarphoneEQPackRule.N1)
            } else {
                // No gains given: send ten zero bands
                putValue(byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0), EarphoneEQPackRule.N1)
            }
        }

        return toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneEqPackInfo {
        return EarphoneEqPackInfo().apply {
            // An empty reply returns an info with selectionValue and gainList left at their
            // defaults.
            if (sourceData.size != 0) {
                selectionValue = parserSingleByte(sourceData, EarphoneEQPackRule.N0)
                gainList = ArrayList<Int>().let {
                    // Always reads exactly ten bytes, at N1.index through N1.index + 9, whatever
                    // the length of sourceData; if N1.index were 1, that would be bytes 1 to 10.
                    for (i in 0..10 - 1) {
                        it.add(
                            signedByteToInt(
                                getSingleByte(sourceData, EarphoneEQPackRule.N1.index + i)
                            )
                        )
                    }
                    it
                }
            }

        }
    }

    override fun onDispose() {

    }

}
