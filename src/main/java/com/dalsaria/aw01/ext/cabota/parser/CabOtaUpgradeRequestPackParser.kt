/*
 * Builds outgoing upgrade requests and reads the device's reply, and the two directions use
 * different fields. Packing writes type, a 16-bit version and a 32-bit little-endian hash, in that
 * order, into their CabOtaUpgradeRequestPackRule fields. Parsing reads start address and block
 * size as unsigned 32-bit little-endian values, a two-byte pack size and a one-byte allow flag.
 */
package com.dalsaria.aw01.ext.cabota.parser

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.ext.cabota.packinfo.CabOtaUpgradeRequestPackInfo
import com.dalsaria.aw01.ext.cabota.rule.CabOtaUpgradeRequestPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser

/**
 * 设备请求数据包解析
 */
class CabOtaUpgradeRequestPackParser : AbsPackParser<CabOtaUpgradeRequestPackRule, CabOtaUpgradeRequestPackInfo>() {
    override fun onPackSelf(cabOtaSamplePackInfo: CabOtaUpgradeRequestPackInfo): ByteArray {
        val version = parserUnit16ToBytes(cabOtaSamplePackInfo.version)
        val hashValue = BluetoothDataUtil.uint32ToBytesLE(cabOtaSamplePackInfo.hashValue)
        return putValue(cabOtaSamplePackInfo.type, CabOtaUpgradeRequestPackRule.TYPE)
            .putValue(version, CabOtaUpgradeRequestPackRule.DATA_VERSION)
        .putValue(hashValue, CabOtaUpgradeRequestPackRule.DATA_HASH)
        .toPack()
    }

    override fun onDispose() {
    }

    override fun onParser(sourceData: ByteArray): CabOtaUpgradeRequestPackInfo {
        val cabOtaUpgradeRequestPackInfo = CabOtaUpgradeRequestPackInfo()
        val startAddress = getBytes(sourceData, CabOtaUpgradeRequestPackRule.DATA_START_ADDRESS)
        val blockSize = getBytes(sourceData, CabOtaUpgradeRequestPackRule.DATA_BLOCK_SIZE)
        val packSize = getBytes(sourceData, CabOtaUpgradeRequestPackRule.DATA_PACK_SIZE)

        cabOtaUpgradeRequestPackInfo.startAddress = BluetoothDataUtil.bytesToUInt32LE(startAddress)
        cabOtaUpgradeRequestPackInfo.blockSize = BluetoothDataUtil.bytesToUInt32LE(blockSize)

        // The pack size field is two bytes wide, so it is assembled byte by byte instead of
        // through the 32-bit helper.
        val pack1 = parserSingleByte(packSize, 0)
        val pack2 = parserSingleByte(packSize, 1)

        // packSize is the two bytes of the field read as a little-endian 16-bit value; bytes 0x01 and 0x02 give 0x0201.
        cabOtaUpgradeRequestPackInfo.packSize = pack1 or (pack2 shl 8)

        // The allow flag is read from the whole source at the rule's DATA_ALLOW position, not from
        // a sub-field.
        cabOtaUpgradeRequestPackInfo.allowUpdate = parserSingleByte(sourceData, CabOtaUpgradeRequestPackRule.DATA_ALLOW)
        return cabOtaUpgradeRequestPackInfo
    }
}
