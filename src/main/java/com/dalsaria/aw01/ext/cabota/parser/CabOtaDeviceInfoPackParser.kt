/*
 * Parses the device-info reply by first taking the DATA field defined by CabOtaDataPackRule. It
 * then walks that field as a chain of type-length-value items, each made of a type byte, a length
 * byte and the value. Each item whose type matches a CabOtaDeviceInfoAckTLVRule entry is stored on
 * the result through putProperty, with the value decoded by the sub-parser registered for that
 * rule in tlvDataParsers. Packing writes the stored data bytes back into the DATA field.
 */
package com.dalsaria.aw01.ext.cabota.parser

import com.dalsaria.aw01.ext.cabota.packinfo.CabOtaDeviceInfoPackInfo
import com.dalsaria.aw01.ext.cabota.parser.deviceInfo.DeviceInfoFirmWarePackParser
import com.dalsaria.aw01.ext.cabota.rule.CabOtaDataPackRule
import com.dalsaria.aw01.ext.cabota.rule.CabOtaDeviceInfoAckTLVRule
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser

/**
 * 设备信息返回
 *
 */
class CabOtaDeviceInfoPackParser : AbsPackParser<CabOtaDataPackRule, CabOtaDeviceInfoPackInfo>() {

    /**
     * Keyed by rule; only FIRMWARE is registered, so other recognised item types are stored with a
     * null value.
     */
    private val tlvDataParsers = HashMap<CabOtaDeviceInfoAckTLVRule, AbsPackParser<*, *>>()

    init {
        tlvDataParsers[CabOtaDeviceInfoAckTLVRule.FIRMWARE] = DeviceInfoFirmWarePackParser()
    }

    override fun onDispose() {
    }

    override fun onPackSelf(cabOtaSamplePackInfo: CabOtaDeviceInfoPackInfo): ByteArray {
        // A null data is packed as an empty DATA field instead of failing.
        return putValue(cabOtaSamplePackInfo.data ?: ByteArray(0), CabOtaDataPackRule.DATA).toPack()
    }

    override fun onParser(sourceData: ByteArray): CabOtaDeviceInfoPackInfo {
        val cabOtaDeviceInfoPackInfo = CabOtaDeviceInfoPackInfo()
        cabOtaDeviceInfoPackInfo.data = getBytes(sourceData, CabOtaDataPackRule.DATA)
        cabOtaDeviceInfoPackInfo.data?.let {
            findPropertyANDParser(cabOtaDeviceInfoPackInfo, it, 0)
        }
        return cabOtaDeviceInfoPackInfo
    }

    /**
     * 注意这里返回来的是一个数据包 而不是{@see CabOtaDataPackRule.TYPE }
     */
    private fun findPropertyANDParser(cabOtaDeviceInfoPackInfo: CabOtaDeviceInfoPackInfo, bytes: ByteArray, start: Int) {
        // An item needs at least its type and length bytes, so a shorter trailing fragment ends
        // the walk.
        if (bytes.size < start + 2) {
            return
        }
        val findRule = bytes[start]
        // The length byte is read unsigned, and 2 is added to cover the header; a length byte 0x02
        // at start 0 gives dataLen 4, and the next item starts at 4.
        val dataLen = (bytes[start + 1].toInt() and 0xff) + 2

        val next = start + dataLen

        // An item whose declared length runs past the end stops the walk, dropping it and every
        // item after it.
        if (bytes.size < next) {
            return
        }
        //截取包含自身的数据包
        val cabOtaPackItemData = getBytes(bytes, start, dataLen)
        for (value in CabOtaDeviceInfoAckTLVRule.values()) {
            if (findRule == value.type) {
                cabOtaDeviceInfoPackInfo.putProperty(value, parserProperty(findRule, cabOtaPackItemData))
                break
            }
        }
        if (next < bytes.size) {
            // Recursion makes one call per item, so the chain is read front to back.
            findPropertyANDParser(cabOtaDeviceInfoPackInfo, bytes, next)
        }
    }

    /**
     * 根据TYPE解析对应的数据包
     */
    @Suppress("UNCHECKED_CAST")
    private fun parserProperty(rule: Byte, cabOtaPackItemData: ByteArray): BasePackInfo? {
        tlvDataParsers.forEach {
            if (it.key.type == rule) {
                return (it.value as AbsPackParser<*, BasePackInfo>).onParser(cabOtaPackItemData)
            }
        }
        return null
    }
}
