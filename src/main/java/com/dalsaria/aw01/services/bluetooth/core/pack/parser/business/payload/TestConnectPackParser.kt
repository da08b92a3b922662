/*
 * Parser for the test-connect command that carries no payload either way. Packing ignores its info
 * argument and returns only what toPack yields, and parsing ignores the bytes and returns a fresh
 * info. Two registrants put it under TEST_CONNECT, one in the earphone map and one in the cab map.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.TestConnectPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.TestConnectPackRule

class TestConnectPackParser : AbsPackParser<TestConnectPackRule, TestConnectPackInfo>() {
    override fun onDispose() {}

    override fun onPackSelf(cabAvrcpPackInfo: TestConnectPackInfo): ByteArray {
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): TestConnectPackInfo {
        return TestConnectPackInfo()
    }

    companion object {
        @JvmField
        val EARPHONE_REGISTRANT: EarphonePayloadParserRegistrant = EarphonePayloadParserRegistrant { map ->
            map[EarphoneID.TEST_CONNECT] = TestConnectPackParser()
        }
        /**
         * Each registrant creates its own instance, so the earphone map and the cab map do not
         * share this parser object.
         */
        @JvmField
        val CAB_REGISTRANT: CabPayloadParserRegistrant = object  :   CabPayloadParserRegistrant{
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.TEST_CONNECT] = TestConnectPackParser()
            }

        }
    }
}
