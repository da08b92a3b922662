/*
 * Supplies the CabID-keyed table of payload parsers that the BusinessPackParser base uses for CAB
 * business commands. The parsers are not listed here directly: each payload parser class exposes a
 * registrant, and the companion object gathers these once into a shared list when the class is
 * initialised. Every call to initPayloadParserList then builds a new HashMap and hands it to each
 * registrant in list order. A parser whose registrant is not added in that init block never enters
 * the map.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.TestConnectPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabAIContentPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabAIDialogControlPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabAIOpenPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabAskCustomWallpaperPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabAudioTranslateContentPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabDevicePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabEarphoneStatePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabFlashControlPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabIntellightAgentStatePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabInterpretationControlPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabLongPressedRightPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabNormalWallpaperPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabNotifyStatePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabRemoteIntelligentAgentCommutiPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabSendDataCompleteCustomWallpaperPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabSendDataCustomWallpaperPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabSingleClickRightPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabStatePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabSyncAppStatePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabTimePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabTodoListPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab.CabVoiceTranslationControlPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID

import java.util.HashMap

class BusinessCabPackParser : BusinessPackParser<CabID>() {

    companion object {
        /**
         * Shared by every instance of this class and written only by the init block below;
         * insertion order is the order in which registrants later see the map.
         */
        private val CAB_REGISTRANTS: MutableList<CabPayloadParserRegistrant> =
            mutableListOf()

        /**
         * Runs once, when the class's static state is initialised, so the list is complete before
         * any instance can call initPayloadParserList.
         */
        init {
            CAB_REGISTRANTS.add(CabStatePackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabDevicePackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabEarphoneStatePackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabLongPressedRightPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabSingleClickRightPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabRemoteIntelligentAgentCommutiPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabVoiceTranslationControlPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabInterpretationControlPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabAIContentPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabAudioTranslateContentPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabIntellightAgentStatePackParser.REGISTRANT)
            // TestConnectPackParser has one registrant per command family; this is the CAB one,
            // while the earphone table adds its EARPHONE_REGISTRANT.
            CAB_REGISTRANTS.add(TestConnectPackParser.CAB_REGISTRANT)
            CAB_REGISTRANTS.add(CabAskCustomWallpaperPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabSendDataCompleteCustomWallpaperPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabSendDataCustomWallpaperPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabNormalWallpaperPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabNotifyStatePackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabTodoListPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabAIDialogControlPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabFlashControlPackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabTimePackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabSyncAppStatePackParser.REGISTRANT)
            CAB_REGISTRANTS.add(CabAIOpenPackParser.REGISTRANT)
        }
    }

    /**
     * 虚方法，用来注册待解析的业务命令字
     */
    override fun initPayloadParserList(): HashMap<CabID, AbsPackParser<*, *>> {
        // A fresh map is made on each call, so a caller that changes the returned map does not
        // alter the table another call returns.
        val hashMap =
            HashMap<CabID, AbsPackParser<*, *>>()

        // The loop only passes the map along; which CabID keys get added, and with which parser,
        // is decided inside each registrant's registerTo. If two registrants used the same key,
        // the later one in this list would run last.
        for (registrant in CAB_REGISTRANTS) {
            registrant.registerTo(hashMap)
        }

        // With an empty registrant list this would be an empty map.
        return hashMap
    }


}
