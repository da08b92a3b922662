/*
 * Packs and parses device information made of mac, romVer and model. Packing converts mac with
 * BluetoothDataUtil.getMacBytes and puts romVer and model unchanged, in the order MAC, ROM, MODEL.
 * Parsing reverses this with BluetoothDataUtil.parserMac and parserBytes against the same
 * CabDeviceInfoPackRule constants. The registrant maps GET_DEVICE_INFO to a new instance.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabDeviceInfoPackRule

class CabDevicePackParser :
    AbsPackParser<CabDeviceInfoPackRule, CabDevicePackInfo>() {

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant{
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.GET_DEVICE_INFO] = CabDevicePackParser()
            }

        }
    }

    override fun onDispose() {}

    /**
     * Empty info returns toPack() with no field put.
     */
    override fun onPackSelf(cabDevicePackInfo: CabDevicePackInfo): ByteArray {
        if (!cabDevicePackInfo.isEmptyData) {
            // mac is converted here and rebuilt by parserMac on the parse side, so those two
            // helpers must agree on its byte form.
            return putValue(
                BluetoothDataUtil.getMacBytes(
                    cabDevicePackInfo.mac
                ), CabDeviceInfoPackRule.MAC
            ).putValue(cabDevicePackInfo.romVer, CabDeviceInfoPackRule.ROM)
                .putValue(cabDevicePackInfo.model, CabDeviceInfoPackRule.MODEL)
                .toPack()
        }
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): CabDevicePackInfo {
        val cabDevicePackInfo =
            CabDevicePackInfo()
        // All three fields are read only for non-empty input; an empty array returns an info with
        // every field unset.
        if (sourceData.size > 0) {
            cabDevicePackInfo.mac =
                BluetoothDataUtil.parserMac(sourceData, CabDeviceInfoPackRule.MAC)
            cabDevicePackInfo.romVer =
                parserBytes(sourceData, CabDeviceInfoPackRule.ROM)
            cabDevicePackInfo.model =
                parserBytes(sourceData, CabDeviceInfoPackRule.MODEL)
        }
        return cabDevicePackInfo
    }
}
