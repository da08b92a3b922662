/*
 * Specializes FramePackParser for the earphone link by deciding whether a service or
 * characteristic UUID string belongs to the earphone. It also supplies the earphone target byte
 * and creates the earphone business parser. The logic matches the cab parser and differs only in
 * the Config UUIDs, the target byte and the parser type. Every check returns false on an empty
 * string or when no list entry matches.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame

import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.constants.Config
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.BusinessEarphonePackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue
import text.regex.StringUtils2

class FrameEarphonePackParser : FramePackParser<BusinessEarphonePackParser, EarphoneID>() {

    private val serviceUUIDs = arrayOf(Config.Service.UUID_EARPHONE)
    /**
     * The read list is empty, so checkCharacteristicReadUUID can only return false.
     */
    private val characteristicReadUUIDs = arrayOf<String>()
    private val characteristicNotifyUUIDs = arrayOf(Config.Characteristic.UUID_EARPHONE_NOTIFY)
    private val characteristicWriteUUIDs = arrayOf(Config.Characteristic.UUID_EARPHONE_WRITE)

    override fun checkServiceUUID(uuid: String): Boolean {
        // An empty UUID string is refused at once and never reaches the list comparison.
        if (TextUtil.isEmpty(uuid)) {
            return false
        }
        for (serviceUUID in serviceUUIDs) {
            // A single service UUID is configured, so the check passes only when isSameText
            // equates the input with UUID_EARPHONE.
            if (StringUtils2.isSameText(serviceUUID, uuid)) {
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

    override fun checkCharacteristicNotifyUUID(characteristicUUID: String): Boolean {
        if (TextUtil.isEmpty(characteristicUUID)) {
            return false
        }
        for (characteristicNotifyUUID in characteristicNotifyUUIDs) {
            if (StringUtils2.isSameText(characteristicNotifyUUID, characteristicUUID)) {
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

    /**
     * Supplies PACK_TARGET_EARPHONE as this parser's target byte, which keeps earphone frames
     * apart from cab frames that use PACK_TARGET_CAB.
     */
    override fun getFidTargetPackByte() = ByteValue.PACK_TARGET_EARPHONE

    /**
     * Creates a new BusinessEarphonePackParser on each call, in line with the
     * BusinessEarphonePackParser and EarphoneID type arguments.
     */
    override fun onCreateBusinessParser() = BusinessEarphonePackParser()
}
