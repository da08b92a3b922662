/*
 * Supplies the EarphoneID-keyed table of payload parsers that the BusinessPackParser base uses for
 * earphone business commands, built the same way as the CAB table. The companion object fills one
 * static list of EarphonePayloadParserRegistrant values when the class is initialised. Each
 * initPayloadParserList call creates an empty HashMap and lets every registrant, in list order,
 * add its own entries through registerTo. Only registrants added in the init block reach the map,
 * so a new earphone payload parser must be registered there; importing it alone does nothing.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.TestConnectPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneAiFunctionKeyNotifyPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneAppModePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneAppStatePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneAvTranslationPlaybackPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneAvrcpHfpCommandControlPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneBfExtSlot00PackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneCallModeRecordingCustomKeyPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneWelnoVelPlaybackPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneCallingCustomKeyEventPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneCervicalPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneChannelAdapterPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneControlMediaPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneDeviceInfoPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneDropPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneEQCustomPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneEQCustomRenamePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneEQPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneFindStatePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneGetEQCustomNamePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneKeyEventInstructionPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneKeyEventStatePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneLowLatenacyPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneNoCallCustomKeyEventPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneRecordFileSppPayloadRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneSpatialAudioPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID

import java.util.HashMap

class BusinessEarphonePackParser : BusinessPackParser<EarphoneID>() {

    companion object {
        /**
         * One list for all instances, filled only by the init block; its order is the order in
         * which registrants see the map.
         */
        private val EARPHONE_REGISTRANTS: MutableList<EarphonePayloadParserRegistrant> =
            mutableListOf()

        /**
         * Runs once at class initialisation, before any instance exists, so initPayloadParserList
         * never sees a partly filled list.
         */
        init {
            EARPHONE_REGISTRANTS.add(EarphoneNoCallCustomKeyEventPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneCallingCustomKeyEventPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneCallModeRecordingCustomKeyPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneDeviceInfoPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneFindStatePackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneEQPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneLowLatenacyPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneEQCustomPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneSpatialAudioPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneDropPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneChannelAdapterPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneCervicalPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneKeyEventStatePackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneAppModePackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneAppStatePackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneAiFunctionKeyNotifyPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneEQCustomRenamePackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneGetEQCustomNamePackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneKeyEventInstructionPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneControlMediaPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneAvTranslationPlaybackPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneAvrcpHfpCommandControlPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneWelnoVelPlaybackPackParser.REGISTRANT)
            EARPHONE_REGISTRANTS.add(EarphoneBfExtSlot00PackParser.REGISTRANT)
            // Added as a registrant value itself rather than through a REGISTRANT field of a
            // parser class, so its own registerTo decides which EarphoneID entries it contributes.
            EARPHONE_REGISTRANTS.add(EarphoneRecordFileSppPayloadRegistrant)
            // This is the earphone-side registrant of TestConnectPackParser; the CAB table uses
            // its CAB_REGISTRANT, so test-connect handling is registered in the two tables
            // separately.
            EARPHONE_REGISTRANTS.add(TestConnectPackParser.EARPHONE_REGISTRANT)
        }
    }

    /**
     * 虚方法，用来注册待解析的业务命令字
     */
    override fun initPayloadParserList(): HashMap<EarphoneID, AbsPackParser<*, *>> {
        // Built anew on every call, so each caller gets its own map and edits to it stay local to
        // that caller.
        val hashMap =
            HashMap<EarphoneID, AbsPackParser<*, *>>()
        // Each registrant puts its own keys and this loop does no checking, so if two registrants
        // wrote the same EarphoneID, the one later in the list would be the last to write.
        for (registrant in EARPHONE_REGISTRANTS) {
            registrant.registerTo(hashMap)
        }

        // Returned as is; a key that no registrant added is simply absent, and HashMap.get on it
        // yields null.
        return hashMap
    }

}
