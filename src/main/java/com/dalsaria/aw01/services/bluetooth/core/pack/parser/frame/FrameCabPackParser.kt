/*
 * Specializes FramePackParser for the cab link by answering whether a service or characteristic
 * UUID string belongs to the cab. It also supplies the target byte for cab packets and creates the
 * business parser for their payloads. Each UUID check rejects empty input and then compares it
 * against a fixed list built from Config, using StringUtils2.isSameText.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame

import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.constants.Config
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.BusinessCabPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue
import text.regex.StringUtils2

class FrameCabPackParser : FramePackParser<BusinessCabPackParser, CabID>() {

    private val serviceUUIDs = arrayOf(Config.Service.UUID_CAB)
    /**
     * No read characteristic is configured, so checkCharacteristicReadUUID returns false for every
     * input.
     */
    private val characteristicReadUUIDs = arrayOf<String>()
    private val characteristicWriteUUIDs = arrayOf(Config.Characteristic.UUID_CAB_WRITE)
    private val characteristicNotifyUUIDs = arrayOf(Config.Characteristic.UUID_CAB_NOTIFY)


    override fun checkCharacteristicNotifyUUID(characteristicUUID: String): Boolean {
        // An empty UUID is rejected before matching, so it can never count as a cab notify
        // characteristic.
        if (TextUtil.isEmpty(characteristicUUID)) {
            return false
        }
        for (characteristicNotifyUUID in characteristicNotifyUUIDs) {
            // Matching goes through StringUtils2.isSameText rather than ==, so equality follows
            // that helper's comparison rules.
            if (StringUtils2.isSameText(characteristicNotifyUUID, characteristicUUID)) {
                return true
            }
        }
        return false
    }

    override fun checkCharacteristicReadUUID(characteristicUUID: String): Boolean {
        if (TextUtil.isEmpty(characteristicUUID)) {
            return false
        }
        for (characteristicReadUUID in characteristicReadUUIDs) {
            if (StringUtils2.isSameText(characteristicReadUUID, characteristicUUID)) {
                return true
            }
        }
        return false
    }

    override fun checkCharacteristicWriteUUID(characteristicUUID: String): Boolean {
        if (TextUtil.isEmpty(characteristicUUID)) {
            return false
        }
        for (characteristicWriteUUID in characteristicWriteUUIDs) {
            if (StringUtils2.isSameText(characteristicWriteUUID, characteristicUUID)) {
                return true
            }
        }
        return false
    }

    override fun checkServiceUUID(uuid: String): Boolean {
        if (TextUtil.isEmpty(uuid)) {
            return false
        }
        for (serviceUUID in serviceUUIDs) {
            if (StringUtils2.isSameText(serviceUUID, uuid)) {
                return true
            }
        }
        return false
    }

    /**
     * Supplies PACK_TARGET_CAB as this parser's target byte, while FrameEarphonePackParser uses
     * PACK_TARGET_EARPHONE for its frames.
     */
    override fun getFidTargetPackByte() = ByteValue.PACK_TARGET_CAB

    /**
     * Returns a new BusinessCabPackParser on each call, matching the BusinessCabPackParser and
     * CabID type arguments of this class.
     */
    override fun onCreateBusinessParser() = BusinessCabPackParser()
}
