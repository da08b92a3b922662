/*
 * Maps a frame's ser and cmd bytes to an earphone or case command ID. It also renders any IBaseID
 * as kind, description or enum-name strings.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID

/**
 * 按 GATT 角色（`earphone` / `case`）或 `ser` 高位解析业务指令 ID。
 */
object BleBusinessIdResolver {
    @JvmStatic
    fun boxKind(id: IBaseID): String = when (id) {
        is EarphoneID -> "EarphoneID"
        is CabID -> "CabID"
        else -> "Business"
    }

    @JvmStatic
    fun getDesc(id: IBaseID): String = when (id) {
        is EarphoneID -> id.desc
        is CabID -> id.desc
        else -> id.toString()
    }

    @JvmStatic
    fun idEnumName(id: IBaseID): String = when (id) {
        is EarphoneID -> "EarphoneID=${id.name}"
        is CabID -> "CabID=${id.name}"
        else -> "cmdId=${id.javaClass.simpleName}"
    }

    /**
     * @param gattRole 侧含义已确定时传入 `earphone`/`case`；否则 null，仅按 ser 高位判定。
     */
    @JvmStatic
    fun resolve(ser: Byte, cmd: Byte, gattRole: String?): IBaseID {
        // ser 高位置位时按耳机指令解析，否则按盒侧指令解析。
        val earphoneBySer = (ser.toInt() and 0x80) != 0
        // An explicit role wins over the ser bit. Any other role string, including null, falls
        // back to the bit: with a null role, ser 0x81 goes to EarphoneID and ser 0x01 goes to
        // CabID.
        return when (gattRole) {
            "earphone" -> EarphoneID.findEarphoneID(ser, cmd)
            "case" -> CabID.findCabID(ser, cmd)
            else ->
                if (earphoneBySer) {
                    EarphoneID.findEarphoneID(ser, cmd)
                } else {
                    CabID.findCabID(ser, cmd)
                }
        }
    }
}
