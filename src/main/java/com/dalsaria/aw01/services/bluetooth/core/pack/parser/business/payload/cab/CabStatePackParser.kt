/*
 * Packs and reads the box status payload. It covers charging state, USB insertion, level, battery
 * voltage, lid state, app and earphone connection, wallpaper id and the two right-key settings.
 * Outgoing, the fields are chained into the base builder, each paired with its own
 * CabStatePackRule entry. Incoming, each field is read as one byte from the position its rule
 * entry gives. The companion registrant maps one instance to the get-state id.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabStatePackRule

import kotlin.jvm.JvmField

/**
 * desc : 通知App获取盒子的状态数据数据解析器
 */
class CabStatePackParser : AbsPackParser<CabStatePackRule, CabStatePackInfo>() {
    public override fun onPackSelf(cabStatePackInfo: CabStatePackInfo): ByteArray {
        // Each value here is paired with its own rule entry, and the chain order does not match
        // the read order in onParser. When adding a field, add both a putValue here and a read
        // there using the same rule.
        if (cabStatePackInfo.isEmptyData.not()) return putValue(
            cabStatePackInfo.boxCharge,
            CabStatePackRule.BOX_CHARGE
        ).putValue(
            cabStatePackInfo.usbInsert,
            CabStatePackRule.USB_INSERT
        ).putValue(
            cabStatePackInfo.level,
            CabStatePackRule.LEVEL
        ).putValue(
            parserUnit16ToBytes(cabStatePackInfo.batVol),
            CabStatePackRule.BAT_VOL
        ).putValue(
            cabStatePackInfo.openBox,
            CabStatePackRule.OPEN_BOX
        ).putValue(
            cabStatePackInfo.conApp,
            CabStatePackRule.CONNECT_APP
        ).putValue(
            cabStatePackInfo.conEarphone,
            CabStatePackRule.CONNECT_EARPHONE
        )
            .putValue(
                cabStatePackInfo.wallpaperID,
                CabStatePackRule.WRAPPER_ID
            )
            .putValue(
                cabStatePackInfo.longPressedRightKey,
                CabStatePackRule.LONG_PRESS_RIGHT_KEY
            )
            .putValue(
                cabStatePackInfo.singleClickRightKey,
                CabStatePackRule.SINGLE_CLICK_RIGHT_KEY
            )
            .toPack()
        return toPack()
    }

    public override fun onParser(sourceData: ByteArray): CabStatePackInfo {
        val cabStatePackInfo = CabStatePackInfo()
        // An empty reply leaves every field at the info's default.
        if (sourceData.size > 0) {
            cabStatePackInfo.boxCharge = parserSingleByte(sourceData, CabStatePackRule.BOX_CHARGE) // 盒子充电状态
            cabStatePackInfo.batVol = parserSingleByte(sourceData, CabStatePackRule.BAT_VOL) // 盒子电池电量

//          指南针校准状态 N+1 一个字节
            parserSingleByte(sourceData, CabStatePackRule.BAT_VOL.index + 1)
            // The call using BAT_VOL.index + 1 shows parserSingleByte also takes a raw index. So
            // each read is addressed by position rather than by a running cursor, and the order of
            // these reads does not matter.
            cabStatePackInfo.usbInsert = parserSingleByte(sourceData, CabStatePackRule.USB_INSERT) // USB插入状态
            cabStatePackInfo.conApp = parserSingleByte(sourceData, CabStatePackRule.CONNECT_APP) // App连接状态
            cabStatePackInfo.conEarphone = parserSingleByte(sourceData, CabStatePackRule.CONNECT_EARPHONE) // 耳机连接状态
            cabStatePackInfo.level = parserSingleByte(sourceData, CabStatePackRule.LEVEL) // 耳机电量
            cabStatePackInfo.wallpaperID = parserSingleByte(sourceData, CabStatePackRule.WRAPPER_ID) // 盒子壁纸ID
            cabStatePackInfo.openBox = parserSingleByte(sourceData, CabStatePackRule.OPEN_BOX) // 当前开关盖状态
            cabStatePackInfo.longPressedRightKey =
                parserSingleByte(sourceData, CabStatePackRule.LONG_PRESS_RIGHT_KEY) // 长按右键状态
            cabStatePackInfo.singleClickRightKey =
                parserSingleByte(sourceData, CabStatePackRule.SINGLE_CLICK_RIGHT_KEY) // 单击右键状态
        }
        return cabStatePackInfo
    }

    public override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*,*>>) {
                // Only GET_STATE maps to this parser.
                map[CabID.GET_STATE] = CabStatePackParser()
            }
        }
    }
}
